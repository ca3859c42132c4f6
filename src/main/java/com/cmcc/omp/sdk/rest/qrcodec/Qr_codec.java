/*
 * Serves as the app-facing entry point for QR work. The constructor may fire a one-time activation
 * request. Init stores the endpoint URL, app id and key that qr_CodeValidate and each encode call
 * use, so Init must run before those calls. Decoding is delegated to Qr_decoder, and on success
 * the length-prefixed result is uploaded in the background. Each encode call builds a fresh
 * Qr_encoder and returns its bitmap.
 */
package com.cmcc.omp.sdk.rest.qrcodec;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.cmcc.omp.sdk.rest.qrcodec.common.Base64;
import com.cmcc.omp.sdk.rest.qrcodec.common.Function;
import com.cmcc.omp.sdk.rest.qrcodec.common.InternetData;
import com.cmcc.omp.sdk.rest.qrcodec.common.PushSharePreference;
import com.cmcc.omp.sdk.rest.qrcodec.net.API;
import com.cmcc.omp.sdk.rest.qrcodec.net.Client;
import com.cmcc.omp.sdk.rest.qrcodec.net.IntenetFunction;
import com.cmcc.omp.sdk.rest.qrcodec.net.UploadScanCode;
import com.cmcc.omp.security.CmccOmpSecurityInterface;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

/**
 * 调用Qr_codec的入口类
 */
public class Qr_codec {
	
	private static final String ROOT_NODE="cmcc";
	private static final String HEAD_NODE="head";
	private static final String BODY_NODE="body";
	
	public IntenetFunction intenetfuntion;//外网
	 
	Activity context;
	String urlUtf;
	String appId;
	String key;
	String appPid;
	int productSubCode=-1;
	Hashtable<String,Object> hash;
    int state;
    
    PushSharePreference preference;
    
	//同一Activity的启动时间间隔大于30秒则为新的应用使用或者再次重启
	static int ACTIONTIME=30000;
	/**
	 * Because this timestamp is static, it is shared by every instance. A Qr_codec built within
	 * 30000 ms of the last check skips Action, so instances built at 10000 ms and 25000 ms trigger
	 * it only once.
	 */
	static long LASTNTTIME=0L;
	private Hashtable ht;
    
	public Qr_codec(Activity context){
		this.context=context;
		long current_time=System.currentTimeMillis();
		if(current_time-LASTNTTIME>ACTIONTIME){
			LASTNTTIME=current_time;
			Action();
		}
	}
	
