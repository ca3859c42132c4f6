package cmcc.gz.gyjj.zxxx.activity;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import cmcc.gz.app.common.base.bean.AppUserBean;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.TestSupport;
import cmcc.gz.gyjj.common.application.GyjjApplication;

/** The online-learning tests' start: the app account of a phone, and a learner logging in. */
class LearningTestSupport {

	/** The app account logged in with this phone (the learning login checks against it). */
	static void account(String phone) {
		TestSupport.backend();
		AppUserBean user = new AppUserBean();
		user.setUserId("u" + phone);
		user.setUserLoginName(phone);
		GyjjApplication.getInstance().setAppUserBean(user);
	}

	/** Types the licence number and phone into the learning login screen and confirms. */
	static OnlineLearningLoginActivity login(String driveNo, String phone) {
		OnlineLearningLoginActivity login = Robolectric.buildActivity(OnlineLearningLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.ctl_et_driving_no)).setText(driveNo);
		((EditText) login.findViewById(R.id.ctl_et_tel_no)).setText(phone);
		login.findViewById(R.id.ctl_tv_confirm).performClick();
		return login;
	}

	/** Account and learner logged in; the login screen has opened the disclaimer. */
	static void loggedIn(String driveNo, String phone) throws Exception {
		account(phone);
		final OnlineLearningLoginActivity login = login(driveNo, phone);
		TestSupport.waitFor(() -> login.isFinishing());
		shadowOf(login).getNextStartedActivity();
	}

	/** Presses a dialog's OK button (the dialog hands the click on through the main looper). */
	static void ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
