/*
 * Opens each push screen with a content extra, as the push receiver passes it on, and checks the
 * content text and one fixed guidance label.
 */
package cmcc.gz.gyjj.push.ui.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cmcc.gz.gyjj.R;

@RunWith(RobolectricTestRunner.class)
public class PushNoticeTest {

	/** Each push screen shows the pushed content (as PushMsgReceive hands it on) with its fixed guidance. */
	@Test
	public void pushScreensShowTheContentWithTheirGuidance() {
		// Two of the layouts carry fixed headings besides the content, and one label of each is
		// checked.
		Activity replacement = open(ReplacementNoticeActivity.class, "您的驾驶证即将到期");
		assertEquals("您的驾驶证即将到期", text(replacement, R.id.text_replacement_1));
		assertEquals("办理程序:", text(replacement, R.id.text_replacement_bold2));

		Activity audit = open(AuditNoticeActivity.class, "您的车辆即将年审");
		assertEquals("您的车辆即将年审", text(audit, R.id.text_auditnotice_1));
		assertEquals("准备材料:", text(audit, R.id.text_auditnotice_bold1));

		// For the notice and emergency screens, only the content view is checked.
		assertEquals("明日限行尾号1、6", text(open(NotificationActivity.class, "明日限行尾号1、6"), R.id.text_notification));
		assertEquals("今晚道路施工", text(open(EmergencyInformationActivity.class, "今晚道路施工"), R.id.text_emergencyInformation));
	}

	/**
	 * Builds the screen through an explicit intent so that its onCreate reads the content extra.
	 */
	private Activity open(Class<? extends Activity> screen, String content) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		intent.putExtra("content", content);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Reads a label as a plain string.
	 */
	private String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
