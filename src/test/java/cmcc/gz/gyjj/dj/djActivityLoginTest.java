package cmcc.gz.gyjj.dj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;

import cmcc.gz.gyjj.main.account.ui.activity.AccountLoginMainActivity;

/** The page with phone and position is tested in djActivityTest; this is the check before it. */
@RunWith(RobolectricTestRunner.class)
public class djActivityLoginTest {

	/** Not logged in: the login screen opens, once, instead of the driver page. */
	@Test
	public void loginIsAskedFirst() throws Exception {
		Activity activity = Robolectric.buildActivity(djActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), djActivity.class)).setup().get();
		assertEquals(AccountLoginMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("请登录~！", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
