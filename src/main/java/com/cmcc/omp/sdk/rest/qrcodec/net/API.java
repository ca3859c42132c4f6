/*
 * Builds the XML request bodies that Client posts. One initData overload wraps Base64 content in a
 * CodeMakeAndSendReq with a transaction ID and PubInfo from Function. The other wraps an element
 * in a cmcc envelope: its head carries an action code and a timestamp, and its body starts with
 * device fields from a fresh GlobalData. The public methods pick the action code and the inner
 * element.
 */
package com.cmcc.omp.sdk.rest.qrcodec.net;

import android.app.Activity;
import android.content.Context;

import cmcc.gz.app.common.base.util.PropertyUtil;

import com.cmcc.omp.sdk.rest.qrcodec.common.Base64;
import com.cmcc.omp.sdk.rest.qrcodec.common.Function;
import com.cmcc.omp.sdk.rest.qrcodec.common.GlobalData;
import com.cmcc.omp.sdk.rest.qrcodec.data.BarcodeLog;

import java.util.List;

public class API {
	/**
	 * Endpoints come from the qrcodecServer and qrcodecMakeServer keys of app.properties through
	 * PropertyUtil, and both are resolved once, when the class is loaded.
	 */
	public static final String PORT = PropertyUtil.getPropertyValue("app.properties", "qrcodecServer", "http://203.0.113.10:80/clientServer");
    public static final String PORT_MAKE = PropertyUtil.getPropertyValue("app.properties", "qrcodecMakeServer", "http://203.0.113.10:17000/barcci/CodeMakeAndSend");
	
	//参数值
	private static final int ACTION = 100;
	/**
	 * Action codes for the head's action attribute: ACTION for getActionXML, 108 for internet
	 * lookups, 111 for barcode logs and 113 for key requests.
	 */
	private static final int ACTION_INTERNET = 108;
	private static final int ACTION_BARCODELOG = 111;
	private static final int ACTION_KEY = 113;

	
	private static StringBuilder initData(String xmlele,String type,Context ctx){
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<CodeMakeAndSendReq  ver=\"1.0\">");
		sb.append("<TransactionID>"+Function.getTransactionID(ctx)+"</TransactionID>");
		sb.append("<SPID>06</SPID>");
		sb.append("<Password>PASSWORD_PLACEHOLDER</Password>");
		sb.append("<BusinessID>BUSINESS_ID_PLACEHOLDER</BusinessID>");
		sb.append("<BatchID>001</BatchID>");
		sb.append("<ApplyCPC>2</ApplyCPC>");
		sb.append("<Credential>");
		sb.append("<PubInfo>");
		sb.append(Function.getPubInfo(type));
		sb.append("</PubInfo>");
		sb.append("<Content>");
		sb.append(xmlele);
		sb.append("</Content>");
		sb.append("</Credential>");
		sb.append("<CodeRegular>3</CodeRegular>");
		sb.append("</CodeMakeAndSendReq>");
		return sb;
	}
	
	private static StringBuilder initData(String xmlele,int action,Activity activity) {
		GlobalData Cache = new GlobalData(activity);
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<cmcc version=\"1.1.0\">");
		// Passing "" makes the timestamp use getCurrDate's default pattern.
		sb.append("<head action=\"" + action + "\" timestamp=\""+ Function.getCurrDate("") + "\" softname=\""+ Cache.softname + "\" softver=\"1.0\" clientid=\""+ Cache.clientid + "\" channelid=\"" + Cache.channelid + "\" />");
		sb.append("<body>");
		sb.append("<device ua=\"" + Cache.ua + "\" os=\"" + Cache.os + "\" screen=\""+ Cache.screen + "\" deviceid=\"" + Cache.deviceid + "\" imsi=\"" + Cache.imsi + "\"/>");
		
		sb.append(xmlele);
		sb.append("</body>");
		sb.append("</cmcc>");
		return sb;
	}
	
	public static String getCodeMakeXML(String content,String type,Context ctx){	
		String base64xml=new String(Base64.encode(content.getBytes(),0));
		return initData(base64xml,type,ctx).toString();
	}
	
	public static String getActionXML(Activity activity){
		return initData("",ACTION,activity).toString();
	}
	
	public static String getInternetXML(int type,String code,String mobile,Activity activity){
		return initData("<internet type=\""+type+"\" mobile=\""+mobile+"\"><![CDATA["+new String(Base64.encode(code.getBytes(),0))+"]]></internet>",ACTION_INTERNET,activity).toString();
	}
	
	/**
	 * A null or empty list gives <barcodelist count="0"/>. Otherwise count is the list size and
	 * each barcode is Base64-encoded inside CDATA, e.g. two entries give count="2" and two
	 * <barcode> elements.
	 */
	public static String getBarcodeLog(List<BarcodeLog> list,Activity activity){
		String xmlele = "";
		if (list!=null && list.size()>0) {
			xmlele += "<barcodelist count=\""+list.size()+"\">";
			for (BarcodeLog item : list) {
				xmlele += "<barcode mobile=\""+item.mobile+"\" time=\""+item.time+"\"><![CDATA["+new String(Base64.encode(item.barcode.getBytes(),0))+"]]></barcode>";
			}
			xmlele += "</barcodelist>";
		}else {
			xmlele = "<barcodelist count=\"0\"/>";
		}
		return initData(xmlele,ACTION_BARCODELOG,activity).toString();
	}
	
	public static String getKeyXML(Activity activity){
		return initData("",ACTION_KEY,activity).toString();
	}
}
