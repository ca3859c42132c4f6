/*
 * Robolectric test of the lottery lookup screen: opened with a logged-in user, it queries that
 * user's phone at once and lists the result, and a typed phone plus the OK button run a new query.
 * Results arrive asynchronously, so each check first waits on the list adapter or on the no-data
 * layout.
 */
package cmcc.gz.gyjj.yhcx.ui.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class YhcxActivityTest {

	/** The lottery lookup asks for the user's phone at once; another phone without an application shows none. */
	@Test
	public void lookupListsTheApplicationsOfThePhone() throws Exception {
		TestSupport.login("13800000001", "123456");
		final YhcxActivity yhcx = Robolectric.buildActivity(YhcxActivity.class).setup().get();
		final ListView list = (ListView) yhcx.findViewById(R.id.lv_yhcx_list);
		// The lookup answers in the background, so waitFor polls until the adapter holds exactly
		// the one seeded application.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals(View.VISIBLE, yhcx.findViewById(R.id.ll_yhcx_zq).getVisibility());
		// getView with no recycled view builds a fresh row, so its texts can be read without
		// laying out the list.
		View item = list.getAdapter().getView(0, null, list);
		assertEquals("中签状态：已中签", ((TextView) item.findViewById(R.id.text_item_yhcx_IsGagnerUnLot)).getText().toString());

		((EditText) yhcx.findViewById(R.id.et_yhcx_Edit)).setText("13900000099");
		yhcx.findViewById(R.id.bt_yhcx_ok).performClick();
		// Waiting on the no-data layout makes sure the second response was handled before the
		// count is checked.
		TestSupport.waitFor(() -> yhcx.findViewById(R.id.layout_ll_nodata).getVisibility() == View.VISIBLE);
		assertEquals(0, list.getAdapter().getCount());
	}
}
