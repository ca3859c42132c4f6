/*
 * Base screen for the app. On creation it registers with the app manager and, if no user is in
 * memory, restores the static uservo from the saved "uservo" JSON; on destroy it unregisters.
 * Subclasses have two request paths: send, whose answers come back to response, and asyncPostJson,
 * whose envelope is parsed by DefaultDataParser and passed on the UI thread to onExecuteSuccess,
 * onExecuteFail or onNetworkError. saveUser and fillUser keep uservo and its stored copy in step.
 * Other helpers build the header bar, image URLs and chat ids, and copy people into the phone
 * contacts on a worker thread.
 */
package com.do1.minaim.parent;

import com.do1.minaim.parent.util.JsonUtil;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.do1.dqdp.android.common.ContactInfo;
import cn.com.do1.dqdp.android.common.ContactUtil;
import cn.com.do1.dqdp.android.common.HttpHelper;

import com.androidquery.AQuery;
import com.baidu.location.LocationClient;
import com.do1.minaim.R;
import com.do1.minaim.activity.MainActivity;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.ShareType;
import com.do1.minaim.parent.callback.DefaultDataParser;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.util.Log;
import com.do1.minaim.parent.util.LoginForwardUtil;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.parent.util.VersionUtil;
import com.tencent.mm.algorithm.MD5;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 车友圈子界面的基类：会话请求和应答、标题栏、登录用户
 */
public class BaseActivity extends Activity implements View.OnClickListener {
	/**
	 * Shared by all screens; getAndIncrement hands out 1, 2, 3 and so on, with no repeats even
	 * across threads.
	 */
	private static AtomicInteger cmdId = new AtomicInteger(1);
	/** 登录用户 */
	public static UserVo uservo = new UserVo();
	/** 引导页的类型：1启动时，2设置里 */
	public static int switType;
	public static boolean isHaveNewVersion;

	public AQuery aq;
	public String SERVER_URL = Constants.SERVER_URL;
	public ProgressBar progressBar;
	public TextView proText;
	public LocationClient mLocClient;

	/** 有输入时显示清除按钮 */
	public TextWatcher watcher = new ClearWatcher(R.id.clear);
	public TextWatcher watcherPass = new ClearWatcher(R.id.clearPass);

