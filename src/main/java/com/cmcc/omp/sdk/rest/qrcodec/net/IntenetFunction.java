/*
 * Resolves a scanned code through a secured call: the internet request XML from API is sent as the
 * POST body through CmccOmpSecurityInterface.EnablerCalling, and the returned table is checked for
 * a respBody entry. The reply is read with a local getStatus that fills code and text. The Base64
 * content of cmcc/body/internet is then decoded into the returned InternetData.url.
 */
package com.cmcc.omp.sdk.rest.qrcodec.net;

import android.app.Activity;

import com.cmcc.omp.sdk.rest.qrcodec.common.Base64;
import com.cmcc.omp.sdk.rest.qrcodec.common.InternetData;
import com.cmcc.omp.security.CmccOmpSecurityInterface;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

public class IntenetFunction {
	private Hashtable ht;
	private static final String ROOT_NODE = "cmcc";
	//普通节点
	private static final String HEAD_NODE = "head";
	
	private static final String BODY_NODE = "body";
	
	public InternetData Internet(String url,String appid,String appkey,int type,String code,String mobile,boolean isCMWAP,Activity activity){
		InternetData internetData = new InternetData();
		String node = "internet";			
		String data = API.getInternetXML(type,code,mobile,activity);
    	byte[] httpbody = data.getBytes();  // 设置HTTP BODY 
    	ht = CmccOmpSecurityInterface.EnablerCalling(url,appid, appkey, "POST", null, httpbody);
	    //获取ht值
	    ht.get("errorCode").toString();
	    //判断是否有返回值
	    if(ht.containsKey("respBody")){	    	
	    	// respBody holds raw bytes, which are decoded with the platform charset and trimmed
	    	// before parsing.
	    	String _xmlresult = new String((byte[])ht.get("respBody"));
	    	_xmlresult = _xmlresult.trim();
	    	Status status = getStatus(_xmlresult);
	    	if (status!=null && status.StatusCode==10000) {
	    		Status _status = getStatus(_xmlresult);
	    		internetData.status = _status;
				// The URL is read only when the reply's own code is 0.
				if (_status!=null && _status.code==0) {
					try {
						JSONObject json = XML.toJSONObject(_xmlresult);
						if (json!=null) {
							JSONObject jsonstatus = json.getJSONObject(ROOT_NODE).getJSONObject(BODY_NODE).getJSONObject(node);
							internetData.url = new String(Base64.decode(jsonstatus.getString("content"),0));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
	    }
		return internetData;
	}
	
	/**
	 * Returns null for replies of 5 characters or fewer, or with no cmcc/body/status. A missing
	 * text field throws after status is built, so the caught exception leaves a Status with code
	 * set and text unset.
	 */
	private Status getStatus(String xmlresult){
		Status status = null;
		if (xmlresult.length() > 5) {
			try {
				String node = "status";
				JSONObject json = XML.toJSONObject(xmlresult);
				
				
				if (json==null) {
					return status;
				}
				JSONObject jsonstatus = json.getJSONObject(ROOT_NODE).getJSONObject(BODY_NODE).getJSONObject(node);
				 
				if (jsonstatus == null) {
					return status;
				}
				
				status = new Status();
				try {
					status.code = Integer.parseInt(jsonstatus.getString("code"));
				} catch (Exception err) {
					err.printStackTrace();
				}
				status.text = jsonstatus.getString("text");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return status;
	}
}
