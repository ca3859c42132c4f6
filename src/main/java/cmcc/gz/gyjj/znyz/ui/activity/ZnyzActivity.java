/*
 * Shows the signed-in user's order history as a paged pull-to-refresh list, and opens the order
 * form from a button. onCreate reads the login name, binds the list view to the shared list_item
 * and loads the first page behind a progress dialog. Pulling down reloads from page one and
 * pulling up requests curr_page. Both paths go through getlistitemdata, whose callback merges rows
 * into list_item, advances curr_page and refreshes the adapter. Without a login name no request is
 * made and the empty-state layout is shown instead.
 */
package cmcc.gz.gyjj.znyz.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cmcc.gz.app.common.base.bean.AppUserBean;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.task.BaseTask;
import cmcc.gz.app.common.util.MyProgressBarUtil;
import cmcc.gz.app.common.util.toast.ToastUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.application.GyjjApplication;
import cmcc.gz.gyjj.common.umeng.GyjjBaseVerificationActivity;
import cmcc.gz.gyjj.znyz.adapter.ZnyzAdapter;
import cmcc.gz.gyjj.znyz.bean.ZnyzBean;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZnyzActivity extends GyjjBaseVerificationActivity implements
		View.OnClickListener {
	private Activity thisActivity = this;
	private ZnyzAdapter listItemAdapter;
	private List<ZnyzBean> list_item = new ArrayList<ZnyzBean>();
	private PullToRefreshListView mPullRefreshListView;
	private MyProgressBarUtil progressDialog;
	private String userphone = null;
	/**
	 * With 8 rows per page, page 1 asks for the first 8 orders and page 2 for the next 8.
	 */
	private static final int PAGE_SIZE = 8;// 每次加载的数目
	private static final int FISRT_PAGE = 1;
	/**
	 * Next page a pull-up will request. It starts at 1 and goes up after each response that
	 * carries a data list, so it is 2 after the first load.
	 */
	private int curr_page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.znyzactivity);
		findViewById(R.id.bt_znyz_back).setOnClickListener(this);
		findViewById(R.id.btn_znyz_submit).setOnClickListener(this);
		AppUserBean appUserbean = (AppUserBean) GyjjApplication.getInstance()
				.getAppUserBean();
		userphone = appUserbean.getUserLoginName();
		// A null login name becomes empty, so getlistitemdata can test one value and show the
		// empty-state layout instead of sending a request; the same value is passed to the order
		// form.
		if (userphone == null) {
			userphone = "";
		}
		Log.i("pmp", "---" + userphone);
		progressDialog = new MyProgressBarUtil(thisActivity);
		initlistview();
		getlistitemdata(true, FISRT_PAGE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_znyz_back:
			thisActivity.finish();
			break;
		case R.id.btn_znyz_submit:
			Intent intent = new Intent(thisActivity, ZnyzFbyyycActivity.class);

			intent.putExtra("Znyz_userphone", userphone);

			startActivity(intent);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initlistview() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_znyz_list);
		mPullRefreshListView.setScrollingWhileRefreshingEnabled(false);
		listItemAdapter = new ZnyzAdapter(thisActivity, list_item);
		mPullRefreshListView.setAdapter(listItemAdapter);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				new AddDataTask().execute();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				new AppendDataTask().execute();
			}

		});
		mPullRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> view, View itemView,
							int position, long id) {
					
					
					}
				});
		ListView actualListView = mPullRefreshListView.getRefreshableView();
		registerForContextMenu(actualListView);

	}

	/**
	 * The background step does no work; the task only runs onPostExecute on the main thread, where
	 * the request is started.
	 */
	private class AddDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {

			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// Existing rows are replaced when the first page's response arrives.
			curr_page = FISRT_PAGE;
			getlistitemdata(false, curr_page);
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
			// Uses curr_page as the last successful response left it; nothing is reset here.
			getlistitemdata(false, curr_page);
			super.onPostExecute(result);
		}
	}

	/**
	 * onResume is true only for the first load from onCreate and controls the blocking progress
	 * dialog, while pull refreshes rely on the list's own header; page decides whether existing
	 * rows are cleared.
	 */
	private void getlistitemdata(final boolean onResume, final int page) {
	
		if ("".equals(userphone)) {
			findViewById(R.id.layout_znyz_nodata).setVisibility(View.VISIBLE);
			findViewById(R.id.lv_znyz_list).setVisibility(View.GONE);
		} else {
			RequestBean requestBean = new RequestBean();
			requestBean.setReqUrl("/app/iWisdomOrderList.app");
			Map l_params = new HashMap();
			l_params.put("phone", userphone);
			l_params.put("page", page + "");
			l_params.put("rows", PAGE_SIZE + "");
			requestBean.setReqParamMap(l_params);
			BaseTask baseTask = new BaseTask() {

				@Override
				protected void onPostExecute(Map result) {
					super.onPostExecute(result);
					if (onResume) {
						progressDialog.dismissCustomProgessBarDialog();
					}
					try {
						// The response is nested: an outer success flag and responseData map,
						// whose own success flag guards an inner responseData map holding the
						// datas list. A false flag at either level shows that level's msg.
						Boolean success = (Boolean) result.get("success");
						if (success) {
							Map map = (Map) result.get("responseData");
							Boolean success1 = (Boolean) map.get("success");// reponsebody success
							if (success1) {
								Map map1 = (Map) map.get("responseData");	
								List<Map> data = (List<Map>) map1.get("datas");
								// A null datas list leaves the rows, curr_page and the view
								// visibility unchanged.
								if(null!=data){
									if (page == FISRT_PAGE) {
										list_item.clear();
									}
									for (Map item : data) {
										ZnyzBean l_sitem = new ZnyzBean();
										l_sitem.setId(item.get("id") + "");
										l_sitem.setDestination(item
												.get("destination") + "");
										l_sitem.setStatus(item.get("status")+"");
										// A missing or non-numeric book_time throws
										// NumberFormatException here, which stops the loop and
										// lands in the catch below with an error toast.
										long bookTime=Long.parseLong(item.get("book_time")+"");
										l_sitem.setBook_time(bookTime);
										// contains relies on ZnyzBean.equals, so a row whose id is
										// already shown, for example one repeated across pages, is
										// not added twice.
										if (!list_item.contains(l_sitem)) {
											list_item.add(l_sitem);
										}
									}
									if(list_item.size()>0){
										findViewById(R.id.layout_znyz_nodata)
												.setVisibility(View.GONE);
								    	findViewById(R.id.lv_znyz_list).setVisibility(
										View.VISIBLE);
									}else{
										findViewById(R.id.layout_znyz_nodata).setVisibility(
										View.VISIBLE);
										findViewById(R.id.lv_znyz_list).setVisibility(
										View.GONE);
									}
									// Advances even after page one, so after a pull-down reload
									// the next pull-up asks for page 2.
									curr_page ++;
									listItemAdapter.notifyDataSetChanged();
									mPullRefreshListView.onRefreshComplete();	
								}

							} else {
								String msg = (String)map.get("msg");
								ToastUtil.showShortToast(thisActivity, msg);
							}

						} else {
							String msg = (String) result.get("msg");
							ToastUtil.showShortToast(thisActivity, msg);
						}
					} catch (Exception e) {
						ToastUtil.showShortToast(thisActivity,
								"发生错误:" + e.getMessage());
						e.printStackTrace();
					} finally {
						// Runs on every outcome, failures included, so the pull header never stays
						// in its refreshing state.
						mPullRefreshListView.onRefreshComplete();
					}
				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					if (onResume) {
						progressDialog.showCustomProgessDialog("", "", true);
					}

				}

			};
			baseTask.execute(requestBean);
		}

	}

}
