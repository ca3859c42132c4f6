/*
 * Collects a feedback text and a contact field, checks the text on the device, and posts both to
 * the feedback URL held in resources through a BaseTask. Only text that is non-empty and at most
 * 500 characters after trimming reaches the request. onPreExecute disables the submit button and
 * shows the progress dialog, and onPostExecute re-enables and dismisses them before reading the
 * reply, so no second submit can start while one is pending. A separate button opens
 * SettingFankong, and the back button finishes the activity.
 */
package cmcc.gz.gyjj.settings.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.task.BaseTask;
import cmcc.gz.app.common.util.MyProgressBarUtil;
import cmcc.gz.app.common.util.toast.ToastUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.umeng.GyjjBaseActivity;
import cmcc.gz.gyjj.common.utils.AnimUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class SettingFeedBackActivity extends GyjjBaseActivity {
    /**
     * 获取当前Activity的示例
     */
    private Activity thisActivity = this;

    // 提交时的进度条
    private MyProgressBarUtil progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settingfeedbackactivity);

        // Created once here and shared by the pre and post callbacks of every submit task, so it
        // must exist before the first tap.
        progressDialog = new MyProgressBarUtil(thisActivity);

        // 返回按钮
        findViewById(R.id.bt_feedbackact_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        thisActivity.finish();
                    }
                });

        // 提交按钮
        findViewById(R.id.bt_FeedBack_submit).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both fields are read fresh on each tap and trimmed, so text made only of
                        // spaces counts as empty; for example "  abc  " becomes "abc" with length
                        // 3.
                        String et_FeedBack_content = ((EditText) findViewById(R.id.et_FeedBack_content)).getText().toString().trim();
                        String et_FeedBack_contactWay = ((EditText) findViewById(R.id.et_FeedBack_contactWay)).getText().toString().trim();

                        // Empty is checked before length; length counts UTF-16 units, so exactly
                        // 500 Chinese characters pass and 501 are rejected with a toast.
                        if ("".equalsIgnoreCase(et_FeedBack_content)) {
                            ToastUtil.customShowShortToastGravity(thisActivity, "反馈意见不能为空！", Gravity.CENTER);
                        } else if (et_FeedBack_content.length() > 500) {
                            ToastUtil.customShowShortToastGravity(thisActivity, "反馈意见不能超过500字！", Gravity.CENTER);
                        } else {
                            RequestBean requestBean = new RequestBean();
                            requestBean.setReqUrl(getResources()
                                    .getString(R.string.http_url_addFeedback));

                            // The contact way is sent even when empty; "contactWay" and "content"
                            // are the field names the request carries.
                            Map<String, Object> params = new HashMap<String, Object>();

                            params.put("contactWay", et_FeedBack_contactWay);
                            params.put("content", et_FeedBack_content);
                            requestBean.setReqParamMap(params);
                            BaseTask baseTask = new BaseTask() {
                                @SuppressWarnings("unchecked")
                                @Override
                                protected void onPostExecute(Map result) {
                                    super.onPostExecute(result);

                                    // The button and dialog are restored before any parsing, so
                                    // the screen recovers even when reading the reply throws
                                    // below.
                                    findViewById(R.id.bt_FeedBack_submit).setEnabled(true);
                                    progressDialog.dismissCustomProgessBarDialog();

                                    try {
                                        // The reply is nested: the outer "success" is the request
                                        // outcome and "responseData" holds the server's own
                                        // "success" and "msg"; a missing flag or missing
                                        // responseData throws on unboxing or lookup, and the catch
                                        // shows that as an error toast.
                                        Boolean success = (Boolean) result.get("success");
                                        if (success) {
                                            Map data = (Map) result.get("responseData");
                                            Boolean success1 = (Boolean) data.get("success");
                                            if (success1) {
                                                // Concatenating with "" turns a missing msg into the
                                                // text "null" instead of throwing.
                                                String msg = ""+data.get("msg");
                                                ToastUtil.showShortToast(thisActivity,msg);
                                                // Only success at both levels closes the screen; on
                                                // a server-side failure the typed text stays so the
                                                // user can retry.
                                                thisActivity.finish();

                                            } else {
                                                String msg = ""+data.get("msg");
                                                ToastUtil.showShortToast(thisActivity,msg);
                                            }
                                        } else {
                                            //网络请求不成功
                                            String msg = ""+result.get("msg");
                                            ToastUtil.showShortToast(thisActivity,msg);
                                        }
                                    } catch (Exception e) {
                                        ToastUtil.showShortToast(thisActivity,"发生错误:"+e.getMessage());
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    // Runs on the UI thread before the request starts; disabling
                                    // the button here is what blocks a double submit.
                                    findViewById(R.id.bt_FeedBack_submit).setEnabled(false);
                                    progressDialog.showCustomProgessDialog(
                                            "", "", true);
                                }
                            };
                            baseTask.execute(requestBean);
                        }
                    }
                });

        // 打开SettingFankong页面
        findViewById(R.id.bt_FeedBack_fankong).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(thisActivity,
                                SettingFankong.class);
                        startActivity(intent);
                        // Applies the opening transition for the screen just started.
                        AnimUtils.animAction(thisActivity);
                    }
                });

    }

}
