/*
 * Fills InviteActivity's static inviteList, checks each person's box, and reads the SMS intent the
 * invite button starts. That intent's smsto data lists the checked numbers, and its sms_body
 * carries the invitation text.
 */
package com.do1.minaim.activity.invite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.do1.minaim.R;
import com.do1.minaim.db.model.Person;
import com.do1.minaim.parent.BaseActivity;

@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest {

	/** The checked people get one SMS with the invitation text. */
	@Test
	public void checkedPeopleAreInvitedBySms() throws Exception {
		// The sender's name starts the invitation body asserted below.
		BaseActivity.uservo.personName = "张明";
		InviteActivity invite = inviteChecked("13900000001", "13900000002");
		invite.findViewById(R.id.inviteBtn).performClick();
		Intent sms = shadowOf(invite).getNextStartedActivity();
		// The checked numbers are joined with ';' after smsto:.
		assertEquals("smsto:13900000001;13900000002", sms.getDataString());
		assertEquals("张明邀请您使用" + com.do1.minaim.apptool.Constants.appName, sms.getStringExtra("sms_body"));
	}

	/** Unchecking a number that ends another checked one (same phone with +86) leaves the other number whole. */
	@Test
	public void uncheckingOneNumberKeepsTheOthers() throws Exception {
		// The first number ends with the second. Unchecking the second must remove only that entry
		// and leave the first whole.
		InviteActivity invite = inviteChecked("+8613900000001", "13900000001");
		((CheckBox) ((LinearLayout) invite.findViewById(R.id.personLayout)).getChildAt(1).findViewById(R.id.inviteBox)).setChecked(false);
		invite.findViewById(R.id.inviteBtn).performClick();
		assertEquals("smsto:+8613900000001", shadowOf(invite).getNextStartedActivity().getDataString());
	}

	/** The invitation screen with these people, each checked. */
	private static InviteActivity inviteChecked(String... mobiles) {
		// inviteList is static, and each call appends to it.
		for (String mobile : mobiles) {
			Person person = new Person();
			person.personName = "车友";
			person.mobile = mobile;
			InviteActivity.inviteList.add(person);
		}
		InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
		LinearLayout persons = (LinearLayout) invite.findViewById(R.id.personLayout);
		// Boxes are checked by row position, which assumes rows follow inviteList order.
		for (int i = 0; i < mobiles.length; i++) {
			((CheckBox) persons.getChildAt(i).findViewById(R.id.inviteBox)).setChecked(true);
		}
		return invite;
	}
}
