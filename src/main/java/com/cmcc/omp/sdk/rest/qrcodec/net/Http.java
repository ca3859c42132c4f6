/*
 * Sends an XML body by HTTP POST and returns the whole reply as UTF-8 text, with fifteen-second
 * connect and read timeouts.
 */
package com.cmcc.omp.sdk.rest.qrcodec.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Http {

	/**
	 * POST一段XML, 返回服务器的应答; 失败时返回""
	 */
	public static String doPost(String url, String body, boolean isCMWAP) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			// Encoded as UTF-8 to match the charset announced in Content-Type.
			out.write(body.getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			while ((n = in.read(buffer)) != -1) {
				data.write(buffer, 0, n);
			}
			in.close();
			return new String(data.toByteArray(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// disconnect runs on both the success and failure paths.
			if (conn != null) {
				conn.disconnect();
			}
		}
		return "";
	}
}
