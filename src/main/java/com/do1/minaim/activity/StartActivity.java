/*
 * Splash screen that picks where the app goes after launch. onCreate reads the app id, opens the
 * connection and may stop at a dialog asking the user to uninstall an older package. Otherwise it
 * requests a start-up advert image (request id 2), starts the background service and uploads a
 * saved error log. When the image result arrives, the screen either runs a version check at most
 * once per calendar day or moves on. A failed or offline request goes straight to naviToIndex or
 * the version check. naviToIndex chooses between the guide, login and main screens from stored
 * preferences.
 */
package com.do1.minaim.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.do1.common.util.AssertUtil;
import cn.com.do1.dqdp.android.common.HttpHelper;
import cn.com.do1.dqdp.android.common.HttpMethodType;
import cn.com.do1.dqdp.android.common.HttpResponseCodeException;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.do1.minaim.R;
import com.do1.minaim.activity.chat.baiduMap.BMapUtil;
import com.do1.minaim.activity.common.ButtonDialog;
import com.do1.minaim.activity.guide.SwitchViewDemoActivity;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.ShareType;
import com.do1.minaim.autoUpdate.VersionUpdateCusService;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.DataParser;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.util.Log;
import com.do1.minaim.parent.util.LoginForwardUtil;
import com.do1.minaim.server.ServiceManager;
import com.do1.minaim.session.PackageReceiver;
import com.do1.minaim.session.SessionManager;

