/*
 * Stand-in for do1's dqdp Android library (cn.com.do1.dqdp.android.common.HttpHelper), which no
 * registry serves: form posts, multipart uploads and downloads on HttpURLConnection, only the
 * members the chat module calls.
 */
package cn.com.do1.dqdp.android.common;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpHelper {

	/**
	 * Sends in a background thread. The handler gets what 0 with the reply text on success and
	 * what 1 with the Throwable on failure.
	 */
	public void callHttp(final String url, final Map<String, Object> params, final HttpMethodType type,
			final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				try {
					String reply = type == HttpMethodType.FILE ? sendFileHttp(url, params) : sendPostHttp(url, params);
					if (handler != null) {
						handler.sendMessage(Message.obtain(handler, 0, reply));
					}
				} catch (Throwable e) {
					if (handler != null) {
						handler.sendMessage(Message.obtain(handler, 1, e));
					}
				}
			}
		}.start();
	}

	/** POSTs the parameters as a form and returns the reply text. */
	public String sendPostHttp(String url, Map<String, ?> params) throws HttpResponseCodeException, Exception {
		StringBuilder form = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, ?> e : params.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue().toString(), "UTF-8"));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(form.toString().getBytes("UTF-8"));
		out.close();
		return read(conn);
	}

	private String sendFileHttp(String url, Map<String, Object> params) throws Exception {
		String boundary = "----do1" + System.currentTimeMillis();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		for (Map.Entry<String, Object> e : params.entrySet()) {
			out.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
			if (e.getValue() instanceof File) {
				File file = (File) e.getValue();
				out.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\"" + file.getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				InputStream in = new FileInputStream(file);
				copy(in, out);
				in.close();
			} else {
				out.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n").getBytes("UTF-8"));
				out.write(String.valueOf(e.getValue()).getBytes("UTF-8"));
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
		return read(conn);
	}

	/** Saves the URL's content to the path; returns the file, or null when it fails. */
	public File downloadFile(String url, String path) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			if (conn.getResponseCode() != 200) {
				return null;
			}
			File file = new File(path);
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			copy(in, out);
			out.close();
			in.close();
			return file;
		} catch (Exception e) {
			return null;
		}
	}

	private static String read(HttpURLConnection conn) throws Exception {
		int code = conn.getResponseCode();
		if (code != 200) {
			throw new HttpResponseCodeException(code);
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		in.close();
		return out.toString("UTF-8");
	}

	private static void copy(InputStream in, OutputStream out) throws Exception {
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
	}
}
