/*
 * Shows the signed-in user's profile from uservo, lets each field be edited in
 * PersonalItemActivity, uploads a new head photo and toggles two roster settings. Field edits
 * reported through onChange collect in changeMap and reveal a submit button whose click sends the
 * map for approval. A photo change runs the camera or gallery, then a square crop, then an upload
 * whose outcome comes back as uploadHandler messages. Roster toggles record the pending action in
 * rid and send a self-modify command, and response applies the new value to uservo and the screen
 * only after the server reports success. onResume redraws everything from uservo.
 */
package com.do1.minaim.activity.me.personal;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.do1.dqdp.android.common.HttpHelper;
import cn.com.do1.dqdp.android.common.HttpMethodType;
import cn.com.do1.dqdp.android.common.HttpResponseCodeException;

import com.do1.minaim.R;
import com.do1.minaim.activity.chat.widght.ImageCompress;
import com.do1.minaim.activity.common.ButtonDialog;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.ValidUtil;
import com.do1.minaim.apptool.imageCache.FileUtil;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.util.ImageViewTool;
import com.do1.minaim.parent.util.ListenerHelper;
import com.do1.minaim.parent.util.Log;
import com.do1.minaim.parent.util.SDCardUtil;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.ReceiviType;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PersonInfoActivity extends BaseActivity{
	/**
	 * Request codes for the photo flow, kept apart from the field-editor request codes 0 to 8
	 * below; onActivityResult has cases only for these three, so editor results pass through it
	 * untouched.
	 */
	private static final int CAMERA_WITH_DATA = 3021;
	private static final int CORP_RESULT = 3024;
	private static final int LOCAL_WITH_DATA = 3023;
	/**
	 * 单位
	 */
	private static final int DEPT_NAME = 1;
	/**
	 * 修改密码
	 */
	private static final int MODIFY_PWD = 0;
	/**
	 * 职位
	 */
	private static final int POSITION = 3;
	/**
	 * 邮箱
	 */
	private static final int EMAIL = 5;
	/**
	 * 短号
	 */
	private static final int SHORT_MOBILE = 4;
	/**
	 * 签名
	 */
	private static final int SIGN = 6;
	/**
	 * 性别
	 */
	private static final int SEX = 7;
	/**
	 * 用户真实姓名
	 */
	private static final int PERSON_NAME = 8;
	/**
	 * View ids given to the head-photo dialog's buttons; the camera and local buttons report
	 * clicks to this activity's onClick, where they are matched like layout ids.
	 */
	private static final int ID_CAMEAL = 999001;
	private static final int ID_LOCAL = 999002;
	private static final int ID_CANCEL = 999003;
	
	/**
	 * Path of the image being cropped; the crop writes back to this same path, so after a
	 * successful crop it names the finished photo that uploadHandler draws.
	 */
	private String picPhotoPath = "";
	ButtonDialog logoDialog;
	private boolean infoChanged = false;
	/**
	 * Pending changes sent with every modify or approve command; onChange adds and removes edited
	 * fields, the roster clicks add their own keys, and no send clears it.
	 */
	private Map<String, Object> changeMap = new HashMap<String,Object>(10);
	/**
	 * Which roster request awaits a reply: 1 the allow switch, 2 need-approval, 3 no-approval, 0
	 * none. response reads it to decide what to apply.
	 */
	private int rid = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_info);
		initBtn();
		setHeadView(findViewById(R.id.id_include),
				R.drawable.btn_back, "", getString(R.string.activity_personinfo_title),
				0, "", null, null);
		// The name row is in the layout but is shown only when name changes are allowed.
		if(Constants.canModifyPersonName){
			findViewById(R.id.id_name).setVisibility(View.VISIBLE);
		}
	}
	
	private void initBtn(){
		// Each listed row reports clicks to this activity's onClick, which dispatches on the view
		// id.
		ListenerHelper.bindOnCLickListener(this,this, R.id.id_layout_headLogo,
				R.id.id_layout_sign,R.id.id_layout_position,
				R.id.nameLayout,R.id.id_layout_sex,R.id.id_layout_email,
				R.id.id_layout_shortMobile,R.id.id_layout_modify_pwd,  R.id.id_headPhoto ,
				R.id.allowRosterToMe,R.id.needAgree,R.id.noNeedAgree);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Redraws from uservo on every return, so values changed while another screen was open
		// appear here.
		updateUI();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int i = v.getId();
		if (i == R.id.id_layout_headLogo) {
			showLogoTip();
		} else if (i == R.id.id_layout_deptName) {
			startEditor(v, getString(R.string.activity_personinfo_dept_name), "deptName", R.id.id_deptName, DEPT_NAME, true);
		} else if (i == R.id.id_layout_modify_pwd) {
			startEditor(v, getString(R.string.edit_safe_code_title), "edit_pwd", R.id.id_pwd, MODIFY_PWD);
		} else if (i == R.id.id_layout_sign) {
			startEditor(v, getString(R.string.person_info_sign), "sign", R.id.id_sign, SIGN);
			
		} else if (i == R.id.id_layout_position) {
			startEditor(v, getString(R.string.person_info_position), "position", R.id.id_position, POSITION,true);
			
		} else if (i == R.id.id_layout_sex) {
			startEditor(v, getString(R.string.person_info_sex), "sex", R.id.id_sex, SEX);
			
		} else if (i == R.id.id_layout_email) {
			startEditor(v, getString(R.string.person_info_email), "email", R.id.id_email, EMAIL);
			
		} else if (i == R.id.id_layout_shortMobile) {
			startEditor(v, getString(R.string.person_info_short_mobile), "shortMobile", R.id.id_shortMobile, SHORT_MOBILE);
			
		} else if (i == R.id.nameLayout) {
			startEditor(v, getString(R.string.name), "personName", R.id.id_name, PERSON_NAME);
			
		} else if (i == R.id.rightImage) {
			// The header's right button, bound to this activity by onChange once there is
			// something to submit.
			sendAudit();
		} else if (i == R.id.id_headPhoto) {
			// The cached big logo's file name is the last path segment of its URL, e.g.
			// ".../logo/42.jpg" gives "42.jpg"; with no cached copy there is nothing to enlarge,
			// so the photo picker opens instead.
			String imgPath = getUserBigLogoUrl(uservo.userId);
			imgPath = imgPath.substring(imgPath.lastIndexOf("/")+1, imgPath.length());
			String imagePath = ImageViewTool.imageCachePath;
			File file = new File(imagePath+imgPath);
			if(!file.exists()){
				showLogoTip();
			}else{
				Intent intent = new Intent(v.getContext(), PersonalPhotoActivity.class);
				intent.putExtra("logoUrl", getUserBigLogoUrl(uservo.userId));
				startActivity(intent);
			}
		}
		// 拍照
		else if (i == ID_CAMEAL) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			// The capture app writes the photo to this file; picPhotoPath keeps the path because
			// the camera result's intent is not read.
			String fileName = SDCardUtil.getPhotoFileName();
			String sdpath = SDCardUtil.getTakingPhotoDir() + File.separator + fileName;
			File file = new File(SDCardUtil.getTakingPhotoDir(), fileName);
			intent.putExtra("imagePath", sdpath);
	        picPhotoPath = sdpath;
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			startActivityForResult(intent, CAMERA_WITH_DATA);
		}
		// 本地图片
		else if (i == ID_LOCAL) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			startActivityForResult(intent, LOCAL_WITH_DATA);
		}  
		else if (i == R.id.allowRosterToMe) {
			// These keys go into the same changeMap that holds field edits, so any pending edits
			// are sent with this command.
			changeMap.put("personId", uservo.userId);
			// Sends the opposite of the current setting, e.g. "1" sends 0; uservo and the switch
			// change only once response sees success.
			changeMap.put("allowRosterMe", "1".equals(uservo.allowRosterMe)?0:1);
			rid = 1;
			send(ReceiviType.CONTACT_SELF_MODIFY, getCmdId(), BroadcastType.personInfo, changeMap);
		} else if (i == R.id.needAgree) {
			// Already set to need approval, so no request is sent and rid is left as it was.
			if("0".equals(uservo.rosterNeedApply)){
				return;
			}
			changeMap.put("personId", uservo.userId);
			changeMap.put("rosterNeedApply", 0);
			rid = 2;
			send(ReceiviType.CONTACT_SELF_MODIFY, getCmdId(), BroadcastType.personInfo, changeMap);
		} else if (i == R.id.noNeedAgree) {
			if("1".equals(uservo.rosterNeedApply)){
				return;
			}
			changeMap.put("personId", uservo.userId);
			changeMap.put("rosterNeedApply", 1);
			rid = 3;
			send(ReceiviType.CONTACT_SELF_MODIFY, getCmdId(), BroadcastType.personInfo, changeMap);
		} 
	}
	
	private void sendAudit(){
		// Sends the collected edits for administrator approval; the map is not cleared here.
		changeMap.put("personId", uservo.personId);
		send(ReceiviType.CONTACT_ADMIN_APPROVE, getCmdId(), BroadcastType.personInfo, changeMap);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case CAMERA_WITH_DATA:
			// The capture app wrote straight to picPhotoPath, so the crop reads and then
			// overwrites that same file.
			if (resultCode == RESULT_OK && !ValidUtil.isNullOrEmpty(picPhotoPath)) {
				File file = new File(picPhotoPath);
				if (file != null) {
					startPhotoZoom(Uri.fromFile(file), picPhotoPath);
				}
			}
			break;
		case LOCAL_WITH_DATA:
			//通过返回码判断操作是否成功
			if (resultCode == RESULT_OK) {
				// A fresh file under the photo dir becomes the crop target; the picked image's URI
				// is only read.
				picPhotoPath = SDCardUtil.getPhotoDir().getAbsolutePath() + File.separator + SDCardUtil.getPhotoFileName();
				//判断获取的图片的URI
				startPhotoZoom(data.getData(), picPhotoPath);
			}
			break;
		case CORP_RESULT:
			// return-data is false, so a successful crop leaves the image on disk; a null intent
			// means nothing is uploaded.
			if (data != null) {
				try {
					// Errors thrown while starting the upload are caught here and shown the same
					// way as a failed upload.
					sendPhoto();
				} catch (IOException e) {
					Log.e("dqdp", e);
					aq.id(R.id.progressLayout).gone();
					ToastUtil.showShortMsg(this, getString(R.string.upload_faile));
				} catch (HttpResponseCodeException e) {
					Log.e("dqdp", e);
					aq.id(R.id.progressLayout).gone();
					ToastUtil.showShortMsg(this, getString(R.string.upload_faile));
				}
				
			} else {
				ToastUtil.showShortMsg(this, getString(R.string.activity_personinfo_pic_save_faile));
			}
			break;
		}
	}
	
	public void startPhotoZoom(Uri uri,String path){
		// Asks a crop activity for a 1:1 crop scaled to 640 by 640 pixels, written to path rather
		// than returned in the intent; headLogo keeps that file for sendPhoto and the cache copy.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("scale", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高

		intent.putExtra("outputX", 640);
		intent.putExtra("outputY", 640);
		intent.putExtra("return-data", false);
		headLogo = new File(path);
		  intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(headLogo));
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, CORP_RESULT);
		
	}
	
	/**
	 * 头像对话框
	 */
	private void showLogoTip(){
		// A new dialog is built on each call; it stays open after a choice until sendPhoto or the
		// cancel button dismisses it.
		logoDialog = new ButtonDialog(this, R.style.dialog);
		logoDialog.show();
        logoDialog.addSubmitButton(ID_CAMEAL, getString(R.string.chat_add_camer), this);
        logoDialog.addSubmitButton(ID_LOCAL, getString(R.string.choose_pic_from_local), this);
        logoDialog.addCancelButton(ID_CANCEL, getString(R.string.cancel), 
        		new View.OnClickListener() {
			            	
			            	@Override
			            	public void onClick(View v) {
			            		logoDialog.dismiss();
			            	}
			            });
        logoDialog.setCanceledOnTouchOutside(false);
        logoDialog.setPosition(Gravity.BOTTOM);
        logoDialog.setFullWidth();
	}
	
	/**
	 * Success is a chain of messages: 0 shows the cropped photo, 3 copies headLogo into the image
	 * cache under the big logo's file name so the next tap on the photo can open it, and 2 hides
	 * the progress view and reports success. Message 1 is the failure path, which hides progress
	 * and reopens the photo dialog.
	 */
	Handler uploadHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ImageView editImg = (ImageView) findViewById(R.id.id_headPhoto);
				editImg.setImageDrawable(new BitmapDrawable(ImageViewTool.toRoundBitmap(
						ImageCompress.getBitmapByPath(picPhotoPath, PersonInfoActivity.this), 8)));
				uploadHandler.sendEmptyMessage(3);
				break;
			case 1:
				if(logoDialog!=null&&!logoDialog.isShowing())
					logoDialog.show();
				aq.id(R.id.progressLayout).gone();
				ToastUtil.showShortMsg(PersonInfoActivity.this, getString(R.string.upload_faile));
				Object throwable = msg.obj;
				Log.e(throwable.toString());
				break;
			case 2:
				aq.id(R.id.progressLayout).gone();
				ToastUtil.showShortMsg(PersonInfoActivity.this, getString(R.string.upload_success));
				break;
			case 3:
				try {
					String logourl = getUserBigLogoUrl(uservo.userId);
					logourl = logourl.substring(logourl.lastIndexOf("/")+1, logourl.length());
					// A failed copy is only printed; the chain still goes on to message 2.
					File logoFile = new File(SDCardUtil.getImageCacheDir(), logourl);
					FileUtil.copyFile(headLogo, logoFile);
				} catch (Exception e) {
					e.printStackTrace();
				}
				uploadHandler.sendEmptyMessage(2);
				break;
			default:
				break;
			}
			return true;
		}
	});
	
	
	private File headLogo;
	/**
	 * 开始编辑信息
	 * @param v
	 * @param title
	 * @param key
	 * @param value
	 */
	public void startEditor(View v, String title, String key, int value, int requestCode, boolean directSave) {
		Intent intent = new Intent(this, PersonalItemActivity.class);
		intent.putExtra("key", key);
		intent.putExtra("title", title);
		// Passes the row's current text as the starting value; value is the id of that TextView,
		// not the text itself.
		intent.putExtra("value", ((TextView)findViewById(value)).getText());
		intent.putExtra("directSave", directSave);
		startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Same as the six-argument form with directSave set to true.
	 */
	public void startEditor(View v,String title, String key, int value, int requestCode) {
		this.startEditor(v, title, key, value, requestCode, true);
	}
	
	
	public void sendPhoto() throws IOException, HttpResponseCodeException {
		if(logoDialog!=null&&logoDialog.isShowing())
			logoDialog.dismiss();
		aq.id(R.id.progressLayout).visible();
		aq.id(R.id.tv_text).text(getString(R.string.uploading));
		HttpHelper httpHelper = new HttpHelper();
		Map<String,Object> paramMap  = new HashMap<String, Object>();
		// Sends the cropped file with the user id; the outcome reaches uploadHandler as messages
		// rather than as a return value.
		paramMap.put("personPhoto", headLogo);
		paramMap.put("id", uservo.userId);
		Log.e("上传头像地址："+ SERVER_URL+ getResources().getString(R.string.photo_upload_url));
		httpHelper.callHttp(SERVER_URL + getResources().getString(R.string.photo_upload_url), paramMap, HttpMethodType.FILE, uploadHandler);
	}
	
	public void updateUI() {
		((TextView) findViewById(R.id.id_deptName)).setText(uservo.deptName);
		((TextView) findViewById(R.id.id_name)).setText(uservo.personName);
		((TextView) findViewById(R.id.id_position)).setText(uservo.position);
		((TextView) findViewById(R.id.id_mobile)).setText(uservo.mobile);
		((TextView) findViewById(R.id.id_sex)).setText(uservo.sexDesc);
		((TextView) findViewById(R.id.id_shortMobile)).setText(uservo.shortMobile);
		((TextView) findViewById(R.id.id_sign)).setText(uservo.shortMsg);
		((TextView) findViewById(R.id.id_email)).setText(uservo.email);
		
		ImageViewTool.getAsyncImageBg(getUserLogoUrl(uservo.userId), aq.id(R.id.id_headPhoto).getImageView(), R.drawable.logo_default, true, 8, false);
		// "1" here means the switch is drawn off and the approval rows are hidden; response uses
		// the same mapping when it flips the value.
		if("1".equals(uservo.allowRosterMe)){
			aq.id(R.id.agreeLayout).gone();
			aq.id(R.id.allowRosterToMe).background(R.drawable.switch_off);
		}else{
			aq.id(R.id.agreeLayout).visible();
			aq.id(R.id.allowRosterToMe).background(R.drawable.switch_on);
		}
		// The two approval rows act as a radio pair: the hover drawable marks the chosen one, e.g.
		// "1" highlights noNeedAgree, which is the row that sends 1.
		if("1".equals(uservo.rosterNeedApply)){
			aq.id(R.id.needAgree).background(R.drawable.check_more);
			aq.id(R.id.noNeedAgree).background(R.drawable.check_more_hover);
		}else{
			aq.id(R.id.needAgree).background(R.drawable.check_more_hover);
			aq.id(R.id.noNeedAgree).background(R.drawable.check_more);
		}
	}

	public void onChange(String key, String value, boolean isChange){
		if(isChange){
			changeMap.put(key, value);
		}else{
			changeMap.remove(key);
		}
		// The header shows the submit button only while at least one key is pending; once the map
		// is empty again the button and tip are hidden.
		infoChanged =!changeMap.isEmpty();
		
		if(infoChanged){
			setHeadView(findViewById(R.id.id_include), R.drawable.btn_back, "", getString(R.string.activity_personinfo_title),
					R.drawable.btn_start_chat, getString(R.string.submit), null, this);
			findViewById(R.id.id_tip).setVisibility(View.VISIBLE);
		}else{
			setHeadView(findViewById(R.id.id_include), R.drawable.btn_back, "", getString(R.string.activity_personinfo_title),
					 0, "", null, null);
			findViewById(R.id.rightImage).setVisibility(View.GONE);
			findViewById(R.id.id_tip).setVisibility(View.GONE);
			
		}
		
	}


	@Override
	public void response(int requestId, ResultObject result) {
		super.response(requestId, result);
		// Only self-modify replies are handled here; approval replies go only to the base class.
		if(ReceiviType.CONTACT_SELF_MODIFY.equals(result.getCmdType())){
			if(result.isSuccess()){
				// Applies the requested flip from the current value: "1" becomes "0" and the
				// switch turns on with the approval rows shown, and the reverse.
				if(rid == 1){
					if("1".equals(uservo.allowRosterMe)){
						aq.id(R.id.allowRosterToMe).background(R.drawable.switch_on);
						uservo.allowRosterMe = "0";
						aq.id(R.id.agreeLayout).visible();
					}else{
						aq.id(R.id.allowRosterToMe).background(R.drawable.switch_off);
						uservo.allowRosterMe = "1";
						aq.id(R.id.agreeLayout).gone();
					}
				}else if(rid == 2){
					uservo.rosterNeedApply = "0";
					aq.id(R.id.needAgree).background(R.drawable.check_more_hover);
					aq.id(R.id.noNeedAgree).background(R.drawable.check_more);
				}else if(rid ==3){
					uservo.rosterNeedApply = "1";
					aq.id(R.id.needAgree).background(R.drawable.check_more);
					aq.id(R.id.noNeedAgree).background(R.drawable.check_more_hover);
				}
				// Cleared only on success; after a failure the old value stays until the next
				// roster click overwrites it.
				rid = 0;
			}else{
				ToastUtil.showShortMsg(this, result.getDesc());
			}
		}
	}
	
}
