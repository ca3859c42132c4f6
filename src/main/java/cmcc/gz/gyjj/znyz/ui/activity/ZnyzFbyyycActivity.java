/*
 * Collects a new ride order from a form and posts it to the order endpoint. onCreate prefills the
 * phone from the extra sent by the list screen and wires up the back button, the time field that
 * opens a date-time picker, the submit button and the car-pool checkbox. Submitting checks the
 * required fields one at a time, reshapes the picked time into a dash-and-colon form and hands the
 * values to submit. Its task shows a progress dialog and closes the screen only on a confirmed
 * success reply.
 */
package cmcc.gz.gyjj.znyz.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.task.BaseTask;
import cmcc.gz.app.common.util.MyProgressBarUtil;
import cmcc.gz.app.common.util.toast.ToastUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.umeng.GyjjBaseActivity;
import cmcc.gz.gyjj.kckp.ui.view.MyDateTimePickerDialog;

import java.util.HashMap;
import java.util.Map;

public class ZnyzFbyyycActivity extends GyjjBaseActivity implements
		View.OnClickListener {
	private Activity thisActivity = this;
	private CheckBox checkedbox_selected;
	/**
	 * Sent as carPool: 1 while the checkbox is unchecked, 0 once it is checked.
	 */
	private int mRadioflag = 1;
	private TextView accidentTime;
	private MyProgressBarUtil progressDialog;
	private String userphone = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.znyzfbyyycactivity);
		progressDialog = new MyProgressBarUtil(thisActivity);
		accidentTime = (TextView) findViewById(R.id.et_znyz_cfsj);
		findViewById(R.id.bt_fbyyy_back).setOnClickListener(this);
		findViewById(R.id.btn_znyz_fbyyyc).setOnClickListener(this);
		findViewById(R.id.et_znyz_cfsj).setOnClickListener(this);
		checkedbox_selected = (CheckBox) findViewById(R.id.cb_znyz_sclected);
		checkedbox_selected
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							mRadioflag = 0;
						} else {
							mRadioflag = 1;
						}
					}
				});
		Intent intent_receive = this.getIntent();// 得到intent
		userphone = intent_receive.getStringExtra("Znyz_userphone");// 取出手机号码
		// A missing extra leaves the phone field as laid out, and the user types a number instead.
		if (userphone != null)
			((EditText) findViewById(R.id.et_znyz_sjh)).setText(userphone);// 设置默认电话号码
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.bt_fbyyy_back:
			thisActivity.finish();
			break;
		case R.id.et_znyz_cfsj:
			MyDateTimePickerDialog dateDialog = new MyDateTimePickerDialog(
					ZnyzFbyyycActivity.this,
					new MyDateTimePickerDialog.OnDateTimeSetListener() {

						@Override
						public void onDateTimeSet(int year, int monthOfYear,
								int dayOfMonth, int hourOfDay, int minute) {
							// The numbers are joined without padding, so an hour of 9 appears as
							// 9, not 09; the submit branch later rewrites these unit characters.
							accidentTime.setText(year + "年" + monthOfYear + "月"
									+ dayOfMonth + "日 " + hourOfDay + "时"
									+ minute + "分");
						}
					});
			dateDialog.show();
			break;
		case R.id.btn_znyz_fbyyyc:

			String str_znyz_sjh = ((EditText) findViewById(R.id.et_znyz_sjh))
					.getText().toString().trim();
			// Required fields are checked in screen order: phone, passenger count, start place,
			// destination, time. The first empty one shows a toast, and the break ends the click
			// without submitting.
			if ("".equalsIgnoreCase(str_znyz_sjh)) {
				ToastUtil
						.showShortToast(thisActivity, "手机号不能为空！");
				break;
			}
			String str_znyz_ccrs = ((EditText) findViewById(R.id.et_znyz_ccrs))
					.getText().toString().trim();
			if ("".equalsIgnoreCase(str_znyz_ccrs)) {
				ToastUtil
						.showShortToast(thisActivity, "乘车数不能为空！");
				break;
			}
			String str_znyz_cfd = ((EditText) findViewById(R.id.et_znyz_cfd))
					.getText().toString().trim();
			if ("".equalsIgnoreCase(str_znyz_cfd)) {
				ToastUtil
						.showShortToast(thisActivity, "出发地不能为空！");
				break;
			}
			String str_znyz_ddbc = ((EditText) findViewById(R.id.et_znyz_ddbc))
					.getText().toString().trim();
			// The optional detail field is appended to the start place in parentheses, so start
			// "A" with detail "B" is sent as "A(B)".
			if (!"".equals(str_znyz_ddbc)) {
				str_znyz_cfd = str_znyz_cfd + "(" + str_znyz_ddbc + ")";
			}
			String str_znyz_mdd = ((EditText) findViewById(R.id.et_znyz_mdd))
					.getText().toString().trim();
			if ("".equalsIgnoreCase(str_znyz_mdd)) {
				ToastUtil
						.showShortToast(thisActivity, "目的地不能为空！");
				break;
			}
			String str_znyz_cfsj = ((TextView) findViewById(R.id.et_znyz_cfsj))
					.getText().toString().trim();
			if ("".equalsIgnoreCase(str_znyz_cfsj)) {
				ToastUtil
						.showShortToast(thisActivity, "出发时间不能为空！");
				break;
			}
			// Rewrites the picker text: 年 and 月 become dashes, 日 is dropped (the space stays), 时
			// becomes a colon and 分 becomes ":00". So Y年M月D日 H时m分 becomes Y-M-D H:m:00.
			str_znyz_cfsj = str_znyz_cfsj.replace("年", "-");
			str_znyz_cfsj = str_znyz_cfsj.replace("月", "-");
			str_znyz_cfsj = str_znyz_cfsj.replace("日", "");
			str_znyz_cfsj = str_znyz_cfsj.replace("时", ":");
			str_znyz_cfsj = str_znyz_cfsj.replace("分", ":00");
			submit(str_znyz_sjh, str_znyz_ccrs, str_znyz_cfd, str_znyz_mdd,
					str_znyz_cfsj);

			break;
		default:
			break;
		}

	}

	/**
	 * Sends the checked form values together with fixed values for the remaining parameters;
	 * carPool comes from mRadioflag.
	 */
	private void submit(String str_znyz_sjh, String str_znyz_ccrs,
			String str_znyz_cfd, String str_znyz_mdd, String str_znyz_cfsj) {
		RequestBean requestBean = new RequestBean();
		requestBean.setReqUrl("/app/iWisdomOrder.app");
		Map<String, Object> l_params = new HashMap<String, Object>();
		l_params.put("phone", str_znyz_sjh);
		l_params.put("sex", "M");
		l_params.put("pos_x", "12.009");
		l_params.put("pos_y", "12.31");
		l_params.put("bookTime", str_znyz_cfsj);
		l_params.put("orderType", "1");
		l_params.put("startPlace", str_znyz_cfd);
		l_params.put("destination", str_znyz_mdd);
		l_params.put("headCount", str_znyz_ccrs);
		l_params.put("carPool", mRadioflag);
		l_params.put("name", "张三");
		
		//{"success":true,"responseData":{"success":true,"responseData":"<success />","msg":""},"msg":""}
		requestBean.setReqParamMap(l_params);
		BaseTask baseTask = new BaseTask() {

			@Override
			protected void onPostExecute(Map result) {
				super.onPostExecute(result);
				// Dismissed before the response is inspected, so the dialog closes on every
				// outcome, including an exception in the checks below.
				progressDialog.dismissCustomProgessBarDialog();
				try {
					Boolean success = (Boolean) result.get("success");
					if (success) {
						Map map = (Map) result.get("responseData");
						Boolean success1 = (Boolean) map.get("success");//responsebody success
						if (success1) {
							String dataMap = (String)map.get("responseData");
							Log.i("pmp", dataMap+"");
							// Success needs both success flags true and the inner responseData
							// exactly equal to the marker text; any other text shows a failure
							// toast and keeps the form open for another try.
							if("<success />".equals(dataMap)){
								ToastUtil.showShortToast(thisActivity, "提交订单成功");
								thisActivity.finish();
							}else{
								ToastUtil.showShortToast(thisActivity, "提交订单失败");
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
					ToastUtil.showShortToast(thisActivity,
							"发生错误:" + e.getMessage());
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
}
