/*
 * Lists traffic-police notices page by page, with pull-to-refresh, a search over notice content
 * and a tap that opens JjggDetailActivity. listData holds every notice loaded so far, and list
 * holds the ones matching the current search text; TrafficTask adds new notices to both, and the
 * click handler reads from list. index is the next page to request: getData(index) runs on first
 * creation and on pull-up, getData(1) on pull-down, and index moves on only when the arriving page
 * equals it. The adapter shows listData at first and is rebuilt over list after any search edit.
 */
package cmcc.gz.gyjj.jtbb.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.task.BaseTask;
import cmcc.gz.app.common.base.util.PropertyUtil;
import cmcc.gz.app.common.util.MyProgressBarUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.utils.AnimUtils;
import cmcc.gz.gyjj.common.utils.TimeUtils;
import cmcc.gz.gyjj.jtbb.adapter.JjggAdapter;
import cmcc.gz.gyjj.jtbb.bean.TrafficNotice;
import cmcc.gz.gyjj.jtbb.ui.view.ClearEditText;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JjggFragment extends Fragment {
	private View mView;
	private PullToRefreshListView jjggListView;
	private JjggAdapter jjggAdapter;
	private ClearEditText edit_find;
	/**
	 * Next page to fetch; it starts at 1 and is raised only in TrafficTask.onPostExecute.
	 */
	private int index = 1;
	private List<TrafficNotice> listData = new ArrayList<TrafficNotice>();
	/**
	 * Created with the fragment, so posted filter results run on that thread and can touch views.
	 */
	private Handler handler = new Handler();
	/**
	 * Notices matching the search text, in display order; position - 1 in the click handler
	 * indexes into this list.
	 */
	private List<TrafficNotice> list = new ArrayList<TrafficNotice>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mView is built once; later calls return the same view without a new request.
		if (mView == null) {
			getData(index);
			mView = inflater.inflate(R.layout.jjgg_fragment, container, false);
			edit_find= (ClearEditText) mView.findViewById(R.id.et_find);
			edit_find.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
					final String contentStr = s.toString() ;
					if(contentStr.length()>0){
						// The filter loop runs on a background thread over a copy, so notices that
						// onPostExecute adds to listData meanwhile do not disturb the iteration.
						final List<TrafficNotice> snapshot = new ArrayList<TrafficNotice>(listData);
						new Thread(new Runnable() {
							@Override
							public void run() {
								final List<TrafficNotice> filtered = new ArrayList<TrafficNotice>();
								for(TrafficNotice activity:snapshot){
									if(activity.content.indexOf(contentStr) >= 0){
										filtered.add(activity);
									}
								}
								handler.post(new Runnable() {
									@Override
									public void run() {
										// A result is dropped if the search text changed while it
										// was computed; for example, typing a and then ab quickly
										// discards the a result, since the ab search delivers its
										// own.
										if (!contentStr.equals(edit_find.getText().toString())) {
											return;
										}
										list.clear();
										list.addAll(filtered);
										jjggAdapter = new JjggAdapter(list,
												getActivity());
										jjggListView.setAdapter(jjggAdapter);
									}
								});
							}
						}).start();
					}else{
						// Clearing the search restores list to every loaded notice, in listData
						// order.
						list.clear();
						for(TrafficNotice activity:listData){
							list.add(activity);
						}
						jjggAdapter = new JjggAdapter(list, getActivity());
						jjggListView.setAdapter(jjggAdapter);
					}
				}
			});
			jjggListView = (PullToRefreshListView) mView.findViewById(R.id.jjgg_listview);
			jjggAdapter = new JjggAdapter(listData, getActivity());
			jjggListView.setAdapter(jjggAdapter);
			jjggListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(getActivity(),
							JjggDetailActivity.class);
					// position runs one ahead of the index in list, so each lookup subtracts 1.
					intent.putExtra("content",
							list.get(position - 1).content);
					intent.putExtra("title",
							list.get(position - 1).title);
					// The time goes out as yyyy-MM-dd HH:mm:ss text, or as an empty string when
					// operate_dt is null.
					intent.putExtra("recordtime", list.get(position - 1).operate_dt == null ? ""
							: TimeUtils.transferLongToDate(
									"yyyy-MM-dd HH:mm:ss", list.get(position - 1).operate_dt));
					// A picture needs at least two characters; it is appended to the imageHost
					// value from app.properties, or to the default when the key is absent.
					if (list.get(position - 1).picture != null
							&& list.get(position - 1).picture.length() > 1) {
						intent.putExtra("urlimg", PropertyUtil.getPropertyValue("app.properties",
								"imageHost", "http://203.0.113.10:9000") + list.get(position - 1).picture);
					} else {
						intent.putExtra("urlimg", "");
					}
					startActivity(intent);
					AnimUtils.animAction(getActivity());
				}
			});
			jjggListView
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase refreshView) {
							// Pull-down requests page 1 again. Notices already held are skipped by
							// id, and new ones go on top of the existing rows.
							getData(1);
						}

						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase refreshView) {
							// Pull-up asks for index, the first page not yet accepted.
							getData(index);
						}
					});
		}

		return mView;
	}

	/**
	 * Each call starts a separate task asking for 10 rows of this notice type; index 3, for
	 * example, sends page 3 and rows 10, both as strings.
	 */
	private void getData(int index) {
		TrafficTask task = new TrafficTask();
		task.page = index;
		RequestBean params = new RequestBean();
		Map<String, Object> reqParamMap = new HashMap<String, Object>();
		reqParamMap.put("type", "交警公告");
		reqParamMap.put("page", index + "");
		reqParamMap.put("rows", 10 + "");
		params.setReqParamMap(reqParamMap);
		params.setReqUrl("/app/trafficPoliceReportBySys.app");
		task.execute(params);
	}

	class TrafficTask extends BaseTask {
		private MyProgressBarUtil progressDialog;
		/** The page this task asks for; only the next page moves index on. */
		int page;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is shown only while index is still 1, that is, before any page has been
			// accepted.
			if (index == 1) {
				progressDialog = new MyProgressBarUtil(getActivity());
				progressDialog.showCustomProgessDialog("", "", true);
			}
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		protected void onPostExecute(Map result) {
			super.onPostExecute(result);
			// A successful result must carry a Boolean success and a rows list nested two levels
			// down under responseData.
			boolean success = (Boolean) result.get("success");
			if (success) {
				try {
					
					List<Map> respList = (List<Map>) ((Map) ((Map) result.get("responseData")).get("responseData")).get("rows");
					// at and shownAt are insertion points for page 1, so new notices keep the
					// server's order at the top; with [C, D] held, a page returning A, B, C gives
					// [A, B, C, D].
					int at = 0;
					int shownAt = 0;
					// New notices enter list only if they match the current search text, so the
					// visible list stays filtered; empty text matches every notice.
					String filter = edit_find.getText().toString();
					for (Map mapData : respList) {
						TrafficNotice item = new TrafficNotice();
						// 不重复插入相同数据
						item.id = (Integer) mapData.get("id");
						item.content = (String) mapData.get("content");
						item.title = (String) mapData.get("title");
						item.summary = (String) mapData.get("summary");
						item.picture = (String) mapData.get("picture");
						item.operate_dt = (Long) mapData.get("operate_dt");
						// contains() compares by id, so a page that is loaded again adds no
						// duplicates. 第1页（最新）的新公告放在最前面
						if (!listData.contains(item)) {
							boolean shown = filter.length() == 0 || item.content.indexOf(filter) >= 0;
							if (page == 1) {
								listData.add(at++, item);
								if (shown) {
									list.add(shownAt++, item);
								}
							} else {
								listData.add(item);
								if (shown) {
									list.add(item);
								}
							}
						}
					}

					jjggAdapter.notifyDataSetChanged();
					// With index 2, a pull-down brings page 1 and index stays 2, while a pull-up
					// brings page 2 and raises index to 3.
					if (page == index) {
						index++;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Log.d("yly","获取数据失败--》"+result.toString());
			}

			if (index == 1) {
				progressDialog.dismissCustomProgessBarDialog();
			}
			// Ends the pull indicator whether the request succeeded or not.
			jjggListView.onRefreshComplete();
			// Covers a task that showed the dialog and then moved index past 1, which the check
			// above skips.
			if (progressDialog != null) {
				progressDialog.dismissCustomProgessBarDialog();
			}
		}

	}

	/*
	 * 获时间戳的时间
	 */
	public static String FormatDate(String dateString) {
		// Date(String) throws IllegalArgumentException when it cannot parse the text.
		Date d = new Date(dateString);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(d);
	}
}
