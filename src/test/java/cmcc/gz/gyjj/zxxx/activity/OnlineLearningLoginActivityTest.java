/*
 * Robolectric tests of the learning login. A known learner whose phone matches the app account
 * goes on to the disclaimer, with the exam total reset and the licence and phone saved. An unknown
 * licence is offered registration, which stores the learner in the test backend and returns to
 * login. An empty licence, a phone unlike the app account's, or no app account each stop with a
 * toast, and the last also opens the account login. LearningTestSupport sets the app account first
 * because the login compares the typed phone with it.
 */
package cmcc.gz.gyjj.zxxx.activity;

import static cmcc.gz.gyjj.TestSupport.backend;
import static cmcc.gz.gyjj.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;

import cmcc.gz.app.common.base.bean.AppUserBean;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.application.GyjjApplication;
import cmcc.gz.gyjj.controller.Controller;
import cmcc.gz.gyjj.main.account.ui.activity.AccountLoginMainActivity;

@RunWith(RobolectricTestRunner.class)
public class OnlineLearningLoginActivityTest {

	@Test
	public void learnerLogsInAndReadsTheDisclaimerNext() throws Exception {
		LearningTestSupport.account("13800000001");
		final OnlineLearningLoginActivity login = LearningTestSupport.login("520102198501010011", "13800000001");
		// The check goes through the backend, so the test waits for the screen to finish before
		// reading the activity it started.
		waitFor(() -> login.isFinishing());

		assertEquals(OnlineLearningDisclaimerActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// getBusinessData returns an Object, so this compares against a boxed Integer 0 and fails
		// if the value was stored as another number type.
		assertEquals(0, Controller.getController().getCachePool().getBusinessData("examTotal"));
		// The saved learning data comes back as licence first, then phone.
		assertArrayEquals(new String[] { "520102198501010011", "13800000001" }, Controller.getOnlineLearningData(login));
	}

	@Test
	public void unregisteredLearnerIsOfferedRegistrationAndRegisters() throws Exception {
		LearningTestSupport.account("13800000009");
		final OnlineLearningLoginActivity login = LearningTestSupport.login("520102199901010099", "13800000009");
		// The title is checked as well as presence, because any dialog shown earlier would also
		// pass a null check.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "未注册".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		// Pressing OK starts the register screen, whose intent carries the licence typed at login.
		LearningTestSupport.ok(ShadowAlertDialog.getLatestAlertDialog());
		Intent intent = shadowOf(login).getNextStartedActivity();

		final OnlineLearningRegisterActivity register = Robolectric.buildActivity(OnlineLearningRegisterActivity.class, intent)
				.setup().get();
		assertEquals("520102199901010099", ((EditText) register.findViewById(R.id.ctl_et_driving_no)).getText().toString());
		// Only the pre-filled form is confirmed; the phone stored for the learner must be the app
		// account's.
		register.findViewById(R.id.ctl_tv_confirm).performClick();
		waitFor(() -> register.isFinishing());

		assertEquals("13800000009", backend().find("learners", "driveNo", "520102199901010099").get(0).getString("phone"));
		assertEquals(OnlineLearningLoginActivity.class.getName(),
				shadowOf(register).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loginChecksTheFieldsAndTheAppAccount() throws Exception {
		LearningTestSupport.account("13800000001");
		// An empty licence is rejected with a toast.
		LearningTestSupport.login("", "13800000001");
		assertEquals("驾驶证号不能为空", ShadowToast.getTextOfLatestToast());

		// A phone that differs from the app account's login name is rejected, and nothing is
		// started.
		OnlineLearningLoginActivity login = LearningTestSupport.login("520102198501010011", "13800000002");
		assertEquals("手机号不是当前用户的手机号，请重新输入~！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());

		// A blank AppUserBean counts as logged out: the login toasts and opens the account login
		// instead.
		GyjjApplication.getInstance().setAppUserBean(new AppUserBean());
		login = LearningTestSupport.login("520102198501010011", "13800000001");
		assertEquals("请登录~！", ShadowToast.getTextOfLatestToast());
		assertEquals(AccountLoginMainActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}
}
