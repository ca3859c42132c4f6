/*
 * Lists the user's past accident reports and opens KckpDetailActivity for the tapped one. Each
 * onResume sends a request with an empty parameter map to the history endpoint, so the list
 * reloads on first display and again after returning from a detail screen. A successful response
 * replaces listData with the returned maps and refreshes DataAdapter; a failed one keeps the old
 * rows. After every response the pull-to-refresh state is ended and either the list or the no-data
 * layout is shown, depending on whether any rows remain.
 */
package cmcc.gz.gyjj.kckp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.task.BaseTask;
import cmcc.gz.app.common.util.MyProgressBarUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.umeng.GyjjBaseVerificationActivity;
import cmcc.gz.gyjj.common.utils.AnimUtils;
import cmcc.gz.gyjj.common.utils.commonUitl;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KckpHistoryActivity extends GyjjBaseVerificationActivity {
    private PullToRefreshListView listView;
    /**
     * Each map is one raw record from the server; DataAdapter reads its fields by key and the
     * click listener reads its "id".
     */
    private List<Map> listData = new ArrayList<Map>();
    private DataAdapter dataAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kckp_history);
        findViewById(R.id.b_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                AnimUtils.animActionFinish(KckpHistoryActivity.this);
            }
        });
        listView = (PullToRefreshListView) findViewById(R.id.kckp_listview);
        dataAdapter = new DataAdapter();
        listView.setAdapter(dataAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(KckpHistoryActivity.this, KckpDetailActivity.class);
                // Positions from this list count one leading row before the data, so position 1
                // selects listData index 0; the record's id is passed on as a string.
                intent.putExtra("id", listData.get(position - 1).get("id").toString());
                startActivity(intent);
                AnimUtils.animAction(KckpHistoryActivity.this);
            }
        });

    }

    @Override
    protected void onResume() {
        // A new task is built per resume, since each instance is executed once here.
        BaseTask task = new BaseTask() {
            private MyProgressBarUtil progressDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new MyProgressBarUtil(KckpHistoryActivity.this);
                progressDialog.showCustomProgessDialog("", "", true);
            }

            @Override
            protected void onPostExecute(Map ret) {
                // The dialog is dismissed first, so it closes even if handling the response
                // throws.
                if (progressDialog != null) {
                    progressDialog.dismissCustomProgessBarDialog();
                }
                super.onPostExecute(ret);
                boolean flag = (boolean) ret.get("success");
                if (flag) {
                    try {
                        // Cleared only inside the success branch, so a failed request leaves the
                        // previous rows on screen instead of blanking them.
                        listData.clear();
                        Map responseDataMap = (Map) ret.get("responseData");
                        List<Map> listReturnData = (List<Map>) responseDataMap.get("responseData");
                        Log.i("pmp", "" + listReturnData);
                        // Rows keep the order the server returned them in.
                        for (Map data : listReturnData) {
                            listData.add(data);
                        }

                        dataAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Called whether or not the request succeeded, so the pull-to-refresh indicator
                // never stays in its refreshing state.
                listView.onRefreshComplete();
                // Zero rows, from an empty response or a first load that failed, hides the list
                // and shows the no-data layout; any rows reverse that.
                if (listData.size() == 0) {
                    listView.setVisibility(View.GONE);
                    View layoutView = findViewById(R.id.layout_ll_nodata);
                    layoutView.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    View layoutView = findViewById(R.id.layout_ll_nodata);
                    layoutView.setVisibility(View.GONE);

                }
            }
        };
        RequestBean params = new RequestBean();
        Map<String, Object> reqParamMap = new HashMap<String, Object>();
        params.setReqParamMap(reqParamMap);
        params.setReqUrl("/app/accidentHistoryList.app");
        task.execute(params);
        // super.onResume runs after the task has started; the request is asynchronous, so the list
        // is still the old one at this point.
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimUtils.animActionFinish(this);
    }

    /**
     * Inner class so it reads the activity's listData directly; every count and row comes from
     * that list, so changes need notifyDataSetChanged.
     */
    public class DataAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change when the list is replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Item item;
            // The holder is created once per inflated row and kept in the view's tag, so recycled
            // rows skip the findViewById lookups.
            if (convertView == null) {
                convertView = newConvertView();
                item = newAndSetViewHolder(convertView);
                convertView.setTag(item);
            } else {
                item = (Item) convertView.getTag();
            }
            setItemData(item, listData.get(position));
            return convertView;
        }

        /**
         * Each field is written only when present and non-empty. Otherwise the view is left
         * empty, so a recycled row never shows the previous item's text.
         */
        private void setItemData(Item tag, Map data) {
            tag.numText.setText("");
            tag.timeText.setText("");
            tag.stateText.setText("");
            tag.addrText.setText("");
            tag.infoText.setText("");
            tag.districtText.setText("");
            if(data.get("accidentTime")!=null && !data.get("accidentTime").toString().equals("")) {
                tag.numText.setText(commonUitl.getformatedate(data.get("accidentTime").toString()));
            }
            if(data.get("operateDt")!=null && !data.get("operateDt").toString().equals("")) {
                tag.timeText.setText(commonUitl.getformatedate(data.get("operateDt").toString()));
            }
            if(data.get("state")!=null && !data.get("state").toString().equals("")) {
                // The state is parsed as an integer before being named; a non-numeric value throws
                // NumberFormatException out of getView.
                tag.stateText.setText(commonUitl.getStateName(Integer.parseInt(data.get("state").toString())));
            }
            if(data.get("accidentAddress")!=null && !data.get("accidentAddress").toString().equals("")) {
                tag.addrText.setText(""+ data.get("accidentAddress").toString());
            }
            if(data.get("accidentDescription")!=null && !data.get("accidentDescription").toString().equals("")) {
                tag.infoText.setText(""+data.get("accidentDescription").toString());
            }
            if(data.get("accidentAreaStr")!=null && !data.get("accidentAreaStr").toString().equals("")) {
                // The street is appended only when the area is present: area "A" and street "B"
                // give "A、B", a null street gives just "A", and a missing area leaves the view
                // empty whatever the street.
                tag.districtText.setText(""+data.get("accidentAreaStr").toString()+(data.get("accidentStreetStr")!=null?"、"+data.get("accidentStreetStr").toString():""));
            }
        }


        private Item newAndSetViewHolder(View convertView) {
            Item item = new Item();
            item.numText = (TextView) convertView.findViewById(R.id.num);
            item.timeText = (TextView) convertView.findViewById(R.id.datetime);
            item.stateText = (TextView) convertView.findViewById(R.id.state);
            item.addrText = (TextView) convertView.findViewById(R.id.addr);
            item.infoText = (TextView) convertView.findViewById(R.id.info);
            item.districtText = (TextView) convertView.findViewById(R.id.district);
            item.roadText = (TextView) convertView.findViewById(R.id.road);
            return item;
        }

        private View newConvertView() {
            return View.inflate(KckpHistoryActivity.this, R.layout.kckp_item, null);
        }

        /**
         * Holds the row's looked-up text views; stored as the row view's tag.
         */
        class Item {
            private TextView numText;
            private TextView timeText;
            private TextView stateText;
            private TextView addrText;
            private TextView infoText;
            private TextView districtText;
            private TextView roadText;
        }
    }
}
