/*
 * Receives broadcasts that carry server replies and pushed messages, parses the raw payload stored
 * for each one into a ResultObject, and hands it to a ResultService handler. Broadcasts with a
 * non-zero requestId extra are replies, looked up in data and routed by the suffix of their
 * action; all others are looked up in sysdata by their uuid extra and routed by the parsed command
 * type. The sender must store the payload in the matching static map before broadcasting, and each
 * lookup removes it, so a payload is used once. Voice messages are downloaded on a background
 * thread into a folder per day, and the local path, or the remote URL if the download fails, is
 * passed on. A result code of 7 on either path exits the app or opens the login screen, but only
 * while the app is in the foreground.
 */
package com.do1.minaim.session;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import cn.com.do1.dqdp.android.common.HttpHelper;

import com.do1.minaim.R;
import com.do1.minaim.activity.chat.widght.ChatUtil;
import com.do1.minaim.activity.chat.widght.Des3;
import com.do1.minaim.activity.chat.widght.MessageType;
import com.do1.minaim.activity.contact.AuditListActivity;
import com.do1.minaim.activity.contact.addfriends.BlackActivity;
import com.do1.minaim.activity.contact.addfriends.FriendSetActivity;
import com.do1.minaim.activity.contact.addfriends.FriendValidActivity;
import com.do1.minaim.activity.contact.addfriends.FriendsActivity;
import com.do1.minaim.activity.me.personal.PersonInfoActivity;
import com.do1.minaim.activity.me.setting.PrivacyActivity;
import com.do1.minaim.activity.safeLogin.SafeLoginActivity;
import com.do1.minaim.apptool.ActivityNames;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.db.model.ChatDataVO;
import com.do1.minaim.parent.callback.DataParser;
import com.do1.minaim.parent.callback.DefaultDataParser;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.util.JsonUtil;
import com.do1.minaim.parent.util.Log;
import com.do1.minaim.parent.util.SDCardUtil;
import com.do1.minaim.parent.util.ToastUtil;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-instance state is limited to the date formatter; all payloads shared with senders live in
 * the two static maps, which senders fill and onReceive drains.
 */
public class BootReceiver extends BroadcastReceiver {
	/**
	 * Raw reply strings keyed by request id; getResult removes the entry it consumes.
	 * ConcurrentHashMap lets senders add entries while getResult iterates and removes without
	 * ConcurrentModificationException.
	 */
	public static Map<Integer, String> data = new ConcurrentHashMap<Integer, String>();
	/**
	 * Raw pushed-message strings keyed by uuid; getSysResult removes the key after each lookup,
	 * whether or not it was found.
	 */
	public static Map<String, String> sysdata = new ConcurrentHashMap<String, String>();
	
	private Handler handler = new Handler();
	
