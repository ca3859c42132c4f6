/*
 * Lists the user's own messages page by page and filters the loaded messages by text. onCreate
 * builds the views in init and requests page 1 with a progress dialog. A pull-down restarts from
 * page 1 and a pull-up requests curr_page, and neither shows the dialog. getlistitemdata posts
 * page and rows to the my-message endpoint, turns the rows of the nested response into
 * PoliceLeaveMessage objects in list_item, and advances curr_page after each page with rows.
 * Search text filters a copy of list_item on a worker thread and shows the matches through a new
 * adapter over list_bendi; empty text shows list_item again.
 */
package cmcc.gz.gyjj.jmhd.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.widget.LinearLayout;
import android.widget.ListView;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.task.BaseTask;
import cmcc.gz.app.common.util.MyProgressBarUtil;
import cmcc.gz.app.common.util.toast.ToastUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.umeng.GyjjBaseVerificationActivity;
import cmcc.gz.gyjj.jmhd.adapter.WdlyAdapter;
import cmcc.gz.gyjj.jmhd.bean.PoliceLeaveMessage;
import cmcc.gz.gyjj.jtbb.ui.view.ClearEditText;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的留言
 *
 */
public class WdlyActivity extends GyjjBaseVerificationActivity {
	/******************************用于分页处理***********************************/
	private static final int FISRT_PAGE = 1;// 起始页号
	/**
	 * Sent as "rows", so each request asks for up to 8 messages.
	 */
	private static final int PAGE_SIZE = 8;// 每页显示个数
	/**
	 * Holds the next page to request. It becomes 2 after the initial load and rises by one after
	 * every response that carries rows.
	 */
	private int curr_page = FISRT_PAGE;
	/**
	 * Bound to the main thread, because it is created while the activity is constructed, so posted
	 * runnables can touch the views.
	 */
	private Handler handler = new Handler();
	/*************************************************************************/
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * list_bendi holds the search matches; list_item keeps every message since the last reload.
	 */
	private List<PoliceLeaveMessage> list_bendi = new ArrayList<PoliceLeaveMessage>();
	private List<PoliceLeaveMessage> list_item = new ArrayList<PoliceLeaveMessage>();
	private WdlyAdapter rmlyAdapter;
	private ClearEditText et_wdly_find;//查询的editText
	private LinearLayout	layout_ll_nodata;//无数据的布局
	private MyProgressBarUtil progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wdly_activity);
		progressDialog = new MyProgressBarUtil(this);
		init();
			getlistitemdata(true, FISRT_PAGE);// 获取列表数据
	}
		
	public void init(){
		et_wdly_find= (ClearEditText) findViewById(R.id.et_wdly_find);
		et_wdly_find.addTextChangedListener(new TextWatcher() {
		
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
						// The worker reads this copy and never list_item itself, which the UI
						// thread may clear or extend.
						final List<PoliceLeaveMessage> snapshot = new ArrayList<PoliceLeaveMessage>(list_item);
						new Thread(new Runnable() {
							@Override
							public void run() {
								final List<PoliceLeaveMessage> found = new ArrayList<PoliceLeaveMessage>();
								for(PoliceLeaveMessage item:snapshot){
									// This is a case-sensitive substring test, so typing "违" keeps
									// every message whose content contains that character.
									if(item.leaveContent.indexOf(contentStr)>=0){
										found.add(item);
									}
								}
								
								// The matches are applied on the UI thread. With several quick
								// keystrokes, the last result posted is the one shown.
								handler.post(new Runnable() {
									@Override
									public void run() {
										list_bendi.clear();
										list_bendi.addAll(found);
										// The list is switched to a new adapter over the matches.
										rmlyAdapter = new WdlyAdapter(WdlyActivity.this,list_bendi);
										mPullRefreshListView.setAdapter(rmlyAdapter);
									}
								});
							}
						}).start();
						
					}else{
						// Clearing the box drops the matches and shows everything loaded so far.
						list_bendi.clear();
						rmlyAdapter = new WdlyAdapter(WdlyActivity.this,list_item);
						mPullRefreshListView.setAdapter(rmlyAdapter);
					}
				}
		});
		layout_ll_nodata = (LinearLayout) findViewById(R.id.layout_ll_nodata);//获取无数据的文本
		//获取列表
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.wdly_listview);
		// Blocks list scrolling while a refresh is running.
		mPullRefreshListView.setScrollingWhileRefreshingEnabled(false);
		// 创建适配器
		rmlyAdapter = new WdlyAdapter(this, list_item);
		// 设置适配器
		mPullRefreshListView.setAdapter(rmlyAdapter);
		// 设置监听器
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Both tasks do nothing in the background; their onPostExecute starts the request
				// from the UI thread.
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
	 * Nothing runs in the background; the request is started from onPostExecute on the UI thread.
	 * A reload clears list_item once its rows arrive, and adds only rows that contains() does not already find.
	 */
	private class AddDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}
		@Override
		protected void onPostExecute(String[] result) {
			// Reset first, so that after page 1 returns rows curr_page is 2 again.
			curr_page = FISRT_PAGE;
			getlistitemdata(false, FISRT_PAGE);// 获取网络数据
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
			// Requests the page after the last one that returned rows.
			getlistitemdata(false, curr_page);// 获取网络数据
			super.onPostExecute(result);
		}
	}
	/**
	 * 获取数据列表
	 */
	@SuppressWarnings("unchecked")
	private void getlistitemdata(final  boolean onResume,int page) {
		RequestBean requestBean = new RequestBean();
		// Unlike the hot list, no "leaveContent" filter is sent, only page and rows.
		requestBean.setReqUrl("/app/getMyMessage.app");
		Map l_params = new HashMap();
		l_params.put("page", page+"");// 当前第几页
		l_params.put("rows", PAGE_SIZE + "");// 每页显示个数
		requestBean.setReqParamMap(l_params);
		// Captured so the callback can tell a page-1 reload apart from an append, whatever
		// curr_page is now.
		final int reqPage = page;
		  BaseTask baseTask =new BaseTask() {
	            @Override
	            protected void onPostExecute(Map result) {
	            	super.onPostExecute(result);
	            	// Only the initial load opened the dialog, so only it closes it.
	            	if(onResume){
	            		progressDialog.dismissCustomProgessBarDialog();
	            	}
	            	try {
	                Boolean success = (Boolean) result.get("success");
	                // The response nests a success flag and responseData twice, and the rows sit
	                // in the inner responseData.
	                if (success) {
	                	   
		            	// 先解析出正式数据
		            	Map map = (Map) result.get("responseData");// 获取responseData，为一个Map
		            	
	            	
		            	Boolean success1 =(Boolean)map.get("success");
		            	if(success1){
			            	Map  rows =(Map) map.get("responseData");//rows列表项
			            	
			            	List<Map>data=(List<Map>) rows.get("rows");
			            	if(data!=null){
			            		// Page 1 replaces the old rows only once new data is in hand, so
			            		// the previous list stays visible until then.
			            		if(reqPage==FISRT_PAGE){
			            			list_item.clear();
			            		}
		        		        //遍历列表中的数据
		        		        for (Map item : data) {
		        		        	PoliceLeaveMessage l_sitem  = new PoliceLeaveMessage();
		        		        	// A missing value becomes the text "null" through the
		        		        	// concatenation with "".
		        		        	l_sitem.id			 = item.get("id")+"";
		        		        	l_sitem.phone		 = item.get("phone")+"";
		        		        	l_sitem.leaveContent = item.get("leaveContent")+"";//留言内容
		        		        	l_sitem.replyContent = item.get("replyContent")+"";//回复内容
		        		        	// A missing date gives null; any value that is not a Long
		        		        	// throws ClassCastException, which the catch below turns into
		        		        	// a toast.
		        		        	l_sitem.leaveDateInfo = (Long) item.get("leaveDate");
		        		        	l_sitem.replyDateInfo = (Long) item.get("replyDate");
		        		        	if(!list_item.contains(l_sitem)){
		        		        		list_item.add(l_sitem);
		        		        	}
		        		        }
		        		        // Only a response with rows moves to the next page; an empty or
		        		        // rowless response leaves curr_page as it was.
		        		        curr_page++;// 当前页+1
		        			    rmlyAdapter.notifyDataSetChanged();
		        		        mPullRefreshListView.onRefreshComplete();
			            	}
			            	
		            			}else{
				    	                // An inner failure shows the msg from the nested map.
				    	                String msg = (String) map.get("msg");
				    	                ToastUtil.showShortToast(WdlyActivity.this, msg);
							}
		            	 
		               } else {
			                String msg = (String) result.get("msg");
			                ToastUtil.showShortToast(WdlyActivity.this, msg);
			            }
		        		} catch (Exception e) {
			            // Any exception from casting or navigating the response is reported as a
			            // toast with its message.
			            ToastUtil.showShortToast(WdlyActivity.this, "发生错误:"+e.getMessage());
			            e.printStackTrace();
		        		}
		        		// Reached on every path, including errors, so the pull indicator stops
		        		// whatever the response was.
		        		mPullRefreshListView.onRefreshComplete();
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
		// Uses the same rmly menu resource as the hot message screen; returning true lets the menu
		// be displayed.
		return true;
	}

}