	/**
	 * Only stores the settings and always returns 0; nothing is checked or contacted here.
	 */
	public int Init(String url,String appId,String key){
		urlUtf=url;
		this.appId=appId;
		this.key=key;
		return 0;
	}
	
	
	/**
	 * 凭有效的二维码条码标识码在来换取二维码透传参数的接口。
	 * @param type 码类型(0或1)
	 * @param code 条码标识码
	 * @param url 写入长度前缀和透传内容的缓冲区
	 * @return 1表示成功，其他为错误码
	 */
	public int qr_CodeValidate(int type,String code,byte[] url){
		int theResult=0;
		try {
			
			// Any type other than 0 or 1 skips all work and returns 0.
			if(type==0||type==1){
				InternetData	internetData=new InternetData();
				intenetfuntion=new IntenetFunction();
				String nodename="internet";

				String xml=API.getInternetXML(type,code,"",context).trim();
				System.out.println("\u5728\u7ebf\u9a8c\u7801\u53d1\u9001\u7684xml====\u300b"+xml);
				byte[]httpbody=xml.getBytes();
				// The signed POST returns a table whose errorCode becomes the result, so a
				// non-zero service error is passed straight back to the caller.
				ht=CmccOmpSecurityInterface.EnablerCalling(urlUtf, appId,key,"POST", null, httpbody);
				if(ht!=null){
					String result0=ht.get("errorCode").toString();
					System.out.println("ht===errorCode===>"+ht.get("errorCode").toString());
					theResult=(Integer) ht.get("errorCode");
					// The body is parsed only when the error code is 0 and a response body exists.
					// The XML is turned into JSON and the cmcc/body/internet/content value is
					// Base64-decoded.
					if(result0.equals("0")&&ht.containsKey("respBody")){
						String result1=new String((byte [])ht.get("respBody")).trim();
						System.out.println("ht===respBody====>"+result1);
						getStatus(result1);
						try {
							JSONObject json=XML.toJSONObject(result1);
								if(json!=null){
									JSONObject item=json.getJSONObject(ROOT_NODE).
									getJSONObject(BODY_NODE).
									getJSONObject(nodename);
									internetData.url=new String(Base64.decode(item.getString("content"),0));
										//url过长截取处理
										String str_url=internetData.url;
										// The buffer gets a zero-padded decimal byte count, as
										// wide as the digits of url.length, followed by the
										// content. For example, a 256-byte buffer and 42-byte
										// content give "042" at indexes 0-2 and the content at
										// 3-44. Content longer than the buffer leaves it
										// untouched, and bytes that would run past the end after
										// the prefix are dropped.
										String arrlen=String.valueOf(url.length);
										int len2=str_url.getBytes().length;
										if(len2<=Integer.parseInt(arrlen)){
											String pval="";
											for(int i=0;i<arrlen.getBytes().length-String.valueOf(len2).getBytes().length;i++){
												pval+=String.valueOf("0");
											}
											String strlen=pval+String.valueOf(len2);
											
											for(int i=0;i<strlen.getBytes().length;i++){
												url[i]=strlen.getBytes()[i];
											}
											byte[] _val=str_url.getBytes();
											for(int i=0;i<_val.length;i++){
												if(!(url.length>(strlen.getBytes().length+i))){
													break;
												}
												url[strlen.getBytes().length+i]=_val[i];
											}
										}
									
									// This is reached whenever the JSON path exists, including
									// when the content did not fit and nothing was written.
									theResult=1;
									}
							
						} catch (JSONException e) {
							e.printStackTrace();
							// A body that isn't valid XML, or that lacks the expected nodes,
							// yields 0.
							theResult=0;
						}
						
						
					}
				}
        }

	}catch (Exception e) {
		e.printStackTrace();
	}
		return theResult;
	}
		
   
	/**
	 * 应用启动激活的接口
	 */
	private void Action(){
		// The activation request is sent only when the preference reports a first run. It runs on
		// an AsyncTask so the constructor isn't blocked.
		preference=new PushSharePreference(context);
		if(preference.isFirstRun()){
			new ActionAsync().execute();
		}
		
	}
	
	class ActionAsync extends AsyncTask<Void,Void,Void>{

		@Override
		protected Void doInBackground(Void... params) {
			
			Client client=new Client();
			com.cmcc.omp.sdk.rest.qrcodec.net.Status status=client.sendAction(Function.isCMWAP(context),context);
			if(status!=null&&status.code==0){
				// Only a status code of 0 from the activation call updates the stored flag.
				preference.setFirstRun(true);
				System.out.println("\u6fc0\u6d3b\u6210\u529f!!");
			}
			return null;
		}
		
	}
	

	/**
	 * 本地解码接口(方式1)
	 * @param  bmp   带进来的图片
	 * @param  text  解码后开辟的长度
	 * @return 1表示成功
	 */
	public int qr_decode(Bitmap bmp,byte[] text)
	{   
		Qr_decoder qd=new Qr_decoder(context);
		int state=qd.qr_decode(bmp, text);
		// Bitmap decoding signals success with 1, while the raw-buffer overload below uses 0. Only
		// a successful buffer is uploaded.
		if(state==1){
			UploadCode(text);
		}
		return state;
	}
	
	
	/**
	 * 本地解码接口(方式2)
	 * @param width - 二维码图片宽度
	 * @param height - 二维码图片长度
	 * @param stride -- 二维码所占的字节为长度
	 * @param imageInfo - 二维码bitmap的字节流
	 * @param barcodeInfo - 解码回来的字节流
	 * @return 0表示成功
	 */
	public int qr_decode(int width,int height,int stride,byte[] imageInfo,byte[] barcodeInfo){
		Qr_decoder qd=new Qr_decoder(context);
		int state=qd.qr_decode(width,height,stride,imageInfo,barcodeInfo);
		if(state==0){
			UploadCode(barcodeInfo);
		}
		return state;
	}
	
	

