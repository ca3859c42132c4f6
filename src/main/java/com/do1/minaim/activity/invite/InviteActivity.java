/*
 * Shows an invite screen listing the people placed in the static inviteList before launch, each
 * with a checkbox, and collects the mobile numbers of checked people into one string. The invite
 * button sends an SMS to those numbers and the skip button opens the main activity. initItems
 * consumes inviteList by clearing it after building the rows, so callers must fill it again before
 * every launch.
 */
package com.do1.minaim.activity.invite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.do1.minaim.R;
import com.do1.minaim.activity.MainActivity;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.db.model.Person;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.util.ImageViewTool;
import com.do1.minaim.parent.util.ListenerHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请界面
 * 
 */
public class InviteActivity extends BaseActivity {

	private Context context;
	private LinearLayout persons;
	/**
	 * Each checked number is followed by ";", for example "111;222;"; the order is the order of
	 * checking.
	 */
	private String phones = "";
	/**
	 * Static list filled by the caller before starting this activity and emptied by initItems.
	 */
	public static List<Person> inviteList = new ArrayList<Person>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite);

		aq = new AQuery(this);
		context = this;

		setHeadView(findViewById(R.id.headLayout), 0, "",
				getString(R.string.invite_use), 0, "", null, null);
		ListenerHelper.bindOnCLickListener(this, this, R.id.inviteBtn, R.id.jumpBtn);
		
		initItems();
	}
	
	public void initItems(){
	    (aq.id(R.id.tv_tip)).text(String.format(getString(R.string.invite_sms),Constants.appName));
		
		persons = (LinearLayout)findViewById(R.id.personLayout);
		for(int i=0;i<inviteList.size();i++){
			final View v = View.inflate(context, R.layout.invite_item, null);
			// The last row hides its divider line.
			if(i==inviteList.size()-1){
				v.findViewById(R.id.line).setVisibility(View.GONE);
			}
			((TextView)v.findViewById(R.id.name)).setText(inviteList.get(i).personName);
			// The mobile number is kept as the name view's tag so the checkbox listener can read
			// it back.
			v.findViewById(R.id.name).setTag(inviteList.get(i).mobile);
			 ((CheckBox)v.findViewById(R.id.inviteBox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if(isChecked){
							phones += v.findViewById(R.id.name).getTag()+";";
						}else{
							// Prefixing ";" makes the search match whole entries only, so
							// unchecking "13" does not hit "113;". Trace with phones "111;222;"
							// and entry "222;": all is ";111;222;", idx is 4, and the result is
							// "111;" plus the empty tail, giving "111;".
							String entry = v.findViewById(R.id.name).getTag()+";";
							String all = ";" + phones;
							int idx = all.indexOf(";" + entry);
							if (idx >= 0) {
								phones = all.substring(1, idx + 1) + all.substring(idx + 1 + entry.length());
							}
						}
					}
				});
			ImageView imgView =(ImageView)v.findViewById(R.id.image);
			ImageViewTool.getAsyncImageBg(getUserLogoUrl(inviteList.get(i).userId), imgView, R.drawable.logo_default,
					true);
			persons.addView(v);
		}
		// Clearing here means a second onCreate, such as after recreation, builds no rows.
		inviteList.clear();
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.inviteBtn:
			// strip the trailing ";" separator
			if (phones.length() > 0) {
				CallUtil.sendsms(context,phones.substring(0,phones.length()-1),getSmsMessage());
			}
			break;
		case R.id.jumpBtn:
			Intent intent = new Intent(context,MainActivity.class);
			startActivity(intent);
			break;
		}
	}
	
}
