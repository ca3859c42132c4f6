/*
 * Posts the XML built by API through Http.doPost, and turns replies into Status objects by
 * converting the XML to JSON with org.json.XML. A request to PORT that comes back empty on the WAP
 * route is sent again without it. The code-make request to PORT_MAKE is sent once and its reply
 * trimmed. Status code 10000 counts as success, after which extra fields are read from the same
 * reply.
 */
package com.cmcc.omp.sdk.rest.qrcodec.net;

import android.app.Activity;
import android.content.Context;

import com.cmcc.omp.sdk.rest.qrcodec.data.BarcodeLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

public class Client {

	private static final String ROOT_NODE = "cmcc";
	
	//成功返回的内容
	private static final String RESDATA_NODE = "ResData";
	
	//普通节点
	private static final String BODY_NODE = "body";
	
	private static final String BODY_NODE_INTENET = "cmcc";
	
	public Status sendAction(boolean isCMWAP,String content,String type,Context ctx){
		Status status = null;
		
		String content_xml = API.getCodeMakeXML(content,type,ctx);
		String xmlresult = Http.doPost(API.PORT_MAKE, content_xml,isCMWAP);
		xmlresult = xmlresult.trim();
		
		status = getStatus(xmlresult);
		return status;
	}
	
	public Status sendAction(boolean isCMWAP,Activity activity) {
		Status status = null;
		String content_xml = API.getActionXML(activity);
		String xmlresult = Http.doPost(API.PORT, content_xml,isCMWAP);
		if (isCMWAP && xmlresult.length()==0) {
			xmlresult = Http.doPost(API.PORT, content_xml,false);
		}
		status = getStatus(xmlresult);
		return status;
	}
	
	/**
	 * Replies of 5 characters or fewer return the empty defaults. getJSONObject throws when a node
	 * is missing, so a reply without cmcc/body/status is caught and also returns the defaults.
	 * Once the status node is found, a fresh Status replaces them, and a code that fails to parse
	 * is logged and left unset.
	 */
	private Status getStatus(String xmlresult){
		String statusNode = "status";
		Status status = new Status();
		status.StatusText = "";
		status.TransactionID = "";
		status.PicData = "";
		status.AssistNumber = "";
		if (xmlresult.length() > 5) {
			try {
				JSONObject json = XML.toJSONObject(xmlresult);
				if (json == null) {
					return status;
				}
				JSONObject jsonstatus = json.getJSONObject(ROOT_NODE).getJSONObject(BODY_NODE).getJSONObject(statusNode);
				if (jsonstatus == null) {
					return status;
				}
				status = new Status();
				try {
					status.StatusCode = Integer.parseInt(jsonstatus.getString("code"));
					status.StatusText = jsonstatus.getString("text");
				} catch (Exception err) {
					err.printStackTrace();
				}
				// PicData and AssistNumber are read from cmcc/ResData, directly under the root
				// rather than under body.
				if (status.StatusCode==10000) {
					JSONObject jsoncontent = json.getJSONObject(ROOT_NODE).getJSONObject(RESDATA_NODE);
					if (jsoncontent != null) {
						try {
							status.PicData = jsoncontent.getString("PicData");
							status.AssistNumber = jsoncontent.getString("AssistNumber");
						} catch (Exception err) {
							err.printStackTrace();
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return status;
	}
	
	public Status sendBarcodeLog(List<BarcodeLog> list,boolean isCMWAP,Activity activity) {
		Status status = null;
		String content_xml = API.getBarcodeLog(list,activity);
		String xmlresult = Http.doPost(API.PORT,content_xml,isCMWAP);
		if (isCMWAP && xmlresult.length()==0) {
			xmlresult = Http.doPost(API.PORT, content_xml,false);
		}
		status = getStatus(xmlresult);
		return status;
	}
	
	/**
	 * Returns the value at cmcc/body/encrypt/key only when getStatus reports 10000. The reply is
	 * parsed a second time to get it, and any parse failure gives null.
	 */
	public String getKey(boolean isCMWAP,Activity activity) {
		String key = null;
		String encryptKey = "encrypt"; 
		String content_xml = API.getKeyXML(activity);
		String xmlresult = Http.doPost(API.PORT, content_xml,isCMWAP);
		if (isCMWAP && xmlresult.length()==0) {
			xmlresult = Http.doPost(API.PORT, content_xml,false);
		}

		Status status = getStatus(xmlresult);
		if (status != null && status.StatusCode==10000) {
			try {
				JSONObject json = XML.toJSONObject(xmlresult);
				if (json!=null) {
					key = json.getJSONObject(ROOT_NODE).getJSONObject(BODY_NODE).getJSONObject(encryptKey).getString("key");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				key = null;
			}
		}
		return key;
	}

}
