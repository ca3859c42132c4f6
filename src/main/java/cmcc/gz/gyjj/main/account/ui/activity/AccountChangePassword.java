/*
 * Lets the user change their password. On submit it checks the three fields in order and shows the
 * first failure as a centred toast. Only when every check passes does it send MD5 digests of the
 * trimmed old and new passwords to the update URL through a BaseTask. onPreExecute opens a
 * progress dialog kept in a field, and onPostExecute dismisses it and reads a two-level result.
 */
package cmcc.gz.gyjj.main.account.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cmcc.gz.app.common.base.bean.AppUserBean;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.task.BaseTask;
import cmcc.gz.app.common.base.util.SecretUtil;
import cmcc.gz.app.common.util.toast.ToastUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.application.GyjjApplication;
import cmcc.gz.gyjj.common.umeng.GyjjBaseActivity;

import java.util.HashMap;
import java.util.Map;

public class AccountChangePassword extends GyjjBaseActivity {
    /**
     * Lets the anonymous listeners and the task reach the activity without a qualified this.
     */
    private Activity thisActivity = this;
    private String TAG = "AccountChangePassword";
    private EditText et_oldPassword,et_password,et_repassword;
    /**
     * Shared between the two task callbacks: it is created before each request and dismissed when
     * the result arrives.
     */
    private ProgressDialog progressDialog;
    private Button bt_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_change_password);

        Button bt_submit = (Button)findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bt_submit_onclick();
            }
        });
        // Back closes the screen with the slide-right animations. overridePendingTransition is
        // called right after finish so the animation applies to this exit.
        findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thisActivity.finish();
                thisActivity.overridePendingTransition(R.anim.slide_right, R.anim.slide_right_out);
            }
        });
    }
    /**
     * Validation runs before any network work, so an invalid form never creates a task or a
     * dialog.
     */
    private void bt_submit_onclick(){
       //获取各个值
    	et_oldPassword = (EditText)findViewById(R.id.et_oldPassword);
        et_password = (EditText)findViewById(R.id.et_password);
        et_repassword = (EditText)findViewById(R.id.et_repassword);
        // Checks stop at the first failure, and values are trimmed first. So a field holding only
        // spaces counts as empty; for example, "  " in the old-password field shows the
        // old-password message.
        if("".equalsIgnoreCase(et_oldPassword.getText().toString().trim())){
            ToastUtil.customShowShortToastGravity(thisActivity,"原密码不能为空！", Gravity.CENTER);
        }else if("".equalsIgnoreCase(et_password.getText().toString().trim())){
            ToastUtil.customShowShortToastGravity(thisActivity, "新密码不能为空！",Gravity.CENTER);
        }else if("".equalsIgnoreCase(et_repassword.getText().toString().trim())){
            ToastUtil.customShowShortToastGravity(thisActivity, "确认新密码不能为空！",Gravity.CENTER);
        }else if(!et_password.getText().toString().trim().equals(et_repassword.getText().toString().trim())){
            // The comparison uses trimmed text, so "abc " and "abc" match, and "abc" is what gets
            // hashed and sent.
            ToastUtil.customShowShortToastGravity(thisActivity, "两次输入的新密码不一致，请重新输入！",Gravity.CENTER);
        }else{//发送请求
            RequestBean requestBean = new RequestBean();
            requestBean.setReqUrl(getResources().getString(R.string.http_url_account_updateUserPassword));
            Map<String,Object> params = new HashMap<>();
            AppUserBean appUserBean = (AppUserBean) GyjjApplication.getInstance().getAppUserBean();
            // The parameter map holds only the two MD5 digests of the trimmed passwords, never the
            // plain text.
            params.put("oldPassword", SecretUtil.encryptByMD5(et_oldPassword.getText().toString().trim()));
            params.put("newPassword", SecretUtil.encryptByMD5(et_password.getText().toString().trim()));
            requestBean.setReqParamMap(params);
            Log.d("test_password"," requestBean.URL = "+requestBean.getReqUrl());
            //执行任务
            BaseTask baseTask = new BaseTask(){
                //任务完成后
                @Override
                protected void onPostExecute(Map result) {
                    Log.d("test_password"," result = "+result.toString());
                    super.onPostExecute(result);
                    progressDialog.dismiss();
                    // The result has two levels. The outer success covers the request itself,
                    // while responseData.success says whether the server accepted the change. Each
                    // false case toasts the msg found at its own level.
                    try{
                        //1.获取是否成功了
                        Boolean success = (Boolean)result.get("success");
                        //2.如果成功了,获取返回数据
                        if(success){
                            Map map = (Map)result.get("responseData");
                            //3.是否修改成功，如果不成功，返回信息
                            Boolean updatesuccess = (Boolean)map.get("success");
                            // Only a fully accepted change closes the screen; on refusal the user
                            // stays on the form to retry.
                            if(updatesuccess){
                                ToastUtil.customShowShortToastGravity(thisActivity, "修改密码成功!", Gravity.CENTER);
                                thisActivity.finish();
                            }else{
                                String msg = (String)map.get("msg");
                                Log.v("wzy",msg);
                                ToastUtil.customShowShortToastGravity(thisActivity,msg,Gravity.CENTER);
                            }
                        }
                        //4.如果不成功，获取msg进行Toast提示
                        else{
                            String msg = (String)result.get("msg");
                            ToastUtil.customShowShortToastGravity(thisActivity,msg,Gravity.CENTER);
                        }
                        progressDialog.dismiss();//结束滚动条
                    }catch (Exception e){
                        ToastUtil.customShowShortToastGravity(thisActivity,"发生错误:"+e.getMessage(),Gravity.CENTER);
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    //开始滚动条
                    progressDialog = new ProgressDialog(thisActivity);
                    progressDialog.setTitle("请等待");
                    progressDialog.setMessage("正在加载，请稍后...");
                    progressDialog.show();
                }
            };
            baseTask.execute(new RequestBean[]{requestBean});
        }

    }


}
