/*
 * Submits a processing request for one violation record chosen in WfcxXQAdapter. onCreate reads
 * the record's number, place, behavior and plate from the launching intent, shows them in a
 * message, and pre-fills the licence and phone fields from SharedPreferences. The confirm button
 * runs submit, which validates both fields and posts them with the record number and plate through
 * a BaseTask. A successful response closes the screen, and back navigation finishes with an exit
 * animation.
 */
package cmcc.gz.gyjj.wfcx.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cmcc.gz.app.common.base.bean.AppUserBean;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.task.BaseTask;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.util.MyProgressBarUtil;
import cmcc.gz.app.common.util.toast.ToastUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.application.GyjjApplication;
import cmcc.gz.gyjj.common.umeng.GyjjBaseActivity;
import cmcc.gz.gyjj.common.utils.AnimUtils;
import cmcc.gz.gyjj.common.utils.commonUitl;
import cmcc.gz.gyjj.wfcx.adapter.WfcxXQAdapter;
import cmcc.gz.gyjj.wfcx.bean.WfcxXQBean;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WfclsubmitActivity extends GyjjBaseActivity implements View.OnClickListener
{
    private Activity thisActivity = this;
    private PullToRefreshListView mPullRefreshListView;
    private WfcxXQAdapter listItemAdapter;
    private List<WfcxXQBean>    list_item = new ArrayList<WfcxXQBean>();
    /**
     * These defaults are replaced in onCreate by the intent extras, which are null when the
     * launcher did not supply them.
     */
    private String wfxh="";
    private String wfxw="";
    private String wfdd="";
    private String cph="";
    private TextView tv_deriverno;
    private TextView tv_phone;
    private static final int SCAN_CODE = 1;
    private MyProgressBarUtil progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wfclsubmitactivity);
        progressDialog = new MyProgressBarUtil(thisActivity);
        findViewById(R.id.bt_back).setOnClickListener(this);
        Intent intent = getIntent();
        wfxh = intent.getStringExtra("wfxh");
        wfdd = intent.getStringExtra("wfdd");
        wfxw = intent.getStringExtra("wfxw");
        cph = intent.getStringExtra("cph");
        // The cph extra must be present, because a null value throws here. When the plate contains
        // 贵, its first character is dropped, so "贵A12345" is posted as hphm "A12345".
        if(cph.indexOf("贵")>=0)cph=cph.substring(1,cph.length());
        Log.v("wzy","cph:"+cph);
        TextView tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_msg.setText("本次处理的违法序号是："+wfxh+"，违法地点："+wfdd+"，违法行为："+wfxw);
        Button btn_submit = (Button) findViewById(R.id.btn_wfcxlssrcx_ok);
        btn_submit.setOnClickListener(this);
        tv_deriverno = (TextView) findViewById(R.id.et_wfcl_jszh);
        tv_phone = (TextView) findViewById(R.id.et_wfcl_sjh);
        //读取本地存储的驾驶证和手机号码，预留至输入框
        tv_deriverno.setText(SharedPreferencesUtils.getStringValue("driverno",""));
        tv_phone.setText(SharedPreferencesUtils.getStringValue("phone",""));
    }

    private void submit() {
        String driverno =tv_deriverno.getText().toString().trim();
        String phone =tv_phone.getText().toString().trim();

        // The checks run in order and stop at the first failure, so each tap shows at most one
        // toast and sends nothing until all four pass.
        if(driverno.equals("")){
            ToastUtil.showShortToast(thisActivity, "请输入驾驶证号！");
            tv_deriverno.setFocusable(true);
        }else if(!commonUitl.isCarDrNo(driverno)){
            ToastUtil.showShortToast(thisActivity, "您输入的驾驶证号有误，请重新输入！");
            tv_deriverno.setFocusable(true);
        }else if(phone.equals("")){
            ToastUtil.showShortToast(thisActivity, "请输入手机号！");
            tv_phone.setFocusable(true);
        }else if(!commonUitl.IsValidMobileNo(phone)){
            ToastUtil.showShortToast(thisActivity, "您输入的手机号有误，请重新输入！");
            tv_phone.setFocusable(true);
        }else {
            //提交违法处理请求
            RequestBean requestBean = new RequestBean();
            // The endpoint comes from a string resource, and the four values below form the
            // request body.
            requestBean.setReqUrl(getResources().getString(R.string.http_url_wfcl_submit));
            Map<String, Object> params = new HashMap();
            AppUserBean appUserBean = (AppUserBean) GyjjApplication.getInstance().getAppUserBean();
            // 构造查询条件
            requestBean.setReqParamMap(params);
            params.put("illegalOrder",wfxh);//违法序号
            params.put("hphm",cph);//车牌号
            params.put("driverLicense",driverno);//驾驶证
            params.put("phoneNo",phone);//手机
            requestBean.setReqParamMap(params);

            BaseTask baseTask = new BaseTask()
            {
                @Override
                protected void onPostExecute(Map map)
                {
                    super.onPostExecute(map);
                    progressDialog.dismissCustomProgessBarDialog();
                    Log.d("wzy","wfcl:"+map.toString());
                    try {
                        // Success needs both the outer success flag and responseData.success. A
                        // missing flag or a missing responseData throws during unboxing or
                        // dereferencing, and the catch below then shows the exception message
                        // instead.
                        Boolean flag1= (Boolean) map.get("success");
                        Map response= (Map) map.get("responseData");
                        if(flag1&&(Boolean) response.get("success")){
                            ToastUtil.showLongToast(thisActivity, "提交成功，请24小时内查看处理结果！如果处理成功，请在15日内请支付罚款，否则将会产生滞纳金！");
                            finish();
                        }else {
                            // When responseData carries no msg, the toast shows the text "null".
                            String msg= (String) response.get("msg");
                            ToastUtil.showShortToast(thisActivity, "提交失败,错误信息：" + msg);
                        }
                    } catch (Exception e) {
                        ToastUtil.showShortToast(thisActivity, "提交失败,错误信息：" + e.getMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // The dialog opens before the request and is dismissed first thing in
                    // onPostExecute, so it closes on the success, failure and exception paths
                    // alike.
                    progressDialog.showCustomProgessDialog("", "", true);
                }
            };
            baseTask.execute(new RequestBean[]{requestBean});
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_back:
                // The exit animation is applied after finish(), in the same order onBackPressed
                // uses.
                thisActivity.finish();
                AnimUtils.animActionFinish(thisActivity);
                break;
            case R.id.btn_wfcxlssrcx_ok://确定
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimUtils.animActionFinish(this);
    }

}
