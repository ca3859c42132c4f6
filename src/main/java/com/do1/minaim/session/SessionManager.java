/*
 * Runs one socket connection on a background thread. Requests go into the waiting queue and are
 * written by flush. Connect opens the socket, queues the automatic login at the front and flushes.
 * It then blocks in read until the server closes the stream or an error occurs. Each incoming line
 * is stored in BootReceiver's maps and announced by broadcast. broadcastTypes links each cmdId to
 * its destination between send and read.
 */
package com.do1.minaim.session;

import android.content.Context;
import android.content.Intent;

import com.do1.minaim.apptool.Constants;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.UserVo;
import com.do1.minaim.parent.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 车友圈子会话：与会话服务器（Constants.IM_SERVER）的一条长连接，每行一个json。
 * 请求 {cmdType, cmdId, data}；应答 {cmdType, cmdId, code, desc, data}；推送的cmdId为0。
 * 应答放进BootReceiver.data（推送放进sysdata，以uuid为键），再以广播交给BootReceiver，
 * 广播的action为“minaim_”加去向（BroadcastType）。连上后以defaultUserMobile/defaultUserPwd自动登录。
 */
public class SessionManager {

	public static String appId;
	public static String defaultUserMobile;
	/** MD5 */
	public static String defaultUserPwd;
	/** 断线后可自动重新登录 */
	public static boolean canRelogin = true;

	private Context context;
	private Socket socket;
	private Writer writer;
	private boolean connecting;
	/** 本次连接已发出自动登录 */
	private boolean loginSent;
	private List<String> waiting = new ArrayList<String>();
	private Map<Integer, String> broadcastTypes = new ConcurrentHashMap<Integer, String>();

	public SessionManager(Context context) {
		// Keeps the application context when there is one, so the long-lived session does not hold
		// an activity.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public boolean isConnect() {
		return socket != null && socket.isConnected() && !socket.isClosed();
	}

	/** 在后台连上会话服务器，连上后自动登录并发出等着的请求 */
	public synchronized void connect() {
		// connecting stops a second thread from starting while the first is still connecting.
		if (connecting || isConnect()) {
			return;
		}
		connecting = true;
		new Thread("minaim-session") {
			@Override
			public void run() {
				Socket s = new Socket();
				try {
					// IM_SERVER must be "host:port"; a missing port throws and is only logged, and
					// the finally block clears connecting so a later call can retry.
					String[] server = Constants.IM_SERVER.split(":");
					s.connect(new InetSocketAddress(server[0], Integer.parseInt(server[1])), 10000);
					// Socket, writer and flags change under the lock because send, flush and
					// autoLogin read them from other threads.
					synchronized (SessionManager.this) {
						socket = s;
						writer = new OutputStreamWriter(s.getOutputStream(), "UTF-8");
						connecting = false;
						loginSent = false;
					}
					autoLogin();
					flush();
					read(s);
				} catch (Exception e) {
					Log.e("session", e);
				} finally {
					synchronized (SessionManager.this) {
						connecting = false;
					}
					// Closing on any exit path ends the session; nothing reconnects here until
					// another send or connect call.
					close(s);
				}
			}
		}.start();
	}

	/** 以defaultUserMobile/defaultUserPwd登录，每次连接一次 */
	public synchronized void autoLogin() {
		// At most one login per connection, and never after logout or kick-out has turned
		// canRelogin off. An empty value or the "nologin" marker also means no stored user.
		if (!loginSent && canRelogin && defaultUserMobile != null && !"nologin".equals(defaultUserMobile) && defaultUserMobile.length() > 0) {
			Map<String, Object> data = new java.util.HashMap<String, Object>();
			data.put("mobile", defaultUserMobile);
			data.put("pwd", defaultUserPwd);
			data.put("orgId", Constants.orgId);
			loginSent = true;
			send(ReceiviType.MOBILE_PWD_LOGIN_CMD, BaseActivity.getCmdId(), BroadcastType.Relogin, data);
		}
	}

	/** 发出请求；没连上时先连，连上后发 */
	public void send(String cmdType, int cmdId, String broadcastType, Map<String, Object> data) {
		String line;
		try {
			line = new JSONObject().put("cmdType", cmdType).put("cmdId", cmdId)
					.put("data", new JSONObject(data == null ? new java.util.HashMap<String, Object>() : data)).toString();
		} catch (Exception e) {
			Log.e("send " + cmdType, e);
			return;
		}
		// Recorded before the line is queued so the reply can find its destination. A null
		// destination is stored as the text "null", giving action "minaim_null".
		broadcastTypes.put(cmdId, String.valueOf(broadcastType));
		synchronized (this) {
			// 自动登录排在等着连接的请求前面
			waiting.add(BroadcastType.Relogin.equals(broadcastType) ? 0 : waiting.size(), line);
		}
		// Writing happens on a new thread, so callers on the main thread never do network I/O.
		if (isConnect()) {
			new Thread() {
				@Override
				public void run() {
					flush();
				}
			}.start();
		} else {
			connect();
		}
	}

	/**
	 * If the writer is not set yet or a write fails, the error is only logged and the queue is not
	 * cleared. Its lines are sent again on the next flush, including any already written.
	 */
	private synchronized void flush() {
		try {
			for (String line : waiting) {
				writer.write(line + "\n");
			}
			writer.flush();
			waiting.clear();
		} catch (Exception e) {
			Log.e("session flush", e);
		}
	}

	private void read(Socket s) throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
		// Loops until the server closes the stream. A line that is not JSON throws, which ends the
		// loop and closes the connection.
		for (String line; (line = in.readLine()) != null;) {
			JSONObject json = new JSONObject(line);
			int cmdId = json.optInt("cmdId");
			Intent intent = new Intent(context, BootReceiver.class);
			intent.putExtra("requestId", cmdId);
			// Non-zero cmdId is a reply stored under that id; the destination is removed so the
			// map does not grow. An id with no recorded destination gives "minaim_null".
			if (cmdId != 0) {
				BootReceiver.data.put(cmdId, line);
				String broadcastType = broadcastTypes.remove(cmdId);
				intent.setAction("minaim_" + broadcastType);
			} else {
				// Pushes all share cmdId 0, so each gets a random key to keep them apart in
				// sysdata.
				String uuid = UUID.randomUUID().toString();
				BootReceiver.sysdata.put(uuid, line);
				intent.setAction("minaim_sys");
				intent.putExtra("uuid", uuid);
			}
			context.sendBroadcast(intent);
		}
	}

	/** 断开连接 */
	public void disconnect() {
		close(socket);
	}

	private synchronized void close(Socket s) {
		try {
			if (s != null) {
				s.close();
			}
		} catch (Exception e) {
			Log.e("session close", e);
		}
	}

	/** 退出车友圈子：通知服务器，忘记登录用户，断开 */
	public void logout(Context context) {
		// Turned off first so a reconnect triggered by the send below does not log the user back
		// in.
		canRelogin = false;
		// When not connected, send starts a connection that delivers this line. When connected,
		// the thread below flushes it and then closes the socket.
		send(ReceiviType.LOGIN_OUT, BaseActivity.getCmdId(), null, null);
		loginSent = false;
		defaultUserMobile = null;
		defaultUserPwd = null;
		BaseActivity.uservo = new UserVo();
		Constants.sharedProxy.remove("uservo").commit();
		if (isConnect()) {
			new Thread() {
				@Override
				public void run() {
					flush();
					disconnect();
				}
			}.start();
		}
	}
}
