/*
 * Groups stateless helpers: shortening timestamps for display, launching or checking installed
 * apps, MD5 hex digests, code-to-label lookups, regex checks on plate, 18-character and mobile
 * numbers, and analytics events. The road-id methods share only the "ids" key of the
 * "AboutRoadIds" preferences file, which the put overloads replace or extend and getAboutRoadIds
 * splits back into integers.
 */
package cmcc.gz.gyjj.common.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import cmcc.gz.gyjj.common.application.GyjjApplication;

import com.umeng.analytics.MobclickAgent;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class commonUitl {
	
	/**
	 * Today's timestamps become "HH:mm" and any other day becomes "MM-dd"; a time of 09:05 today,
	 * for example, returns "09:05".
	 */
	public static String getformatedate(String indate)
	{
		try
		{
			SimpleDateFormat df;
			// indexOf gives -1 when there is no slash and 0 for a leading slash, and both cases
			// choose the dash pattern.
			if(indate.indexOf("/")>0)
			{
				df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			}
			else
			{
				df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			}
			Date date = null;
			// If parsing fails, date stays null and formatting it throws; the outer catch then
			// logs the error and the original string is returned.
			try {
				date = df.parse(indate);
			} catch (ParseException e) {
				e.printStackTrace();
			}  
			SimpleDateFormat dfNew = new SimpleDateFormat("yyyy-MM-dd");
			String senddatetime = dfNew.format(date);
			String nowdate = dfNew.format(new Date());   
			if(nowdate.equals(senddatetime))
			{
				 dfNew = new SimpleDateFormat("HH:mm");
				 senddatetime = dfNew.format(date);
			}
			else
			{
				 dfNew = new SimpleDateFormat("MM-dd");  
				 senddatetime = dfNew.format(date);
			}
			
			indate = senddatetime;
			
		} catch(Exception e){
			Log.v("wzy", "datetimeerror:"+e.getMessage());
			e.printStackTrace();
		} 
		return indate;
		
	}
	
	/**
	 * Returns true only when the package resolves to a launcher activity that was started; any
	 * exception yields false.
	 */
	public static boolean openApp(String packageName,Context context){  
        boolean hasInstalled = true; 
        try{
        	PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);  
 	       Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);  
 	        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);  
 	        resolveIntent.setPackage(pi.packageName);  

 	         List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(resolveIntent, 0);  
 	         // next() throws NoSuchElementException when no launcher activity matched, which the
 	         // catch turns into false; only the first match is launched.
 	         ResolveInfo  ri = apps.iterator().next();  
 	         if (ri != null ) {  
 	               String packagesName = ri.activityInfo.packageName;  
 	               String className = ri.activityInfo.name;  

 	               Intent intent = new Intent(Intent.ACTION_MAIN);  
 	               intent.addCategory(Intent.CATEGORY_LAUNCHER);  
 	                
 	               ComponentName cn = new ComponentName(packagesName, className);  
 	               intent.setComponent(cn); 
 	               intent.putExtra("phone", "");
	               intent.putExtra("password", string2MD5("Traffic"));
	               intent.putExtra("platformId", "102");
 	               // Starting from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws,
 	               // and the catch reports that as false.
 	               context.startActivity(intent);
 	         } else {
 	               hasInstalled = false;
 	         }
        }
        catch(Exception e){
            hasInstalled = false;
        } 
        return hasInstalled; 
    } 
	
	 /**
	  * Returns the 32-character lowercase hex MD5, or "" if MD5 is unavailable.
	  */
	 public static String string2MD5(String inStr) {
	        MessageDigest md5 = null;
	        try {
	            md5 = MessageDigest.getInstance("MD5");
	        } catch (Exception e) {
	            e.printStackTrace();
	            return "";
	        }
	        char[] charArray = inStr.toCharArray();
	        byte[] byteArray = new byte[charArray.length];

	        // Each char is narrowed to its low byte, so only chars up to U+00FF keep their value.
	        for (int i = 0; i < charArray.length; i++)
	            byteArray[i] = (byte) charArray[i];
	        byte[] md5Bytes = md5.digest(byteArray);
	        StringBuffer hexValue = new StringBuffer();
	        for (int i = 0; i < md5Bytes.length; i++) {
	            // Masking turns negative bytes into 0–255, and values below 16 get a leading zero,
	            // so 10 becomes "0a".
	            int val = ((int) md5Bytes[i]) & 0xff;
	            if (val < 16)
	                hexValue.append("0");
	            hexValue.append(Integer.toHexString(val));
	        }
	        return hexValue.toString();
	    }
	
	  //验证App是否安装
	    public static boolean isAppInstalled(String uri){
	        // Uses the application singleton rather than a passed context, and only
	        // NameNotFoundException is caught.
	        PackageManager pm = GyjjApplication.getInstance().getPackageManager();
	        boolean installed =false;
	        try{   
	            pm.getPackageInfo(uri,PackageManager.GET_ACTIVITIES);   
	            installed =true;   
	        }catch(PackageManager.NameNotFoundException e){   
	            installed =false;   
	        }   
	        return installed;  
	    }

	/**
	 * Ids other than 1 and 2 fall back to the same label as 1.
	 */
	public static String getInsuranceCompanyName(int id) {
		String name = "平安保险";
		switch (id){
		case 1:
			name = "平安保险";
			break;
		case 2:
			name = "太平洋保险";
			break;
		}
		return name;
	}

	/**
	 * Like the other lookups here, any id the switch does not list returns the default label.
	 */
	public static String getDutyName(int id) {
		String name = "未知";
		switch (id){
		case 1:
			name = "全责";
			break;
		case 2:
			name = "同责";
			break;
		case 3:
			name = "无责";
			break;
		}
		return name;
	}

	public static String getCarNumberTypeName(int id) {
		String name = "未知";
		switch (id){
		case 1:
			name = "大型汽车";
			break;
		case 2:
			name = "小型汽车";
			break;
		case 3:
			name = "普通摩托车";
			break;
		case 4:
			name = "临时行驶";
			break;
		case 5:
			name = "原农机号牌";
			break;
		case 6:
			name = "牵引车";
			break;
		case 7:
			name = "挂车";
			break;
		case 8:
			name = "警用汽车";
			break;
		case 9:
			name = "警用摩托车";
			break;
		case 10:
			name = "武警号牌";
			break;
		case 11:
			name = "军队号牌";
			break;
		case 12:
			name = "教练汽车";
			break;
		case 13:
			name = "教练摩托车";
			break;
		}
		return name;
	}

	public static String getAccidentName(int id){
		String name = "未知";
		switch (id){
		case 1:
			name = "追尾";
			break;
		case 2:
			name = "逆行";
			break;
		case 3:
			name = "倒车";
			break;
		case 4:
			name = "停车时未挂抵挡，未控驻车制动，导致车辆滑行";
			break;
		case 5:
			name = "开关车门的";
			break;
		case 6:
			name = "违法交通信号";
			break;
		case 7:
			name = "未按规定让行";
			break;
		case 8:
			name = "依法应付全责的其他情形";
			break;
		case 9:
			name = "不符合前八款规定或者双方那同时具有上诉情形";
			break;
		}
		return name;
	}

	/**
	 * 109 and all unlisted codes get the default, which 110 also returns explicitly.
	 */
	public static String getStateName(int id){
		String name = "未知";
		switch (id){
			case 100:
				name = "正常";
				break;
			case 101:
				name = "已删除";
				break;
			case 102:
				name = "已作废";
				break;
			case 103:
				name = "审核中";
				break;
			case 104:
				name = "停用";
				break;
			case 105:
				name = "过期";
				break;
			case 106:
				name = "锁定";
				break;
			case 107:
				name = "未回复";
				break;
			case 108:
				name = "已回复";
				break;
			case 110:
				name = "未知";
				break;
			case 111:
				name = "未处理";
				break;
			case 112:
				name = "已处理";
				break;
		}
		return name;
	}
      
	public static boolean isCarNo(String Str)  
    {
		// Accepts either 7 characters (one CJK ideograph, one letter, four letters, digits or
		// underscores, then one of those or an ideograph) or 9 characters (two letters, then seven
		// of that last set); both alternatives are anchored.
		String pattern ="^[\u4e00-\u9fa5]{1}[a-zA-Z]{1}[a-zA-Z_0-9]{4}[a-zA-Z_0-9_\u4e00-\u9fa5]$|^[a-zA-Z]{2}[a-zA-Z_0-9_\u4e00-\u9fa5]{7}$";
		return regex(Str,pattern);
    }
	
	public static boolean isCarDrNo(String Str)  
    {
		boolean Result=false;    
		// Input that is not exactly 18 characters returns false without running the pattern; a
		// null Str throws.
		if(Str.length()==18){
			String pattern ="^(\\d{17}[0-9a-zA-Z]|\\d{14}[0-9a-zA-Z])$";
			
			Result=regex(Str,pattern);
			return Result;
		}
		return Result;
    }
	
	/**
	 * Compiles the pattern on every call and uses find(), so an unanchored pattern would match a
	 * substring.
	 */
	public static boolean regex(String Str,String regex)  
    {
		  Pattern p = Pattern.compile(regex);  
		  Matcher m = p.matcher(Str); 
		  return m.find();
    }

    public static boolean IsValidMobileNo(String MobileNo)
    {
        Pattern p = Pattern.compile("^[1][3-8]\\d{9}");
        Matcher m = p.matcher(MobileNo);
        // matches() requires the whole string to be 11 digits, with 1 first and 3–8 second.
        return m.matches();
    }

	/**
	 * An absent or empty value gives an empty list; parseInt throws NumberFormatException on any
	 * non-numeric piece, such as the empty piece in "3,,7".
	 */
	public static List<Integer> getAboutRoadIds(Context context){
		SharedPreferences preferences = context.getSharedPreferences("AboutRoadIds", Context.MODE_PRIVATE);
		String idStr = preferences.getString("ids",null);
		List<Integer> idList = new ArrayList<Integer>();
		if(idStr!=null&&!"".equals(idStr)) {
			String[] arr = idStr.split(",");
			if (arr.length > 0) {
				for (String s : arr){
					idList.add(Integer.parseInt(s));
				}
			}
			Log.i("AboutRoadIds", "ids = "+idStr);
		}

		return idList;
	}

	/**
	 * Replaces the stored ids: clear() wipes every key in the file, [3, 7] is stored as "3,7", an
	 * empty list stores "", and null changes nothing.
	 */
	public static void putAboutRoadIds(List<Integer> value,Context context){
		if(value!=null){
			SharedPreferences preferences = context.getSharedPreferences("AboutRoadIds", Context.MODE_PRIVATE);
			Editor editor = preferences.edit();
			editor.clear();
			StringBuilder sb = new StringBuilder();
			Iterator<Integer> it = value.iterator();
			while(it.hasNext()) {
				sb.append(it.next()).append(",");
			}
			String s;
			// Removes the comma left after the last id.
			if(sb.toString().endsWith(",")){
				s = sb.substring(0,sb.length()-1);
			}else{
				s = sb.toString();
			}
			Log.i("AboutRoadIds", "value = "+s);
			editor.putString("ids", s);
			editor.commit();
		}
	}

	/**
	 * Appends without clearing or checking for duplicates, so adding 7 to "3,7" gives "3,7,7".
	 */
	public static void putAboutRoadIds(Integer value,Context context){
		if(value!=null){
			SharedPreferences preferences = context.getSharedPreferences("AboutRoadIds", Context.MODE_PRIVATE);
			String idStr = preferences.getString("ids",null);
			// nothing stored yet: start the list instead of appending to "null" or ""
			if(idStr==null||"".equals(idStr)){
				idStr = String.valueOf(value);
			}else{
				idStr = idStr+","+value;
			}
			Editor editor = preferences.edit();
			Log.i("AboutRoadIds", "value = "+idStr);
			editor.putString("ids", idStr);
			editor.commit();
		}
	}

	/**
	 * Stores the string unchanged after clearing, so it must hold comma-separated integers for
	 * getAboutRoadIds to parse.
	 */
	public static void putAboutRoadIds(String value,Context context){
		if(value!=null){
			SharedPreferences preferences = context.getSharedPreferences("AboutRoadIds", Context.MODE_PRIVATE);
			Editor editor = preferences.edit();
			editor.clear();
			editor.putString("ids", value);
			editor.commit();
		}
	}

	/**
	 * Sends event "gyjj_id" with title stored under the attribute key "gyjj".
	 */
	public static void umengEvent(Context context,String title){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("gyjj", title);
		MobclickAgent.onEvent(context, "gyjj_id", map);
	}
}
