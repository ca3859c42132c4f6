/*
 * Edits one personal field chosen by the integer "type" extra, using the "title", "value" and
 * "groupId" extras read in onCreate. The right header button routes by type: 5 validates and
 * submits a password change, 10 submits a group description, 9 returns the text to the caller with
 * result code 200, and other types go to saveChanged, which sends a self-modify command. Types 4
 * and 6 open a sex choice dialog or a date picker when the text field is tapped. Server replies
 * arrive in response, which shows a toast and, on success, updates the shared uservo fields and
 * finishes.
 */
package com.do1.minaim.activity.me.personal;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.do1.minaim.R;
import com.do1.minaim.activity.app.qrcode.DialogResult;
import com.do1.minaim.activity.common.ButtonDialog;
import com.do1.minaim.apptool.ValidUtil;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.parent.util.ViewUtil;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.ReceiviType;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 此类是编辑个人信息的界面
 * 
 * 
 */
public class EditActivity extends BaseActivity {

	private Context context;
	private String title = "";
	private String value = "";
	private int type;
	private String groupId;

	/**
	 * View ids given to the sex dialog's buttons; onClick matches them, so they must not clash
	 * with layout ids.
	 */
	private static final int ID_MAN = 9100001;
	private static final int ID_WOMAN = 9100002;
	private static final int ID_CANCEL = 9100003;
	private ButtonDialog sexDialog;

