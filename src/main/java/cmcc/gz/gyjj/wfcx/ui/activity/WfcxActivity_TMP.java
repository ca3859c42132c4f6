/*
 * Shows the traffic violations recorded for one vehicle in a pull-to-refresh list, with a summary
 * line of count, points and fines. The plate and engine number come from the launching intent; if
 * either is missing, onResume first fetches the user's bound vehicle, stores it in preferences and
 * the two fields, and then loads violations. getlistitemdata clears the shared list_item, posts
 * the plate and engine number, and turns each returned record into a WfcxXQBean with a status
 * text. It then switches between the list, a "no data" panel and a "no bound vehicle" panel. The
 * pull gestures only end the refresh indicator; they load nothing.
 */
package cmcc.gz.gyjj.wfcx.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cmcc.gz.app.common.base.bean.AppUserBean;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.task.BaseTask;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.util.MyProgressBarUtil;
import cmcc.gz.app.common.util.toast.ToastUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.application.GyjjApplication;
import cmcc.gz.gyjj.common.umeng.GyjjBaseActivity;
import cmcc.gz.gyjj.common.utils.AnimUtils;
import cmcc.gz.gyjj.wfcx.adapter.WfcxXQAdapter;
import cmcc.gz.gyjj.wfcx.bean.WfcxXQBean;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 违法查询
 */
public class WfcxActivity_TMP extends GyjjBaseActivity implements View.OnClickListener {
	/**
	 * Request code used when launching the history-query screen from the search button.
	 */
	private static final int SCAN_CODE = 1;
	private Activity thisActivity = this;
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Backing list owned jointly with listItemAdapter; it is mutated in place on the UI thread and
	 * every change is followed by notifyDataSetChanged.
	 */
	private List<WfcxXQBean> list_item = new ArrayList<WfcxXQBean>();
	private WfcxXQAdapter listItemAdapter;
	private MyProgressBarUtil progressDialog;
	
