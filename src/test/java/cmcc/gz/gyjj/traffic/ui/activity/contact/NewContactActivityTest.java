/*
 * Robolectric tests for the chat directory screen. The first test signs in, opens a contact's
 * card, stars it and imports it into a test contacts provider, then selects two rows and starts a
 * group chat whose members it reads from the backend. The second test opens the directory while no
 * session exists, checks the reconnect bar, signs in, and advances the main looper six seconds so
 * the directory loads on its retry. The row helper maps a display name to a list row index.
 */
package cmcc.gz.gyjj.traffic.ui.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cmcc.gz.gyjj.TestSupport;
import cmcc.gz.gyjj.traffic.ChatTestSupport;

import com.do1.minaim.R;
import com.do1.minaim.activity.contact.AddContactTest;
import com.do1.minaim.activity.contact.DoMoreActivity;
import com.do1.minaim.apptool.ActivityNames;

@RunWith(RobolectricTestRunner.class)
public class NewContactActivityTest {

	/**
	 * The rule closes the chat session and clears the auto-login after each test.
	 */
	@Rule
	public ChatTestSupport.Session session = new ChatTestSupport.Session();

	/** The directory comes from the stand-in; a row opens the card (star it, import it to the phone); two chosen start a group chat. */
	@Test
	public void directoryCardAndGroupChat() throws Exception {
		ChatTestSupport.appLogin("13800000001");
		NewContactActivity contacts = Robolectric.buildActivity(NewContactActivity.class,
				new Intent(ActivityNames.ContactActivity)).setup().get();
		ListView list = (ListView) contacts.findViewById(R.id.listview);
		// Waits for at least two rows, since both named contacts are needed below.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
		// Row indexes are resolved by name once and reused for both the card and the selection
		// steps.
		int li = row(list, "李娟"), wang = row(list, "王强");

		shadowOf(list).performItemClick(li);
		Intent card = shadowOf(contacts).getNextStartedActivity();
		assertEquals(ActivityNames.ContactDetailActivity, card.getAction());
		NewContactDetailActivity detail = Robolectric.buildActivity(NewContactDetailActivity.class, card).setup().get();
		TestSupport.waitFor(() -> "13800000002".equals(((TextView) detail.findViewById(R.id.tv_mobile)).getText().toString()));
		detail.findViewById(R.id.rightImage).performClick();
		// The menu item with id 999001 must star the contact, as the awaited toast confirms.
		ShadowDialog.getLatestDialog().findViewById(999001).performClick();
		TestSupport.waitFor(() -> "已设为星标联系人".equals(ShadowToast.getTextOfLatestToast()));
		// Registers the test contacts provider under the platform's contacts authority, so the
		// import writes into its buffer.
		Robolectric.setupContentProvider(AddContactTest.Contacts.class, ContactsContract.AUTHORITY);
		// Clears text written by earlier tests before the import is checked.
		AddContactTest.Contacts.written.setLength(0);
		detail.findViewById(R.id.rightImage).performClick();
		ShadowDialog.getLatestDialog().findViewById(999002).performClick();
		assertTrue(AddContactTest.Contacts.written.toString().contains("南明车友"));
		// Rejects any written row whose data1 column came out null.
		assertFalse(AddContactTest.Contacts.written.toString().contains("data1=null"));

		// The title-bar button switches the list into selection mode, so the next clicks select
		// rows instead of opening cards.
		contacts.findViewById(R.id.rightImage).performClick();
		shadowOf(list).performItemClick(li);
		shadowOf(list).performItemClick(wang);
		assertEquals("已选择2人", ((TextView) contacts.findViewById(R.id.tiptext)).getText().toString());
		contacts.findViewById(R.id.more).performClick();
		DoMoreActivity more = Robolectric.buildActivity(DoMoreActivity.class, shadowOf(contacts).getNextStartedActivity())
				.setup().get();
		more.findViewById(R.id.startChat).performClick();
		// Starting the chat waits on the group being created, so the intent is peeked until it
		// appears.
		TestSupport.waitFor(() -> shadowOf(more).peekNextStartedActivity() != null);
		Intent chat = shadowOf(more).getNextStartedActivity();
		assertEquals("1", chat.getStringExtra("isGroupChat"));
		JSONObject group = TestSupport.backend().find("imGroups", "groupId", chat.getStringExtra("targetId")).get(0);
		String members = group.getJSONArray("members").toString();
		assertTrue(members.contains("u1") && members.contains("u2") && members.contains("u3"));
	}

	/** While the session is down the reconnect bar shows; six seconds after it is back the directory loads. */
	@Test
	public void retriesWhenTheSessionIsBack() throws Exception {
		// Opened before any login, so the session is down when the screen first loads.
		NewContactActivity contacts = Robolectric.buildActivity(NewContactActivity.class,
				new Intent(ActivityNames.ContactActivity)).setup().get();
		assertEquals(View.VISIBLE, contacts.findViewById(R.id.btn_reconnent).getVisibility());
		ChatTestSupport.appLogin("13800000001");
		// Advances the main looper's clock six seconds so any retry posted with a delay up to that
		// runs.
		shadowOf(contacts.getMainLooper()).idleFor(Duration.ofSeconds(6));
		ListView list = (ListView) contacts.findViewById(R.id.listview);
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
		assertEquals(View.GONE, contacts.findViewById(R.id.btn_reconnent).getVisibility());
	}

	/**
	 * Lays out the rows, then returns the index of the first child whose name view equals the
	 * given text; throws AssertionError if none does.
	 */
	static int row(ListView list, String name) {
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString())) {
				return i;
			}
		}
		throw new AssertionError(name + " not listed");
	}
}