	private DatePickerDialog pickerDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit);
		context = this;

		aq = new AQuery(this);

		title = getIntent().getStringExtra("title");
		value = getIntent().getStringExtra("value");
		// A missing type reads as 0, which takes the generic saveChanged path.
		type = getIntent().getIntExtra("type", 0);
		groupId = getIntent().getStringExtra("groupId");
		setHeadView(findViewById(R.id.id_include), R.drawable.btn_back, "",
				title, R.drawable.btn_contact_head2, getString(R.string.sure),
				this, this);

		// 为相关的按钮和输入框进行初始化
		initItems();
	}

	/**
	 * 为相关的按钮和输入框进行初始化 初始化输入框里面的各自的内容
	 */
	void initItems() {
		if (!ValidUtil.isNullOrEmpty(value)) {
			aq.id(R.id.editText).text(value);
		}
		// For type 4 the tapped field opens the sex dialog; for type 6 it opens the date picker.
		if (type == 4 || type == 6) {
			aq.id(R.id.editText)
					.clicked(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							ViewUtil.hideKeyboard(EditActivity.this);
							if (type == 4) {
								showSexTip();
							} else if (type == 6) {
								showDatePicker();
							}
						}
					});
		} else if (type == 5) {
			// Type 5 swaps the single text field for the three password fields.
			aq.id(R.id.layout_normal).gone();
			aq.id(R.id.editPassLayout).visible();
		}

		// These views all route clicks to this activity's onClick.
		aq.id(R.id.forgetPass).clicked(this);
		aq.id(R.id.clear).clicked(this);
		aq.id(R.id.imageView4).clicked(this);
		aq.id(R.id.imageView3).clicked(this);
		aq.id(R.id.imageView5).clicked(this);
		aq.id(R.id.forgetPass).text(Html
				.fromHtml("<u><font color=#FF0000>"
						+ getString(R.string.please_input_forget_safe_code_title)
						+ "</font></u>"));
	}

	/**
	 * 
	 * 验证用户输入
	 * 
	 * @return boolean
	 */
	public boolean validPass() {
		// Checks run in order and stop at the first failure, which shows one toast. Both
		// new-password fields must be 6 to 20 characters inclusive, so 5 characters fail and 20
		// pass, and they must match exactly.
		boolean flag = true;
		if (ValidUtil.isNullOrEmpty((aq.id(R.id.oldPwd)).getText().toString())) {
			ToastUtil.showLongMsg(context,
					getString(R.string.please_input_current_safe_code_hint));
			flag = false;
		} else if (ValidUtil.isNullOrEmpty((aq.id(R.id.newPwd)).getText()
				.toString())) {
			ToastUtil.showLongMsg(context,
					getString(R.string.please_input_new_safe_code_hint));
			flag = false;
		} else if ((aq.id(R.id.newPwd)).getText().toString().length() < 6
				|| (aq.id(R.id.newPwd)).getText().toString().length() > 20) {
			ToastUtil.showLongMsg(context,
					getString(R.string.please_input_safe_code_six));
			flag = false;
		} else if (ValidUtil.isNullOrEmpty((aq.id(R.id.newPwdSure)).getText()
				.toString())) {
			ToastUtil.showLongMsg(context,
					getString(R.string.please_input_new_copy_safe_code_hint));
			flag = false;
		} else if ((aq.id(R.id.newPwdSure)).getText().toString().length() < 6
				|| (aq.id(R.id.newPwdSure)).getText().toString().length() > 20) {
			ToastUtil.showLongMsg(context,
					getString(R.string.please_again_input_safe_code_six));
			flag = false;
		} else if (!(aq.id(R.id.newPwd)).getText().toString()
				.equals((aq.id(R.id.newPwdSure)).getText().toString())) {
			ToastUtil.showLongMsg(context,
					getString(R.string.compare_safe_code_tips));
			flag = false;
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.clear) {
			aq.id(R.id.editText).text("");
		}
		if (v.getId() == R.id.imageView4) {
			(aq.id(R.id.oldPwd)).text("");
		}
		if (v.getId() == R.id.imageView3) {
			(aq.id(R.id.newPwd)).text("");
		}
		if (v.getId() == R.id.imageView5) {
			(aq.id(R.id.newPwdSure)).text("");
		}

		// The right header image submits, and what it submits depends on type.
		if (v.getId() == R.id.rightImage) {
			if (type == 5) {
				if (validPass()) {
					Map<String, Object> map = new HashMap<String, Object>();
					// Both passwords are passed through getMd5PWD before sending, so the server
					// receives that form and not the typed text.
					map.put("newPwd", getMd5PWD((aq.id(R.id.newPwd)).getText().toString()));
					map.put("oldPwd", getMd5PWD((aq.id(R.id.oldPwd)).getText().toString()));
					send(ReceiviType.CHANGE_PWD_CMD, getCmdId(),
							BroadcastType.Edit, map);
				}
			}else if(type==10){
				if (ValidUtil.isNullOrEmpty((aq.id(R.id.editText)).getText().toString())) {
					ToastUtil.showLongMsg(context,
							getString(R.string.tip_input_nothing));
				}else{
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("groupId", groupId);
					map.put("groupDesc", (aq.id(R.id.editText)).getText().toString());
					send(ReceiviType.GROUP_NAME_EDIT, getCmdId(),
							BroadcastType.Edit, map);
				}
			}else if(type==9){
				if (ValidUtil.isNullOrEmpty((aq.id(R.id.editText)).getText().toString())) {
					ToastUtil.showLongMsg(context,
							getString(R.string.tip_input_nothing));
				}else{
					 Intent data=new Intent();    
					 data.putExtra("value", (aq.id(R.id.editText)).getText().toString());    
					// The caller receives the edited text in the "value" extra with result code
					// 200; nothing is sent to the server.
					setResult(200, data);  
					finish();
				}
			}else {
				if (ValidUtil.isNullOrEmpty((aq.id(R.id.editText)).getText()
						.toString())) {
					ToastUtil.showLongMsg(context,
							getString(R.string.tip_input_nothing));
				} else {
					saveChanged();
				}
			}
		}

		// Choosing a sex only fills the text field; it is saved later through the right header
		// button.
		if (v.getId() == ID_MAN) {
			aq.id(R.id.editText).text(getString(R.string.man));
			sexDialog.dismiss();
		}

		if (v.getId() == ID_WOMAN) {
			aq.id(R.id.editText).text(getString(R.string.woman));
			sexDialog.dismiss();
		}

		if (v.getId() == ID_CANCEL) {
			sexDialog.dismiss();
		}

		// Confirming this dialog sends a password-reset command with an empty map; its reply
		// toasts success and leaves the screen open.
		if (v.getId() == R.id.forgetPass) {
			final DialogResult resultDialog = new DialogResult(this,
					R.style.dialog);

			((TextView) resultDialog.findViewById(R.id.content))
					.setText(String.format(
							getString(R.string.tip_send_pwd_to_phone),
							uservo.mobile));
			resultDialog.findViewById(R.id.sure).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							resultDialog.dismiss();

							Map<String, Object> dataMap = new HashMap<String, Object>();
							send(ReceiviType.RESET_PWD, getCmdId(),
									BroadcastType.Edit, dataMap);
						}
					});
			resultDialog.findViewById(R.id.cancel).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							resultDialog.dismiss();
						}
					});
			resultDialog.findViewById(R.id.close).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							resultDialog.dismiss();
						}
					});
			resultDialog.show();
		}
	}

	/**
	 * 提交个人信息的修改
	 */
	public void saveChanged() {
		Map<String, Object> changeMap = new HashMap<String, Object>();
		// The current sex is always sent, so edits to other fields resend the existing value.
		changeMap.put("sex", uservo.sex);
		if (type == 2) {
			changeMap.put("deptName", (aq.id(R.id.editText)).getText()
					.toString());
		} else if (type == 3) {
			changeMap
					.put("position", (aq.id(R.id.editText)).getText().toString());
		} else if (type == 4) {
			// An unchanged sex finishes without a request; otherwise text equal to the "man"
			// string maps to "0" and anything else to "1".
			if((aq.id(R.id.editText)).getText().toString().equals(uservo.sexDesc)){
				finish();
				return;
			}else if (getString(R.string.man).equals((aq.id(R.id.editText)).getText()
							.toString())) {
				changeMap.put("sex", "0");
			} else {
				changeMap.put("sex", "1");
			}
		}else if(type == 6){
			changeMap.put("birthday", (aq.id(R.id.editText)).getText().toString());
		}
		changeMap.put("personId", uservo.userId);
		send(ReceiviType.CONTACT_SELF_MODIFY, getCmdId(), BroadcastType.Edit,
				changeMap);
	}

	@Override
	public void response(int requestId, ResultObject result) {
		super.response(requestId, result);
		// Any failed reply shows the server's description and keeps the screen open.
		if (!result.isSuccess()) {
			ToastUtil.showShortMsg(context, result.getDesc());
		} else {
			if (ReceiviType.CHANGE_PWD_CMD.equals(result.getCmdType())) {
				if (result.isSuccess()) {
					ToastUtil.showLongMsg(context,
							getString(R.string.modify_success));
					finish();
				}
			}else if(ReceiviType.GROUP_NAME_EDIT.equals(result.getCmdType())){
				if (result.isSuccess()) {
					ToastUtil.showLongMsg(context,
							getString(R.string.modify_group_notic_success));
					 Intent data=new Intent();    
					 data.putExtra("value", (aq.id(R.id.editText)).getText().toString());    
					 setResult(200,data);    
					finish();
				}else{
					ToastUtil.showShortMsg(context, result.getDesc());
				}
			} else {
				if (ReceiviType.RESET_PWD.equals(result.getCmdType())) {
					if (result.isSuccess()) {
						ToastUtil.showLongMsg(context,
								getString(R.string.reset_pwd_success));
					}
				} else {
					// Replies to any other command, such as the self-modify, copy the edited text
					// into uservo for the current type before finishing.
					if (result.isSuccess()) {
						if (type == 2) {
							uservo.deptName = (aq.id(R.id.editText)).getText()
									.toString();
						} else if (type == 3) {
							uservo.position = (aq.id(R.id.editText)).getText()
									.toString();
						} else if (type == 4) {
							uservo.sexDesc = (aq.id(R.id.editText)).getText()
									.toString();
							// Text equal to the literal here sets sex to "0"; anything else sets
							// "1".
							if ("男".equals(uservo.sexDesc))
								uservo.sex = "0";
							else
								uservo.sex = "1";
						}else if (type == 6) {
							uservo.birthday = (aq.id(R.id.editText)).getText()
									.toString();
						}
						finish();
					}
				}
			}
		}
	}

	private void showSexTip() {
		// The dialog is built once and then reused; on the first call it is shown before its
		// buttons are added.
		if (sexDialog == null) {
			sexDialog = new ButtonDialog(this, R.style.dialog);
			sexDialog.show();
			sexDialog.addSubmitButton(ID_MAN, getString(R.string.man), this);
			sexDialog.addSubmitButton(ID_WOMAN, getString(R.string.woman), this);
			sexDialog.addCancelButton(ID_CANCEL, getString(R.string.cancel),
					this);
			sexDialog.setCanceledOnTouchOutside(false);
			sexDialog.setPosition(Gravity.BOTTOM);
			sexDialog.setFullWidth();
		} else {
			sexDialog.show();
		}
	}

	/**
	 * Opens a picker that starts at today's date, or at the field's date when the text is exactly
	 * 10 characters in yyyy-MM-dd form.
	 */
	public void showDatePicker(){
		String time = (aq.id(R.id.editText)).getText().toString();
		
		//system current time
		Calendar cd = Calendar.getInstance(Locale.CHINA);
		
		int intt1 = cd.get(Calendar.YEAR);// 获取日历中的年
		int intt2 = cd.get(Calendar.MONTH);// 获取日历中的月
		int intt3 = cd.get(Calendar.DAY_OF_MONTH);// 获取日历中的日
		// For "1990-05-07" this yields 1990, month 4 and day 7, since the picker's months count
		// from 0. Ten-character text that is not in this form throws NumberFormatException.
		if(!ValidUtil.isNullOrEmpty(time)&&time.length()==10){
			intt1 = Integer.parseInt(time.substring(0, 4));//year
			intt2 = Integer.parseInt(time.substring(5,7))-1;//month, zero-based
			intt3 = Integer.parseInt(time.substring(8,10));//day
		}

		pickerDialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// Month and day are padded to two digits. For example, 7 May 1990 is
						// written as "1990-05-07".
						String mon = (monthOfYear + 1)+"";
						if(monthOfYear + 1 < 10)
							mon = "0" + (monthOfYear + 1);
						String date = year + "-"+ mon + "-" + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth);
						aq.id(R.id.editText).text(date);
					}
				}, intt1, intt2, intt3);
		pickerDialog.show();
	}
	
}
