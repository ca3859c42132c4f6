/*
 * Edits a single profile attribute chosen by the "key" intent extra, such as nickname, sex,
 * signature or the password, and sends the change to the server. onCreate reads the extras, picks
 * the layout for that key and fills it with the current value. The confirm button either sends a
 * self-modify command built from paramMap or, for "edit_pwd", validates three password fields and
 * sends a change-password command. A successful reply is routed into response, which writes the
 * new value into uservo and finishes with a result intent telling the caller whether the value
 * changed.
 */
package com.do1.minaim.activity.me.personal;

import a_vcard.android.text.TextUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.do1.minaim.R;
import com.do1.minaim.activity.common.ButtonDialog;
import com.do1.minaim.apptool.ActivityNames;
import com.do1.minaim.apptool.ValidUtil;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.DefaultDataParser;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.util.ListenerHelper;
import com.do1.minaim.parent.util.Log;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.session.BroadcastProcesser;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.ReceiviType;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class PersonalItemActivity extends BaseActivity implements BroadcastProcesser{

	/**
	 * normalText holds every single-line value; signText is used only when key is "sign". getValue
	 * and setValue pick between them the same way.
	 */
	EditText normalText,signText;
	String value,key,title;
	TextView tipText;
	Context context;
	/**
	 * Defaults to true when the caller omits the extra; false makes the confirm button only close
	 * the screen with a result instead of sending anything.
	 */
	Boolean directSave;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_position);
		context = this;
		aq = new AQuery(this);
		key = getIntent().getStringExtra("key");
		title = getIntent().getStringExtra("title");
		value = getIntent().getStringExtra("value");
		// key, title and value must be supplied by the launching intent; value is compared with
		// the edited text on confirm and in finish.
		directSave = getIntent().getBooleanExtra("directSave", true);
		normalText = (EditText)findViewById(R.id.editText);
		signText = (EditText)findViewById(R.id.editText2);
		tipText = (TextView)findViewById(R.id.textView);
		// personId is put in first, so every self-modify request carries it next to the edited
		// key.
		paramMap.put("personId", uservo.personId);
		
		// 标题栏
		setHeadView(findViewById(R.id.id_include), R.drawable.btn_back ,"",title,
				R.drawable.btn_contact_head2,getString(R.string.sure),this,null);
		
		// imageView3 and imageView4 are the clear buttons of the new and old password fields;
		// rightImage is the confirm button from the head view.
		ListenerHelper.bindOnCLickListener(this, this, R.id.rightImage, R.id.leftImage,R.id.imageView3,R.id.imageView4);
		
		//修改初始密码
		if("edit_pwd".equals(key)){
			tipText.setText(getString(R.string.tip_modify_inited_pwd));
			findViewById(R.id.layout_new_pwd).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_old_pwd).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_new_pwd_sure).setVisibility(View.VISIBLE);
			aq.id(R.id.password_tips).visible();
		}
		//昵称
		else if("personName".equals(key)){
			// Nicknames are limited to 30 characters at input time, so no length check is needed
			// on confirm.
			InputFilter[] filters = { new InputFilter.LengthFilter(30) };
			normalText.setFilters(filters);
		}
		else{
			tipText.setText(getString(R.string.tip_modify_all_before_apply));
		}
		
		// Runs after the key-specific setup so the matching layout is shown before the text is
		// set.
		setValue();
		
		// 设置性别
		if ("sex".equals(key)) {
			// The sex field cannot be typed into; tapping it opens the choice dialog instead.
			normalText.setFocusable(false);
			normalText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showSexTip();
				}
			});
		}
	}
	
	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if (vid == R.id.imageView) {
			cancelOpt();
		} else if (vid == R.id.imageView2) {
			cancelOpt();
		} else if(vid == R.id.imageView3){
			if (TextUtils.isEmpty(aq.id(R.id.newPwd).getText()))
			{
				Toast.makeText(context, context.getString(R.string.nothing_need_delete), Toast.LENGTH_SHORT).show();
			}
			else {
				aq.id(R.id.newPwd).text("");
			}
		} else if(vid == R.id.imageView4){
			if (TextUtils.isEmpty(aq.id(R.id.oldPwd).getText()))
			{
				Toast.makeText(context, context.getString(R.string.nothing_need_delete), Toast.LENGTH_SHORT).show();
			}
			else {
				aq.id(R.id.oldPwd).text("");
			}
		}else if(vid == R.id.imageView5){
			if (TextUtils.isEmpty(aq.id(R.id.newPwdSure).getText()))
			{
				Toast.makeText(context, context.getString(R.string.nothing_need_delete), Toast.LENGTH_SHORT).show();
			}
			else {
				aq.id(R.id.newPwdSure).text("");
			}
		}else if (vid == ID_MAN) {
			// The field shows the localized word while paramMap stores the code "0" or "1"; that
			// code is what gets sent and later written into uservo.
			setValue(getString(R.string.man));
			paramMap.put(key, "0");
			sexDialog.dismiss();
		} else if (vid == ID_WOMAN) {
			setValue(getString(R.string.woman));
			paramMap.put(key, "1");
			sexDialog.dismiss();
		} else if (vid == ID_CANCEL) {
			sexDialog.dismiss();
		} else if (vid == R.id.rightImage) {
			// An unchanged value skips sending and also skips this class's finish, so no result
			// intent is set.
			if (!value.equals(getValue().toString())) {
				// For sex, paramMap already holds the code from the dialog; putting the displayed
				// text here would overwrite it.
				if(!"sex".equals(key))
					paramMap.put(key, getValue());
				// 直接更新
				if (directSave && !"edit_pwd".equals(key)) {
					if ("sex".equals(key)
							&& ValidUtil.isNullOrEmpty(getValue() + "")) {
						ToastUtil.showShortMsg(context, getString(R.string.activity_personitem_tip_choose_sex));
					} else if ("personName".equals(key) && ValidUtil.isNullOrEmpty(getValue().toString())) {
						ToastUtil.showShortMsg(context, getString(R.string.activity_personitem_tip_empty_name));
					} else
						send(ReceiviType.CONTACT_SELF_MODIFY, getCmdId(),
							BroadcastType.personItem, paramMap);
				} else if (directSave && "edit_pwd".equals(key)) {
					if (TextUtils.isEmpty(aq.id(R.id.oldPwd).getText()))
					{
						Toast.makeText(context, getString(R.string.please_input_current_safe_code_hint), Toast.LENGTH_SHORT).show();
					}
					else
					{
						if (TextUtils.isEmpty(aq.id(R.id.newPwd).getText())) {
							Toast.makeText(context, getString(R.string.please_input_new_safe_code_hint), Toast.LENGTH_SHORT).show();
						}
						else if (TextUtils.isEmpty(aq.id(R.id.newPwdSure).getText())) {
							Toast.makeText(context, getString(R.string.please_input_new_copy_safe_code_hint), Toast.LENGTH_SHORT).show();
						} 
						else 
						{
							// New password length must be 6 to 20 characters inclusive, so 5 is
							// rejected and 20 is accepted; the confirmation field is checked the
							// same way next.
							if(aq.id(R.id.newPwd).getText().length()<6 || aq.id(R.id.newPwd).getText().length()>20)
							{
								ToastUtil.showShortMsg(context, getString(R.string.please_input_safe_code_six));
							}
							else 
							{
								if(aq.id(R.id.newPwdSure).getText().length()<6 || aq.id(R.id.newPwdSure).getText().length()>20)
								{
									ToastUtil.showShortMsg(context, getString(R.string.please_again_input_safe_code_six));
								}
								else 
									if (!TextUtils.isEmpty(aq.id(R.id.oldPwd).getText()) && !TextUtils.isEmpty(aq.id(R.id.newPwd).getText()) && !TextUtils.isEmpty(aq.id(R.id.newPwdSure).getText())) 
									{
										if(aq.id(R.id.newPwd).getText().toString().equals(aq.id(R.id.newPwdSure).getText().toString()))
										{
											// This local map holds only the two password fields,
											// so the personId and key entries of the field
											// paramMap are not sent with the password change.
											final Map<String, Object> paramMap = new HashMap<String, Object>();
											// Both passwords pass through getMd5PWD before
											// sending; the plain text never goes into the request
											// map.
											paramMap.put("newPwd", getMd5PWD(aq.id(R.id.newPwd).getText().toString()));
											paramMap.put("oldPwd", getMd5PWD(aq.id(R.id.oldPwd).getText().toString()));
											send(ReceiviType.CHANGE_PWD_CMD,getCmdId(),BroadcastType.SafeMobile_Pwd_Edit,paramMap);
										}
										else
										{
											Toast.makeText(context, getString(R.string.compare_safe_code_tips), Toast.LENGTH_SHORT).show();
										}
									}
							}
						}
					}
				}
				else {
					finish();
				}
			} else {
				super.finish();
			}
		} else if (vid == R.id.leftImage) {
			finish();
		}
	}
	
	@Override
	public void finish() {
		// The result intent tells the caller which key was edited and whether the text differs
		// from the original; "value" is added only when paramMap has an entry for the key, which
		// for sex is the code, not the text.
		Intent intent = new Intent(ActivityNames.personinfoActivity);
		intent.putExtra("key", key);
		intent.putExtra("changed", !value.equals(getValue()));
		if(paramMap.get(key)!=null)
			intent.putExtra("value", paramMap.get(key).toString());
		setResult(0, intent);
		super.finish();
	}
	
	public void setValue(){
		setValue(value);
	}

	/**
	 * Shows the sign layout for "sign", hides both text layouts for "edit_pwd", and otherwise
	 * shows the normal field with the given text.
	 */
	public void setValue(String value) {
		if ("sign".equals(key)) {
			findViewById(R.id.layout_normal).setVisibility(View.GONE);
			findViewById(R.id.layout_sign).setVisibility(View.VISIBLE);
			signText.setText(value);
		} else if("edit_pwd".equals(key)){
			aq.id(R.id.layout_new_pwd).visibility(View.VISIBLE);
			aq.id(R.id.layout_old_pwd).visibility(View.VISIBLE);
			findViewById(R.id.layout_normal).setVisibility(View.GONE);
			findViewById(R.id.layout_sign).setVisibility(View.GONE);
		}else {
			findViewById(R.id.layout_sign).setVisibility(View.GONE);
			findViewById(R.id.layout_normal).setVisibility(View.VISIBLE);
			normalText.setText(value);
		}
	}

	/**
	 * Clears the field instead of closing the screen.
	 */
	public void cancelOpt(){
		setValue("");
	}
	
	public String getValue() {
		return "sign".equals(key) ? signText.getText().toString() : normalText.getText().toString();
	}

	/**
	 * IDs given to the sex dialog buttons; they route the dialog clicks back into onClick.
	 */
	private static final int ID_MAN = 9100001;
	private static final int ID_WOMAN = 9100002;
	private static final int ID_CANCEL = 9100003;
	ButtonDialog sexDialog;
	Map<String,Object> paramMap = new HashMap<String, Object>();
	
	@Override
	public void response(int requestId, ResultObject resultObject) {
		// On success, the uservo field named after the key receives the sent value through
		// reflection, with "sign" mapped to the field "shortMsg". Any failure, such as a missing
		// field, is logged and its message is shown instead of finishing.
		if (ReceiviType.CONTACT_SELF_MODIFY.equals(resultObject.getCmdType())){
			if (resultObject.isSuccess()) {
				try{
					ToastUtil.showShortMsg(this, resultObject.getDesc());
					String userKey = key;
					if("sign".equals(key)){
						userKey = "shortMsg";
					}
					Field f = uservo.getClass().getDeclaredField(userKey);
					f.setAccessible(true);
					f.set(uservo, paramMap.get(key).toString());
					if("sex".equals(key)){
						// sexDesc keeps the displayed word while the sex field holds the code.
						uservo.sexDesc = getValue().toString();
					}
					finish();
				}catch(Exception e){
					Log.e("eim",e);
					ToastUtil.showShortMsg(this, e.getMessage());
				}
			}else{
				ToastUtil.showShortMsg(this, resultObject.getDesc());
			}
		}
		else if (ReceiviType.CHANGE_PWD_CMD.equals(resultObject.getCmdType())) {
			// A failed password change leaves the screen open and shows nothing.
			if (resultObject.isSuccess()) {
				finish();
			}
		}
	}
	
	private void showSexTip(){
		// The dialog and its three buttons are built only on the first tap; later taps re-show the
		// same instance.
		if(sexDialog == null){
			sexDialog = new ButtonDialog(this, R.style.dialog);
			sexDialog.show();
			sexDialog.addSubmitButton(ID_MAN, getString(R.string.man), this);
			sexDialog.addSubmitButton(ID_WOMAN, getString(R.string.woman), this);
			sexDialog.addCancelButton(ID_CANCEL, getString(R.string.cancel), this);
			sexDialog.setCanceledOnTouchOutside(false);
			sexDialog.setPosition(Gravity.BOTTOM);
			sexDialog.setFullWidth();
		}
		else
			sexDialog.show();
	}
	
	@Override
	public void process(String text) {
		super.process(text);
	}
	
	@Override
	public String getCmdType() {
		return ReceiviType.CONTACT_SELF_MODIFY;
	}
	
	@Override
	public void processBackground(String text) {
		// Parses raw text from the broadcast path and hands it to response with request id 0, so
		// handling is the same whichever command type arrives.
		response(0,DefaultDataParser.getInstance().parseData(text));
	}
	
}
