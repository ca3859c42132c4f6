/*
 * Shows one camera point's snapshot image and lets a logged-in user follow or unfollow it. The
 * launching screen passes the point's name, id and current follow state as extras. The id builds
 * the image URL and is sent with the follow request. The button label holds the current follow
 * state: it is set from the extra at start, read to choose the request flag, and flipped on
 * success. At that point CacheTool is updated too, so lists that read CacheTool show the change.
 */
package cmcc.gz.gyjj.gdsxt.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cmcc.gz.app.common.base.bean.AppUserBean;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.task.BaseTask;
import cmcc.gz.app.common.base.util.PropertyUtil;
import cmcc.gz.app.common.util.MyProgressBarUtil;
import cmcc.gz.app.common.util.toast.ToastUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.NetImageView;
import cmcc.gz.gyjj.common.application.GyjjApplication;
import cmcc.gz.gyjj.common.umeng.GyjjBaseActivity;
import cmcc.gz.gyjj.common.utils.AnimUtils;
import cmcc.gz.gyjj.gdsxt.Util.CacheTool;
import cmcc.gz.gyjj.main.account.ui.activity.AccountLoginMainActivity;

import java.util.HashMap;
import java.util.Map;

public class HighCameraDetailActivity extends GyjjBaseActivity implements View.OnClickListener {
    Activity context;
    Button back_step;

    private NetImageView imageView;
    private Button bt_refresh;
    private Button bt_gz;
    private String l_id;
    /**
     * Read only in init to pick the first button label; after that the label itself is the state.
     */
    private boolean isAtention;
    private MyProgressBarUtil progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lkxcdetailactivity);
        progressDialog = new MyProgressBarUtil(this);
        init();
    }

    private void init() {
        context = this;
        Intent l_ntent = getIntent();
        // These extra keys must match the ones the list fragments put into the Intent.
        String Lkxc_name = l_ntent.getStringExtra("Lkxc_name");
        l_id = l_ntent.getStringExtra("Lkxc_id");
        isAtention = l_ntent.getBooleanExtra("Lkxc_tag", false);
        TextView et_znyz_sjh = (TextView) findViewById(R.id.btn_lkxcdetail_title);
        et_znyz_sjh.setText(Lkxc_name);

        imageView = (NetImageView) findViewById(R.id.iv_img);
        back_step = (Button) findViewById(R.id.bt_lkxcdetail_back);
        back_step.setOnClickListener(this);
        bt_gz = (Button) findViewById(R.id.bt_gz);
        bt_gz.setOnClickListener(this);
        bt_refresh = (Button) findViewById(R.id.bt_refresh);
        bt_refresh.setOnClickListener(this);
        if (isAtention) {
            bt_gz.setText("取消关注");
        } else {
            bt_gz.setText("关注该高点");
        }
        showimg(false);
    }

    private void showimg(boolean reflash) {
        // Host comes from app.properties, with a fallback when the key is absent; for id 17 the
        // URL ends in "/upload/_17.jpg".
        String url1 = PropertyUtil.getPropertyValue("app.properties", "imageHost", "http://203.0.113.10:9000") + "/upload/_" + l_id + ".jpg";
        // A load error is swallowed, so the view keeps whatever it showed before.
        try {
            imageView.setNetImage(url1);
        } catch (Exception e) {
        }

    }

    /**
     * 返回键
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The close animation runs after the activity starts finishing, the same as the back
        // button below.
        AnimUtils.animActionFinish(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_lkxcdetail_back:
                context.finish();
                AnimUtils.animActionFinish(context);
                break;
            case R.id.bt_refresh:
                showimg(true);// 刷新图片
                break;
            case R.id.bt_gz:
                setgz();// 关注高点
                break;
            default:
                break;
        }
    }


    private void setgz() {
        // The flag follows the label: "取消关注" means the point is already followed, so 2 is sent to
        // unfollow; any other label sends 1.
        String sflag = "1";//1关注,2取消关注
        if (bt_gz.getText().equals("取消关注")) {
            sflag = "2";
        }
        String phone;
        // If reading the logged-in user fails, for example because there is no user bean, the
        // method returns with no request and no login prompt.
        try {
            AppUserBean appUserbean = (AppUserBean) GyjjApplication.getInstance().getAppUserBean();
            phone = appUserbean.getUserLoginName();
        } catch (Exception e1) {
            return;
        }
        // A null or empty login name counts as logged out and leads to the login screen instead of
        // a request.
        if (phone != null && phone.length() > 0) {

            RequestBean requestBean = new RequestBean();
            requestBean.setReqUrl("/app/collectionGaodian.app");
            Map<String, Object> l_params = new HashMap<String, Object>();
            l_params.put("itemId", l_id);
            l_params.put("itemflag", sflag);
            requestBean.setReqParamMap(l_params);

            // 关注请求，进度框挂在BaseTask的生命周期方法中。
            BaseTask baseTask = new BaseTask() {
                @Override
                protected void onPreExecute()
                {
                    super.onPreExecute();
                    // The dialog opens before the request and closes first in onPostExecute, so it
                    // is dismissed on every path through the result handling.
                    progressDialog.showCustomProgessDialog("", "", true);
                }

                @Override
                protected void onPostExecute(Map result) {

                    super.onPostExecute(result);
                    progressDialog.dismissCustomProgessBarDialog();
                    try {
                        // The reply is nested: the outer success and msg report the request, and
                        // responseData carries the operation's own success and msg. A missing
                        // Boolean fails on unboxing and falls into the catch below.
                        Boolean success = (Boolean) result.get("success");
                        if (success) {// 请求成功
                            Map map = (Map) result.get("responseData");
                            Boolean success1 = (Boolean) map.get("success");
                            if (success1) {// 操作成功！
                                // The toast is built before the label flips, so it names the
                                // action just done, such as "取消关注成功！".
                                ToastUtil.showShortToast(HighCameraDetailActivity.this, bt_gz.getText() + "成功！");
                                // Label and cache change together, keeping this screen and the
                                // cached list in step for this id.
                                if (bt_gz.getText().equals("关注该高点")) {
                                    bt_gz.setText("取消关注");
                                    CacheTool.getInstance().setLkxcBeanStatu(l_id, true);
                                } else {
                                    bt_gz.setText("关注该高点");
                                    CacheTool.getInstance().setLkxcBeanStatu(l_id, false);
                                }
                            } else {
                                String msg = (String) map.get("msg");
                                ToastUtil.showShortToast(HighCameraDetailActivity.this, msg);
                            }
                        } else {// 请求失败！
                            String msg = (String) result.get("msg");
                            ToastUtil.showShortToast(HighCameraDetailActivity.this, msg);
                        }
                    } catch (Exception e) {
                        // Any cast or null error while reading the reply is shown as a toast with
                        // the exception message.
                        ToastUtil.showShortToast(HighCameraDetailActivity.this, "发生错误:" + e.getMessage());
                        e.printStackTrace();
                    }
                }


            };
            baseTask.execute(requestBean);
        } else {
            ToastUtil.showShortToast(this, "请登录~！");
            Intent intent = new Intent(this, AccountLoginMainActivity.class);
            startActivity(intent);
            AnimUtils.animAction(this);

        }


    }


}
