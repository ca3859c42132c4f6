/*
 * Sends one form-encoded POST per execution on the AsyncTask background thread and returns
 * success, msg and responseData. The static helpers url, open and read are also used by
 * BaseFileUploadTask. Both tasks therefore share the URL rule, the 15-second timeouts, the cookie
 * store and 200-only reading.
 */
package cmcc.gz.app.common.base.task;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import android.os.AsyncTask;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.JsonUtil;

/**
 * 服务端请求任务：把RequestBean的参数POST到 appRemote + reqUrl，
 * 结果为 {success, msg, responseData(服务端返回的JSON)}
 */
public class BaseTask extends AsyncTask<RequestBean, Integer, Map> {

	static final int TIMEOUT = 15000;

	@Override
	protected Map doInBackground(RequestBean... params) {
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			RequestBean request = params[0];
			StringBuilder body = new StringBuilder();
			if (request.getReqParamMap() != null) {
				for (Object entry : request.getReqParamMap().entrySet()) {
					Map.Entry e = (Map.Entry) entry;
					// Keys and values are URL-encoded in UTF-8, and a null value is sent empty, so
					// a→"x y" gives a=x+y and b→null gives b=.
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue() == null ? "" : String.valueOf(e.getValue()), "UTF-8"));
				}
			}
			HttpURLConnection conn = open(url(request.getReqUrl()));
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			result.put("responseData", JsonUtil.parse(read(conn)));
			result.put("success", true);
			result.put("msg", "");
		} catch (Exception e) {
			e.printStackTrace();
			result.put("success", false);
			result.put("msg", "网络连接失败，请稍后再试");
		}
		return result;
	}

	static String url(String reqUrl) {
		// startsWith("http") also matches https; a relative path such as "/x" is appended to
		// appRemote unchanged, with no slash added.
		return reqUrl.startsWith("http") ? reqUrl : AndroidUtils.getRemoteUrl() + reqUrl;
	}

	/** 打开连接，会话cookie在各请求间保持 */
	static HttpURLConnection open(String url) throws Exception {
		// HttpURLConnection stores and sends cookies through the process-wide default
		// CookieHandler; the lock keeps two tasks from each installing a manager.
		synchronized (BaseTask.class) {
			if (CookieHandler.getDefault() == null) {
				CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	static String read(HttpURLConnection conn) throws Exception {
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new Exception("HTTP " + conn.getResponseCode());
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		// The whole body is buffered before decoding, so UTF-8 characters split across reads stay
		// intact.
		return bytes.toString("UTF-8");
	}
}
