/*
 * Background task that performs one signed HTTP call to the bank interface and reports the outcome
 * as a map. doInBackground reads only the first YHRequestBean and sends a GET or a POST according
 * to its method string. It returns a map with success, msg and either responseData or an error
 * status. Network exceptions are logged and end in null, as do an unknown method and an empty
 * argument list. The lifecycle callbacks only delegate to AsyncTask, so callers get the map by
 * overriding onPostExecute or calling get().
 */
package cmcc.gz.gyjj.common.bank;

import android.os.AsyncTask;
import android.util.Log;

import cmcc.gz.app.common.base.util.JsonUtil;
import cmcc.gz.app.common.base.util.SecretUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class YhReadHttp extends
		AsyncTask<YHRequestBean, Void, Map> {
	
	private final String GWJCID = "YOUR_GWJ_CID";
	private final String SECRETKEY = "YOUR_SECRET_KEY";
	
	@Override
	protected Map<String, Object> doInBackground(YHRequestBean... yhrequestBean) {
		
		if(yhrequestBean != null && yhrequestBean.length > 0) {
			String reqUrl = yhrequestBean[0].getReqUrl();// 请求地址
			String isGetPost = yhrequestBean[0].getIsGetPost();// 请求方式
			
			if ("GET".equals(isGetPost)) {
				boolean isHeader = yhrequestBean[0].isHeader();// 是否需要添加签名请求头
				boolean isImage = yhrequestBean[0].isImage();// 请求返回报文是否为图片
				Map<String, Object> result;
				HttpGet httpRequest = new HttpGet(reqUrl);
				HttpClient httpClient = new DefaultHttpClient();
				try {
					// 银行接口GET方式添加头信息
					if(isHeader) {
						// The GET signature is the lower-case MD5 of the lower-case MD5 of the
						// secret key, so it does not depend on the URL.
						String gwj_sign = SecretUtil.encryptByMD5(SecretUtil.encryptByMD5(SECRETKEY).toLowerCase()).toLowerCase();
						httpRequest.setHeader("gwj-cid", GWJCID);
						httpRequest.setHeader("gwj-sign", gwj_sign);
					}
					HttpResponse httpResponse = httpClient.execute(httpRequest);
					int statusCode = httpResponse.getStatusLine().getStatusCode();// 请求响应码
					// Only 200 counts as success; any other code, including other 2xx codes,
					// yields success=false with status "1901".
					if(statusCode == 200) {// 正常请求
						result = new HashMap<String, Object>();
						result.put("success", true);
						// Images come back as a byte array and other bodies as a UTF-8 string,
						// both under responseData. The body is read fully before the finally block
						// shuts the connection manager down.
						if(isImage) {// 返回数据为图片，以流的形式转换为字节数组
							result.put("responseData", EntityUtils.toByteArray(httpResponse.getEntity()));
						} else {// 返回数据为json格式，以String形式返回
							result.put("responseData", EntityUtils.toString(httpResponse.getEntity(), "UTF-8"));
						}
						result.put("msg", "查询成功!");
						return result;
					} else {
						result = new HashMap<String, Object>();
						result.put("success", false);
						result.put("status", "1901");
						result.put("msg", "请求出错="+statusCode);
						return result;
					}
				} catch (ClientProtocolException e) {
					Log.i("pmp", "ClientProtocolException="+e);
				} catch (IOException e) {
					Log.i("pmp", "IOException="+e);
					e.printStackTrace();
				} finally {
					httpClient.getConnectionManager().shutdown();
				}
			}
			
			// After a GET that threw, control also reaches this check, but the method is not
			// "POST", so the call ends with null.
			if ("POST".equals(isGetPost)) {
				Map<String, Object> reqParamMap = yhrequestBean[0].getReqParamMap();// 请求参数
				Map<String, Object> result;
				HttpPost httpPost = new HttpPost(reqUrl);
				HttpClient httpClient = new DefaultHttpClient();
				try {
					
					// 银行接口POST方式添加头信息
					String request_body = JsonUtil.toJson(reqParamMap);
					// POST is always signed, whatever isHeader says. The signature is the
					// lower-case MD5 of the JSON body followed by the lower-case MD5 of the secret
					// key, and the same string is sent as the UTF-8 entity.
					String gwj_sign = SecretUtil.encryptByMD5(request_body + SecretUtil.encryptByMD5(SECRETKEY).toLowerCase()).toLowerCase();;
					httpPost.setHeader("gwj-cid", GWJCID);
					httpPost.setHeader("gwj-sign", gwj_sign);
					StringEntity entity = new StringEntity(request_body, "UTF-8");
					httpPost.setEntity(entity);
					
					HttpResponse httpResponse = httpClient.execute(httpPost);
					int statusCode = httpResponse.getStatusLine().getStatusCode();// 请求响应码
					if(statusCode == 200) {// 正常请求
						result = new HashMap<String, Object>();
						result.put("success", true);
						result.put("responseData", EntityUtils.toString(httpResponse.getEntity(), "UTF-8"));
						result.put("msg", "查询成功!");
						return result;
					} else {
						result = new HashMap<String, Object>();
						result.put("success", false);
						// POST failures carry "1902", unlike GET failures with "1901", so callers
						// can tell which path failed.
						result.put("status", "1902");
						result.put("msg", "请求出错="+statusCode);
						return result;
					}
				} catch (ClientProtocolException e) {
					Log.i("pmp", "ClientProtocolException="+e);
				} catch (IOException e) {
					Log.i("pmp", "IOException="+e);
					e.printStackTrace();
				} finally {
					httpClient.getConnectionManager().shutdown();
				}
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Map result) {
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	
}
