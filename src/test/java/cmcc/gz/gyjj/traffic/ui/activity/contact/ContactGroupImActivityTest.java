/*
 * Robolectric test that searching groups by keyword and tapping the single match files a join
 * request. The request count for the user is read from the backend before and after, so earlier
 * requests left by other tests do not matter.
 */
package cmcc.gz.gyjj.traffic.ui.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cmcc.gz.gyjj.TestSupport;
import cmcc.gz.gyjj.traffic.ChatTestSupport;

import com.do1.minaim.R;
import com.do1.minaim.apptool.ActivityNames;

@RunWith(RobolectricTestRunner.class)
public class ContactGroupImActivityTest {

	@Rule
	public ChatTestSupport.Session session = new ChatTestSupport.Session();

	/** A group found on the stand-in that the user is not in gets a join request. */
	@Test
	public void searchAndApplyToJoin() throws Exception {
		ChatTestSupport.appLogin("13800000002");
		int before = TestSupport.backend().find("imGroupApplys", "imUserId", "u2").size();
		ContactGroupImActivity groups = Robolectric.buildActivity(ContactGroupImActivity.class,
				new Intent(ActivityNames.ContactGroup)).setup().get();
		((EditText) groups.findViewById(R.id.keyword)).setText("自驾");
		ListView list = (ListView) groups.findViewById(R.id.listview);
		// Typing the keyword triggers the search; the test waits until exactly one group matches.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
		shadowOf(list).performItemClick(0);
		// The toast is awaited rather than asserted at once, since the request completes
		// asynchronously.
		TestSupport.waitFor(() -> "申请已提交，请等待管理员审核".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before + 1, TestSupport.backend().find("imGroupApplys", "imUserId", "u2").size());
	}
}
