/*
 * Lets the user view and change the vehicle bound to their account, with fields for plate, engine
 * number and ID card. On creation it fetches the current binding and fills the three fields. The
 * confirm button checks that none is empty, strips a leading non-alphanumeric province character
 * from the plate, and posts the binding. The screen closes only when the service reports success.
 * Each request creates a new progressDialog in onPreExecute and dismisses it in onPostExecute.
 */
package cmcc.gz.gyjj.wfcx.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import cmcc.gz.app.common.base.bean.AppUserBean;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.task.BaseTask;
import cmcc.gz.app.common.util.toast.ToastUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.application.GyjjApplication;
import cmcc.gz.gyjj.common.umeng.GyjjBaseVerificationActivity;
import cmcc.gz.gyjj.common.utils.AnimUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定车辆信息
 */
public class WfcxBDCLXXActivity extends GyjjBaseVerificationActivity implements
		View.OnClickListener {
	private Activity thisActivity = this;
	/**
	 * Replaced by each request's onPreExecute, so onPostExecute always dismisses the dialog of the
	 * request that just finished.
	 */
	private ProgressDialog progressDialog;
	private EditText et_cph, et_fdjh, et_idno;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wfcxbdclxxactivity);

		findViewById(R.id.bt_wfcxbdclxx_back).setOnClickListener(this);
		findViewById(R.id.btn_wfcxlssrcx_ok).setOnClickListener(this);

		et_cph = (EditText) findViewById(R.id.et_wfcxbdclxx_cph);
		et_fdjh = (EditText) findViewById(R.id.et_wfcxbdclxx_fdj);
		et_idno = (EditText) findViewById(R.id.et_wfcxbdclxx_sfz);

		initgetcarinfo();

	}

	private void initgetuserinfo() {

	}
	
	/**
	 * 获取机动车基本信息
	 */
	private void initgetcarinfo() {
		RequestBean requestBean = new RequestBean();
		requestBean.setReqUrl(getResources().getString(
				R.string.http_url_wfcx_getclxx));
		Map<String, Object> params = new HashMap<String, Object>();
		AppUserBean appUserBean = (AppUserBean) GyjjApplication.getInstance()
				.getAppUserBean();
		requestBean.setReqParamMap(params);
		
		BaseTask baseTask = new BaseTask() {
			@Override
			protected void onPostExecute(Map result) {
				super.onPostExecute(result);
				Log.v("wzy", "------" + result.toString());
				progressDialog.dismiss();

				try {
					// 第一步，是否调用接口成功
					Boolean success = (Boolean) result.get("success");
					Map map = (Map) result.get("responseData");
					// Only the outer success flag is checked; a null inner responseData or plate
					// throws and is swallowed by the catch, leaving the fields empty.
					if (success) {
						Map responseData = (Map) map.get("responseData");
						Log.v("wzy", responseData.toString());
						String cph = (String) responseData.get("carNumber");
						String fdj = (String)responseData.get("transmitterNumber");
						String sfzh = (String)responseData.get("identityCard");
						// Shows the plate with the province character, e.g. a returned "A12345" is
						// displayed as "贵A12345".
						if (cph.indexOf("贵") >= 0) {
							et_cph.setText(cph);
						} else {
							et_cph.setText("贵" + cph);
						}
						et_fdjh.setText(fdj);
						et_idno.setText(sfzh);
						
					} else {
						String msg = (String) result.get("msg");
						ToastUtil.customShowShortToastGravity(thisActivity, msg, Gravity.CENTER);
					}
					progressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progressDialog = new ProgressDialog(thisActivity);
				progressDialog.setTitle("请等待");
				progressDialog.setMessage("正在加载，请稍后...");
				progressDialog.show();
			}

		};
		baseTask.execute(requestBean);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_wfcxbdclxx_back:
			thisActivity.finish();
			// The exit animation is applied after finish() so the transition replaces the default
			// one.
			AnimUtils.animActionFinish(thisActivity);
			break;
		case R.id.btn_wfcxlssrcx_ok:
			// Fields are trimmed, so an input of only spaces counts as empty; checks stop at the
			// first missing field, and break skips the request.
			final String cph = et_cph.getText().toString().trim();
			final String fdj = et_fdjh.getText().toString().trim();
			final String sfzh = et_idno.getText().toString().trim();
			if ("".equalsIgnoreCase(cph)) {
				ToastUtil.customShowShortToastGravity(thisActivity, "请输入车牌号！", Gravity.CENTER);
				break;
			}
			if ("".equalsIgnoreCase(fdj)) {
				ToastUtil.customShowShortToastGravity(thisActivity, "请输入发动机号后6位！", Gravity.CENTER);
				break;
			}
			if ("".equalsIgnoreCase(sfzh)) {
				ToastUtil.customShowShortToastGravity(thisActivity, "请输入身份证号！", Gravity.CENTER);
				break;
			}
			RequestBean requestBean = new RequestBean();
			requestBean.setReqUrl(getResources().getString(R.string.http_url_wfcx_bdclxx));
			Map<String, Object> params = new HashMap<String, Object>();
			AppUserBean appUserBean = (AppUserBean) GyjjApplication.getInstance().getAppUserBean();
			// A leading province character of the plate is dropped before sending. For example,
			// "贵A12345" is sent as "A12345".
			final String carNumber = String.valueOf(cph.charAt(0)).matches("[A-Za-z0-9]")
					? cph : cph.substring(1, cph.length());
			params.put("carNumber", carNumber);
			Log.v("wzy", "cph"+carNumber);
			params.put("transmitterNumber", fdj);
			params.put("identityCard", sfzh);
			requestBean.setReqParamMap(params);
			BaseTask baseTask = new BaseTask() {
				@Override
				protected void onPostExecute(Map result) {
					super.onPostExecute(result);
					progressDialog.dismiss();
					try {
						// 第一步，是否调用接口成功
						Boolean success = (Boolean) result.get("success");
						// Two levels of success: the outer flag says whether the HTTP call worked,
						// the inner one whether the service accepted the binding.
						if (success) {
							Map map = (Map) result.get("responseData");
							// 第二步，判断返回信息的报文体中字段：success是否为true
							Boolean updatesuccess = (Boolean) map.get("success");
							if (updatesuccess) {
								String msg = (String) map.get("msg");
								ToastUtil.customShowShortToastGravity(thisActivity, msg, Gravity.CENTER);
								// The screen closes only after a binding is accepted; on rejection
								// the form stays open so the user can correct the input.
								thisActivity.finish();
							} else {
								String msg = (String) map.get("msg");
								// The rejection message is followed by advice to call 122 to
								// change the registered details.
								ToastUtil.customShowShortToastGravity(thisActivity,
										msg + " 请拨打122修改相关信息。", Gravity.CENTER);
							}
						} else {
							String msg = (String) result.get("msg");
							ToastUtil.customShowShortToastGravity(thisActivity, msg, Gravity.CENTER);
						}
						progressDialog.dismiss();
					} catch (Exception e) {
						ToastUtil.customShowShortToastGravity(thisActivity, "发生错误:" + e.getMessage(), Gravity.CENTER);
						e.printStackTrace();
					}

				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					progressDialog = new ProgressDialog(thisActivity);
					progressDialog.setTitle("请等待");
					progressDialog.setMessage("正在加载，请稍后...");
					progressDialog.show();
				}

			};
			baseTask.execute(requestBean);
			break;
		}
	}
}