	/**
	 * Plate and engine number used as query parameters. onResume chooses its path by whether both
	 * are non-null, and initgetcarinfo or getlistitemdata may overwrite them.
	 */
	private String wfcx_cph = null;
	private String wfcx_fdj = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wfcxactivity);
		progressDialog = new MyProgressBarUtil(thisActivity);

		findViewById(R.id.bt_wfcxxq_back).setOnClickListener(this);
		findViewById(R.id.bt_wfcxxq_search).setOnClickListener(this);
		
		// Must run before onResume, because getlistitemdata calls
		// listItemAdapter.notifyDataSetChanged() and would fail on a null adapter.
		initlistview();

		Intent intent = getIntent();
		this.wfcx_cph = intent.getStringExtra("wfcx_cph");
		this.wfcx_fdj = intent.getStringExtra("wfcx_fdj");
		// 判断车牌是否有“贵”字，没有则加上
		if (wfcx_cph != null) {
			// Ensures the plate carries the province character, e.g. "A12345" becomes "贵A12345",
			// while "贵A12345" is kept as is.
			if (wfcx_cph.indexOf("贵") >= 0) {
				this.wfcx_cph = "" + this.wfcx_cph;
			} else {
				this.wfcx_cph = "贵" + this.wfcx_cph;
			}
		}
		Log.v("wzy", wfcx_cph + "----" + wfcx_fdj);
	}
	
	@Override
	protected void onResume() {
		// Runs on every return to the foreground, including after the history-query screen closes,
		// so the list is reloaded each time.
		if (this.wfcx_cph != null && this.wfcx_fdj != null) {
			getlistitemdata(1);
			Log.v("wzy", wfcx_cph + "--111--" + wfcx_fdj);
		} else {
			this.initgetcarinfo();
		}
		super.onResume();
	}

	/**
	 * 获取机动车基本信息
	 */
	private void initgetcarinfo() {
		RequestBean requestBean = new RequestBean();
		requestBean.setReqUrl(getResources().getString(
				R.string.http_url_wfcx_getclxx));
		Map<String, Object> params = new HashMap<String, Object>();
		AppUserBean appUserBean = (AppUserBean) GyjjApplication.getInstance()
				.getAppUserBean();
		requestBean.setReqParamMap(params);
		
		BaseTask baseTask = new BaseTask() {
			@Override
			protected void onPostExecute(Map result) {
				super.onPostExecute(result);
				progressDialog.dismissCustomProgessBarDialog();
				Log.v("wzy", "mainresult" + result.toString());
				try {
					// 第一步，是否调用接口成功
					Boolean success = (Boolean) result.get("success");
					Map map = (Map) result.get("responseData");
					// Success alone is not enough: a missing inner responseData is treated like an
					// unbound vehicle and shows the "no bound vehicle" panel instead of the list.
					if (success && map.get("responseData") != null) {
						Map responseData = (Map) map.get("responseData");
						String cph = (String) responseData.get("carNumber");
						String fdj = (String)responseData.get("transmitterNumber");
						String sfzh = (String)responseData.get("identityCard");
						// Stores the bound vehicle in preferences before querying, then reuses the
						// same values as this screen's query fields.
						SharedPreferencesUtils.setValue("carno", cph);
						SharedPreferencesUtils.setValue("engineno", fdj);
						SharedPreferencesUtils.setValue("driverno", sfzh);
						wfcx_cph = cph;
						wfcx_fdj = fdj;
						getlistitemdata(1);
					} else {
						findViewById(R.id.layout_wfcxxq_nobdclxx).setVisibility(View.VISIBLE);
						findViewById(R.id.layout_wfcxxq_nodata).setVisibility(View.GONE);
						findViewById(R.id.lv_wfcxxq_list).setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progressDialog.showCustomProgessDialog("", "", true);
			}

		};
		baseTask.execute(requestBean);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_wfcxxq_back:
			thisActivity.finish();
			break;
		case R.id.bt_wfcxxq_search:
			// 跳转到历史查询
			Intent intent = new Intent(thisActivity, WfcxLSSRCXActivity.class);
			intent.putExtra("wfcxLSSRCX_type", "search");
			// Started for a result; when it closes, onResume runs again with the current fields.
			this.startActivityForResult(intent, SCAN_CODE);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimUtils.animActionFinish(this);
	}

	/**
	 * 初始化
	 */
	private void initlistview() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_wfcxxq_list);
		// 刷新时禁止滚动
		mPullRefreshListView.setScrollingWhileRefreshingEnabled(false);
		// Set a listener to be invoked when the list should be refreshed.
		listItemAdapter = new WfcxXQAdapter(thisActivity, list_item);
		mPullRefreshListView.setAdapter(listItemAdapter);
		// OnRefreshListener2 gives separate callbacks for pulling down and pulling up; each starts
		// a task whose only effect is to end the refresh animation.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
							@Override
							public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
								new AddDataTask().execute();
							}

							@Override
							public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
								new AppendDataTask().execute();
							}
						});
		mPullRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					}
				});
		ListView actualListView = mPullRefreshListView.getRefreshableView();
		// The context menu is registered on the inner ListView, because PullToRefreshListView
		// wraps it.
		registerForContextMenu(actualListView);
		if (!"".equalsIgnoreCase(wfcx_cph)
				&& "".equalsIgnoreCase(wfcx_fdj)) {
		}
	}

	private void getlistitemdata(final int type) {
		// Clears old results before the request, so a reload replaces the list rather than
		// appending to it.
		list_item.clear();
		listItemAdapter.notifyDataSetChanged();
		RequestBean requestBean = new RequestBean();
		requestBean.setReqUrl("/app/queryBreaklawNew.app");
		Map<String, Object> params = new HashMap<String, Object>();
		
		// A plate from the intent already has the 贵 prefix added in onCreate; a plate from
		// initgetcarinfo is sent as the server returned it.
		params.put("hPHM", wfcx_cph);
		if (wfcx_fdj==null){
			// Turns a null engine number into an empty string so the fDJH key is always sent.
			// Because the field itself is changed, later onResume calls take the violation-query
			// path instead of the vehicle-info path, as long as the plate is set.
			wfcx_fdj = "";
		}
		params.put("fDJH", wfcx_fdj);
		requestBean.setReqParamMap(params);
		BaseTask baseTask = new BaseTask() {
			@Override
			protected void onPostExecute(Map result) {
				super.onPostExecute(result);
				// Type 0 skips both showing and dismissing the progress dialog, keeping the two
				// paired; the shown calls always pass 1.
				if (type != 0) {
					progressDialog.dismissCustomProgessBarDialog();
				}
				try {
					// 第一步，是否调用接口成功
					Boolean success = (Boolean) result.get("success");
					if (success) {
						Map map = (Map) result.get("responseData");
						// 第二步，判断返回信息的报文体中字段：success是否为true
						Boolean success1 = (Boolean) map.get("success");
						if (success1) {
							Map dataMap = (Map) map.get("responseData");
							List<Map> data = (List) dataMap.get("datas");
							int sum_jf = 0;
							int sum_money = 0;
							if (data != null) {
								// The status checks below run in order and each may overwrite the
								// last, so the last match wins. Example: illegal_order "X" with
								// empty execution_no and errormsg gives "已提交,处理中…". A record that
								// also has both CLSJ and JKRQ ends as "已处理，已交款".
								for (Map item : data) {
									WfcxXQBean sitem = new WfcxXQBean();
									sitem.setFalg("false");
									sitem.setId(item.get("XH") + "");
									sitem.setKf(item.get("wfjfs") + "");
									sitem.setFk(item.get("FKJE") + "");
									sitem.setClzt("未处理，未交款");
									// The casts assume numeric Integer values; any other type
									// throws, and the catch below turns that into an error toast.
									sum_jf += ((Integer) item.get("wfjfs")).intValue();
									sum_money += ((Integer) item.get("FKJE")).intValue();
									if (item.get("CLSJ") != null
											&& item.get("JKRQ") != null) {
										sitem.setClzt("已处理，已交款");
									}
									String illegal_order="";
									String execution_no="";
									String errormsg="";
									if (item.get("illegal_order")!=null) {
										illegal_order = item.get("illegal_order").toString();
									}
									if (item.get("execution_no")!=null) {
										execution_no = item.get("execution_no").toString();
									}
									if (item.get("errormsg")!=null) {
										errormsg = item.get("errormsg").toString();
									}
									Log.d("wzy", "illegal_order:"+illegal_order+
											"execution_no:"+execution_no+
											"errormsg"+errormsg);
									if (illegal_order.length()>0 && execution_no.length()==0 && errormsg.length()==0) {
										sitem.setClzt("已提交,处理中（24小时内请查看处理结果）");
									}
									if (illegal_order.length()>0 && errormsg.length()>0) {
										sitem.setClzt("处理出现错误："+item.get("errormsg"));
									}
									if (execution_no.length()>0 && item.get("paydatetime")==null) {
										sitem.setClzt("已处理，未交款");
									}
									if (execution_no.length()>0 && item.get("paydatetime")!=null) {
										sitem.setClzt("已处理，已交款");
									}
									if (item.get("CLSJ") != null && item.get("JKRQ") != null) {
										sitem.setClzt("已处理，已交款");
									}
									
									if (item.get("HPHM").toString().indexOf("贵") >= 0){
										sitem.setCph(item.get("HPHM") + "");
									}else{
										sitem.setCph("贵" + item.get("HPHM"));
									}
									sitem.setWfdd(item.get("WFDZ") + "");
									sitem.setWfxw(item.get("WFXW") + ""
											+ item.get("wfnr"));
									// 违法时间
									Long lntime = (Long) item.get("WFSJ");
									SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
									String wfsj = dateFormat.format(new Date(lntime));
									sitem.setWfsj(wfsj);
									sitem.setCjsh(item.get("execution_no")+"");
									// 处理时间
									if (item.get("CLSJ") != null) {
										Long lntime1 = (Long) item.get("CLSJ");
										SimpleDateFormat dateFormat_ = new SimpleDateFormat("yyyyMM");
										String clsj = dateFormat.format(new Date(lntime1));
										sitem.setClsj(clsj);
									} else {
										sitem.setClsj("");
									}
									list_item.add(sitem);
								}
								listItemAdapter.notifyDataSetChanged();
								// Ends any pull gesture still in progress once the new data is
								// shown.
								mPullRefreshListView.onRefreshComplete();
								TextView tv_msg = (TextView)findViewById(R.id.tv_msg); 
								// Exactly one of the list, the "no data" panel or the "no bound
								// vehicle" panel is left visible. The summary is shown only with
								// the list, e.g. two records with 3 and 6 points and fines of 200
								// and 100 give "共2次 累计9分 罚款300元".
								if (list_item.size() == 0) {
									findViewById(R.id.layout_wfcxxq_nodata).setVisibility(View.VISIBLE);
									findViewById(R.id.layout_wfcxxq_nobdclxx).setVisibility(View.GONE);
									findViewById(R.id.lv_wfcxxq_list).setVisibility(View.GONE);
									tv_msg.setVisibility(View.GONE);
								} else {
									findViewById(R.id.lv_wfcxxq_list).setVisibility(View.VISIBLE);
									findViewById(R.id.layout_wfcxxq_nodata).setVisibility(View.GONE);
									findViewById(R.id.layout_wfcxxq_nobdclxx).setVisibility(View.GONE);
									tv_msg.setVisibility(View.VISIBLE);
									tv_msg.setText("共"+ list_item.size()+ "次 累计"+sum_jf+"分 罚款"+sum_money+"元");
								}
							}
						} else {
							// The outer call succeeded but the service rejected the query; its own
							// message is shown.
							String msg = (String) map.get("msg");
							ToastUtil.showShortToast(thisActivity, msg);
						}

					} else {
						String msg = (String) result.get("msg");
						ToastUtil.showShortToast(thisActivity, msg);
					}
				} catch (Exception e) {
					ToastUtil.showShortToast(thisActivity, "发生错误:" + e.getMessage());
					e.printStackTrace();
				}

			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (type != 0) {
					progressDialog.showCustomProgessDialog("", "", true);
				}
			}

		};
		baseTask.execute(requestBean);

	}

	private class AddDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			// Performs no work; a null result lets onPostExecute simply stop the refresh
			// indicator.
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			mPullRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	private class AppendDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			mPullRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
}
