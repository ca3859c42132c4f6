/*
 * Static helpers for the barcode SDK: UTF-8 detection, date formatting and parsing, device
 * identifiers and network state read from Android system services, and pieces of server requests.
 * getTransactionID builds on getIMEI, and getPubInfo turns a two-digit type code into one of the
 * TYPE_ names. getKey passes isCMWAP's result to Client.getKey, and encrypt takes a Base64 key
 * such as the one getKey returns.
 */
package com.cmcc.omp.sdk.rest.qrcodec.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.cmcc.omp.sdk.rest.qrcodec.net.Client;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Function {
    /**
     * True only when every multi-byte sequence is well formed and at least one byte is non-ASCII,
     * so pure ASCII or empty input gives false. encodingBytesCount is the number of continuation
     * bytes still expected.
     */
    public static Boolean BytesIsUTF8(byte[] inputStream) {
        int encodingBytesCount = 0;
        boolean allTextsAreASCIIChars = true;
        for (int i = 0; i < inputStream.length; i++) {
            byte b = inputStream[i];
            if ((b & 0x80) == 128) {
                allTextsAreASCIIChars = false;
            }
            if (encodingBytesCount == 0) {
                if ((b & 0x80) != 0) {
                    // A lead byte must start with binary 11; a 10xxxxxx byte where a lead belongs
                    // rejects the input.
                    if ((b & 0xc0) != 192) {
                        return false;
                    }
                    encodingBytesCount = 1;
                    // count the remaining leading 1 bits of the lead byte
                    b <<= 2;
                    // Each shift narrows back to byte, so the next bit sits at the sign position.
                    // Lead byte 0xE4 (1110 0100) passes this loop once, giving 2 continuation
                    // bytes.
                    while ((b & 0x80) == 128) {
                        b <<= 1;
                        encodingBytesCount++;
                    }
                }
            } else {
                if ((b & 0xc0) != 128) {
                    return false;
                }
                encodingBytesCount--;
            }
        }
        // A sequence cut off by the end of the array leaves a non-zero count.
        if (encodingBytesCount != 0) {
            return false;
        }
        if (allTextsAreASCIIChars) {
            return false;
        }
        return true;
    }

    public static String getCurrDate(String _format) {
        Date mdate = new Date();
        String format = _format;
        // A null format, or the "" literal that callers pass, selects yyyy-MM-dd HH:mm:ss; equal
        // literals are one instance, so == matches.
        if (format == null || format == "")
            format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        String date = formatter.format(mdate);
        return date;

    }

    public static String formatDate(Date mdate, String _format) {
        String format = _format;
        if (format == null || format == "")
            format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        String date = formatter.format(mdate);
        return date;

    }

    public static java.util.Date stringToDate(String strDate, String _format)
    		throws Exception {
    	String format=_format;
    	if(format==null || format=="")
    		format = "yyyy-MM-dd HH:mm:ss";
    	try {
    		SimpleDateFormat sdf = new SimpleDateFormat(format);
    		java.util.Date dt = sdf.parse(strDate);
    		return dt;
    	} catch (Exception ex) {
    		throw new Exception("Date String Error!");
    	}
    }
    
    /**
     * Builds Base64 PubInfo text from "0", the type code, a three-digit length, a fixed digit run
     * and the type name. For "01" to "07" the length equals the built string's own, e.g. "01"
     * gives 1+2+3+30+5 (ZHUDU) = 41. Any other code falls back to TEXT and "040".
     */
    public static String getPubInfo(String Type){
    	String _Type = TYPE_05;
    	String _TypeLength = "040";
    	if(Type.equals("01")){
    		_Type = TYPE_01;
    		_TypeLength = "041";
    	}else if(Type.equals("02")){
    		_Type = TYPE_02;
    		_TypeLength = "040";
    	}else if(Type.equals("03")){
    		_Type = TYPE_03;
    		_TypeLength = "039";
    	}else if(Type.equals("04")){
    		_Type = TYPE_04;
    		_TypeLength = "041";
    	}else if(Type.equals("05")){
    		_Type = TYPE_05;
    		_TypeLength = "040";
    	}else if(Type.equals("06")){
    		_Type = TYPE_06;
    		_TypeLength = "040";
    	}else if(Type.equals("07")){
    		_Type = TYPE_07;
    		_TypeLength = "039";
    	}
    	String build = "0"+Type+
    			_TypeLength+"030061900001000004920100000492"+_Type;
    	
		String base64xml=new String(Base64.encode(build.getBytes(),0));
		return base64xml;
    }
    
    /**
     * Concatenates "06", getIMEI's value and the epoch milliseconds, so IDs from one device differ
     * only by time.
     */
    public static String getTransactionID(Context ctx){
    	// SPID + IMEI + timestamp
    	Date date = new Date();
    	String spid = "06";
    	return spid+getIMEI(ctx)+date.getTime();
    }
    
    /**
     * Starts from the text "null" for when no telephony service exists; a null from getDeviceId
     * also prints as null once concatenated.
     */
    public static String getIMEI(Context ctx){
    	String IMEI = "null";
    	TelephonyManager TelephonyMgr = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE); 
    	if (TelephonyMgr!=null) {
    		IMEI = TelephonyMgr.getDeviceId(); 
		}
    	return IMEI;
    }
    
    public static String getIMSI(Context context){
		String phoneIMSI = "null";
		TelephonyManager phoneMgr= (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		if(phoneMgr!=null){
			phoneIMSI = phoneMgr.getSimSerialNumber();
		}
		return phoneIMSI; 
	}
    
    public static boolean isWifi(Context mContext) {  
        ConnectivityManager connectivityManager = (ConnectivityManager)mContext  
                .getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();  
        if (activeNetInfo != null  
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {  
            return true;  
        }  
        return false;  
    } 
    
    /**
     * True only off Wi-Fi, when the mobile network's extra info (its APN name) is cmwap, 3gwap or
     * uniwap, ignoring case. Any exception, such as a missing mobile entry, is logged and gives
     * false.
     */
    public static boolean isCMWAP(Context ctx){
    	boolean isCWAP = false;
    	try {
    		if(!isWifi(ctx)){
    			ConnectivityManager conn  = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);  
    			NetworkInfo info = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);  
    			String currentAPN = info.getExtraInfo();
    			if(currentAPN!=null && currentAPN!=""){
    				if(currentAPN.equalsIgnoreCase("cmwap") || currentAPN.equalsIgnoreCase("3gwap")  || currentAPN.equalsIgnoreCase("uniwap")){
    					isCWAP = true;
    				}
    			}
    		}
        } catch (Exception err) {
			err.printStackTrace();
		}
        return isCWAP;
    }
    
    /**
     * An active network counts if it is available or connected, so one that is available but not
     * yet connected still gives true.
     */
    public static boolean isNetAvailable(Context ctx){
    	boolean isnetwork = false;
    	ConnectivityManager cwjManager = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo info = cwjManager.getActiveNetworkInfo();
    	if (info != null && (info.isAvailable() || info.isConnected())) {
    		isnetwork = true;
    	}
    	return isnetwork;
    }
    
    /**
	 * Extracts the first http URL from the scanned content, ending at the next ";".
	 */
    public static String getUrl(String code){
    	// A null string, or one of 4 characters or fewer, gives "". Appending ";" when it is
    	// missing guarantees an end index. The search ignores case but the result keeps it, e.g.
    	// "go HTTP:abc;x" gives "HTTP:abc".
    	String url = "";
    	String tmp = code;
    	String split = ";";
    	String str = "http";
    	if (tmp != null && tmp.length()>4) {
    		if (!tmp.substring(tmp.length()-1).equals(split)) {
				tmp = tmp + split;
			}
        	int start = tmp.toLowerCase().indexOf(str);
        	if(start>=0){
        		tmp = tmp.substring(start);
        		url = tmp.substring(0, tmp.indexOf(split));
        	}
		}
    	return url;
    }
    
    
    /**
     * Uses the WAP route when isCMWAP is true, and returns "" rather than null when the server
     * sends no key.
     */
    public static String getKey(Activity activity){
    	String key = "";
    	GlobalData Cache = new GlobalData(activity);
		Client client = new Client();
		String _key = client.getKey(Function.isCMWAP(activity),activity);
		Cache.key = _key;
		if (_key!=null && _key.length()>0) {
			key = _key;
		}
		return key;
    }
    
    /**
     * Base64-decodes the key, passes it with the plaintext's default-charset bytes to
     * DESUtil.encryptMode and Base64-encodes the result. Any exception is logged and gives null.
     */
    public static String encrypt(String decryptStr,String key){
    	String encString = null;
    	try {
			encString =  new String(Base64.encode(DESUtil.encryptMode(Base64.decode(key,0),decryptStr.getBytes()),0)) ;
		} catch (Exception err) {
			err.printStackTrace();
		}
    	return encString;
    }
    

    public static String TYPE_01 = "ZHUDU";
    public static String TYPE_02 = "CARD";
    public static String TYPE_03 = "SMS";
    public static String TYPE_04 = "EMAIL";
    public static String TYPE_05 = "TEXT";
    public static String TYPE_06 = "DIAL";
    public static String TYPE_07 = "URL";
    
    public static String TYPE_01_CODE = "01";
    public static String TYPE_02_CODE = "02";
    public static String TYPE_03_CODE = "03";
    public static String TYPE_04_CODE = "04";
    public static String TYPE_05_CODE = "05";
    public static String TYPE_06_CODE = "06";
    public static String TYPE_07_CODE = "07";
}
