/*
 * Turns contact, SMS, email, text, dial and URL details into a semicolon-terminated field string
 * and posts it with a type code as a signed request to the configured endpoint. It then renders a
 * bitmap from the picture data the service returns. The response XML must hold
 * CodeMakeAndSendRes/Status with StatusCode 10000; any other code, a missing body or any exception
 * yields null.
 */
package com.cmcc.omp.sdk.rest.qrcodec;

import android.content.Context;
import android.graphics.Bitmap;

import com.cmcc.omp.sdk.rest.qrcodec.common.Function;
import com.cmcc.omp.sdk.rest.qrcodec.net.API;
import com.cmcc.omp.sdk.rest.qrcodec.net.Status;
import com.cmcc.omp.security.CmccOmpSecurityInterface;
import com.inspiry.decoder.QrEncode;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

public class Qr_encoder {
	private static final String ROOT_NODE="CodeMakeAndSendRes";
	private static final String RESDATA_NODE="ResData";

	private QrEncode qr;
	private int state;
	private Context context;
	private Hashtable ht;
	private String urlUtf;
	private String appid;
	private String key;
	
	public Qr_encoder(Context context,String urlUtf,String appid,String key){
		this.context=context;
		this.urlUtf=urlUtf;
		this.appid=appid;
		this.key=key;
		qr=new QrEncode(context);
	}
	
	private Bitmap qr_getbmp(String str,String type){
		try {
			String xml=API.getCodeMakeXML(str,type,context);
			byte[] httpbody=xml.getBytes();
			ht=CmccOmpSecurityInterface.EnablerCalling(urlUtf, appid,key,"POST", null, httpbody);
			if(ht!=null){
				// A missing errorCode throws here, and the catch turns it into a null result. Its
				// value is otherwise unchecked, so only the body's StatusCode decides success.
				ht.get("errorCode").toString();
				if(ht.containsKey("respBody")){
					String result1=new String((byte [])ht.get("respBody")).trim();
					Status status=getStatus(result1);
					// 10000 is the only status that leads to rendering, and PicData is handed to
					// QrEncode as is.
					if(status.StatusCode==10000){
						return qr.AndroidQREncode(status.PicData);
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	
	/**生成名片码的二维码
	 * @param n 姓名
	 * @param til 头衔
	 * @param div 部门
	 * @param cor 公司
	 * @param adr 地址
	 * @param zip 邮编
	 * @param m 手机
	 * @param fax 传真
	 * @param em 邮箱
	 * @return 返回Bitmap图片
	 */
	public Bitmap qr_encode_card(String n,String til,String div,String cor,String adr,String zip,String m,String fax,String em){

		// Fields are written in a fixed order, each as KEY:value followed by a semicolon. With
		// Java concatenation a null argument appears as the text null, so n="A" with the rest null
		// gives "N:A;TIL:null;...".
		String s="N:"+n+";";
			 s+="TIL:"+til+";";
			 s+="DIV:"+div+";";
			 s+="COR:"+cor+";";
			 s+="ADR:"+adr+";";
			 s+="ZIP:"+zip+";";
			 s+="M:"+m+";";
			 s+="FAX:"+fax+";";
		     s+="EM:"+em+";";
			 return qr_getbmp(s, Function.TYPE_02_CODE);
	}
	
	/**生成短信码的二维码
	 * @param sm 收件人号码
	 * @param txt 短信内容
	 * @return 返回Bitmap图片
	 */
	public Bitmap qr_encode_sms(String sm,String txt){
		// For example, sm="123" and txt="hi" give "SM:123;TXT:hi;".
		String s="SM:"+sm+";";
			   s+="TXT:"+txt+";";
		return qr_getbmp(s, Function.TYPE_03_CODE);
	}
	
	/**生成电子邮件码的二维码
	 * @param to 收件人
	 * @param sub 标题
	 * @param txt 文本内容
	 * @return 返回Bitmap图片
	 */
	public Bitmap qr_encode_email(String to,String sub,String txt){
		String s="TO:"+to+";";
			   s+="SUB:"+sub+";";
			   s+="TXT:"+txt+";";
		return qr_getbmp(s, Function.TYPE_04_CODE);
	}
	
	/**生成文本码的二维码
	 * @param sub 标题
	 * @param txt 文本内容
	 * @return 返回Bitmap图片
	 */
	public Bitmap qr_encode_text(String sub,String txt){
		String s="SUB:"+sub+";";
			   s+="TXT:"+txt+";";
		return qr_getbmp(s, Function.TYPE_05_CODE);
	}
	
	/**生成电话码的二维码
	 * @param tel 电话号码
	 * @param txt 短信内容
	 * @return 返回Bitmap图片
	 */
	public Bitmap qr_encode_dial(String tel,String txt){
		String s="TEL:"+tel+";";
			   s+="TXT:"+txt+";";
		return qr_getbmp(s, Function.TYPE_06_CODE);
	}
	
	/**生成URL码的二维码
	 * @param url URL地址含http
	 * @return 返回Bitmap图片
	 */
	public Bitmap qr_encode_url(String url){
		String s="URL:"+url+";";
		return qr_getbmp(s, Function.TYPE_07_CODE);
	}
	
	/**
	 * Starts from a status with empty strings, so an early return on a short body or a null parse
	 * carries no null text fields. Once the Status node is found, a new Status replaces it and
	 * those defaults no longer apply.
	 */
	private Status getStatus(String xmlresult){
		Status status=new Status();																	
		String nodename="Status";
		status.StatusText="";
		status.TransactionID="";
		status.PicData="";
		status.AssistNumber="";
		if(xmlresult.length()>5){
			try {
				JSONObject	obj=XML.toJSONObject(xmlresult);
				if(obj==null){
					return status;
				}
				JSONObject json=obj.getJSONObject(ROOT_NODE).
				getJSONObject(nodename);
				if(json==null){
					return status;
				}
				status=new Status();	
				try {
					status.StatusCode=Integer.parseInt(json.getString("StatusCode"));
					status.StatusText=json.getString("StatusText");
				} catch (Exception e) {
					e.printStackTrace();
				}
					
				// PicData and AssistNumber are read from ResData only for status 10000. A missing
				// field is printed and left unset.
				if(status.StatusCode==10000){
					JSONObject jsoncontent=obj.getJSONObject(ROOT_NODE).
					getJSONObject(RESDATA_NODE);
					if(jsoncontent!=null){
						try {
							status.PicData=jsoncontent.getString("PicData");
							status.AssistNumber=jsoncontent.getString("AssistNumber");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				
			} catch (JSONException e) {
				// A missing CodeMakeAndSendRes or Status node ends up here and returns the status
				// built so far.
				e.printStackTrace();
			}
			
		}
		return status;	
	}
	

}
