/*
 * Lists nearby places for one of three keywords (fuel station, car wash, parking) around the
 * current location, within 5000 metres and 20 results per page. myReceiveLocation, the location
 * callback, creates the PoiSearch on first use and searches with the current keyword; category
 * taps and pull-to-refresh reuse that search object and only change or repeat the keyword. Results
 * come back through MyMKSearchListenerr, which closes the progress dialog and refresh indicator
 * and then either empties list_item or refills it through getDataToListview. list_item is shared
 * with BaiduAdapter, so each change is followed by notifyDataSetChanged.
 */
package cmcc.gz.gyjj.wdzb.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import cmcc.gz.app.common.util.MyProgressBarUtil;
import cmcc.gz.app.common.util.toast.ToastUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.application.BaiduGPSActivity;
import cmcc.gz.gyjj.wdzb.adapter.BaiduAdapter;
import cmcc.gz.gyjj.wdzb.bean.BaiduBean;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**   
 * @Description: 百度地图周边搜索：加油站、洗车场、停车场
 */

public class WdzbActivity extends BaiduGPSActivity {
	private PullToRefreshListView ListView;
	private Activity  thisActivity = this;
	private BaiduAdapter listItemAdapter;
	/**
	 * Backing list handed to BaiduAdapter by reference; it is cleared and refilled on each
	 * successful search.
	 */
	private List<BaiduBean> list_item = new ArrayList<BaiduBean>();
	private CheckBox jyzCheckBox;
	private CheckBox xccCheckBox;
	private CheckBox tccCheckBox;
	/**
	 * Created and given mlistener only in myReceiveLocation, so it stays null until the first
	 * location callback; a category tapped before then is searched once the location arrives.
	 */
	public PoiSearch mSearch = null;// Poi搜索
	private String serchkey = "加油站";// 搜索关键字;
	/**
	 * Search radius in metres, used by every nearby search here.
	 */
	private int serchmetre = 5000;// 搜索范围;
	/**
	 * A single listener instance, attached to mSearch when mSearch is created.
	 */
	private MyMKSearchListenerr mlistener = new MyMKSearchListenerr();
	private MyProgressBarUtil progressDialog=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baiduactivity);
		

		// 初始化控件
		jyzCheckBox = (CheckBox) this.findViewById(R.id.tv_baidujyz);
		xccCheckBox = (CheckBox) this.findViewById(R.id.tv_baiduxcc);
		tccCheckBox =  (CheckBox) this.findViewById(R.id.tv_baidutcc);
		
		progressDialog = new MyProgressBarUtil(thisActivity);
		// Shown at once to cover the wait for the first location and search; it is dismissed when
		// a search result arrives.
		progressDialog.showCustomProgessDialog("", "", true);
		
		// 加油站点击
		jyzCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The three boxes act as a single choice: the tapped one is checked and the others
				// are cleared, even if it was already checked.
				jyzCheckBox.setChecked(true);
				xccCheckBox.setChecked(false);
				tccCheckBox.setChecked(false);

				serchkey = "加油站";// 搜索关键字
				//根据关键字搜索加油站（未定位时定位后按此关键字搜索）
				if (mSearch != null) {
					mSearch.searchNearby(new PoiNearbySearchOption()
					.keyword(serchkey).location(LOCATION_GEOPOINT)
					.radius(serchmetre).pageCapacity(20));
				}
				// The dialog is shown even when no search was sent, and is then left for the
				// result of the search that myReceiveLocation starts.
				if (progressDialog == null)
					progressDialog = new MyProgressBarUtil(thisActivity);

				progressDialog.showCustomProgessDialog("", "", true);
				
			}
		});

		//洗车场点击
		xccCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jyzCheckBox.setChecked(false);
				xccCheckBox.setChecked(true);
				tccCheckBox.setChecked(false);

				serchkey = "洗车场";//搜索关键字
				//根据关键字搜索洗车场（未定位时定位后按此关键字搜索）
				if (mSearch != null) {
					mSearch.searchNearby(new PoiNearbySearchOption()
					.keyword(serchkey).location(LOCATION_GEOPOINT)
					.radius(serchmetre).pageCapacity(20));
				}
				
				if (progressDialog == null)
					progressDialog = new MyProgressBarUtil(thisActivity);

				progressDialog.showCustomProgessDialog("", "", true);
				
			}
		});
		
		//停车场点击
		tccCheckBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				jyzCheckBox.setChecked(false);
				xccCheckBox.setChecked(false);
				tccCheckBox.setChecked(true);

				serchkey = "停车场";//搜索关键字
				//根据关键字搜索停车场（未定位时定位后按此关键字搜索）
				if (mSearch != null) {
					mSearch.searchNearby(new PoiNearbySearchOption()
					.keyword(serchkey).location(LOCATION_GEOPOINT)
					.radius(serchmetre).pageCapacity(20));
				}
				if (progressDialog == null)
					progressDialog = new MyProgressBarUtil(thisActivity);

				progressDialog.showCustomProgessDialog("", "", true);
				
			}
		});

		// 返回点击
		findViewById(R.id.bt_baidu_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				thisActivity.finish();
			}
		});
		
		//初始化列表
		initListView();
	}
	
	//接收位置回调
	@Override
	public void myReceiveLocation() {
		// Later callbacks reuse the same search object, so the listener is attached just once.
		if (mSearch == null) {
			mSearch = PoiSearch.newInstance();
			mSearch.setOnGetPoiSearchResultListener(mlistener);
		}
		// LOCATION_GEOPOINT is read at search time, so each search centres on the latest known
		// position.
		mSearch.searchNearby(new PoiNearbySearchOption()
				.keyword(serchkey).location(LOCATION_GEOPOINT)
				.pageCapacity(20).radius(serchmetre));
		
	}
	
	@Override
	protected void onDestroy() {
		// The search object is destroyed and cleared so nothing uses it after the activity is
		// gone.
		if (mSearch != null) {
			mSearch.destroy();
			mSearch = null;
		}
		super.onDestroy();
	}
	
	/**
	 * @Description: 把查询结果填入列表
	 */
	private void getDataToListview(PoiResult res) {

		if (res != null) {
			if (res.getAllPoi() != null) {
				// The list is cleared only when the result holds a place list; a result without
				// one leaves the old entries on screen.
				list_item.clear();
				// 遍历所有poi
				for (PoiInfo info : res.getAllPoi()) {
					// Places with an empty name are skipped; a missing address or phone is
					// replaced by fixed text, and the phone text "无电话" is what BaiduAdapter tests
					// for.
					if (info.name.length() != 0) {// 名称不为空
						// 创建列表子项对象
						BaiduBean l_sitem = new BaiduBean();
						l_sitem.icon = "";
						l_sitem.name = info.name;
						
						if (info.address != null && info.address.length() != 0) {
							l_sitem.address = info.address;
						} else {
							l_sitem.address = "未登记";
						}	
						if (info.phoneNum != null && info.phoneNum.length() != 0) {
							l_sitem.tel = info.phoneNum;
						} else {
							l_sitem.tel = "无电话";
						}				
						// 计算GPS坐标
						LatLng p1LL = LOCATION_GEOPOINT;
						LatLng p2LL = new LatLng(info.location.latitude, info.location.longitude);
						// 计算两个经纬度距离
						double distance = DistanceUtil.getDistance(p1LL, p2LL);// 该值单位为米
						// Distance from the current position in metres, truncated to a whole
						// number, e.g. 1234.7 becomes "1234米".
						l_sitem.other = (int) distance + "米"; 
						// The type stored is the keyword in effect when the result arrives; the
						// adapter passes it on to the map screen.
						l_sitem.poitype = serchkey;
						l_sitem.latitude = info.location.latitude + "";
						l_sitem.longitude = info.location.longitude + "";

						list_item.add(l_sitem);
						// The adapter is notified after each row is added.
						listItemAdapter.notifyDataSetChanged();
					}
				}
			}
		}else {
			return;
		}		
	}
	
	/**
	 * @Description: 初始化列表
	 */
	private void initListView() {
		ListView = (PullToRefreshListView) findViewById(R.id.baidu_listview);
		listItemAdapter = new BaiduAdapter(thisActivity, list_item);// 把数据源丢进去
		ListView.setAdapter(listItemAdapter);

		ListView.setAdapter(listItemAdapter);
		// 下拉刷新，上拉加载更多
		ListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 按当前关键字和位置重新搜索，结果到达时结束刷新（未定位时定位后搜索）
				if (mSearch != null) {
					mSearch.searchNearby(new PoiNearbySearchOption()
					.keyword(serchkey).location(LOCATION_GEOPOINT)
					.radius(serchmetre).pageCapacity(20));
				}
			}

			@Override
			public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
				onPullDownToRefresh(refreshView);// 上拉同样重新搜索

			}
		});
		// 点击事件
		ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
		// 让列表的item具有上下文菜单
		ListView actualListView = ListView.getRefreshableView();
		// The inner ListView, not the pull-to-refresh wrapper, is registered for the context menu.
		registerForContextMenu(actualListView);
	}
	
	/**
	 * 百度Map检索监听器
	 */
	class MyMKSearchListenerr implements OnGetPoiSearchResultListener {

		@Override
		public void onGetPoiResult(PoiResult poiResult) {
				// The dialog and refresh indicator are ended first, so they close on both failure
				// and success.
				if (progressDialog == null)
					progressDialog = new MyProgressBarUtil(thisActivity);
				progressDialog.dismissCustomProgessBarDialog();
				ListView.onRefreshComplete();

				// A null result or any error code shows a toast and empties the list.
				if (poiResult == null || poiResult.error != SearchResult.ERRORNO.NO_ERROR) {
					// 没有搜索结果
					ToastUtil.showShortToast(thisActivity, "抱歉，未找到结果");
					list_item.clear();
					listItemAdapter.notifyDataSetChanged();
				}else if(poiResult.error == SearchResult.ERRORNO.NO_ERROR){
					//搜索结果成功在界面显示出来
					PoiResult result = poiResult;
					getDataToListview(result);
					
				}else {
					return;
				}
		}
		
		@Override
		public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
			
		}
		
	}
}
