/*
 * Shows the hot message list page by page and lets the user filter the loaded messages by text.
 * onCreate builds the views in init and fetches page 1 with a progress dialog. After that, a
 * pull-down reloads from page 1 and a pull-up fetches the page held in curr_page, both without the
 * dialog. getlistitemdata posts page and rows, parses the nested response into PoliceLeaveMessage
 * objects in list_item, and advances curr_page after each page that has rows. Typing in the search
 * box filters a copy of list_item on a worker thread and shows the matches through a new adapter
 * over list_bendi; clearing the box switches back to list_item.
 */
package cmcc.gz.gyjj.jmhd.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.task.BaseTask;
import cmcc.gz.app.common.util.MyProgressBarUtil;
import cmcc.gz.app.common.util.toast.ToastUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.umeng.GyjjBaseVerificationActivity;
import cmcc.gz.gyjj.jmhd.adapter.RmlyAdapter;
import cmcc.gz.gyjj.jmhd.bean.PoliceLeaveMessage;
import cmcc.gz.gyjj.jtbb.ui.view.ClearEditText;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 热门留言
 *
 */
public class RmlyActivity extends GyjjBaseVerificationActivity {
	/******************************用于分页处理***********************************/
	private static final int FISRT_PAGE = 1;// 起始页号
	/**
	 * Sent as "rows". For example, page 2 with 8 rows asks the server for the second batch of 8.
	 */
	private static final int PAGE_SIZE = 8;// 每页显示个数
	/**
	 * Holds the next page to request. It starts at 1 and rises only after a response with rows, so
	 * after the first load it is 2 and the first pull-up asks for page 2.
	 */
	private int curr_page = FISRT_PAGE;
	/**
	 * Created with the activity on the main thread, so runnables posted from the search thread run
	 * on the UI thread, where the adapter may be changed.
	 */
	private Handler handler = new Handler();
	/*************************************************************************/
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * list_item keeps every message loaded since the last page-1 reload; list_bendi holds the
	 * current search matches.
	 */
	private List<PoliceLeaveMessage> list_item = new ArrayList<PoliceLeaveMessage>();
	private List<PoliceLeaveMessage> list_bendi = new ArrayList<PoliceLeaveMessage>();
	private RmlyAdapter rmlyAdapter;
	String key ;//关键字
	//搜索框的编辑框
	private ClearEditText et_rmly_find;
	//搜索按钮
	private ImageView search_btn;
	private LinearLayout layout_ll_nodata;
	private MyProgressBarUtil progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rmly_activity);
		progressDialog = new MyProgressBarUtil(this);
		init();
		getlistitemdata(true, FISRT_PAGE,null);// 获取列表数据
	}
	
	
	
	public void init(){
		et_rmly_find = (ClearEditText)findViewById(R.id.et_rmly_find);
		search_btn = (ImageView)findViewById(R.id.search_btn);//获取搜索按钮
		et_rmly_find.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
			
				final String contentStr =s.toString();
				if(contentStr.length()>0){
					// The copy is taken on the UI thread, so the worker iterates a list that later
					// page loads cannot change.
					final List<PoliceLeaveMessage> snapshot = new ArrayList<PoliceLeaveMessage>(list_item);
					new Thread(new Runnable() {
						@Override
						public void run() {
							final List<PoliceLeaveMessage> matched = new ArrayList<PoliceLeaveMessage>();
							for(PoliceLeaveMessage item:snapshot){
								// This is a case-sensitive substring test on the message text, so
								// "路口" matches any content that contains it.
								if(item.leaveContent.indexOf(contentStr)>=0){
									matched.add(item);
								}
							}
							
							// Each keystroke starts its own thread, and the list ends up showing
							// whichever result is posted last.
							handler.post(new Runnable() {
								@Override
								public void run() {
									list_bendi.clear();
									list_bendi.addAll(matched);
									// A fresh adapter is attached for every result instead of
									// notifying the existing one.
									rmlyAdapter = new RmlyAdapter(RmlyActivity.this,list_bendi);
									mPullRefreshListView.setAdapter(rmlyAdapter);
								}
							});
						}
					}).start();
					
				}else{
					// Empty search text restores the full loaded list.
					list_bendi.clear();
					rmlyAdapter = new RmlyAdapter(RmlyActivity.this,list_item);
					mPullRefreshListView.setAdapter(rmlyAdapter);
				}
			}
		});
		layout_ll_nodata = (LinearLayout) findViewById(R.id.layout_ll_nodata);//获取无数据的文本
		//获取列表
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.rmly_listview);
		// Keeps the list from scrolling while a refresh is in progress.
		mPullRefreshListView.setScrollingWhileRefreshingEnabled(false);
		// 创建适配器
		rmlyAdapter = new RmlyAdapter(this, list_item);
		// 设置适配器
		mPullRefreshListView.setAdapter(rmlyAdapter);
		// 设置监听器
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// These tasks do no background work; they only reach onPostExecute on the UI
				// thread, where the request is started.
				new AddDataTask().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				new AppendDataTask().execute();
			}
		});
		ListView actualListView = mPullRefreshListView.getRefreshableView();
		registerForContextMenu(actualListView);
	}

	/**
	 * The background step is empty; the request starts in onPostExecute on the UI thread.
	 * Reloading page 1 clears list_item once its rows arrive, and returned rows are added only when contains(),
	 * that is PoliceLeaveMessage.equals, finds no match.
	 */
	private class AddDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// Reset before the request, so the increment after the response leaves curr_page at 2.
			curr_page = FISRT_PAGE;
			getlistitemdata(false, FISRT_PAGE,null);// 获取网络数据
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
			// Uses curr_page as it stands, which is the page after the last one that returned
			// rows.
			getlistitemdata(false, curr_page,null);// 获取网络数据
			super.onPostExecute(result);
		}
	}


	/**
	 * 获取数据列表
	 */
	private void getlistitemdata(final  boolean onResume,int page,String key) {
		RequestBean requestBean = new RequestBean();
		requestBean.setReqUrl("/app/getHotMessage.app");
		Map l_params = new HashMap();
		// Every call in this class passes null here, so the server receives a null "leaveContent"
		// filter.
		l_params.put("leaveContent", key);
		l_params.put("page", page+"");// 当前第几页
		l_params.put("rows", PAGE_SIZE + "");// 每页显示个数
		requestBean.setReqParamMap(l_params);
		// Captured so the callback knows whether it is answering page 1, whatever curr_page has
		// become in the meantime.
		final int reqPage = page;
		  BaseTask baseTask =new BaseTask() {
	            @Override
	            protected void onPostExecute(Map result) {
	            	super.onPostExecute(result);
	            	// Only the initial load shows the dialog, so only that load dismisses it.
	            	if(onResume){
	            		progressDialog.dismissCustomProgessBarDialog();
	            	}
	            	// Called before parsing, so the pull indicator stops even when parsing throws.
	            	mPullRefreshListView.onRefreshComplete();
	            	try {
	                // The expected layout is an outer success flag, then responseData with its own
	                // success and msg, then an inner responseData that holds rows.
	                Boolean success = (Boolean) result.get("success");
	                if (success) {
	                	   
		            	// 先解析出正式数据
		            	Map map = (Map) result.get("responseData");// 获取responseData，为一个Map
		            	
	            	
		            	Boolean success1 =(Boolean)map.get("success");
		            	if(success1){
			            	Map  rows =(Map) map.get("responseData");//rows列表项
			            	
			            	List<Map>data=(List<Map>) rows.get("rows");
			            	if(data!=null){
			            		// Page 1 replaces the list. Clearing here, rather than when the
			            		// pull starts, keeps the old rows visible until the new ones
			            		// arrive.
			            		if(reqPage==FISRT_PAGE){
			            			list_item.clear();
			            		}
		        		        //遍历列表中的数据
		        		        for (Map item : data) {
		        		        	PoliceLeaveMessage l_sitem  = new PoliceLeaveMessage();
		        		        	// Concatenating with "" turns a missing value into the text
		        		        	// "null".
		        		        	l_sitem.id			 = item.get("id")+"";
		        		        	l_sitem.phone		 = item.get("phone")+"";
		        		        	l_sitem.messagePraise = item.get("messagePraise")+"";//点赞
		        		        	l_sitem.myMessagePraise=item.get("myMessagePraise")+"";//我的点赞状态
		        		        	l_sitem.leaveContent = item.get("leaveContent")+"";//留言内容
		        		        	l_sitem.replyContent = item.get("replyContent")+"";//回复内容
		        		        	l_sitem.recommend = item.get("recommend")+"";	//推荐
		        		        	// The dates are cast to Long. A missing key gives null, and
		        		        	// any other type throws ClassCastException, which is caught
		        		        	// below and shown as a toast.
		        		        	l_sitem.leaveDateInfo = (Long) item.get("leaveDate");
		        		        	l_sitem.replyDateInfo = (Long) item.get("replyDate");
		        		        	if(!list_item.contains(l_sitem)){
		        		        		list_item.add(l_sitem);
		        		        	}
		        		        }
		        		        // Runs only when rows came back, so a response without rows leaves
		        		        // the page number unchanged.
		        		        curr_page++;// 当前页+1
		        			    rmlyAdapter.notifyDataSetChanged();
			            	}
			            	
		            			}else{
				    	                // A failure reported inside the inner map shows that map's
				    	                // msg.
				    	                String msg = (String) map.get("msg");
				    	                ToastUtil.showShortToast(RmlyActivity.this, msg);
							}
		            	 
		               } else {
			                String msg = (String) result.get("msg");
			                ToastUtil.showShortToast(RmlyActivity.this, msg);
			            }
		        		} catch (Exception e) {
			            // Any exception, including failed casts or missing maps, ends up here as a
			            // toast with the exception message.
			            ToastUtil.showShortToast(RmlyActivity.this, "发生错误:"+e.getMessage());
			            e.printStackTrace();
		        		}
	           }
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if(onResume){
				progressDialog.showCustomProgessDialog("", "", true);
				}
			}
	        };
	        baseTask.execute(requestBean);
	}
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.rmly, menu);
		// Returning true lets the inflated menu be displayed.
		return true;
	}

}
