/*
 * Shows one accident record, looked up by the "id" string extra the activity was started with. A
 * task posts that id to the accident detail endpoint when the screen is created. Its callback
 * parses the JSON into a PoliceAccident, fills the text views, appends the cars to the list
 * adapter and collects the image URLs. The image button hands those URLs to KckpViewPagerActivity,
 * so it does nothing until a response has been parsed.
 */
package cmcc.gz.gyjj.kckp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.task.BaseTask;
import cmcc.gz.app.common.base.util.JsonUtil;
import cmcc.gz.app.common.base.util.PropertyUtil;
import cmcc.gz.app.common.util.MyProgressBarUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.umeng.GyjjBaseActivity;
import cmcc.gz.gyjj.common.utils.AnimUtils;
import cmcc.gz.gyjj.common.utils.commonUitl;
import cmcc.gz.gyjj.kckp.adapter.CarAdapter;
import cmcc.gz.gyjj.kckp.bean.PoliceAccident;
import cmcc.gz.gyjj.kckp.bean.PoliceAccidentCar;
import cmcc.gz.gyjj.kckp.bean.PoliceAccidentImg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KckpDetailActivity extends GyjjBaseActivity {
    private ListView carListView;
    private CarAdapter adapter;
    /**
     * Image URLs, already rewritten to the image host, in server order; filled only by the task
     * callback and passed whole to the viewer.
     */
    private ArrayList<String> list = new ArrayList<>();
    private TextView info;
    private TextView accidentAddress;
    private TextView accidentNumber;
    private TextView accidentTime;
    private TextView state;
    private TextView district;
    private TextView road;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kckp_detail);
        carListView = (ListView) findViewById(R.id.carListView);
        // The adapter holds listData itself, so cars appended later show up after
        // notifyDataSetChanged without rebinding.
        adapter = new CarAdapter(listData, this);
        carListView.setAdapter(adapter);
        info = (TextView) findViewById(R.id.info);
        accidentAddress = (TextView) findViewById(R.id.accidentAddress);
        accidentNumber = (TextView) findViewById(R.id.accidentNumber);
        accidentTime = (TextView) findViewById(R.id.accidentTime);
        state = (TextView) findViewById(R.id.state);
        district = (TextView) findViewById(R.id.district);
        road = (TextView) findViewById(R.id.road);
        findViewById(R.id.b_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                AnimUtils.animActionFinish(KckpDetailActivity.this);
            }
        });

        findViewById(R.id.btn_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the response arrives, or when the record has no images, a tap is ignored
                // instead of opening an empty viewer.
                if (list==null || list.size() == 0) {
                    return;
                }
                Intent intent = new Intent(KckpDetailActivity.this,KckpViewPagerActivity.class);
                // The viewer reads the URLs under the "url" key.
                intent.putStringArrayListExtra("url",list);
                startActivity(intent);
                AnimUtils.animAction(KckpDetailActivity.this);
            }
        });

        BaseTask task = new BaseTask() {
            private MyProgressBarUtil progressDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new MyProgressBarUtil(KckpDetailActivity.this);
                progressDialog.showCustomProgessDialog("", "", true);
            }

            @Override
            protected void onPostExecute(Map ret) {
                super.onPostExecute(ret);
                progressDialog.dismissCustomProgessBarDialog();
                Log.d("yly",ret.toString());
                // A false "success" leaves every view empty and shows no message; only a parse or
                // fill error raises the toast.
                boolean flag = (boolean)ret.get("success");
                if (flag) {
                    // The JSON text sits two levels deep: ret.responseData is a map whose own
                    // "responseData" entry is the string.
                    Map responseDataMap = (Map)ret.get("responseData");
                    String responseData = (String)responseDataMap.get("responseData");
                    try {
                        PoliceAccident policeAccident = JsonUtil.json2object(responseData,PoliceAccident.class);
                        // A missing car list counts as empty, so no rows are added.
                        for(PoliceAccidentCar car : policeAccident.carlist != null ? policeAccident.carlist : new ArrayList<PoliceAccidentCar>()){
                            listData.add(car);
                        }
                        // One refresh after all cars are appended, rather than one per car.
                        adapter.notifyDataSetChanged();
                        info.setText(policeAccident.accidentDescription);
                        accidentAddress.setText(policeAccident.accidentAddress);
                        accidentNumber.setText(policeAccident.accidentNumber);
                        accidentTime.setText(commonUitl.getformatedate(policeAccident.accidentTimeStr));
                        state.setText(commonUitl.getStateName(policeAccident.state));
                        district.setText(policeAccident.accidentAreaStr);
                        road.setText(policeAccident.accidentStreetStr);
                        // A missing image list counts as empty, which keeps the image button
                        // inert.
                        List<PoliceAccidentImg> imgList = policeAccident.imglist != null ? policeAccident.imglist : new ArrayList<PoliceAccidentImg>();
                        for(PoliceAccidentImg str:imgList){
                            Log.d("yly","==="+str.imgUrl);
                            // Every occurrence of the upload host and path (setting kckpUploadUrl) is
                            // replaced with the image host's (kckpImageUrl). URLs without that
                            // substring pass through unchanged.
                            str.imgUrl = str.imgUrl.replace(PropertyUtil.getPropertyValue("app.properties", "kckpUploadUrl", "http://203.0.113.1:10032/gyjj/upload/upload"),
                                    PropertyUtil.getPropertyValue("app.properties", "kckpImageUrl", "http://203.0.113.2:9000/uploadfiles/upload"));
                            Log.d("yly","==="+str.imgUrl);
                            list.add(str.imgUrl);
                        }
                        Log.d("yly",imgList.size()+"====imgList");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(KckpDetailActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        RequestBean params = new RequestBean();
        Map<String, Object> reqParamMap = new HashMap<>();
        // The activity needs the "id" extra; KckpHistoryActivity supplies it from the tapped row.
        reqParamMap.put("id", getIntent().getExtras().get("id").toString());
        params.setReqParamMap(reqParamMap);
        params.setReqUrl("/app/accidentDetail.app");
        task.execute(params);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the exit transition applies to this finishing activity.
        AnimUtils.animActionFinish(this);
    }

    /**
     * Field initializers run at construction, so this list exists before onCreate hands it to
     * CarAdapter even though it is declared last.
     */
    private List<PoliceAccidentCar> listData = new ArrayList<>();

}
