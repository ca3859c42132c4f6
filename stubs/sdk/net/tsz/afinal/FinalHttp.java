/*
 * Stand-in for afinal's FinalHttp (afinal is not served by any registry): a GET on Android's
 * HttpURLConnection in the background, the reply text handed to the AjaxCallBack on the main
 * thread. Only the members the app calls.
 */
package net.tsz.afinal;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.tsz.afinal.http.AjaxCallBack;
import android.os.AsyncTask;
import android.util.Log;

public class FinalHttp {

	public void get(final String url, final AjaxCallBack<String> callBack) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				HttpURLConnection connection = null;
				try {
					connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(15000);
					connection.setReadTimeout(15000);
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						Log.w("FinalHttp", url + ": " + connection.getResponseCode());
						return null;
					}
					InputStream in = connection.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
					in.close();
					return new String(out.toByteArray(), "UTF-8");
				} catch (Exception e) {
					Log.w("FinalHttp", url + ": " + e);
					return null;
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
			}

			@Override
			protected void onPostExecute(String result) {
				if (result != null) {
					callBack.onSuccess(result);
				}
			}
		}.execute();
	}
}
