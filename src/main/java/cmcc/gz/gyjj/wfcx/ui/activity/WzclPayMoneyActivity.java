/*
 * Takes a penalty decision number, asks the server for the matching payment value, and passes it
 * to the UnionPay plugin, whose result comes back in onActivityResult. The OK button's label also
 * works as a busy flag: while it reads OKBTNDEALNAME, further taps are ignored. If the server
 * reports that the amount is not ready yet, the same request is sent again after SLEEPTIME ms.
 * mPjsFromMoneyTimes and mDealing carry state between these attempts. If the plugin is missing or
 * needs an upgrade, an apk bundled in assets is copied to internal storage and handed to the
 * package installer.
 */
package cmcc.gz.gyjj.wfcx.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.task.BaseTask;
import cmcc.gz.app.common.util.MyProgressBarUtil;
import cmcc.gz.app.common.util.toast.ToastUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.umeng.GyjjBaseActivity;
import cmcc.gz.gyjj.common.utils.AnimUtils;
import cmcc.gz.gyjj.settings.ui.activity.SettingQRCodeActivity;

import com.unionpay.UPPayAssistEx;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class WzclPayMoneyActivity extends GyjjBaseActivity implements View.OnClickListener, Handler.Callback, Runnable {

	private Activity	thisActivity		= WzclPayMoneyActivity.this;

	private final String	OKBTNNAME				= "提交处理";
	private final String	OKBTNDEALNAME			= "正在处理";

	private final String	SHOW					= "请稍候...正在进行处理";
	private final String	SHOWFAILURE				= "支付失败，请检查网络是否正常或稍后再重试！";
	private final String	SHOWFAILURE_OTHER		= "支付失败，请核对处决书号是否正确或该单据是否为有效处决书号！";

	/**
	 * Retry limit. The counter starts at 0 and goes up once per retry, so at most seven requests
	 * are sent: the first one plus six retries about 5 s apart.
	 */
	private final int		GETTIMES				= 6;
	private final int		SLEEPTIME				= 5000;

	private Button		mBtnOk;
	private EditText	mEtPjsh;

	private TextView	tv0;

	/**
	 * Passed unchanged as the mode argument of UPPayAssistEx.startPay.
	 */
	private String		mMode					= "00";
	private String		mPjsh					= "";
	/**
	 * Grows by one dot on each retry and is appended to the status text, so the user can see that
	 * attempts are still being made.
	 */
	private String		mDealing				= "";
	private int			mPjsFromMoneyTimes		= 0;
	/**
	 * The number passed in by the caller, if any. When it is non-empty, the input is locked, and
	 * failure messages use SHOWFAILURE instead of SHOWFAILURE_OTHER.
	 */
	private String		cjsh					= "";

	private MyProgressBarUtil		progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wzclactivity);
		progressDialog = new MyProgressBarUtil(thisActivity);
		findViewById(R.id.bt_wzcl_back).setOnClickListener(this);
		findViewById(R.id.btn_wfcl_ok).setOnClickListener(this);
		findViewById(R.id.ll_wzcl_qrcode).setOnClickListener(this);

		mBtnOk = (Button) findViewById(R.id.btn_wfcl_ok);
		mBtnOk.setText(OKBTNNAME);

		mEtPjsh = (EditText) findViewById(R.id.et_wfcl_pjsh);
		tv0 = (TextView) findViewById(R.id.tv_0);

		// 启动时传入了决定书号则不可再编辑
		cjsh = getIntent().getStringExtra("cjsh");
		mEtPjsh.setText(cjsh);
		if (cjsh != null && cjsh.length() > 0) {
			mEtPjsh.setEnabled(false);
		}

	}

	/**
	 * Sends one lookup request and, in the callback, does one of three things: starts payment,
	 * schedules another call to itself, or shows an error and restores the button label.
	 */
	private void getFromPjsToMoney(final String pPjsNo) {
		RequestBean requestBean = new RequestBean();
		requestBean.setReqUrl("/app/getMoneyBySerialNumber.app");
		Map<String, Object> l_params = new HashMap<String, Object>();
		l_params.put("serialNumber", pPjsNo);
		requestBean.setReqParamMap(l_params);
		// onPreExecute shows the progress dialog and the status text with the current dots.
		// onPostExecute dismisses the dialog before it parses the response.
		BaseTask base = new BaseTask() {

			@Override
			protected void onPostExecute(Map result) {
				super.onPostExecute(result);
				progressDialog.dismissCustomProgessBarDialog();
				Log.v("wzy", result.toString());
				// Any exception while unpacking the nested maps (wrong type, missing key) lands in
				// the catch below, which shows the red failure text.
				try {
					// The response has two levels: the outer success flag, then a responseData map
					// with its own success flag and payNumber.
					Boolean success = (Boolean) result.get("success");
					if (success) {

						Map map = (Map) result.get("responseData");
						Boolean success1 = (Boolean) map.get("success");
						if (success1) {
							String reMoney = (String) map.get("payNumber");
							if (reMoney != null) {
								mBtnOk.setText(OKBTNNAME);
								startUPPayAssistEx(reMoney);
							} else {
								String msg = (String) map.get("msg");
								// Only this exact server message triggers a retry. Any other
								// message is shown as a toast and the flow stops.
								if (msg != null && "便民前置化平台还没有返回对应的金额,请稍等！".equals(msg)) {
									if (mPjsFromMoneyTimes >= GETTIMES) {
										mBtnOk.setText(OKBTNNAME);
										tv0.setVisibility(View.VISIBLE);
										tv0.setText(SHOWFAILURE);
										if (cjsh != null && cjsh.length() > 0) {
											tv0.setText(SHOWFAILURE);
										} else {
											tv0.setText(SHOWFAILURE_OTHER);
										}
										tv0.setTextColor(WzclPayMoneyActivity.this.getResources().getColor(R.color.red));
									} else {
										// The button keeps the busy label during the wait, so taps
										// on it are still ignored.
										mBtnOk.setText(OKBTNDEALNAME);
										// 延迟SLEEPTIME后重新查询
										mPjsFromMoneyTimes++;
										mDealing += ".";
										// The sleep runs on a background thread so the UI is not
										// blocked. The next attempt is posted back to the UI
										// thread because it updates views.
										new Thread(new Runnable() {
											@Override
											public void run() {
												try {
													Thread.sleep(SLEEPTIME);
												} catch (InterruptedException e1) {
													e1.printStackTrace();
												}
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														// 已离开本页则不再查询
														if (!isFinishing()) {
															getFromPjsToMoney(pPjsNo);
														}
													}
												});
											}
										}).start();
									}
								} else {
									mBtnOk.setText(OKBTNNAME);
									ToastUtil.showLongToast(thisActivity, msg);
									tv0.setVisibility(View.GONE);
								}
							}
						} else {
							mBtnOk.setText(OKBTNNAME);
							String msg = (String) map.get("msg");
							ToastUtil.showLongToast(thisActivity, msg);
							tv0.setVisibility(View.GONE);
						}
					} else {
						mBtnOk.setText(OKBTNNAME);
						String msg = (String) result.get("msg");
						ToastUtil.showLongToast(thisActivity, msg);
						tv0.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					mBtnOk.setText(OKBTNNAME);
					if (cjsh != null && cjsh.length() > 0) {
						tv0.setText(SHOWFAILURE);
					} else {
						tv0.setText(SHOWFAILURE_OTHER);
					}
					tv0.setTextColor(WzclPayMoneyActivity.this.getResources().getColor(R.color.red));
					e.printStackTrace();
					tv0.setVisibility(View.VISIBLE);
				}

			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				tv0.setText(SHOW + mDealing);
				progressDialog.showCustomProgessDialog("", "", true);
			}
		};
		base.execute(requestBean);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_wzcl_back:
				thisActivity.finish();
				AnimUtils.animActionFinish(thisActivity);
				break;
			case R.id.ll_wzcl_qrcode:
				Intent intentQR = new Intent(thisActivity, SettingQRCodeActivity.class);
				startActivity(intentQR);
				break;
			case R.id.btn_wfcl_ok:
				String btnOkName = mBtnOk.getText().toString().trim();
				// While a lookup is running, the label equals OKBTNDEALNAME and the tap does
				// nothing.
				if (!OKBTNDEALNAME.equals(btnOkName)) {

					mPjsh = mEtPjsh.getText().toString().trim();
					if ("".equals(mPjsh)) {
						ToastUtil.showLongToast(thisActivity, "请输入处罚决定书号");
						break;
					}

					tv0.setTextColor(WzclPayMoneyActivity.this.getResources().getColor(R.color.black));
					tv0.setVisibility(View.VISIBLE);

					mBtnOk.setText(OKBTNDEALNAME);
					// Resets the retry state so that each new submission gets the full GETTIMES
					// attempts and starts with no dots.
					mPjsFromMoneyTimes = 0;
					mDealing = "";
					getFromPjsToMoney(mPjsh);

				}
				break;
		}

	}

	/**
	 * 检查银联手机控件安装完成情况的参数
	 */
	public static final int	PLUGIN_VALID			= 0;
	public static final int	PLUGIN_NOT_INSTALLED	= -1;
	public static final int	PLUGIN_NEED_UPGRADE		= 2;

	/**
	 * The progress dialog is dismissed again here before the plugin is started. An empty value is
	 * rejected with a toast and no payment is attempted.
	 */
	private void startUPPayAssistEx(String pTn) {
		progressDialog.dismissCustomProgessBarDialog();

		if ("".equals(pTn)) {
			ToastUtil.showLongToast(thisActivity, "获取参数异常-请检查网络情况，error：mTn=“”");
			return;
		}
		/*************************************************
		 * 通过银联工具类启动支付插件
		 ************************************************/
		int ret = UPPayAssistEx.startPay(thisActivity, null, null, pTn, mMode);

		/*********************
		 * 用户未安装平台会报的提示
		 **************************/
		if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
			AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
			builder.setTitle("提示");
			builder.setMessage("您当前未安装银联支付控件，是否安装？");

			// Note the button roles: the negative button, labelled confirm, runs the install, and
			// the positive button, labelled cancel, only closes the dialog.
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// The install intent is started only if the asset copy succeeded. If the copy
					// fails, nothing more happens.
					if (copyApkFromAssets(WzclPayMoneyActivity.this, "UPPayPluginExPro2.1.4.apk",
							getFilesDir().getAbsolutePath() + "/" + "UPPayPluginExPro2.1.4.apk")) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setDataAndType(Uri.parse("file://"
								+ getFilesDir().getAbsolutePath() + "/"
								+ "UPPayPluginExPro2.1.4.apk"), "application/vnd.android.package-archive");
						startActivity(intent);
					}
				}
			});

			builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	}

	/**
	 * Every result with non-null data is treated as a payment result, whatever the requestCode.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/*************************************************
		 * 处理银联手机支付控件返回的支付结果
		 ************************************************/
		if (data == null) {
			return;
		}

		String msg = "";
		/*
		 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
		String str = data.getExtras().getString("pay_result");
		// Success and cancel finish the activity. Fail keeps it open so the user can submit again.
		if (str.equalsIgnoreCase("success")) {
			msg = "支付成功！";
			ToastUtil.showLongToast(thisActivity, msg + "2个工作日内将在交警局中核销本次罚款！");
			finish();

		} else if (str.equalsIgnoreCase("fail")) {
			msg = "支付失败！";
			ToastUtil.showLongToast(thisActivity, msg);
		} else if (str.equalsIgnoreCase("cancel")) {
			msg = "用户取消了支付";
			ToastUtil.showLongToast(thisActivity, msg);
			finish();
		}

		// The dialog is built in every case. If the result string matches none of the three
		// values, msg is still empty.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("支付结果通知");
		builder.setMessage(msg);
		builder.setInverseBackgroundForced(true);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void run() {
	}

	// 拷贝支付插件apk文件
	public boolean copyApkFromAssets(Context context, String fileName, String path) {
		boolean copyIsFinish = false;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			is = context.getAssets().open(fileName);
			File file = new File(path);
			// If the file already exists, this returns false, and the FileOutputStream below
			// overwrites the old content.
			file.createNewFile();
			fos = new FileOutputStream(file);
			byte[] temp = new byte[1024];
			int i = 0;
			// read returns -1 at end of stream, which ends the loop.
			while ((i = is.read(temp)) > 0) {
				fos.write(temp, 0, i);
			}
			fos.close();
			is.close();
			file.setReadable(true, false);// 安装程序读取
			copyIsFinish = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The finally block closes both streams again. This covers the exception path. After a
			// successful copy, closing them a second time has no effect.
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return copyIsFinish;
	}
}