	/** what 1：会话连上后再点一次arg1这个控件 */
	public Handler safeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				View view = findViewById(msg.arg1);
				if (view != null) {
					view.performClick();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		aq = new AQuery(this);
		Constants.getAppManager().addActivity(this);
		// Restores the user only while memory holds none, for example after the process was
		// restarted. A parse error is logged and uservo stays empty.
		if (uservo.userId == null) {
			String saved = Constants.sharedProxy.getString("uservo", "");
			if (saved.length() > 0) {
				try {
					fillUser(new JSONObject(saved));
				} catch (Exception e) {
					Log.e("uservo", e);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Constants.getAppManager().removeActivity(this);
	}

	public static int getCmdId() {
		// The value is returned before the increment, so the first caller gets 1.
		return cmdId.getAndIncrement();
	}

	public static Map<String, Object> json2Map(JSONObject json) {
		return JsonUtil.json2Map(json);
	}

	/**
	 * A missing key or JSON null gives defValue. When defValue is a String the value goes through
	 * toString, so the number 5 comes back as "5". Otherwise the value is cast unchecked, so a
	 * wrong T fails at the caller with ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getValueFromMap(Map<String, Object> map, String key, T defValue) {
		Object value = map.get(key);
		if (value == null || value == JSONObject.NULL) {
			return defValue;
		}
		if (defValue instanceof String) {
			return (T) value.toString();
		}
		return (T) value;
	}

	public Constants getTAApplication() {
		// The cast requires the application class declared for the app to be Constants.
		return (Constants) getApplication();
	}

	/**
	 * 标题栏（head布局：leftImage、centerTitle、rightImage）；图和字都没有的按钮隐藏，
	 * 监听为空时由本界面的onClick处理（左按钮默认返回）
	 */
	public void setHeadView(View head, int leftDrawable, String leftText, String title, int rightDrawable,
			String rightText, View.OnClickListener left, View.OnClickListener right) {
		// A null head view leaves the screen without a header.
		if (head == null) {
			return;
		}
		Button leftBtn = (Button) head.findViewById(R.id.leftImage);
		Button rightBtn = (Button) head.findViewById(R.id.rightImage);
		TextView center = (TextView) head.findViewById(R.id.centerTitle);
		center.setText(title);
		setHeadButton(leftBtn, leftDrawable, leftText, left);
		setHeadButton(rightBtn, rightDrawable, rightText, right);
	}

	/**
	 * INVISIBLE rather than GONE keeps the button's space in the layout. The background is
	 * replaced only for a non-zero drawable, so with 0 the existing background stays.
	 */
	private void setHeadButton(Button button, int drawable, String text, View.OnClickListener listener) {
		if (drawable == 0 && (text == null || text.length() == 0)) {
			button.setVisibility(View.INVISIBLE);
		} else {
			button.setVisibility(View.VISIBLE);
		}
		if (drawable != 0) {
			button.setBackgroundResource(drawable);
		}
		button.setText(text);
		// Without a listener the button falls back to this activity's onClick, which finishes the
		// screen for the left button.
		button.setOnClickListener(listener != null ? listener : this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.leftImage) {
			finish();
		}
	}

	/** 会话请求：应答以broadcastType为去向回到response */
	public void send(String cmdType, int cmdId, String broadcastType, Map<String, Object> data) {
		Constants.sessionManager.send(cmdType, cmdId, broadcastType, data);
	}

	/** 会话应答 */
	public void response(int requestId, ResultObject result) {
	}

	/** 可覆盖：重发请求 */
	public void request() {
	}

	/**
	 * Feeds a raw session reply through the default parser into response, always with requestId 0.
	 */
	public void process(String json) {
		response(0, DefaultDataParser.getInstance().parseData(json));
	}

	/** http请求（相对地址接在SERVER_URL后），应答{code, desc, data} */
	public void asyncPostJson(final int requestId, final String url, final Map<String, Object> params) {
		// The post runs off the main thread. A url starting with "http" is used as it is;
		// otherwise SERVER_URL is put in front, so "login.do" becomes SERVER_URL + "login.do". A
		// null params is sent as an empty map, and any exception is logged and becomes a null
		// reply.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... v) {
				try {
					return new HttpHelper().sendPostHttp(url.startsWith("http") ? url : SERVER_URL + url,
							params == null ? new HashMap<String, Object>() : params);
				} catch (Exception e) {
					Log.e("asyncPostJson " + url, e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(String json) {
				// A null reply means the request threw, so no parsing happens. Otherwise success
				// is decided by the parser, where only code "0" counts.
				if (json == null) {
					onNetworkError(requestId);
					return;
				}
				ResultObject result = DefaultDataParser.getInstance().parseData(json);
				if (result.isSuccess()) {
					onExecuteSuccess(requestId, result);
				} else {
					onExecuteFail(requestId, result);
				}
			}
		}.execute();
	}

	protected void onExecuteSuccess(int requestId, ResultObject resultObject) {
	}

	protected void onExecuteFail(int requestId, ResultObject resultObject) {
	}

	protected void onNetworkError(int requestId) {
	}

	public String getUserLogoUrl(String userId) {
		return Constants.FILE_SERVER_URL + getString(R.string.headlogo_url, userId);
	}

	public String getUserBigLogoUrl(String userId) {
		return Constants.FILE_SERVER_URL + getString(R.string.headlogo_big_url, userId);
	}

	public String getPublicLogo(String publicId) {
		return Constants.FILE_SERVER_URL + getString(R.string.publiclogo_url, publicId);
	}

	public String getImgUrl(String userId) {
		return Constants.FILE_SERVER_URL + getString(R.string.group_photo_url, userId);
	}

	/** 单聊的会话id：两人的userId按序相连；群聊（targetId为空）新建一个 */
	public String createChatId(String targetId) {
		// A missing target starts a new chat id from the user id and the current milliseconds.
		if (targetId == null || targetId.length() == 0) {
			return uservo.userId + "_" + System.currentTimeMillis();
		}
		// The smaller id comes first, so both sides of a one-to-one chat build the same id: user
		// "b7" with target "a3" gives "a3_b7". The comparison is by string, so "10" sorts before
		// "9".
		return uservo.userId.compareTo(targetId) < 0 ? uservo.userId + "_" + targetId : targetId + "_" + uservo.userId;
	}

	/** 邀请短信的内容 */
	public String getSmsMessage() {
		return getString(R.string.invite_sms_message, uservo.personName, Constants.appName);
	}

	public String getMd5PWD(String pwd) {
		return MD5.getMD5(pwd);
	}

	/** 保存登录应答的user */
	public void saveUser(ResultObject result) {
		// Only a JSON object under "user" is saved; any other value leaves uservo and the stored
		// copy as they were.
		Object user = result.getDataMap().get("user");
		if (user instanceof JSONObject) {
			fillUser((JSONObject) user);
			Constants.sharedProxy.putString("uservo", user.toString());
			// The mobile is saved separately from the same freshly filled uservo, so fillUser must
			// run first.
			Constants.sharedProxy.putString(ShareType.mobile, uservo.mobile);
			Constants.sharedProxy.commit();
		}
	}

	/** 按字段名把user的值放进uservo */
	public static void fillUser(JSONObject user) {
		// Goes through UserVo's fields by name and fills only the keys present in the JSON, so a
		// field with no matching key keeps its old value. Boolean fields use optBoolean; every
		// other field uses optString, so a number 3 is stored as "3".
		for (Field field : UserVo.class.getDeclaredFields()) {
			if (!user.has(field.getName())) {
				continue;
			}
			try {
				if (field.getType() == boolean.class) {
					field.setBoolean(uservo, user.optBoolean(field.getName()));
				} else {
					field.set(uservo, user.optString(field.getName()));
				}
			} catch (IllegalAccessException e) {
				Log.e("fillUser", e);
			}
		}
	}

	/** 登录后或启动后：已登录进入车友圈子首页，否则去登录 */
	public void nextActivity() {
		Intent intent;
		// The login target may be a class, which gives an explicit intent, or anything else, whose
		// toString is used as an intent action.
		Object login = LoginForwardUtil.getLoginForwardClass(true);
		// A known user always goes to MainActivity; the login target is used only when userId is
		// null.
		if (uservo.userId != null) {
			intent = new Intent(this, MainActivity.class);
		} else if (login instanceof Class) {
			intent = new Intent(this, (Class<?>) login);
		} else {
			intent = new Intent(login.toString());
		}
		startActivity(intent);
		// Finishing here keeps this screen out of the back stack.
		finish();
	}

	public String getVersion() {
		return VersionUtil.getAppVersionName(this);
	}

	public void back2view() {
		finish();
	}

	public void startGetLocation() {
		// initLocate must run first so that mLocationClient exists. A client that is already
		// running is asked for one more fix instead of being started again.
		getTAApplication().initLocate();
		mLocClient = getTAApplication().mLocationClient;
		if (mLocClient.isStarted()) {
			mLocClient.requestLocation();
		} else {
			mLocClient.start();
		}
	}

	public void stopGetLocation() {
		// Safe to call before startGetLocation, because the null check covers a client that was
		// never set.
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.stop();
		}
	}

	/** 把这些人存进手机通讯录（自己除外），showProgress时显示进度；完成后提示人数并回调addDialogCallBack */
	public void addToLocal(final List<Map<String, Object>> persons, boolean showProgress) {
		// The bar's maximum is the full list size, but progress counts only contacts that were
		// stored. Skipped entries, including the user's own entry, leave the bar short of its
		// maximum.
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMax(persons.size());
		if (showProgress) {
			dialog.show();
		}
		new Thread() {
			@Override
			public void run() {
				ContactUtil util = new ContactUtil(BaseActivity.this);
				int count = 0;
				for (Map<String, Object> p : persons) {
					// String.valueOf turns a missing userId into "null", so an entry is skipped
					// only when it matches the logged-in user.
					if (String.valueOf(p.get("userId")).equals(uservo.userId)) {
						continue;
					}
					// Missing name or mobile values are stored as the text "null"; optional fields
					// stay null and email is added only when present.
					ContactInfo info = new ContactInfo("" + p.get("personName"));
					info.setDeptName(p.get("deptName") == null ? null : "" + p.get("deptName"));
					info.setPosition(p.get("position") == null ? null : "" + p.get("position"));
					info.setShortMobile(p.get("shortMobile") == null ? null : "" + p.get("shortMobile"));
					ContactInfo.PhoneInfo phone = new ContactInfo.PhoneInfo();
					phone.number = "" + p.get("mobile");
					info.getPhoneList().add(phone);
					if (p.get("email") != null) {
						ContactInfo.EmailInfo email = new ContactInfo.EmailInfo();
						email.email = "" + p.get("email");
						info.getEmail().add(email);
					}
					if (util.updateAndAddContact(info)) {
						count++;
					}
					dialog.setProgress(count);
				}
				final int done = count;
				// The toast, dismissal and callback run on the UI thread once the whole list has
				// been processed, with done as the stored count.
				runOnUiThread(new Runnable() {
					public void run() {
						dialog.dismiss();
						ToastUtil.showLongMsg(BaseActivity.this, String.format(getString(R.string.import_statistics), done));
						addDialogCallBack();
					}
				});
			}
		}.start();
	}

	/** 导入通讯录结束 */
	public void addDialogCallBack() {
	}

	/**
	 * Toggles a clear button by id; a layout without that id is ignored.
	 */
	private class ClearWatcher implements TextWatcher {
		private int clearId;

		ClearWatcher(int clearId) {
			this.clearId = clearId;
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void afterTextChanged(Editable s) {
			View clear = findViewById(clearId);
			if (clear != null) {
				// Non-empty text shows the button; empty text removes it from the layout with
				// GONE.
				clear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
			}
		}
	}
}