	/**
	 * Formats the timestamp at the start of the unread-message log lines written by getResult and
	 * getSysResult.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	  
	@Override
	public void onReceive(final Context context, Intent intent) {
		// A missing extra reads as 0, so requestId 0 is what marks a pushed message; replies must
		// therefore carry a non-zero id to reach userMsg.
		int requestId = intent.getIntExtra("requestId", 0);
		if (requestId == 0) {//通知消息
			sysMsg(context, intent);
		} else {
			userMsg(context, intent);
		}
	}
	/**
	 * 判断是否锁屏
	 */
	public boolean isLockScreen(Context context){
		// The result comes straight from the keyguard: true while the lock screen is showing or
		// input is restricted by it.
		KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		return mKeyguardManager.inKeyguardRestrictedInputMode();
	}
	public void userMsg(final Context context, Intent i){
        final ResultService service = ResultService.getInstance();
        int requestId = i.getIntExtra("requestId", 0);
		// The int id is turned into a String because getResult compares against the string form of
		// each Integer key; for example, id 42 matches the entry stored under 42.
		final ResultObject result = getResult("" + requestId);
		// On code 7 nothing happens while the app is in the background. In the foreground, when
		// LOGIN_OUT_TO_LOGIN_ACTIVITY is set, all screens are closed and login is opened unless
		// login is already the top screen, which keeps repeated replies from stacking login
		// screens. When the flag is false, exitForGzjj runs instead. When the flag is set and
		// login is already showing, nothing happens.
		if(result.getCode() == 7){
        	   if (Constants.mAppManager.isApplicationBroughtToBackground(context)) {
        	       // 在背景之中的不予理睬
        	   } else {
        		   if(Constants.LOGIN_OUT_TO_LOGIN_ACTIVITY && !(Constants.mAppManager.getLastActivity() instanceof SafeLoginActivity)){
        			  Constants.mAppManager.AppExit(context, true, true);
	           		  ToastUtil.showLongMsg(context, context.getString(R.string.tip_please_login_first));
	           		  // The login screen is started by its action string rather than by class.
	           		  Intent login = new Intent(ActivityNames.SafeLoginActivity);
	           			context.startActivity(login);
        			}else if(!Constants.LOGIN_OUT_TO_LOGIN_ACTIVITY){
        				Constants.mAppManager.exitForGzjj(context);
        			}
        	   }
		} else {
			String action = i.getAction();
			// Keeps everything after the first underscore, so an action "x_Chat" becomes "Chat";
			// with no underscore indexOf gives -1, the start index becomes 0 and the whole action
			// is kept. The broadcast must carry an action, since a null one throws here.
			action = action.substring(action.indexOf('_') + 1, action.length());
			// Suffixes are compared in order and the first match wins, so the order of branches
			// decides the handler if two BroadcastType values were ever equal.
			if (action.equals(BroadcastType.Contact)) {
				service.contactMethod(context, requestId, result);
			} else if (action.equals(BroadcastType.Chat)) {
				service.chatMethod(context, requestId, result);
			} else if (action.equals(BroadcastType.Index)) {
				service.indexMethod(context, requestId, result);
			} else if (action.equals(BroadcastType.Login)) {
				service.loginMethod(context, requestId, result);
			} else if (action.equals(BroadcastType.Auth)) {
				service.authMethod(context, requestId, result);
			} else if (action.equals(BroadcastType.MsgInfo)) {
				service.msgInfoResult(context, requestId, result);
			} else if (action.equals(BroadcastType.Choose)) {
				service.chooseMethod(context, requestId, result);
			} else if (action.equals(BroadcastType.Wechat)) {
				service.wechatMethod(context, requestId, result);
			} else if (action.equals(BroadcastType.Domore)) {
				service.domoreMethod(context, requestId, result);
			}else if (action.equals(BroadcastType.Chatset)) {
				service.chatsetMethod(context, requestId, result);
			}else if (action.equals(BroadcastType.userInfo)) {
				service.userInfoMethod(context, requestId, result);
			}else if (action.equals(BroadcastType.Logo)) {
				service.logoMethod(context, requestId, result);
			}else if(action.equals(BroadcastType.listGroup)){
				service.listGroupMethos(context, requestId, result);
			}else if(action.equals(BroadcastType.Sendother)){
				service.sendOtherMethod(context, requestId, result);
			}else if(action.equals(BroadcastType.Relogin)){
				service.reLoginMethod(context, requestId, result);
			}else if(action.equals(BroadcastType.MutilChat)){
				service.mutilChatMethod(context, requestId, result);
			}else if(action.equals(BroadcastType.MutilChatChooseContact)){
				service.MutilChooseMethod(context, requestId, result);
			}else if(action.equals(BroadcastType.SafeMobile_Pwd_Edit)){
				service.safePwdEditMethod(context, requestId, result);
			}else if(action.equals(BroadcastType.MutilChatStart)){
				service.startMutilChat(context, requestId, result);
			}else if(action.equals(BroadcastType.SayToMemberInfo)){
				service.startSayToChoose(context, requestId, result);
			}
			else if(action.equals(BroadcastType.SendRock)){
				service.sendRockMethod(context, requestId, result);
			}
			else if(action.equals(BroadcastType.FindRock)){
				service.findRockMethod(context, requestId, result);
			}
			// 任务相关
			else if(action.equals(BroadcastType.CreateTask)){
				service.createTask(context, requestId, result);
			}
			else if(action.equals(BroadcastType.MyTask)){
				service.myTasks(context, requestId, result);
			}
			else if(action.equals(BroadcastType.TaskFinish)){
				service.finishTask(context, requestId, result);
			}
			else if(action.equals(BroadcastType.TaskDetail)){
				service.taskDetail(context, requestId, result);
			}
			else if(action.equals(BroadcastType.DelTask)){
				service.delTask(context, requestId, result);
			}
			else if(action.equals(BroadcastType.DetailDelTask)){
				service.detailDelTask(context, requestId, result);
			}
			else if(action.equals(BroadcastType.MySendTask)){
				service.mySendTask(context, requestId, result);
			}else if(action.equals(BroadcastType.PublicNo)){
				service.publicNoMethod(context, requestId, result);
			}else if(action.equals(BroadcastType.MessageCenterSetting)){
				service.msgCenterSetMethod(context, requestId, result);
			}else if(action.equals(BroadcastType.History)){
				service.historyMethod(context, requestId, result);
			}else if(action.equals(BroadcastType.WapViewPro)){
				service.wapViewPro(context, requestId, result);
			}else if(action.equals(BroadcastType.ProLogin)){
				service.proLogin(context, requestId, result);
			}else if(action.equals(BroadcastType.NearClass)){
				service.nearClass(context, requestId, result);
			}else if(action.equals(BroadcastType.Edit)){
				service.edit(context, requestId, result);
			}else if(action.equals(BroadcastType.AppFind)){
				service.appFind(context, requestId, result);
			}else if(action.equals(BroadcastType.SchoolDetail)){
				service.schoolDetail(context, requestId, result);
			}else if(action.equals(BroadcastType.AddCollect)){
				service.addCollect(context, requestId, result);
			}else if(action.equals(BroadcastType.EditCollect)){
				service.editCollect(context, requestId, result);
			}else if(action.equals(BroadcastType.DeleteCollect)){
				service.deleteCollect(context, requestId, result);
			}else if(action.equals(BroadcastType.ListCollect)){
				service.ListCollect(context, requestId, result);
			}else if(action.equals(BroadcastType.Index_Wap_pro)){
				service.indexWapViewPro(context, requestId, result);
			}else if(action.equals(BroadcastType.CreateNearGroup)){
				service.createNearGroup(context, requestId, result);
			}else if(action.equals(BroadcastType.SetSafePassword)){
				service.setSafePassword(context, requestId, result);
			}
			//通讯录
			else if(action.equals(BroadcastType.Friends)){
				// Contact and settings screens share setActivityMethod, which is given either the
				// screen's Class or its fully qualified name as a String.
				service.setActivityMethod(context, requestId, result, FriendsActivity.class);
			}else if(action.equals(BroadcastType.NewFriends)){
				// Same screen as the Friends branch, but passed by class name.
				String className = "com.do1.minaim.activity.contact.addfriends.FriendsActivity";
				service.setActivityMethod(context, requestId, result,className);
			}else if(action.equals(BroadcastType.FriendsDetail)){
				String className = "com.do1.minaim.activity.contact.addfriends.FriendsDetailActivity";
				service.setActivityMethod(context, requestId, result,className);
			}else if(action.equals(BroadcastType.FriendsSet)){
				service.setActivityMethod(context, requestId, result, FriendSetActivity.class);
			}else if(action.equals(BroadcastType.Black)){
				service.setActivityMethod(context, requestId, result, BlackActivity.class);
			}else if(action.equals(BroadcastType.personInfo)){
				service.setActivityMethod(context, requestId, result, PersonInfoActivity.class);
			}else if(action.equals(BroadcastType.FriendValid)){
				service.setActivityMethod(context, requestId, result, FriendValidActivity.class);
			}else if(action.equals(BroadcastType.Privacy)){
				service.setActivityMethod(context, requestId, result, PrivacyActivity.class);
			}else if(action.equals(BroadcastType.CodeLogin)){
				// The class name is resolved through ActivityNames rather than written out.
				String className = ActivityNames.getName(ActivityNames.CodeLoginActivity);
				service.setActivityMethod(context, requestId, result,className);
			}else if(action.equals(BroadcastType.Audit)){
				service.setActivityMethod(context, requestId, result, AuditListActivity.class);
			}else {
				// Any suffix not matched above still reaches defaultMethod, so each reply is
				// handed to some handler.
				service.defaultMethod(context, requestId, result);
			}
		}
	}
	 /**
	  * Appends one line per call: the text plus a newline is written at the current end of the
	  * file, which is created first if missing. The parent folder must already exist, otherwise
	  * creating the file throws. Text is encoded with the platform default charset, and any
	  * exception is logged and swallowed, so callers never see a failure.
	  */
	 public static void WriteTxtFile(String strcontent, String strFilePath) 
	  { 
		   //每次写入时，都换行写 
		   String strContent = strcontent + "\n";
		   try 
		   {
	  		File file = new File(strFilePath);
	  		if (!file.exists()) 
	  		{ 
	  			Log.d("TestFile:Create the file:" + strFilePath); 
	  			file.createNewFile(); 
	  		}
	  		//文件长度，字节数 
	  		long fileLength = file.length(); 
	  		RandomAccessFile raf = new RandomAccessFile(file, "rw"); 
	  		//将写文件指针移到文件尾。
	  		try {
	  		// Seeking to the length taken before opening makes the write an append rather than an
	  		// overwrite from the start.
	  		raf.seek(fileLength); 
	  		raf.write(strContent.getBytes());
	  		} finally {
	  		// Closing in finally releases the file handle even when seek or write throws.
	  		raf.close(); 
	  		}
		   } 
		   catch (Exception e) 
		   { 
			   Log.e("TestFile:Error on write File."); 
		   }
	  }
	/**
	 * Handles a pushed message: code 7 is handled as in userMsg, then the command type selects the
	 * handler, and text messages are split further by msgType.
	 */
	public void sysMsg(final Context context, Intent i) {
		final ResultService service = ResultService.getInstance();
		// The uuid extra must be present: with a null key, key.equals in getSysResult or
		// ConcurrentHashMap.remove throws NullPointerException.
		String uuid = i.getStringExtra("uuid");
		final ResultObject result = getSysResult(uuid);
		if(result.getCode() == 7){
			 if (Constants.mAppManager.isApplicationBroughtToBackground(context)) {
				   // 在背景之中的不予理睬
			   } else {
				   if(Constants.LOGIN_OUT_TO_LOGIN_ACTIVITY && !(Constants.mAppManager.getLastActivity() instanceof SafeLoginActivity)){
					   Constants.mAppManager.AppExit(context, true, true);
         		       ToastUtil.showLongMsg(context, context.getString(R.string.tip_please_login_first));
         		 	   Intent login = new Intent(ActivityNames.SafeLoginActivity);
         		 	context.startActivity(login);
					}else if(!Constants.LOGIN_OUT_TO_LOGIN_ACTIVITY){
						Constants.mAppManager.exitForGzjj(context);
					}
			   }
		}else if(ReceiviType.TEXTMSG.equals(result.getCmdType())){
			// A tip-JSON message nests JSON twice: msgSummary is parsed, then its content field is
			// parsed again, and the inner msgType decides whether audio must be fetched. A missing
			// field throws on toString.
			if(MessageType.TYPE_TIPJSON.equals(result.getDataMap().get("msgType"))){
				Map<String, Object> map =  JsonUtil.json2Map(result.getDataMap().get("msgSummary").toString());
				Map<String, Object> comMap =  JsonUtil.json2Map(map.get("content").toString());
				String msgType = comMap.get("msgType").toString();
				if(MessageType.TYPE_VOICE.equals(msgType)){//接收到语音
					final String msgContent = comMap.get("msgContent").toString();//服务器上的语音地址
					// onReceive runs on the main thread, where network I/O is not allowed, so the
					// download and the chatSysMethod call that follows it both run on this new
					// thread.
					new Thread() {
						@Override
						public void run() {
							// Files go into a folder named by the current day in yyyyMMdd form
							// under the voice directory, so each day's audio is grouped.
							SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd");
							String dataString = s.format(new Date());
							String filePath = SDCardUtil.getVoiceDir() + "/";
				 	        String strTempFile = "inquirer_";
				 	        File mRecAudioPath = SDCardUtil.getVoiceDirByPath(filePath+dataString + File.separator);
				 	       String url = Constants.FILE_SERVER_URL + msgContent;
				 	        File mRecAudioFile;
				 	        try {
				 	        	// createTempFile picks a unique name starting with inquirer_ and
				 	        	// ending in .amr, creating an empty file that the download then
				 	        	// fills.
				 	        	mRecAudioFile = File.createTempFile(strTempFile, ".amr", mRecAudioPath);
				 	        	String vpath = mRecAudioFile.getAbsolutePath();//本地地址
								Log.e("下载语音地址："+url);
								File file = new HttpHelper().downloadFile(url,vpath);
								// A download counts as good only if a file came back and it is
								// non-empty; otherwise the remote URL is passed on so the message
								// still points at the audio.
								if (file != null && file.length() > 0) {
									Log.e("接收到的语音地址："+vpath);
									service.chatSysMethod(context, result, vpath);
												 			
								} else {
									Log.e("语音下载失败，保存下载url:" + url);
									service.chatSysMethod(context, result, url);
								}
								
							} catch (Exception e) {
								Log.e("语音下载抛出异常，保存下载url:" + url);
								service.chatSysMethod(context, result, url);
								e.printStackTrace();
							}
						}
					}.start();
								
				}else{
					// Tip messages that are not voice carry no file, so an empty path is passed.
					service.chatSysMethod(context, result,"");
				}
			}else if(MessageType.TYPE_VOICE.equals(result.getDataMap().get("msgType"))){
				new Thread() {
					@Override
					public void run() {
						Object msgSummary = result.getDataMap().get("msgSummary");
						boolean isPrivate = false;// 是否加密语音
						Map<String, Object> summaryMap =  JsonUtil.json2Map(msgSummary.toString());
						SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd");
						String dataString = s.format(new Date());
						String filePath = SDCardUtil.getVoiceDir() + "/";
						String strTempFile = "inquirer_";
						File mRecAudioPath = SDCardUtil.getVoiceDirByPath(filePath+dataString + File.separator);
						String url = "";
						// With the marker, it is stripped and the rest decoded; isPrivate is set
						// only after decoding succeeds, so if decoding throws, url stays empty and
						// isPrivate stays false.
						if (summaryMap.get("content").toString().contains(ChatUtil.privateKey)) {
							try {
								String vopath = Des3.decode(summaryMap.get("content").toString().replace(ChatUtil.privateKey, ""));
								url = Constants.FILE_SERVER_URL + vopath;
								isPrivate = true;
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							url = Constants.FILE_SERVER_URL + summaryMap.get("content").toString();
						}
						try {
				 	        	File mRecAudioFile = File.createTempFile(strTempFile, ".amr", mRecAudioPath);
								String vpath = mRecAudioFile.getAbsolutePath();
								Log.e("下载语音地址："+url);
								File file = new HttpHelper().downloadFile(url,vpath);
								if (file != null && file.length() > 0) {
									Log.e("接收到的语音地址："+vpath);
									// For private voice the local path is re-encoded and given the
									// marker, so the value passed on has the same form as the
									// content that arrived.
									summaryMap.put("content", isPrivate ? ChatUtil.privateKey+ Des3.encode(vpath) : vpath);
									service.chatSysMethod(context, result, isPrivate ? ChatUtil.privateKey+ Des3.encode(vpath) : vpath);
								} else {
									Log.e("语音下载失败，保存下载url:" + url);
									summaryMap.put("content", isPrivate ? ChatUtil.privateKey+ url :  url);
									service.chatSysMethod(context, result, isPrivate ? ChatUtil.privateKey+ Des3.encode(url) : url);
								}
							} catch (Exception e) {
								Log.e("语音下载抛出异常，保存下载url:" + url);
									summaryMap.put("content", isPrivate ? ChatUtil.privateKey+ url :  url);
								// encodePrivateUrl catches its own failure and falls back to the
								// plain url, so this catch block itself cannot throw from
								// encoding.
								service.chatSysMethod(context, result, isPrivate ? encodePrivateUrl(url) : url);
								e.printStackTrace();
							}
					}
				}.start();
			}else if(MessageType.TYPE_TASK.equals(result.getDataMap().get("msgType"))){
				ChatDataVO vo = new ChatDataVO();
				Object msgSummary = result.getDataMap().get("msgSummary");
				Map<String, Object> summaryMap =  JsonUtil.json2Map(msgSummary.toString());
				try {
					JSONObject json = (JSONObject)msgSummary ;
					JSONObject obj = new JSONObject(json.optString("content"));
					Map<String, Object> contentMap = JsonUtil.json2Map(new JSONObject(obj
							.optString("task")));
					// String concatenation turns a missing contentType into the text "null"
					// instead of throwing, which then simply fails the voice check.
					vo.contentType = "" + contentMap.get("contentType");
					if (MessageType.TYPE_VOICE.equals(vo.contentType)) {
						// Same download flow as the direct voice branch, but the audio reference
						// is read from the task's content field.
						new Thread() {
							@Override
							public void run() {
								boolean isPrivate = false;// 是否加密语音
								SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd");
								String dataString = s.format(new Date());
								String filePath = SDCardUtil.getVoiceDir() + "/";
								String strTempFile = "inquirer_";
								File mRecAudioPath = SDCardUtil.getVoiceDirByPath(filePath+dataString + File.separator);
								String url = "";
								if (contentMap.get("content").toString().contains(ChatUtil.privateKey)) {
									try {
										String vopath = Des3.decode(contentMap.get("content").toString().replace(ChatUtil.privateKey, ""));
										url = Constants.FILE_SERVER_URL + vopath;
										isPrivate = true;
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									url = Constants.FILE_SERVER_URL + contentMap.get("content").toString();
								}
								try {
						 	        	File mRecAudioFile = File.createTempFile(strTempFile, ".amr", mRecAudioPath);
										String vpath = mRecAudioFile.getAbsolutePath();
										Log.e("下载语音地址："+url);
										File file = new HttpHelper().downloadFile(url,vpath);
										if (file != null && file.length() > 0) {
											Log.e("接收到的语音地址："+vpath);
											summaryMap.put("content", isPrivate ? ChatUtil.privateKey+ Des3.encode(vpath) : vpath);
											service.chatSysMethod(context, result, isPrivate ? ChatUtil.privateKey+ Des3.encode(vpath) : vpath);
										} else {
											Log.e("语音下载失败，保存下载url:" + url);
											summaryMap.put("content", isPrivate ? ChatUtil.privateKey+ url :  url);
											service.chatSysMethod(context, result, isPrivate ? ChatUtil.privateKey+ Des3.encode(url) : url);
										}
									} catch (Exception e) {
										Log.e("语音下载抛出异常，保存下载url:" + url);
										summaryMap.put("content", isPrivate ? ChatUtil.privateKey+ url :  url);
										service.chatSysMethod(context, result, isPrivate ? encodePrivateUrl(url) : url);
										e.printStackTrace();
									}
							}
						}.start();
					}else{
						service.chatSysMethod(context, result,"");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				// Text messages of any other msgType need no download and go straight through with
				// an empty path.
				service.chatSysMethod(context, result,"");
			}
			
		}else if(ReceiviType.KICKOUT.equals(result.getCmdType())){
			// A kick-out sets both code and other to 1 before disconnecting, while a login from a
			// mobile device below sets only other and keeps the parsed code.
			result.setCode(1);
			result.setOther(1);
			service.sysDisconnect(context, result);
		}else if(ReceiviType.MOBILE_LOGIN.equals(result.getCmdType())){
			result.setOther(1);
			service.sysDisconnect(context, result);
		}else if(ReceiviType.IMPORTANTREAD.equals(result.getCmdType())){
			service.sysMsgRead(context, result);
		}else if(ReceiviType.ADD_SHAKE_MEMBER.equals(result.getCmdType())){
			service.sysAddShakeMember(context, result);
		}else if(ReceiviType.UNREAD.equals(result.getCmdType())){
			// Unread counts and group member changes reuse reply handlers, with -99 passed in
			// place of a request id.
			service.indexMethod(context, -99, result);
		}else if(ReceiviType.GROUP_MEMBER_CHANGE.equals(result.getCmdType())){
			service.groupChangeMethod(context, -99, result);
		}else if(ReceiviType.ROSTER_APPLY.equals(result.getCmdType())){
			service.rosterApplyMethod(context,  result);
		}else if(ReceiviType.ADD_ROSTER.equals(result.getCmdType())){
			service.addRosterMethod(context,  result);
		}else if(ReceiviType.SYSTEM.equals(result.getCmdType())){
			service.systemMethod(context,  result);
		}else if(ReceiviType.NMXXT_RELOGIN.equals(result.getCmdType())){
			// Command types not matched here are dropped with no handler called.
			service.nmxxtRelogin(context,  result);
		}
		
	}
	
	/**
	 * 处理后台收到的文本消息，语音消息先下载到本地
	 */
	public void inBackMsg(final Context context, Intent i) {
		// Mirrors the text-message part of sysMsg without the code 7 check. Direct voice and other
		// messages go to chatInbackMethod, while the tip-JSON branch still reports through
		// chatSysMethod.
		final ResultService service = ResultService.getInstance();
		String uuid = i.getStringExtra("uuid");
		final ResultObject result = getSysResult(uuid);
		if(ReceiviType.TEXTMSG.equals(result.getCmdType())){
			if(MessageType.TYPE_TIPJSON.equals(result.getDataMap().get("msgType"))){
				Object msgSummary = result.getDataMap().get("msgSummary");
				// Both JSON layers are parsed in one expression: msgSummary first, then its
				// content field, whose msgType is read next.
				Map<String, Object> map =  JsonUtil.json2Map(JsonUtil.json2Map(msgSummary.toString()).get("content").toString());
				String msgType = map.get("msgType").toString();
				if(MessageType.TYPE_VOICE.equals(msgType)){//接收到语音
					final String msgContent = map.get("msgContent").toString();//服务器上的语音地址
					new Thread() {
						@Override
						public void run() {
							SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd");
							String dataString = s.format(new Date());
							String filePath = SDCardUtil.getVoiceDir() + "/";
				 	        String strTempFile = "inquirer_";
				 	        File mRecAudioPath = SDCardUtil.getVoiceDirByPath(filePath+dataString + File.separator);
				 	       String url = Constants.FILE_SERVER_URL + msgContent;
				 	        File mRecAudioFile;
				 	        try {
				 	        	mRecAudioFile = File.createTempFile(strTempFile, ".amr", mRecAudioPath);
				 	        	String vpath = mRecAudioFile.getAbsolutePath();//本地地址
								Log.e("下载语音地址："+url);
								File file = new HttpHelper().downloadFile(url,vpath);
								if (file != null && file.length() > 0) {
									Log.e("接收到的语音地址："+vpath);
									service.chatSysMethod(context, result, vpath);
												 			
								} else {
									Log.e("语音下载失败，保存下载url:" + url);
									service.chatSysMethod(context, result, url);
								}
								
							} catch (Exception e) {
								Log.e("语音下载抛出异常，保存下载url:" + url);
								service.chatSysMethod(context, result, url);
								e.printStackTrace();
							}
						}
					}.start();
								
				}else{
					service.chatSysMethod(context, result,"");
				}
			}else if(MessageType.TYPE_VOICE.equals(result.getDataMap().get("msgType"))){
				new Thread() {
					@Override
					public void run() {
						Object msgSummary = result.getDataMap().get("msgSummary");
						boolean isPrivate = false;// 是否加密语音
						Map<String, Object> summaryMap =  JsonUtil.json2Map(msgSummary.toString());
						SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd");
						String dataString = s.format(new Date());
						String filePath = SDCardUtil.getVoiceDir() + "/";
						String strTempFile = "inquirer_";
						File mRecAudioPath = SDCardUtil.getVoiceDirByPath(filePath+dataString + File.separator);
						String url = "";
						if (summaryMap.get("content").toString().contains(ChatUtil.privateKey)) {
							try {
								String vopath = Des3.decode(summaryMap.get("content").toString().replace(ChatUtil.privateKey, ""));
								url = Constants.FILE_SERVER_URL + vopath;
								isPrivate = true;
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							url = Constants.FILE_SERVER_URL + summaryMap.get("content").toString();
						}
						try {
				 	        	File mRecAudioFile = File.createTempFile(strTempFile, ".amr", mRecAudioPath);
								String vpath = mRecAudioFile.getAbsolutePath();
								Log.e("下载语音地址："+url);
								File file = new HttpHelper().downloadFile(url,vpath);
								if (file != null && file.length() > 0) {
									Log.e("接收到的语音地址："+vpath);
									summaryMap.put("content", isPrivate ? ChatUtil.privateKey+ Des3.encode(vpath) : vpath);
									service.chatInbackMethod(context, result, isPrivate ? ChatUtil.privateKey+ Des3.encode(vpath) : vpath);
								} else {
									Log.e("语音下载失败，保存下载url:" + url);
									// Unlike the matching branch in sysMsg, the failed-download
									// URL is Des3-encoded in both the map and the callback when
									// the voice is private.
									summaryMap.put("content", isPrivate ? ChatUtil.privateKey+ Des3.encode(url) : url);
									service.chatInbackMethod(context, result, isPrivate ? ChatUtil.privateKey+ Des3.encode(url) : url);
								}
							} catch (Exception e) {
								Log.e("语音下载抛出异常，保存下载url:" + url);
								summaryMap.put("content", isPrivate ? ChatUtil.privateKey+ url :  url);
								service.chatInbackMethod(context, result, isPrivate ? encodePrivateUrl(url) : url);
								e.printStackTrace();
							}
					}
				}.start();
			}else{
				service.chatInbackMethod(context, result,"");
			}
			
		}
		
	}
	
	/**
	 * Prefixes the marker to the Des3-encoded url; if encoding throws, the url is returned as is,
	 * with no marker.
	 */
	private static String encodePrivateUrl(String url) {
		try {
			return ChatUtil.privateKey + Des3.encode(url);
		} catch (Exception e) {
			e.printStackTrace();
			return url;
		}
	}
	
	/**
	 * Scans every entry and compares the string form of its Integer key, since the key arrives as
	 * a String. On a match the payload is parsed, logged when it is an unread-count message,
	 * removed through the iterator and the scan stops. With no match a new ResultObject is
	 * returned and the map is left unchanged.
	 */
	public ResultObject getResult(String key){
		ResultObject result = new ResultObject();
		Iterator iter = data.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String mapkey = entry.getKey() + "";
            if (key.equals(mapkey)) {
            	result = mDataParserBase.parseData(entry.getValue() + "");
            	
            	//测试未读消息
            	if(ReceiviType.UNREAD.equals(result.getCmdType())){
            		String test = "==========《未读消息日期："+sdf.format(new Date())+"》" + entry.getValue();
            		// Appends a timestamped copy of the raw payload to sysMsg.txt under
            		// SDCardUtil.errorPath.
            		WriteTxtFile(test, SDCardUtil.errorPath+"sysMsg.txt");
            	}
            	
            	// data 的键是 Integer，按 entry 本身删除
            	iter.remove();
            	break;
            }
        }
		return result;
	}
	/**
	 * Same scan as getResult, over sysdata, whose keys are already Strings; the entry is removed
	 * by key after the loop rather than through the iterator.
	 */
	public ResultObject getSysResult(String key){
		ResultObject result = new ResultObject();
		Iterator iter = sysdata.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String mapkey = entry.getKey() + "";
            if (key.equals(mapkey)) {
            	result = mDataParserBase.parseData(entry.getValue() + "");
            	  //测试未读消息
            	if(ReceiviType.UNREAD.equals(result.getCmdType())){
            		String test = "==========【sys未读消息日期："+sdf.format(new Date())+"】" + entry.getValue();
            		WriteTxtFile(test, SDCardUtil.errorPath+"sysMsg.txt");
            	}
            	
            	break;
            }
        }
        // Runs after the loop whether or not a match was found; removing an absent key changes
        // nothing.
        sysdata.remove(key);
		return result;
	}
    /**
     * Both lookups parse payloads through this field, which hands each string to the
     * DefaultDataParser singleton.
     */
    public DataParser<String> mDataParserBase = new DataParser<String>() {
		@Override
		public ResultObject parseData(String json) {
			return DefaultDataParser.getInstance().parseData(json);
		}
	};
	
}
