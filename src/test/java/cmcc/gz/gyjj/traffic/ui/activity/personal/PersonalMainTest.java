package cmcc.gz.gyjj.traffic.ui.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cmcc.gz.app.common.base.util.SecretUtil;
import cmcc.gz.gyjj.TestSupport;

import com.do1.minaim.ChatLogin;
import com.do1.minaim.R;
import com.do1.minaim.activity.me.personal.PersonalItemActivity;
import com.do1.minaim.apptool.ActivityNames;

@RunWith(RobolectricTestRunner.class)
public class PersonalMainTest {

	@After
	public void logout() throws Exception {
		ChatLogin.logout();
	}

	/** The "me" tab shows the user (no QR card row in gyjj) and opens the gyjj profile screen. */
	@Test
	public void meTabShowsTheUserAndOpensTheProfile() throws Exception {
		ChatLogin.as("13800000001", "123456", "u1");
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		Intent tab = new Intent(ActivityNames.PersonalMain);
		assertEquals(PersonalMain.class.getName(), pm.resolveActivity(tab, 0).activityInfo.name);
		PersonalMain me = Robolectric.buildActivity(PersonalMain.class, tab).setup().get();
		assertEquals("张明", ((TextView) me.findViewById(R.id.id_name)).getText().toString());
		assertEquals(View.GONE, me.findViewById(R.id.myinfoLayout).getVisibility());

		me.findViewById(R.id.id_layoutInfo).performClick();
		Intent info = shadowOf(me).getNextStartedActivity();
		assertEquals(PersonInfoActivity.class.getName(), pm.resolveActivity(info, 0).activityInfo.name);
		PersonInfoActivity profile = Robolectric.buildActivity(PersonInfoActivity.class, info).setup().get();
		assertEquals(View.GONE, profile.findViewById(R.id.row2Layout).getVisibility());
		assertEquals(View.VISIBLE, profile.findViewById(R.id.imageView7).getVisibility());
	}

	/** The profile's password row opens the editor with the password boxes; the new password is stored on the server, and its answer is shown. */
	@Test
	public void profileChangesThePassword() throws Exception {
		final PersonalItemActivity edit = openPasswordEditor();
		assertEquals(View.VISIBLE, edit.findViewById(R.id.layout_new_pwd_sure).getVisibility());
		submitPassword(edit, "123456", "xyz98765");
		TestSupport.waitFor(() -> edit.isFinishing() && "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(SecretUtil.encryptByMD5("xyz98765").toLowerCase(),
				TestSupport.backend().find("imUsers", "userId", "u1").get(0).getString("password").toLowerCase());
	}

	/** A wrong old password is refused: the editor stays open with the server's answer, and the password is kept. */
	@Test
	public void wrongOldPasswordKeepsTheEditorOpen() throws Exception {
		final PersonalItemActivity edit = openPasswordEditor();
		submitPassword(edit, "654321", "xyz98765");
		TestSupport.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(edit.getMainLooper()).idle();
		assertFalse(edit.isFinishing());
		assertEquals(SecretUtil.encryptByMD5("123456").toLowerCase(),
				TestSupport.backend().find("imUsers", "userId", "u1").get(0).getString("password").toLowerCase());
	}

	/** Signed in as 13800000001, the profile's password row tapped: the editor it opens. */
	private static PersonalItemActivity openPasswordEditor() throws Exception {
		ChatLogin.as("13800000001", "123456", "u1");
		PersonInfoActivity profile = Robolectric.buildActivity(PersonInfoActivity.class, new Intent(ActivityNames.personinfoActivity)).setup().get();
		profile.findViewById(R.id.id_layout_modify_pwd).performClick();
		return Robolectric.buildActivity(PersonalItemActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
	}

	/** Types the old password and the new one twice, then taps save. */
	private static void submitPassword(PersonalItemActivity edit, String oldPwd, String newPwd) {
		((EditText) edit.findViewById(R.id.oldPwd)).setText(oldPwd);
		((EditText) edit.findViewById(R.id.newPwd)).setText(newPwd);
		((EditText) edit.findViewById(R.id.newPwdSure)).setText(newPwd);
		edit.findViewById(R.id.rightImage).performClick();
	}
}
