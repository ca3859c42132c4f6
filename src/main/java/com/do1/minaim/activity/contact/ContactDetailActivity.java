/*
 * Inherits the contact detail screen. While CTL_ONLYFILL is true, which is its default, it hides
 * the top-right button and the send row and makes the mobile row unclickable.
 */
package com.do1.minaim.activity.contact;

import android.os.Bundle;

import com.do1.minaim.R;

/**
 * 联系人详情（名片）；CTL_ONLYFILL为true时只显示资料，不给发消息、打电话和更多
 */
public class ContactDetailActivity extends ContactSchoolDetailActivity {
	public boolean CTL_ONLYFILL = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (CTL_ONLYFILL) {
			aq.id(R.id.rightImage).gone();
			aq.id(R.id.sendLayout).gone();
			aq.id(R.id.mobileLayout).clickable(false);
		}
	}
}
