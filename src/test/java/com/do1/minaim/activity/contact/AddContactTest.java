/*
 * Registers Contacts in place of the phone's contacts provider and seeds three persons through
 * Constants.dbManager.addPersons. It then checks what AddContact writes into the provider's static
 * log. Next it fills ImportLocalActivity's static datalist and updatelist with one changed number,
 * submits that screen, and checks that the new number reaches the same log.
 */
package com.do1.minaim.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.TextView;

import cmcc.gz.gyjj.TestSupport;
import cmcc.gz.gyjj.traffic.ChatTestSupport;
import cn.com.do1.dqdp.android.common.ContactInfo;

import com.do1.minaim.R;
import com.do1.minaim.activity.auth.ImportLocalActivity;
import com.do1.minaim.apptool.Constants;

@RunWith(RobolectricTestRunner.class)
public class AddContactTest {

	/** The org's directory goes into the phone's contacts; the update screen rewrites the checked ones. */
	@Test
	public void importsDirectoryAndUpdatesCheckedContacts() throws Exception {
		ChatTestSupport.login("u1", "张明", "13800000001");
		// Registering under ContactsContract.AUTHORITY sends the activities' contact writes to
		// Contacts.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		List<Map<String, Object>> persons = new ArrayList<Map<String, Object>>();
		persons.add(person("u1", "张明", "13800000001"));
		persons.add(person("u2", "李娟", "13800000002"));
		persons.add(person("u3", "王强", "13800000003"));
		Constants.dbManager.addPersons("u1", persons);

		AddContact add = Robolectric.buildActivity(AddContact.class).setup().get();
		assertTrue(((TextView) add.findViewById(R.id.personCount)).getText().toString().endsWith("3"));
		add.findViewById(R.id.btnSubmit).performClick();
		// Of the three persons, 2 are imported: the logged-in u1 is left out, which the check
		// below confirms by the absence of u1's name.
		TestSupport.waitFor(() -> "已导入2人".equals(ShadowToast.getTextOfLatestToast()));
		String written = operations();
		// The log holds each ContentValues as its string form, so names and numbers can be found
		// by substring.
		assertTrue(written.contains("李娟") && written.contains("13800000003") && !written.contains("张明"));

		// The datalist row pairs the contact id in cid with the old and the new mobile. The
		// ContactInfo below carries the same id "7" and the new number.
		Map<String, Object> row = person("u2", "李娟", "13900000002");
		row.put("cid", "7");
		row.put("oldmobile", "13800000002");
		ImportLocalActivity.datalist.add(row);
		ContactInfo info = new ContactInfo("李娟");
		info.setId("7");
		ContactInfo.PhoneInfo phone = new ContactInfo.PhoneInfo();
		phone.number = "13900000002";
		info.getPhoneList().add(phone);
		ImportLocalActivity.updatelist.add(info);
		ImportLocalActivity update = Robolectric.buildActivity(ImportLocalActivity.class).setup().get();
		update.findViewById(R.id.rightImage).performClick();
		TestSupport.waitFor(() -> update.isFinishing());
		assertEquals("手机通讯录已更新", ShadowToast.getTextOfLatestToast());
		assertTrue(operations().contains("13900000002"));
	}

	private static String operations() {
		return Contacts.written.toString();
	}

	/** The phone's contacts provider: keeps what is written. */
	public static class Contacts extends ContentProvider {
		/**
		 * Static, so every provider instance appends to the same log that operations() reads, and
		 * it is never cleared.
		 */
		public static StringBuilder written = new StringBuilder();

		public boolean onCreate() {
			return true;
		}

		public Uri insert(Uri uri, ContentValues values) {
			written.append(values).append('\n');
			// The returned id is the log's length after the append, so it grows with each insert.
			// For example, a first row 40 characters long gives id 40.
			return ContentUris.withAppendedId(uri, written.length());
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public int update(Uri uri, ContentValues values, String s, String[] a) {
			return 0;
		}
	}

	private static Map<String, Object> person(String userId, String name, String mobile) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", userId);
		map.put("personName", name);
		map.put("mobile", mobile);
		map.put("orgId", "org1");
		return map;
	}
}
