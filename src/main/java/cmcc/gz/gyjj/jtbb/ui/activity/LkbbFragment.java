/*
 * Shows a paged list of traffic broadcasts from the server with pull-to-refresh, and opens a
 * detail screen when a row is tapped. The first onCreateView builds the view, wires the listeners
 * and starts the first page load through getData. Each TrafficTask parses its rows into JjbbBean
 * items and merges them into two parallel lists: listData backs the adapter and list serves row
 * clicks. Pull-down reloads page 1 and puts unseen rows on top. Pull-up asks for page index, which
 * moves forward only when the page just loaded is that same page.
 */
package cmcc.gz.gyjj.jtbb.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.task.BaseTask;
import cmcc.gz.app.common.base.util.PropertyUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.application.GyjjApplication;
import cmcc.gz.gyjj.common.utils.AnimUtils;
import cmcc.gz.gyjj.jtbb.adapter.LkbbAdapter;
import cmcc.gz.gyjj.jtbb.bean.JjbbBean;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交通播报列表
 * 
 */
public class LkbbFragment extends Fragment {

	private View mView;

	/**
	 * Next page to request; it starts at 1 and is advanced by TrafficTask.
	 */
	private int index = 1;

	private PullToRefreshListView jjggListView;

	private List<JjbbBean> listData = new ArrayList<JjbbBean>();

	private LkbbAdapter jjggAdapter;
	
	private List<JjbbBean> list = new ArrayList<JjbbBean>();
	
	private ImageLoader imageLoader = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and the data fetched only once, so when the view is created again
		// the same list and adapter are reused without a new request.
		if (mView == null) {
			GyjjApplication ac = (GyjjApplication) getActivity()
					.getApplication();
			imageLoader = ac.getImageLoader();
			// The load starts before jjggAdapter and jjggListView are assigned below, and the
			// task's result handler uses both fields.
			getData(index);

			mView = inflater.inflate(R.layout.lkbb_fragment, container, false);
			jjggListView = (PullToRefreshListView) mView
					.findViewById(R.id.lkbb_listview);
			jjggAdapter = new LkbbAdapter(listData, getActivity(), imageLoader);
			jjggListView.setAdapter(jjggAdapter);
			jjggListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					Intent intent = new Intent(getActivity(),
							JjggDetailActivity.class);

					// The pull-to-refresh header takes position 0, so tapped position n maps to
					// list element n - 1.
					intent.putExtra("content",
							list.get(position - 1).CONTENT);
					intent.putExtra("title", list.get(position - 1).TITLE);
					intent.putExtra("recordtime",
							list.get(position - 1).RECORDTIME);
					// 与列表行相同：有图片时在服务端路径前加 trafficImageHost
					String urlimg = list.get(position - 1).IMAGE_URL;
					// A null or empty image path is passed on unchanged, without the host prefix.
					if (urlimg != null && !urlimg.equals(""))
						urlimg = PropertyUtil.getPropertyValue("app.properties", "trafficImageHost", "http://traffic.example:8514") + urlimg;
					intent.putExtra("urlimg", urlimg);
					intent.putExtra("username", list.get(position - 1).TYPE);

					startActivity(intent);
					AnimUtils.animAction(getActivity());

				}
			});

			jjggListView
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							// Pull-down always asks for page 1; rows already held are skipped in
							// onPostExecute rather than the list being cleared, new ones go on top.
							getData(1);
						}

						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							// Asks for the first page not yet loaded; index was already advanced
							// after the last successful load.
							getData(index);
						}
					});
		}

		return mView;
	}

	/**
	 * 分页获取交通播报信息
	 * 
	 * @param index 页码
	 */
	private void getData(int index) {

		TrafficTask task = new TrafficTask();
		// The requested page is kept on the task so the callback can tell a top refresh from a
		// next-page load.
		task.page = index;

		RequestBean params = new RequestBean();

		Map<String, Object> reqParamMap = new HashMap<String, Object>();

		reqParamMap.put("city_id", "1");
		reqParamMap
				.put("type", "用户反馈,交通管制,交通快报,FM102.7");
		reqParamMap.put("page", index + "");
		// Ten rows per page; the page number is sent as a string.
		reqParamMap.put("rows", "10");

		params.setReqParamMap(reqParamMap);
		params.setReqUrl("/app/trafficPoliceReport.app");
		task.execute(params);

	}

	class TrafficTask extends BaseTask {
		/** 本次请求的页码，只有下一页才使 index 前进 */
		int page;

		@Override
		protected void onPostExecute(Map result) {
			super.onPostExecute(result);
			boolean success = (Boolean) result.get("success");
			if (success) {
				try {
					Log.v("LkbbFragment", result.toString());
					// The rows sit two levels down, inside responseData nested within
					// responseData. A cast or lookup failure goes to the catch, which skips the
					// notify and the index step.
					Map map1 = (Map) result.get("responseData");
					Map map = (Map) map1.get("responseData");
					List<Map> respList = (List<Map>) map.get("rows");

					// Insert position for page-1 rows, so new rows keep the server's order at the
					// top. With held [A,B] and a page returning [C,D,A], C goes to 0, D to 1, A is
					// skipped, giving [C,D,A,B].
					int at = 0;
					for (Map mapData : respList) {
						JjbbBean item = new JjbbBean();
						item.CITY_ID = (String) mapData.get("cityId");
						item.ID = (Integer) mapData.get("id");
						item.CONTENT = (String) mapData.get("content");
						item.TITLE = (String) mapData.get("title");
						item.USERNAME = (String) mapData.get("username");
						item.TYPE = (String) mapData.get("type");
						item.RECORDTIME = (String) mapData.get("recordtime");
						item.GEOMETRY = (String) mapData.get("geometry");
						item.IMAGE_URL = (String) mapData.get("imageUrl");

						// Duplicates are judged by JjbbBean's equals; listData and list get the
						// same adds so click positions match adapter rows. 第1页（最新）的新播报放在最前面
						if (!listData.contains(item)) {
							if (page == 1) {
								listData.add(at, item);
								list.add(at++, item);
							} else {
								listData.add(item);
								list.add(item);
							}
						}

					}

					jjggAdapter.notifyDataSetChanged();
					// This is the fragment's index field; a page-1 refresh leaves it.
					if (page == index) {
						// The first load of page 1 moves index to 2, and a later pull-up of page 2
						// moves it to 3. A page with no rows or only duplicates still moves it on.
						index++;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Runs on failure and on a caught exception too, so the refresh indicator always
			// stops.
			jjggListView.onRefreshComplete();
		}
	}

	/**
	 * 格式化时间
	 *
	 * @param inputTime 时间字符串
	 * @return MM-dd HH:mm:ss 格式的时间
	 */
	String FormatDate(String inputTime) {

		// Date(String) parses with the deprecated Date.parse rules and throws
		// IllegalArgumentException on text it cannot read.
		Date d = new Date(inputTime);

		// Output is month-day and 24-hour time, with no year.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
		return sdf.format(d);
	}
}