import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class StartActivity extends BaseActivity {
	public RelativeLayout startLayout;
	/**
	 * Ignores the message contents: any message, such as the one MyTimerTask sends, leads to
	 * naviToIndex. Runnables posted here run on the main thread, where starting activities is
	 * allowed.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			naviToIndex();
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// 获取appid
		ActivityInfo info = null;
		try {
			info = getPackageManager().getActivityInfo(getComponentName(),
					PackageManager.GET_META_DATA);
			// SessionManager.appId is static, so the meta-data value is read only once per process
			// and later instances keep the first value.
			if (SessionManager.appId == null) {
				SessionManager.appId = info.metaData.getString("appid");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// 初始化连接
		((Constants) getApplication()).initConnect();
		setContentView(R.layout.start);
		context = this;
		// 如果是内蒙平台,则检查旧版本是否已安装
		if (info.packageName.equals("cn.xxt.nm.app")) {
			try {
				PackageInfo packageInfo = getPackageManager().getPackageInfo(
						"com.xxt.jxlxandroid", PackageManager.GET_ACTIVITIES);
				Log.i(">>>>>>>>>>" + packageInfo);
				if (packageInfo != null) {
					// Records that the receiver was registered, so onDestroy unregisters it only
					// in this case.
					needUnRegist = true;
					br = new PackageReceiver();
					IntentFilter filter = new IntentFilter();
					filter.addAction(Intent.ACTION_PACKAGE_ADDED);
					filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
					filter.addDataScheme("package");
					registerReceiver(br, filter);
					ButtonDialog logoDialog = new ButtonDialog(this,R.style.dialog);
					logoDialog.show();
					logoDialog.addSubmitButton(1, "发现旧版本，请先卸载", new View.OnClickListener() {
		                @Override
		                public void onClick(View view) {
		                	Log.i(">>>>>>>>>>>点击卸载");
		                	 Uri packageUri = Uri.parse("package:com.xxt.jxlxandroid");
		                	 Intent intent = new Intent(android.content.Intent.ACTION_DELETE, packageUri);
		                	 context.startActivity(intent);
		                }
		            });
					logoDialog.setCanceledOnTouchOutside(false);
					logoDialog.setPosition(Gravity.CENTER);
					logoDialog.setFullWidth();
					// Returning here skips the advert request, the service start and the error
					// upload; the user can only act through the uninstall button, because touches
					// outside the dialog don't close it.
					return;
				}
			} catch (PackageManager.NameNotFoundException e) {
				Log.e("内蒙-卸载旧包",e.getMessage());
			}
		} 
		
		startLayout = (RelativeLayout) findViewById(R.id.startLayout);
		// appType为0时更换启动界面背景图片
		if ("0".equals(Constants.appType)) {
			startLayout.setBackgroundResource(R.drawable.start_siliao);
		}
		// Posting defers the advert request until onCreate has returned and the message queue
		// runs.
		handler.post(new Runnable() {
			@Override
			public void run() {
				updateAdvenPic();
			}
		});
		// 启动后台服务
		startService();
		// 上传所有错误日志信息
		sendErrorReport();
	}

	public void getFirst() {
		Map<String, Object> map = new HashMap<String, Object>();
		// Uses request id 1, which none of the result callbacks in this class handle.
		asyncPostJson(1, Constants.getJcjrUrl(getString(R.string.orderPublic),this), map);
	}

	@Override
	protected void onExecuteSuccess(int requestId, ResultObject resultObject) {
		super.onExecuteSuccess(requestId, resultObject);
		// Only id 2, the advert request from updateAdvenPic, is handled; other ids go only to the
		// base class.
		if (2 == requestId) {
			aq.id(R.id.progressBar).gone();

			aq.id(R.id.start_image)
					.image(resultObject.getDataMap().get("appStartImgUrl")
							.toString(), false, false, 0, 0,
							new BitmapAjaxCallback() {
								@Override
								protected void callback(String url,
										ImageView iv, Bitmap bm, AjaxStatus status) {
									// Bitmaps 10 pixels tall or less are treated as no image: the
									// default background stays and no animation runs.
									if (bm != null && bm.getHeight() > 10
											&& bm.getWidth() > 0) {
										Animation animation = AnimationUtils
												.loadAnimation(iv.getContext(),
														R.anim.start_adven_anim);
										iv.startAnimation(animation);
										iv.setImageDrawable(new BitmapDrawable(
												bm));
									}
									// The stored value defaults to a past date, so on first launch
									// it never equals today and the check runs.
									String saveDate = Constants.sharedProxy
											.getString(
													ShareType.CHECK_VERSION_UPDATE,
													"1990-01-01");
									String nowDate = sdf.format(new Date());
									
									// Dates use sdf, so they differ only when the day changes. The
									// first result of the day schedules the update check 4 seconds
									// later and saves today; any later launch that day skips the
									// check and goes on.
									if(!nowDate.equals(saveDate)){
										handler.postDelayed(new Runnable() {

											@Override
											public void run() {
												versionUpate();
											}
										}, 4000);
										Constants.sharedProxy.putString(ShareType.CHECK_VERSION_UPDATE, nowDate);
										Constants.sharedProxy.commit();
									}else{
										nextActivity(); 
									}
									
								}
							});
		}
	}

	@Override
	protected void onExecuteFail(int requestId, ResultObject resultObject) {
		super.onExecuteFail(requestId, resultObject);
		if (2 == requestId) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// appType "5" skips the version check when the advert request fails and
					// navigates at once; other types still check for updates.
					if ("5".equals(Constants.appType)) {
						naviToIndex();
					} else {
						versionUpate();
					}
				}
			});
		}
	}

	@Override
	protected void onNetworkError(int requestId) {
		super.onNetworkError(requestId);
		if (2 == requestId) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if ("5".equals(Constants.appType)) {
						naviToIndex();
					} else {
						versionUpate();
					}
				}
			});
		}
	}

	// 开始获取位置共同属性
	public void startGetLocation() {
		// If the client is already running it only asks for a fresh fix; if it exists but is
		// stopped it starts it. With no client, nothing happens.
		if (((Constants) this.getApplication()).mLocationClient != null
				&& ((Constants) this.getApplication()).mLocationClient
						.isStarted()) {
			BMapUtil.getInstance().setLocationOption(mLocClient);
			((Constants) this.getApplication()).mLocationClient
					.requestLocation();
		} else if (((Constants) this.getApplication()).mLocationClient != null) {
			BMapUtil.getInstance().setLocationOption(mLocClient);
			((Constants) this.getApplication()).mLocationClient.start();
		}
	}

	// 停止获取位置共同属性
	public void stopGetLocation() {
		if (((Constants) this.getApplication()).mLocationClient != null
				&& ((Constants) this.getApplication()).mLocationClient
						.isStarted()) {
			((Constants) this.getApplication()).mLocationClient.stop();
		}
	}

	// 有错误上传需要 先上传本地的日志
	public void sendErrorReport() {
		final String errorReportFile = Constants.sharedProxy.getString(
				"errorReport", "");
		// An empty or missing path means there is no pending report.
		if (!AssertUtil.isEmpty(errorReportFile)) {
			// The key is removed and committed before the file is read, so a read or upload
			// failure is not retried on the next launch.
			Constants.sharedProxy.remove("errorReport");
			Constants.sharedProxy.commit();
			final HttpHelper httpHelper = new HttpHelper();
			final Map<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("deviceId", Constants.deviceId);
			try {
				FileReader reader = new FileReader(errorReportFile);
				StringBuilder sb = new StringBuilder();
				char[] bf = new char[1024];
				int len;
				// Reads the whole file in 1024-char chunks until read returns -1.
				while ((len = reader.read(bf)) > -1) {
					sb.append(bf, 0, len);
				}
				paramMap.put("reportContent", sb.toString());
				final String url = SERVER_URL + getString(R.string.error_report);
				// The POST runs on its own thread because Android forbids network calls on the
				// main thread; any failure is only printed.
				new Thread() {
					public void run() {
						try {
							httpHelper.sendPostHttp(url, paramMap);
						} catch (HttpResponseCodeException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					};
				}.start();
				reader.close();
				// Safe to delete at once: the text is already copied into paramMap, which the
				// upload thread sends.
				new File(errorReportFile).delete();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public Handler errorReportHandle = new Handler();

	public void startService() {
		ServiceManager service = new ServiceManager(context);
		service.startService();

	}

	// 延时跳转首页
	public void startAnim() {
		if (timer == null) {
			timer = new Timer();
		}
		if (task == null) {
			task = new MyTimerTask();
		}
		// Scheduled with a 500 ms delay and period, but MyTimerTask cancels the timer on its first
		// run, so it fires once.
		timer.schedule(task, 500, 500);
	}

	public TimerTask task;
	public Timer timer;

	/**
	 * Called from onDestroy so a pending task cannot navigate after the activity is gone.
	 */
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	public class MyTimerTask extends TimerTask {
		public void run() {
			// Cancels its own timer so the repeating schedule runs once, then hands navigation to
			// the main-thread handler.
			timer.cancel();
			timer.purge();
			timer = null;
			handler.sendEmptyMessage(0);
		}
	}

	// 跳转首页
	public void naviToIndex() {
		boolean isFirstLogin = Constants.sharedProxy.getBoolean(
				ShareType.isFirstLogin, true);
		String loginVersion = Constants.sharedProxy.getString(
				ShareType.loginVersion, "");
		// A first launch, or a stored login version that differs from the running version, shows
		// the getNextIndex screen; otherwise the saved mobile number decides between the main and
		// login screens.
		if (isFirstLogin || !loginVersion.equals(getVersion())) {
			Intent intent = new Intent(context, getNextIndex());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 防止生成多个同名activity
			// getNextIndex runs while the Intent is built, so for most app types the first-login
			// flag and version are saved before the next screen opens.
			switType = 1;
			startActivity(intent);
			finish();
		} else {
			String mobile = Constants.sharedProxy.getString(ShareType.mobile,
					"");
			if ("5".equals(Constants.appType)) { // appType为5时使用nmxxtMobile
				mobile = Constants.sharedProxy.getString(
						ShareType.nmxxtMobile, "");
			}

			// A non-empty stored mobile means a known user, so MainActivity opens; an empty one
			// goes to the login target.
			if (!"".equals(mobile)) {
				Intent intent = new Intent(context, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 防止生成多个同名activity
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);// 防止生成多个同名activity
				startActivity(intent);

			} else {
				Intent intent;
				// The login target may be a Class, used as an explicit Intent, or any other object
				// whose toString is used as an Intent action.
				if (LoginForwardUtil.getLoginForwardClass(true) instanceof Class) {
					intent = new Intent(
							context,
							(Class<?>) LoginForwardUtil.getLoginForwardClass(true));
				} else {
					intent = new Intent((LoginForwardUtil
							.getLoginForwardClass(true)).toString());
				}
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 防止生成多个同名activity
				startActivity(intent);
			}
			finish();
		}
	}

	/**
	 * Day-level format used to limit version checks to one per calendar day.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	// 检查并更新版本信息
	public void versionUpate() {
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("type", "0"); // 0代表是安卓 1代表ios
		dataMap.put("appId", Constants.appId);
		VersionUpdateCusService verinstance = VersionUpdateCusService
				.getInstance(this);
		// Auto-install and forced update are set on the shared service instance before each check.
		verinstance.autoInstall(true); // 自动安装
		verinstance.force(true); // 强制更新
		String url = new StringBuilder(String.valueOf(SERVER_URL)).append(getString(R.string.update_version)).toString();
		verinstance.checkVersion(DATAPARSER, dataMap, url);
	}

	// 检查并更新版本信息
	public void versionUpateNmxxt() {
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("type", "0"); // 0代表是安卓 1代表ios
		dataMap.put("appId", Constants.appId);

		VersionUpdateCusService verinstance = VersionUpdateCusService
				.getInstance(this);
		verinstance.autoInstall(true); // 自动安装
		verinstance.force(true); // 强制更新
		String url = new StringBuilder(String.valueOf(SERVER_URL)).append(getString(R.string.update_version)).toString();
		verinstance.checkVersion(DATAPARSER, dataMap, url);
	}

	// 版本更新解析
	public static DataParser<String> DATAPARSER = new DataParser<String>() {

		@Override
		public ResultObject parseData(String data) {
			// The result is always returned. A VersionInfo is attached before parsing, so even
			// when the JSON fails the caller gets an info object with no fields set.
			ResultObject result = new ResultObject();
			try {
				Log.e("检测版本更新：" + data);
				VersionUpdateCusService.VersionInfo info = new VersionUpdateCusService.VersionInfo();
				result.setOther(info);
				JSONObject json = new JSONObject(data);
				Map<String, Object> map = json2Map(json);
				for (Iterator<String> iterator = map.keySet().iterator(); iterator
						.hasNext();) {
					String key = iterator.next();
					if ("code".equals(key)) {
						String code = getValueFromMap(map, key, "");
						// Only a code of "0" marks success; any other value, or an empty one,
						// marks failure.
						if ("0".equals(code)) {
							result.setSuccess(true);
						} else {
							result.setSuccess(false);
						}
					} else if ("desc".equals(key)) {
						String desc = getValueFromMap(map, key, "");
						result.setDesc(desc);
					} else if ("data".equals(key)) {
						try {
							JSONObject json_values = new JSONObject(map.get(key)
									+ "");
							Map<String, Object> map_values = json2Map(json_values);
							for (Iterator<String> iterator_values = map_values
									.keySet().iterator(); iterator_values
									.hasNext();) {
								String key_values = iterator_values.next();
								if ("content".equals(key_values)) {
									String desc = getValueFromMap(map_values,
											key_values, "");
									info.setDesc(desc);
								} else if ("download_url".equals(key_values)) {
									String url = getValueFromMap(map_values,
											key_values, "");
									info.setUrl(url);
								} else if ("version".equals(key_values)) {
									String version = getValueFromMap(
											map_values, key_values, "1.0.0");
									info.setVersion(version);
								} else if ("must".equals(key_values)) {
									String must = getValueFromMap(map_values,
											key_values, "");
									info.setMust(must);
								}
							}
						} catch (Exception e) {
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	};
	private PackageReceiver br;
	
	private Context context;
	
	private Boolean needUnRegist = false;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any pending navigation timer before the activity goes away.
		stopTimer();
		if(needUnRegist) {
			Log.i(">>>>>>>>>>>取消注册广播监听");
			unregisterReceiver(br);
		}
	}
	
	
	// 获取启动广告图片
	void updateAdvenPic() {
		// The request URL is built from the string resource with the org id, screen height and
		// width, in that order; id 2 routes the result to onExecuteSuccess, onExecuteFail or
		// onNetworkError.
		String url = getString(R.string.start_adven, uservo.orgId,
				Constants.SCR_HEIGHT, Constants.SCR_WIDTH);
		asyncPostJson(2, url, null);
	}

	@SuppressWarnings("rawtypes")
	Class<?> getNextIndex() {
		Class nextClass;
		// appType "1" goes to LoginIndexActivity without saving the first-login flag or version,
		// so naviToIndex takes this branch again on later launches.
		if (Constants.appType.equals("1")) {
			nextClass = LoginIndexActivity.class;
		} else {
			// Other types mark the first login done and store the current version, so the guide
			// screen appears only once per version.
			Constants.sharedProxy.putBoolean(ShareType.isFirstLogin, false);
			Constants.sharedProxy.putString(ShareType.loginVersion,
					getVersion());
			Constants.sharedProxy.commit();
			nextClass = SwitchViewDemoActivity.class;
		}
		return nextClass;
	}

}
