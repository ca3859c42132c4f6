/*
 * Shows a pull-to-refresh list of policy rows fetched page by page from
 * /app/queryTrafficPolicy.app. Tapping a row fetches its content from /app/policyInfo.app and then
 * opens ZccxXQActivity. onCreate builds the list and loads page 1 with a progress dialog; pulling
 * down reloads page 1 and pulling up loads curr_page, both through getlistitemdata without the
 * dialog. Every fetch appends only rows whose id is not yet in list_item, the list the adapter
 * reads, and curr_page never decreases. The detail screen gets the row's id, zctb, fetched content
 * and zcsj as Intent extras.
 */
package cmcc.gz.gyjj.zccx.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.task.BaseTask;
import cmcc.gz.app.common.util.MyProgressBarUtil;
import cmcc.gz.app.common.util.toast.ToastUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.umeng.GyjjBaseActivity;
import cmcc.gz.gyjj.common.utils.AnimUtils;
import cmcc.gz.gyjj.zccx.adapter.ZccxAdapter;
import cmcc.gz.gyjj.zccx.bean.ZccxBean;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 政策查询
 */
public class ZccxActivity extends GyjjBaseActivity implements View.OnClickListener {
    private PullToRefreshListView mPullRefreshListView;
    private ZccxAdapter listItemAdapter;
    /**
     * Shared with the adapter by reference. Only getlistitemdata adds to it, and nothing in this
     * class removes rows.
     */
    private List<ZccxBean> list_item = new ArrayList<ZccxBean>();
    private Activity thisActivity = this;
    private MyProgressBarUtil progressDialog;
    private static final int FISRT_PAGE = 1;
    /**
     * Rows requested per fetch, sent as the rows parameter.
     */
    private static final int PAGE_SIZE = 8;
    /**
     * Next page a pull-up requests. It starts at 1 and becomes 2 once page 1 has loaded with data.
     */
    private int curr_page = FISRT_PAGE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zccxactivity);
        progressDialog = new MyProgressBarUtil(thisActivity);
        findViewById(R.id.bt_zccx_back).setOnClickListener(this);
        initlistview();
        // true shows the progress dialog for this first load; pull refreshes pass false.
        getlistitemdata(true, FISRT_PAGE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_zccx_back:
                // The exit animation is applied right after finish, the same as onBackPressed
                // does.
                thisActivity.finish();
                AnimUtils.animActionFinish(thisActivity);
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
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_zccx_list);
        mPullRefreshListView.setScrollingWhileRefreshingEnabled(false);
        listItemAdapter = new ZccxAdapter(thisActivity, list_item);
        mPullRefreshListView.setAdapter(listItemAdapter);
        // OnRefreshListener2 gives separate callbacks for a pull from the top and a pull from the
        // bottom.
        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // The task's background step does nothing; its onPostExecute, on the main
                        // thread, starts the real request.
                        new AddDataTask().execute();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        new AppendDataTask().execute();
                    }
                });
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long l) {
                // Click positions are offset by one from list_item, so position 1 maps to index 0.
                getinfocontent(list_item.get(position - 1).getId(),
                        list_item.get(position - 1).getZctb(),
                        list_item.get(position - 1).getZcsj());
            }
        });
        ListView actualListView = mPullRefreshListView.getRefreshableView();
        registerForContextMenu(actualListView);
    }

    /**
     * The detail screen opens only after this request succeeds. The extras other than the content
     * come from the tapped row.
     */
    private void getinfocontent(final String contentId, final String zctb, final String zcsj) {
        RequestBean requestBean = new RequestBean();
        requestBean.setReqUrl("/app/policyInfo.app");
        Map<String, Object> l_params = new HashMap<String, Object>();
        l_params.put("contentId", contentId);
        l_params.put("type", "web");
        requestBean.setReqParamMap(l_params);
        BaseTask baseTask = new BaseTask() {
            @Override
            protected void onPostExecute(Map result) {
                super.onPostExecute(result);
                // The dialog is dismissed before the result is checked, so it closes on failure
                // paths too.
                progressDialog.dismissCustomProgessBarDialog();
                try {
                    // The response is nested: an outer success flag with msg on failure, then
                    // responseData holding an inner success flag, its own msg and the content
                    // string under a second responseData. A missing flag fails on unboxing, and
                    // the catch below reports it as a toast.
                    Boolean success = (Boolean) result.get("success");
                    if (success) {
                        Map map = (Map) result.get("responseData");
                        Boolean success1 = (Boolean) map.get("success");
                        if (success1) {
                            String dataMap = (String) map.get("responseData");
                            Intent intent = new Intent(thisActivity,
                                    ZccxXQActivity.class);
                            intent.putExtra("id", contentId);
                            intent.putExtra("zctb", zctb);
                            intent.putExtra("zcnr", dataMap);
                            intent.putExtra("zcsj", zcsj);
                            startActivity(intent);
                        } else {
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
                progressDialog.showCustomProgessDialog("", "", true);
            }
        };
        baseTask.execute(requestBean);
    }

    /**
     * onResume is true only for the first load from onCreate and controls nothing but the progress
     * dialog. page is the 1-based page to request.
     */
    private void getlistitemdata(final boolean onResume, final int page) {
        RequestBean requestBean = new RequestBean();
        requestBean.setReqUrl("/app/queryTrafficPolicy.app");
        Map l_params = new HashMap<String, Object>();
        l_params.put("cateid", "618ff374711441cfb7c0f4e34fb50203");
        l_params.put("type", "web");
        l_params.put("keywords", "null");
        l_params.put("ispic", "0");
        // page and rows are sent as strings, e.g. page 2 with PAGE_SIZE 8 sends "2" and "8".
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
                    Boolean success = (Boolean) result.get("success");
                    if (success) {
                        Map map = (Map) result.get("responseData");
                        Boolean success1 = (Boolean) map.get("success");
                        if (success1) {
                            Map map1 = (Map) map.get("responseData");
                            // A missing datas list leaves list_item, curr_page and the adapter
                            // untouched, though the refresh still completes below.
                            List<Map> data = (List<Map>) map1.get("datas");
                            if (data != null) {
                                for (Map item : data) {
                                    ZccxBean l_sitem = new ZccxBean();
                                    // Each field is built with + "", so a missing key becomes the
                                    // text "null" rather than a null reference.
                                    l_sitem.setId(item.get("id") + "");
                                    l_sitem.setZctb(item.get("progname") + "");
                                    // A summary that is literally "null" becomes 无信息. A missing
                                    // summary key throws here, and the catch shows a toast; rows
                                    // added earlier in the loop stay in list_item without a
                                    // notifyDataSetChanged call.
                                    if (!item.get("summary").equals("null")) {
                                        l_sitem.setZcnr(item.get("summary") + "");
                                    } else {
                                        l_sitem.setZcnr("无信息");
                                    }
                                    l_sitem.setZcsj(item.get("infotime") + "");

                                    // contains uses ZccxBean.equals, which compares ids, so a row
                                    // already loaded is skipped. For example, pulling down when
                                    // page 1 is unchanged adds nothing.
                                    if (!list_item.contains(l_sitem)) {
                                        list_item.add(l_sitem);
                                    }
                                }
                                // Moves past the page fetched; a page 1 reload never moves it back.
                                curr_page = Math.max(curr_page, page + 1);
                                // Called once after the whole page is merged, so the list redraws
                                // a single time per fetch.
                                listItemAdapter.notifyDataSetChanged();
                            }
                        } else {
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
                // Runs on success, on server failure and after caught errors alike, so the pull
                // indicator is reset in each case.
                mPullRefreshListView.onRefreshComplete();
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

    /**
     * Does no background work. It only defers the page 1 reload to onPostExecute on the main
     * thread.
     */
    private class AddDataTask extends AsyncTask<Void, Void, String[]> {
        @Override
        protected String[] doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            // curr_page is kept while page 1 is fetched. Rows already shown stay, rows with a known
            // id are skipped, and new ones are added at the end.
            getlistitemdata(false, FISRT_PAGE);
            super.onPostExecute(result);
        }
    }

    /**
     * Requests the page curr_page holds when this runs. For example, curr_page starts at 1,
     * becomes 2 after page 1 loads, and becomes 3 after page 2 loads.
     */
    private class AppendDataTask extends AsyncTask<Void, Void, String[]> {
        @Override
        protected String[] doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            getlistitemdata(false, curr_page);
            super.onPostExecute(result);
        }
    }

    @Override
    public void onBackPressed() {
        // Default back handling finishes the activity before the exit animation is applied.
        super.onBackPressed();
        AnimUtils.animActionFinish(this);
    }
}
