/*
 * Stand-in for the do1 common library's phone-contacts helper (no served package), written
 * from its callers: it writes through Android's contacts provider.
 */
package cn.com.do1.dqdp.android.common;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

public class ContactUtil {
	private Context context;

	public ContactUtil(Context context) {
		this.context = context;
	}

	/** Adds the person as a new phone contact; false when the provider refuses. */
	public boolean updateAndAddContact(ContactInfo info) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI).withValue(RawContacts.ACCOUNT_TYPE, null)
				.withValue(RawContacts.ACCOUNT_NAME, null).build());
		addData(ops, info, null);
		return apply(ops);
	}

	/** Rewrites the data of contacts that already exist (by their raw contact id). */
	public boolean batchUpdateContact(List<ContactInfo> list) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		for (ContactInfo info : list) {
			ops.add(ContentProviderOperation.newDelete(Data.CONTENT_URI)
					.withSelection(Data.RAW_CONTACT_ID + " = ?", new String[] { info.getId() }).build());
			addData(ops, info, info.getId());
		}
		return apply(ops);
	}

	private void addData(ArrayList<ContentProviderOperation> ops, ContactInfo info, String rawId) {
		row(ops, rawId, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, CommonDataKinds.StructuredName.DISPLAY_NAME,
				info.getName());
		for (ContactInfo.PhoneInfo phone : info.getPhoneList()) {
			row(ops, rawId, CommonDataKinds.Phone.CONTENT_ITEM_TYPE, CommonDataKinds.Phone.NUMBER, phone.number);
		}
		if (info.getShortMobile() != null) {
			row(ops, rawId, CommonDataKinds.Phone.CONTENT_ITEM_TYPE, CommonDataKinds.Phone.NUMBER, info.getShortMobile());
		}
		for (ContactInfo.EmailInfo email : info.getEmail()) {
			row(ops, rawId, CommonDataKinds.Email.CONTENT_ITEM_TYPE, CommonDataKinds.Email.ADDRESS, email.email);
		}
		ContentProviderOperation.Builder org = builder(rawId).withValue(Data.MIMETYPE,
				CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
		ops.add(org.withValue(CommonDataKinds.Organization.DEPARTMENT, info.getDeptName())
				.withValue(CommonDataKinds.Organization.TITLE, info.getPosition()).build());
	}

	private ContentProviderOperation.Builder builder(String rawId) {
		ContentProviderOperation.Builder b = ContentProviderOperation.newInsert(Data.CONTENT_URI);
		return rawId == null ? b.withValueBackReference(Data.RAW_CONTACT_ID, 0) : b.withValue(Data.RAW_CONTACT_ID, rawId);
	}

	private void row(ArrayList<ContentProviderOperation> ops, String rawId, String mime, String column, String value) {
		if (value != null && value.length() > 0) {
			ops.add(builder(rawId).withValue(Data.MIMETYPE, mime).withValue(column, value).build());
		}
	}

	private boolean apply(ArrayList<ContentProviderOperation> ops) {
		try {
			context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