	/**生成名片码的二维码(02)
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

		Qr_encoder qe=new Qr_encoder(context,urlUtf,appId,key);
		return qe.qr_encode_card(n, til, div, cor, adr, zip, m, fax, em);
	}
	
	/**生成短信码的二维码(03)
	 * @param sm 收件人号码
	 * @param txt 短信内容
	 * @return 返回Bitmap图片
	 */
	public Bitmap qr_encode_sms(String sm,String txt){
		Qr_encoder qe=new Qr_encoder(context,urlUtf,appId,key);
		return qe.qr_encode_sms(sm, txt);
	}
	
	/**生成电子邮件码的二维码(04)
	 * @param to 收件人
	 * @param sub 标题
	 * @param txt 文本内容
	 * @return 返回Bitmap图片
	 */
	public Bitmap qr_encode_email(String to,String sub,String txt){
		Qr_encoder qe=new Qr_encoder(context,urlUtf,appId,key);
		return qe.qr_encode_email(to, sub, txt);
	}
	
	/**生成文本码的二维码(05)
	 * @param sub 标题
	 * @param txt 文本内容
	 * @return 返回Bitmap图片
	 */
	public Bitmap qr_encode_text(String sub,String txt){
		Qr_encoder qe=new Qr_encoder(context,urlUtf,appId,key);
		return qe.qr_encode_text(sub, txt);
	}
	
	/**生成电话码的二维码(06)
	 * @param tel 电话号码
	 * @param txt 短信内容
	 * @return 返回Bitmap图片
	 */
	public Bitmap qr_encode_dial(String tel,String txt){
		Qr_encoder qe=new Qr_encoder(context,urlUtf,appId,key);
		return qe.qr_encode_dial(tel, txt);
	}
	
	/**生成URL码的二维码(07)
	 * @param url URL地址含http
	 * @return 返回Bitmap图片
	 */
	public Bitmap qr_encode_url(String url){
		Qr_encoder qe=new Qr_encoder(context,urlUtf,appId,key);
		return qe.qr_encode_url(url);
	}
	
	/**
	 * 上传从阅读的条码
	 * @param barcodeInfo
	 */
	private void UploadCode(final byte[] barcodeInfo){
		try {
			// An exception while reading the buffer or starting the task is printed, and no upload
			// happens.
			String rst=Byte2String(barcodeInfo);
			UploadScanCode uploadScanCode=new UploadScanCode(context);
			uploadScanCode.execute(rst);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Reads the first four bytes as a decimal length and returns that many UTF-8 bytes after them,
	 * so "0012" yields the 12 bytes from index 4. Four zero bytes give an empty string, and an
	 * unparsable or too-large length gives null. The four-digit prefix matches what the bitmap
	 * decoder writes into buffers of 1000 to 9999 bytes.
	 */
	private String Byte2String(byte[] array){
		String strlen=new String(array,0,4);
		
		byte[] arrayNull=new byte[4];
		
		String strNull=new String(arrayNull,0,4);
		
		try {
			String val="";
			if(!(strNull.equals(strlen))){
				int len=Integer.parseInt(strlen);
				val=new String(array,4,len,"utf-8");
			}
			return val;
		} catch (Exception e) {
			e.printStackTrace();
		}		
		
		return  null;
	}
	
	/**
	 * Returns null when the body is five characters or shorter, or when the cmcc/body/status path
	 * is missing. A non-numeric code is printed and left at its default, while text is still read.
	 */
	private com.cmcc.omp.sdk.rest.qrcodec.net.Status getStatus(String xmlresult){
		com.cmcc.omp.sdk.rest.qrcodec.net.Status status=null;
		String nodename="status";
		if(xmlresult.length()>5){
			try {
				JSONObject	obj=XML.toJSONObject(xmlresult);
				if(obj==null){
					return status;
				}
				JSONObject json=obj.getJSONObject(ROOT_NODE).
				getJSONObject(BODY_NODE).
				getJSONObject(nodename);
				if(json==null){
					return status;
				}
				status=new com.cmcc.omp.sdk.rest.qrcodec.net.Status();
				try {
					status.code=Integer.parseInt(json.getString("code"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				status.text = json.getString("text");																				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
			return status;	
	}
}
