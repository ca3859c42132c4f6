/*
 * Shows the traffic violation records of one vehicle, found by plate number and engine number.
 * Both values come from the launching intent or the search screen's result; if either is missing,
 * a lookup of the user's bound vehicle supplies them and saves them to shared preferences.
 * getlistitemdata then posts them to the violation query and turns each returned record into a
 * WfcxXQBean in list_item, which the adapter shares. It sets the status, the step texts and the
 * totals line, and chooses the list, no-data or not-bound layout. Every onResume repeats the
 * lookup or the query.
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

public class WfcxActivity extends GyjjBaseActivity implements View.OnClickListener{

	/**
	 * Request code for the search screen; onActivityResult reacts only to this code with
	 * RESULT_OK.
	 */
	private static final int SCAN_CODE = 1;
	private MyProgressBarUtil progressDialog;
	private Activity thisActivity = WfcxActivity.this;
	private PullToRefreshListView mPullRefreshListView;
	private WfcxXQAdapter listItemAdapter;
	/**
	 * The adapter holds this same list, so every clear or add must be followed by
	 * notifyDataSetChanged.
	 */
	private List<WfcxXQBean> list_item = new ArrayList<WfcxXQBean>();

	//车辆信息
	private String wfcx_cph=null,wfcx_fdj=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wfcxactivity);
		progressDialog = new MyProgressBarUtil(thisActivity);
		findViewById(R.id.bt_wfcxxq_back).setOnClickListener(this);
		findViewById(R.id.bt_wfcxxq_search).setOnClickListener(this);
		// The list view and adapter are set up before the extras are read, so the first query
		// always has an adapter to notify.
		initlistview();
		Intent l_ntent = getIntent();
		wfcx_cph = l_ntent.getStringExtra("wfcx_cph");
		wfcx_fdj = l_ntent.getStringExtra("wfcx_fdj");

		// Adds the province prefix only when the plate lacks it, e.g. "A12345" becomes "贵A12345"
		// and "贵A12345" is kept; a null plate stays null, which later forces the lookup.
		if (wfcx_cph != null) {
			if (wfcx_cph.indexOf("贵") >= 0){
				wfcx_cph = "" + wfcx_cph;
			}else{
				wfcx_cph = "贵" + wfcx_cph;
			}
		}
		Log.v("wzy",wfcx_cph+"----"+wfcx_fdj);
	}
	@Override
	protected void onResume() {
		// Runs on every resume, so returning to this screen queries again; the lookup is used
		// whenever either value is missing, even if the other was passed in.
		if(wfcx_cph==null || wfcx_fdj == null){
			initgetcarinfo();
		}
		else {//有了车牌
			getlistitemdata(1);
			Log.v("wzy",wfcx_cph+"--111--"+wfcx_fdj);
		}
		super.onResume();
	}
	private void initgetcarinfo(){
		RequestBean requestBean = new RequestBean();
		requestBean.setReqUrl(getResources().getString(R.string.http_url_wfcx_getclxx));
		// No parameters are sent; the server identifies the vehicle without them.
		Map<String, Object> params = new HashMap<String, Object>();
		final AppUserBean appUserBean = (AppUserBean) GyjjApplication.getInstance().getAppUserBean();
		requestBean.setReqParamMap(params);
		BaseTask baseTask = new BaseTask(){

			@Override
			protected void onPostExecute(Map result) {
				super.onPostExecute(result);
				progressDialog.dismissCustomProgessBarDialog();
				Log.v("wzy","mainresult"+result.toString());
				try {
					Boolean success = (Boolean) result.get("success");
					// A null inner map makes the next line throw, which the catch below only logs,
					// so the progress dialog is closed but no layout changes.
					Map responseData = (Map) result.get("responseData");
					// 外层success只表示接口调用成功，是否已绑定看服务端返回的success
					if (success && (Boolean) responseData.get("success")){//查询到了
						Map responseData2 = (Map) responseData.get("responseData");
						String cph = (String) responseData2.get("carNumber");
						String fdj = (String) responseData2.get("transmitterNumber");
						String sfzh = (String) responseData2.get("identityCard");

						// The found plate, engine number and identity card number are saved for
						// other screens before the violation query starts.
						SharedPreferencesUtils.setValue("carno",cph);
						SharedPreferencesUtils.setValue("engineno",fdj);
						SharedPreferencesUtils.setValue("driverno",sfzh);

						wfcx_cph = cph;
						wfcx_fdj = fdj;
						// Type 1 makes the query show and later dismiss its own progress dialog.
						getlistitemdata(1);
					}else {//未查询到，
						// Any failure, outer or inner, shows the not-bound layout and hides the
						// no-data layout and the list.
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
				progressDialog.showCustomProgessDialog("","",true);
			}
		};
		baseTask.execute(requestBean);
	}


	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.bt_wfcxxq_back:
				thisActivity.finish();
				break;
			case R.id.bt_wfcxxq_search:
				// Opens the search screen with type "search"; its result arrives in
				// onActivityResult under SCAN_CODE.
				intent = new Intent(thisActivity, WfcxLSSRCXActivity.class);
				intent.putExtra("wfcxLSSRCX_type", "search");
				startActivityForResult(intent, SCAN_CODE);
				thisActivity.finish();
				break;
			default:
				break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A canceled result, or one lacking either value, leaves the current list as it is.
		if(resultCode == RESULT_OK){
			switch(requestCode){
				case SCAN_CODE:
					wfcx_cph = data.getStringExtra("wfcx_cph");
					wfcx_fdj =data.getStringExtra("wfcx_fdj");
					if(wfcx_cph==null || wfcx_fdj == null){
					}
					else {//有了车牌
						getlistitemdata(1);
					}
					break;
			}
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimUtils.animActionFinish(this);
	}
	private void initlistview(){
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_wfcxxq_list);
		// 刷新时不允许滚动
		mPullRefreshListView.setScrollingWhileRefreshingEnabled(false);
		listItemAdapter = new WfcxXQAdapter(WfcxActivity.this, list_item);
		mPullRefreshListView.setAdapter(listItemAdapter);

		// Set a listener to be invoked when the list should be refreshed.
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
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});

		ListView actualListView = mPullRefreshListView.getRefreshableView();
		registerForContextMenu(actualListView);
		if(!"".equalsIgnoreCase(wfcx_cph) && "".equalsIgnoreCase(wfcx_fdj)){
			

		}

	}
	/**
	 * Background work returns nothing; onPostExecute on the UI thread ends the pull-down refresh
	 * state.
	 */
	private class AddDataTask extends AsyncTask<Void, Void, String[]> {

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
	/**
	 * Same as AddDataTask, but for a pull-up.
	 */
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
	/**
	 * A nonzero type shows the progress dialog before the request and dismisses it after; type 0
	 * runs without it. The shown callers all pass 1.
	 */
	private void getlistitemdata(final int type){
		// Old rows are cleared and the adapter is told right away, so the list is empty while the
		// request runs.
		list_item.clear();
		listItemAdapter.notifyDataSetChanged();
		RequestBean requestBean = new RequestBean();
		requestBean.setReqUrl("/app/queryBreaklawNew.app");
		Map<String, Object> l_params = new HashMap<String, Object>();
		l_params.put("hPHM", wfcx_cph);
		l_params.put("fDJH",wfcx_fdj);
		requestBean.setReqParamMap(l_params);
		BaseTask baseTask = new BaseTask() {
			@Override
			protected void onPostExecute(Map resultA) {

				super.onPostExecute(resultA);
				Log.d("wzy", "resultwfcx:" + resultA.toString());
				// type不为0时需关闭进度对话框
				if(type!=0){
					progressDialog.dismissCustomProgessBarDialog();
				}
				try {
					Boolean fl1 = (Boolean)resultA.get("success");
					// The response is nested twice: the outer success means the call worked, the
					// inner success means the query worked, and the records sit in the inner
					// responseData under "datas".
					if(fl1){
						Map result = (Map)resultA.get("responseData");
						Boolean fl = (Boolean)result.get("success");
						if(fl){
							Map responseData = (Map)result.get("responseData");

								List<Map> arrs = (List<Map>) responseData.get("datas");
							// Totals of points and fines over all records, shown in the summary
							// line after the loop.
							int sum_jf = 0;
							int sum_money = 0;
								if(arrs!=null) {
									for (Map item : arrs) {
										WfcxXQBean l_sitem = new WfcxXQBean();
										l_sitem.setFalg("true");
										l_sitem.setId("" + item.get("XH"));//序号
										l_sitem.setKf(""+item.get("wfjfs"));//扣分
										l_sitem.setFk(""+item.get("FKJE"));//罚款
										// Default status; the checks below can overwrite it, and
										// the last matching check wins.
										l_sitem.setClzt("未处理，未交款");

										// The cast needs Integer values; any other type throws,
										// and the catch below shows the message as a toast.
										sum_jf += (int)item.get("wfjfs");
										sum_money += (int)item.get("FKJE");

										if(item.get("CLSJ")!=null && item.get("JKRQ")!=null){
											l_sitem.setClzt("已处理，已交款");
										}
										String illegal_order = "";
										String execution_no = "";
										String errormsg = "";
										if(item.get("illegal_order")!=null){

											illegal_order = item.get("illegal_order").toString();
										}
										if(item.get("execution_no")!=null){
											execution_no = item.get("execution_no").toString();
										}
										if(item.get("errormsg")!=null){
											errormsg = item.get("errormsg").toString();
										}
										Log.d("wzy","illegal_order:"+illegal_order+"execution_no:"+execution_no+"errormsg"+errormsg);
										// Example: illegal_order "A1", no execution_no and no
										// errormsg gives the submitted status; later checks
										// override this if an execution number or both CLSJ and
										// JKRQ exist.
										if(illegal_order.length()>0 && execution_no.length()==0 && errormsg.length()==0){
											l_sitem.setClzt("已提交,处理中（24小时内请查看处理结果）");
										}
										if(illegal_order.length()>0 && errormsg.length()>0){
											l_sitem.setClzt("处理出现错误："+item.get("errormsg"));
										}
										// An execution number with no pay time gives processed but
										// unpaid; with a pay time, the next check gives processed
										// and paid.
										if(execution_no.length()>0 && item.get("paydatetime")==null){
											l_sitem.setClzt("已处理，未交款");
										}
										if(execution_no.length()>0 && item.get("paydatetime")!=null){
											l_sitem.setClzt("已处理，已交款");
										}
										if(item.get("CLSJ")!=null && item.get("JKRQ")!=null){
											l_sitem.setClzt("已处理，已交款");
										}


										// Same province prefix rule as in onCreate; a null HPHM
										// throws here and ends the whole parse in the catch.
										if(item.get("HPHM").toString().indexOf("贵") >= 0)
										{
											l_sitem.setCph(""+item.get("HPHM"));//车牌号
										}else{
											l_sitem.setCph("贵"+item.get("HPHM"));//车牌号
										}
										l_sitem.setWfdd(""+item.get("WFDZ"));//违法地点
										// The violation text is WFXW followed by wfnr; a missing
										// value adds the text "null".
										l_sitem.setWfxw(""+item.get("WFXW")+item.get("wfnr"));//违法行为
										// WFSJ is read as epoch milliseconds and shown as a
										// yyyy-MM-dd date.
										Long lntime = (Long)item.get("WFSJ") ;
										SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
										String wfsj ="";
										wfsj = dateFormat.format(new Date(lntime));
										l_sitem.setWfsj(wfsj);//违法时间
										l_sitem.setCjsh(""+item.get("execution_no"));//处决书号
										if(item.get("CLSJ")!=null){
											Long lntime1 = (Long)item.get("CLSJ") ;
											SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyyMM");
											String  clsj="";
											clsj = dateFormat.format(new Date(lntime1));
											l_sitem.setClsj(clsj);//处理时间
										}
										else{
											l_sitem.setClsj("");//处理时间
										}
										// Commit time is shown as yyyy-MM-dd, or as an empty
										// string when absent.
										if(item.get("app_commit_time")!=null){
											Long lntime1 = (Long)item.get("app_commit_time") ;
											dateFormat = new SimpleDateFormat("yyyy-MM-dd");
											String  klclsj="";
											klclsj = dateFormat.format(new Date(lntime1));
											l_sitem.setKlclsj(klclsj);
										}else{
											l_sitem.setKlclsj("");
										}
										// tjsj keeps the commit date for the step 1 and step 2
										// texts; it stays empty without a commit time, so step 2
										// then has no date.
										String tjsj = "";
										if(item.get("app_commit_time")!=null){
											Long ntjsj = (Long)item.get("app_commit_time") ;
											dateFormat = new SimpleDateFormat("yyyy-MM-dd");
											tjsj = dateFormat.format(new Date(ntjsj));
											l_sitem.setSetup1("1、已于"+tjsj+"提交违法处理，正在生成处决书号...");
										}

										// Step 2 reports either the execution number or the error
										// message; with neither, setup2 is not set.
										if(item.get("execution_no")!=null){
											l_sitem.setSetup2("2、已于"+tjsj+"生成处决书号："+item.get("execution_no").toString()+"，（请自处理时间起15日内支付罚款，延期将产生滞纳金！）");
										}else{
											if(item.get("errormsg")!=null){
												l_sitem.setSetup2("2、 失败：生成处决书号失败：原因:"+item.get("errormsg").toString()+"，可致电122热线咨询。（"+tjsj+"）");
											}
										}

										// 支付状态
										if(item.get("paystate")!=null){

											// Each payment state code picks the step 3 text, and
											// codes 4 and 13 add step 4; any other code leaves
											// these steps unset.
											String paystate = item.get("paystate").toString();

											Long nzfsj = (Long)item.get("paydatetime") ;
											dateFormat = new SimpleDateFormat("yyyy-MM-dd");
											// A missing pay time gives an empty date string
											// instead of throwing.
											String zfsj = nzfsj != null ? dateFormat.format(new Date(nzfsj)) : "";

											if(paystate.equals("1")){
												l_sitem.setSetup3("3、查询罚款支付单据信息失败，请稍后再试或致电122进行咨询解决！");
											}
											if(paystate.equals("2")){
												l_sitem.setSetup3("3、支付已取消");
											}
											if(paystate.equals("3")){
												l_sitem.setSetup3("3、已于"+zfsj+"完成支付，正在核销中...");
											}
											if(paystate.equals("4")){
												if(nzfsj!=null){
													zfsj = dateFormat.format(new Date(nzfsj));
												}
												l_sitem.setSetup3("3、已于"+zfsj+"完成支付，正在核销中...");
												l_sitem.setSetup4("4、已于"+zfsj+"完成核销，本次违法记录已全部处理完毕。 ");
												l_sitem.setSetup5("5、等待银行将数据同步到公安交警后消除此条违法记录。 ");

											}
											if(paystate.equals("13")){
												if(nzfsj!=null){
													zfsj = dateFormat.format(new Date(nzfsj));
												}
												l_sitem.setSetup3("3、已于"+zfsj+"完成支付，正在核销中...");
												l_sitem.setSetup4("4、核销核销失败，请致电贵阳24小时热线95599或交通热线122进行处理") ;
											}
										}
										list_item.add(l_sitem);
									}
								}

								// Rows are shown and the pull refresh is ended only on the
								// inner-success path.
								listItemAdapter.notifyDataSetChanged();
								mPullRefreshListView.onRefreshComplete();
								TextView tv_msg = (TextView)findViewById(R.id.tv_msg);
								// With no records, only the no-data layout shows and the summary
								// is hidden; otherwise only the list shows, with the summary line.
								if(list_item.size()==0){
									findViewById(R.id.layout_wfcxxq_nodata).setVisibility(View.VISIBLE);
									findViewById(R.id.layout_wfcxxq_nobdclxx).setVisibility(View.GONE);
									findViewById(R.id.lv_wfcxxq_list).setVisibility(View.GONE);
									tv_msg.setVisibility(View.GONE);
								}else{
									findViewById(R.id.lv_wfcxxq_list).setVisibility(View.VISIBLE);
									findViewById(R.id.layout_wfcxxq_nodata).setVisibility(View.GONE);
									findViewById(R.id.layout_wfcxxq_nobdclxx).setVisibility(View.GONE);
									tv_msg.setVisibility(View.VISIBLE);
									// Example: two records with 3 and 6 points and fines of 200
									// and 100 give "共2次 累计9分 罚款300元".
									tv_msg.setText("共"+list_item.size()+"次 累计"+sum_jf+"分 罚款"+sum_money+"元");
								}
						}else{
							// Inner failure shows the server message as a toast and leaves the
							// cleared list and the current layouts as they are.
							String msg = (String) result.get("msg");
							ToastUtil.showShortToast(thisActivity, msg);
						}

					}else {

						String msg = (String) resultA.get("msg");
						ToastUtil.showShortToast(thisActivity, msg);
					}
				} catch (Exception e) {
					// Any parse error, such as a bad cast or a null field, is shown as a toast
					// with the exception message; rows already added stay in the list.
					ToastUtil.showShortToast(thisActivity, "发生错误:" + e.getMessage());

					e.printStackTrace();
				}
			}

			@Override
			protected void onPreExecute() {

				super.onPreExecute();
				if(type!=0){
						progressDialog.showCustomProgessDialog("","",true);
						}
			}
		};
		baseTask.execute(requestBean);
	}

}
