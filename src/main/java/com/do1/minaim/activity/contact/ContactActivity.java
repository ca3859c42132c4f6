/*
 * Contacts tab that reuses the inherited contact chooser. It starts with multi-select off,
 * relabels the header and top-right button, and hides the bottom bar.
 */
package com.do1.minaim.activity.contact;

import android.os.Bundle;

import com.do1.minaim.R;
import com.do1.minaim.session.BroadcastType;

/**
 * 通讯录页签：点人看详情，右上角切换多选
 */
public class ContactActivity extends ChooseContactActivity {

	@Override
	public String getBroadcastName() {
		return BroadcastType.Contact;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		choose = false;
		aq.id(R.id.rightImage).text(getString(R.string.mul_choose));
		aq.id(R.id.tv_center).text(getString(R.string.contact_list));
		aq.id(R.id.bottomLayout).gone();
	}
}
