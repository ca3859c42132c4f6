/*
 * Shows a pull-to-refresh list of light rail news items loaded from the server twenty per page,
 * and opens a detail screen when an item is tapped. onCreate sets up the list and fetches page 1.
 * Pulling down fetches page 1 again, and pulling up fetches the page in index. Each fetch runs a
 * QgpdTask whose onPostExecute merges new items into list_item, the list the adapter also shows,
 * then advances index and stops the refresh indicator. The tapped item's id goes to
 * LightRailChannelDetailActivity as a string extra.
 */
package cmcc.gz.gyjj.qgpd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.task.BaseTask;
import cmcc.gz.app.common.util.MyProgressBarUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.umeng.GyjjBaseActivity;
import cmcc.gz.gyjj.common.utils.AnimUtils;
import cmcc.gz.gyjj.qgpd.adapter.Adapter_qgpd;
import cmcc.gz.gyjj.qgpd.bean.PressInfo;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LightRailChannelActivity extends GyjjBaseActivity{
	private PullToRefreshListView mPullRefreshListView;
	private Adapter_qgpd listItemAdapter;
	private MyProgressBarUtil progressDialog;
	private boolean pullFlag = false;
	private Activity thisActivity = LightRailChannelActivity.this;
	/**
	 * The adapter gets this same list object, so items added here appear in the rows once
	 * notifyDataSetChanged is called.
	 */
	private List<PressInfo> list_item = new ArrayList<PressInfo>();	
	/**
	 * Next page a pull-up asks for; it starts at 1 because onCreate loads the first page with it.
	 */
	private int index = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qgpdactivity);
		progressDialog = new MyProgressBarUtil(thisActivity);
		findViewById(R.id.bt_qgpd_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				AnimUtils.animActionFinish(thisActivity);
			}
		});;
		initlistview();
		getlistitemdata(index);
	}
	private void initlistview(){
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_qgpd);
    	mPullRefreshListView.setScrollingWhileRefreshingEnabled(false);
    	listItemAdapter =new Adapter_qgpd(thisActivity,list_item);
    	mPullRefreshListView.setAdapter(listItemAdapter);
    	mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
    		@Override
    		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    			// pullFlag picks where onPostExecute inserts items: false appends them at the end,
    			// true puts them at the front. Page 1 holds the newest news, so it goes on top.
    			pullFlag = true;
    			getlistitemdata(1);
    		}
    		@Override
    		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    			pullFlag = false;
    			getlistitemdata(index);
    		}
    	});
    	mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
    			Intent intent = new Intent(thisActivity,LightRailChannelDetailActivity.class);
    			// One is subtracted from position before indexing list_item, so a tap reported at
    			// position 1 opens list_item[0]. The id is sent as a string because the detail
    			// screen reads it with getStringExtra.
    			intent.putExtra("id", ""+list_item.get(position-1).id);
    			startActivity(intent);
    		}
    	});
	}
	private void getlistitemdata(int index){
		QgpdTask task = new QgpdTask();
		RequestBean params = new RequestBean();
		Map<String,Object> reqParamMap = new HashMap<String,Object>();
		// The parameter hides the field index, so pull-down passes 1 without touching the field.
		// Both values go to the server as strings, for example currPage "3" and pageRows "20".
		reqParamMap.put("currPage",""+index);
		reqParamMap.put("pageRows","20");
		params.setReqParamMap(reqParamMap);
		params.setReqUrl("/app/MetroPressServiceList.app");
		task.execute(params);
		// The dialog stays up until onPostExecute dismisses it, whatever the result.
		progressDialog.showCustomProgessDialog("", "", true);
	}
	@SuppressWarnings("unchecked")
	private class QgpdTask extends BaseTask{
		@Override
		protected void onPostExecute(Map result) {
			super.onPostExecute(result);
			progressDialog.dismissCustomProgessBarDialog();
			Log.d("yly",result.toString());
			// Expects the outer and nested success flags as Boolean values. The nested map's
			// responseData holds the list of item maps, each with id, picture, published and
			// title.
			boolean success = (Boolean)result.get("success");
			if(success){
				Map map = (Map)result.get("responseData");
				Log.d("yly",map.toString());
				boolean successFlag = (Boolean)map.get("success");
				if(successFlag){
					List<Map> list = (List)map.get("responseData");
					if(list!= null && list.size() > 0){
						// at counts the items put at the front in this response, which keeps the
						// server's order on a pull-down: two new items land at positions 0 and 1,
						// ahead of the older ones.
						int at = 0;
						for(Map data:list){
							PressInfo item = new PressInfo();
							item.id = (Integer)data.get("id");
							item.picture = (String)data.get("picture");
							item.published = (Long)data.get("published");
							item.title = (String)data.get("title");
							// Relies on PressInfo's equality to skip an item already in the list,
							// for example page 1 arriving again after a pull-down.
							if(!list_item.contains(item)){
								if(pullFlag)
									list_item.add(at++, item);
								else
									list_item.add(item);
							}
						}
						listItemAdapter.notifyDataSetChanged();
						// An empty page leaves index unchanged, so the next pull-up asks for the
						// same page again. A pull-down (page 1 again) leaves it too.
						if(!pullFlag)
							index++;
					}
				}
			}
			// Runs on every response, whether or not it succeeded, so the pull indicator stops
			// either way.
			mPullRefreshListView.onRefreshComplete();
		}
	}
}
