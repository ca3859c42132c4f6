/*
 * Looks up the status of an electronic pass from a plate number and the last six characters of the
 * engine number, then shows the first record the service returns. A query starts from the button,
 * or on its own in onCreate when both values were stored by an earlier call to displayResult.
 * onClickQueryBtn checks the input and runs a BaseTask, whose onPostExecute passes the reply to
 * MyHandler, which calls displayResult to fill the result views. The two input strings are shared
 * fields: they are set before each query and written to SharedPreferences when a reply reaches
 * displayResult. A separate action saves a PNG of the window.
 */
package cmcc.gz.gyjj.passcheck;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.task.BaseTask;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.util.MyProgressBarUtil;
import cmcc.gz.app.common.util.toast.ToastUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.utils.TimeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PassCheckUI extends Activity implements View.OnClickListener {

	private String TAG = "PassCheckUI";

	private Button mTitleLeftBtn;

	private EditText mCarNumEdt;
	private EditText mMotorNumEdt;
	private Button mQueryBtn;

	private LinearLayout mResultLayout;
	private TextView mResultState;
	private TextView mResultApplyDate;
	private TextView mResultToexamineMan;
	private TextView mResultToexamineOpinion;
	private TextView mResultToexamineDate;
	private TextView mNoDataTip;

	private TextView mScreenShot;

	/**
	 * Status labels indexed by the numeric "state" in the reply: positions 0 to 3 are the known
	 * states, and position 4 is the fallback for any other value.
	 */
	private String[] ResultState = { "未办理", "已办理", "办理中", "审核不通过", "未知状态" };

	private MyHandler mHandler;

    /**
     * The only what value MyHandler acts on, so any other message is ignored.
     */
    private static final int MSG_QUERY_CHECK_RESULT = 1000;

    private MyProgressBarUtil progressDialog;

    /**
     * Preference keys under which displayResult stores the last queried plate and engine numbers;
     * onCreate reads them back to refill the form.
     */
    static final public String PASS_CHECK_CAR_NUM = "pass_check_car_num";
    static final public String PASS_CHECK_MOTOR_NUM = "pass_check_motor_num";

    private String mCarNumStr;
    private String mMotorNumStr;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_pass_check);

        mTitleLeftBtn = (Button) findViewById(R.id.bt_title_back);

        mCarNumEdt = (EditText) findViewById(R.id.pass_check_car_num_edt);
        mMotorNumEdt = (EditText) findViewById(R.id.pass_check_motor_num_edt);
        mQueryBtn = (Button) findViewById(R.id.pass_check_btn);

        mNoDataTip = (TextView) findViewById(R.id.pass_check_result_nodata_tip);
        mResultLayout = (LinearLayout) findViewById(R.id.query_result_layout);
        mResultState = (TextView) findViewById(R.id.pass_check_result_state);
        mResultApplyDate = (TextView) findViewById(R.id.pass_check_result_apply_date);
        mResultToexamineMan = (TextView) findViewById(R.id.pass_check_result_toexamine_man);
        mResultToexamineOpinion = (TextView) findViewById(R.id.pass_check_result_toexamine_opinion);
        mResultToexamineDate = (TextView) findViewById(R.id.pass_check_result_toexamine_date);

        mScreenShot = (TextView) findViewById(R.id.pass_check_screen_shot);

        mTitleLeftBtn.setOnClickListener(this);
        mQueryBtn.setOnClickListener(this);
        mScreenShot.setOnClickListener(this);
        
        mHandler = new MyHandler();
        
        mResultLayout.setVisibility(View.GONE);
        mNoDataTip.setVisibility(View.GONE);

        // The empty-string defaults mean a first launch skips the automatic query below.
        mCarNumStr = SharedPreferencesUtils.getStringValue(PASS_CHECK_CAR_NUM, "");
        mMotorNumStr = SharedPreferencesUtils.getStringValue(PASS_CHECK_MOTOR_NUM, "");
        
        // The fields are refilled and the query re-run only when both stored strings are
        // non-empty, which repeats the last lookup whose reply reached displayResult.
        if (mCarNumStr != null && !"".equals(mCarNumStr) && mMotorNumEdt != null && !"".equals(mMotorNumStr)){
        	mCarNumEdt.setText(mCarNumStr);
        	mMotorNumEdt.setText(mMotorNumStr);
        	onClickQueryBtn();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
  
   
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_title_back:
                finish();
                break;
            case R.id.pass_check_btn:
            	// Trimming keeps surrounding spaces from failing the six-character rule or
            	// reaching the server, and hiding the old results first stops a failed query from
            	// leaving stale data on screen.
            	mCarNumStr = mCarNumEdt.getText().toString().trim();
            	mMotorNumStr = mMotorNumEdt.getText().toString().trim();
            	mResultLayout.setVisibility(View.GONE);
            	mNoDataTip.setVisibility(View.GONE);
            	onClickQueryBtn();
            	break;
            case R.id.pass_check_screen_shot:
            	screenShot();
            	break;
        }
    }
  
    /**
     * Validation stops at the first failure with a toast, in this order: empty plate, empty engine
     * number, then an engine number whose length is not exactly 6, so "12345" or "1234567" is
     * rejected without a request.
     */
    private void onClickQueryBtn() {
    	if (mCarNumStr == null || "".equals(mCarNumStr)) {
            ToastUtil.showShortToast(PassCheckUI.this, "车牌号不能为空");
    	} else if (mMotorNumStr == null || "".equals(mMotorNumStr)) {
            ToastUtil.showShortToast(PassCheckUI.this, "发动机号不能为空");
    	} else if (mMotorNumStr.length() != 6) {
            ToastUtil.showShortToast(PassCheckUI.this, "请输入发动机号后6位");
    	} else{
    		RequestBean requestBean = new RequestBean();
            requestBean.setReqUrl("/app/getElectronicsPassView.app");
            Map<String, String> params = new HashMap<String, String>();
            // The first character of the plate is dropped before sending, so a plate entered as
            // "贵A12345" is sent as "A12345"; a one-character plate passes validation and is sent
            // as an empty string.
            params.put("plate_number", mCarNumStr.substring(1, mCarNumStr.length()));
            params.put("engine_no", mMotorNumStr);
            requestBean.setReqParamMap(params);
            Log.d(TAG, "url=" + requestBean.getReqUrl() + ",params=" + params.toString());
            BaseTask baseTask = new BaseTask(){

                @Override
                protected void onPostExecute(Map result) {
                    super.onPostExecute(result);
                    Log.d(TAG, "onPostExecute result =" + result.toString());
                    if (progressDialog != null){
                        progressDialog.dismissCustomProgessBarDialog();
                    }
                    try{
                        Boolean success = (Boolean) result.get("success");
                        if (success){
                            // The nested responseData map goes to MyHandler rather than being
                            // displayed here; it carries its own success flag, which handleMessage
                            // checks again.
                            Map responseData = (Map) result.get("responseData");
                            Message msg_obj = new Message();
                            msg_obj.what = MSG_QUERY_CHECK_RESULT;
                            msg_obj.obj = responseData;
                            mHandler.sendMessage(msg_obj);
                        }else{
                        	mResultLayout.setVisibility(View.GONE);
                            ToastUtil.showShortToast(PassCheckUI.this, "调用服务接口异常");
                        }
                    } catch (Exception e) {
                        ToastUtil.showShortToast(PassCheckUI.this, "发生错误:" + e.getMessage());
                        e.printStackTrace();
                    }
                }
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    progressDialog = new MyProgressBarUtil(PassCheckUI.this);
                    progressDialog.showCustomProgessDialog("", "", true);
                }
            };
            baseTask.execute(requestBean);
    	}
    }

    /**
     * 查询结果的返回
     * @param response
     */
    private void displayResult(Map response) {
    	// The inputs are saved before the reply is parsed, so they are stored even when the list
    	// is empty or parsing fails, and the next launch re-queries them.
    	SharedPreferencesUtils.setValue(PASS_CHECK_CAR_NUM, mCarNumStr);
    	SharedPreferencesUtils.setValue(PASS_CHECK_MOTOR_NUM, mMotorNumStr);
        Log.i("pmp", "" + response);
        try {
            // The map passed in holds a second responseData map. Only the first entry of its datas
            // list is shown, and any further records are ignored.
            Map map = (Map) response.get("responseData");
            List<Map> listDatas = (List<Map>) map.get("datas");
            if (listDatas.size() == 0) {
                mNoDataTip.setVisibility(View.VISIBLE);
            } else {
                Map datas = listDatas.get(0);
                Log.d(TAG, "datas=" + datas);

                // A state outside 0 to 3 shows the fallback label, so state 7 or -1 maps to index
                // 4. A non-numeric state throws and is reported by the catch.
                int index = Integer.parseInt(datas.get("state").toString());
                mResultState.setText("办理状态：" + ResultState[(index < 0 || index >= 4) ? 4 : index]);

                // The server may send the text "null" instead of leaving a field out, so both
                // forms count as absent. A missing opinion hides its row, while the fields below
                // keep their row with only the label.
                if (datas.get("toexamine_opinion") == null
                        || "null".equals(datas.get("toexamine_opinion").toString())) {
                    mResultToexamineOpinion.setVisibility(View.GONE);
                } else {
                    mResultToexamineOpinion.setText("审批意见：" + datas.get("toexamine_opinion").toString());
                    mResultToexamineOpinion.setVisibility(View.VISIBLE);
                }

                if (datas.get("toexamine_date") == null
                        || "null".equals(datas.get("toexamine_date").toString())) {
                    mResultToexamineDate.setText("审批时间：");
                } else {
                    // The date arrives as a number that TimeUtils formats with the given pattern.
                    // A non-numeric value throws, and because the result layout is made visible
                    // only after every field is filled, it then stays hidden.
                    mResultToexamineDate.setText("审批时间："
                            + TimeUtils.transferLongToDate("yyyy-MM-dd HH:mm:ss",
                                    Long.parseLong(datas.get("toexamine_date").toString())));
                }

                if (datas.get("apply_date") == null
                        || "null".equals(datas.get("apply_date").toString())) {
                    mResultApplyDate.setText("申请时间：");
                } else {
                    mResultApplyDate.setText("申请时间："
                            + TimeUtils.transferLongToDate("yyyy-MM-dd HH:mm:ss",
                                    Long.parseLong(datas.get("apply_date").toString())));
                }

                if (datas.get("toexamine_man") == null
                        || "null".equals(datas.get("toexamine_man").toString())) {
                    mResultToexamineMan.setText("审批人：");
                } else {
                    mResultToexamineMan.setText("审批人：" + datas.get("toexamine_man").toString());
                }

                mNoDataTip.setVisibility(View.GONE);
                mResultLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            ToastUtil.showShortToast(this, "发生错误:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Created in onCreate on the main thread, so it handles messages there, where views may be
     * changed. A false inner flag hides the results and asks the user to check the inputs, while
     * exceptions are only printed, so a malformed reply shows nothing.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_QUERY_CHECK_RESULT:
                    Map responseData = (Map) msg.obj;
                    try {
                        boolean success = (Boolean) responseData.get("success");
                        if (success) {
                            displayResult(responseData);
                        } else {
                        	mResultLayout.setVisibility(View.GONE);
                            ToastUtil.showShortToast(PassCheckUI.this, "查询失败,请检查车牌号或者发动机号是否正常！");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
    
    /**
     * Captures the window's decor view through its drawing cache and writes it as a PNG. Each
     * capture goes to the same file name under the app root directory and replaces the previous
     * one. The file name is appended directly to the returned path string.
     */
    private void screenShot() {
        //获取当前Activity屏幕的大小 
        WindowManager wm = this.getWindowManager();
        Display display = wm.getDefaultDisplay();
        int w = display.getWidth(); // 得到屏幕的宽度 
        int h = display.getHeight(); // 得到屏幕的高度 
        //生成相应大小的图片 
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        View decorview = getWindow().getDecorView();
        // Drawing must be cached before getDrawingCache can hand back the rendered window as a
        // bitmap.
        decorview.setDrawingCacheEnabled(true);
        Bitmap screenShotBitmap = decorview.getDrawingCache();
        
        String SavePath = AndroidUtils.getRootDirPath();
        //确保指定目录存在
        try{
            File path = new File(SavePath);
            String filepath = SavePath + "Screen_Shot.png";
            File file = new File(filepath);

            // The directory is created first so that opening the output stream does not fail on a
            // missing parent.
            if(!path.exists()){
                path.mkdirs();
            }
            if(!file.exists()){
                file.createNewFile();
            }
            FileOutputStream fos = null;
            fos = new FileOutputStream(file);
            if(fos != null){
                try {
                    // PNG is lossless, so the quality argument 90 has no effect on the output.
                    screenShotBitmap.compress(Bitmap.CompressFormat.PNG,90,fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
                Toast.makeText(this, "截屏文件已保存到：" + filepath, Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e){
            ToastUtil.showShortToast(this, "发生错误:" + e.getMessage());
            e.printStackTrace();
        }
    }
    
}
