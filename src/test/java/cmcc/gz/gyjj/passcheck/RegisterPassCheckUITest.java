/*
 * Covers the pass application and pass query screens against the test backend. Applying fills
 * plate and engine number, attaches a photo and submits. On success the backend holds the
 * application and its uploaded file, and the register screen starts the query screen, which the
 * test builds from that intent. The other tests query a seeded approved pass and save its
 * screenshot, then check the local engine-number rule and two server refusals.
 */
package cmcc.gz.gyjj.passcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.TestPhotos;
import cmcc.gz.gyjj.TestSupport;
import gyjj.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RegisterPassCheckUITest {

	/** Plate, engine number and a photo: the photo is uploaded, the application stored, and the query screen shows it in progress. */
	@Test
	public void applicationIsStoredAndQueryShowsItsState() throws Exception {
		// The backend handle is kept to read the stored pass row and its uploads folder.
		Backend backend = TestSupport.backend();
		final RegisterPassCheckUI register = open();
		fill(register, "贵A88888", "112233");
		TestPhotos.takePhoto(register, R.id.regiser_ctl_iv_picture1);
		register.findViewById(R.id.pass_check_register_btn).performClick();
		TestSupport.waitFor(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));

		// The row keys the plate without its leading character: "贵A88888" is found as "A88888".
		JSONObject pass = backend.find("passes", "plate_number", "A88888").get(0);
		assertEquals("112233", pass.getString("engine_no"));
		// imgpatch names the upload with ';' marks; with one photo, removing them leaves the one
		// file name under the uploads folder.
		assertTrue(new File(backend.uploads, pass.getString("imgpatch").replace(";", "")).isFile());

		Intent next = shadowOf(register).getNextStartedActivity();
		// The query screen gets the intent the register screen started, so it opens on the plate
		// that was just stored.
		final PassCheckUI query = Robolectric.buildActivity(PassCheckUI.class, next).setup().get();
		TestSupport.waitFor(() -> query.findViewById(R.id.query_result_layout).getVisibility() == View.VISIBLE);
		assertEquals("办理状态：办理中", text(query, R.id.pass_check_result_state));
	}

	/** A seeded, approved pass shows state, opinion, dates and officer; the screenshot is saved. */
	@Test
	public void approvedPassShowsOpinionAndDatesAndSavesScreenshot() throws Exception {
		TestSupport.backend();
		final PassCheckUI query = Robolectric.buildActivity(PassCheckUI.class).setup().get();
		// This plate and engine number match a pass seeded as approved; the test creates nothing
		// itself.
		fill(query, "贵A12345", "654321");
		query.findViewById(R.id.pass_check_btn).performClick();
		TestSupport.waitFor(() -> query.findViewById(R.id.query_result_layout).getVisibility() == View.VISIBLE);
		assertEquals("办理状态：已办理", text(query, R.id.pass_check_result_state));
		assertEquals("审批意见：资料齐全，准予办理", text(query, R.id.pass_check_result_toexamine_opinion));
		assertEquals("审批人：王警官", text(query, R.id.pass_check_result_toexamine_man));
		assertTrue(text(query, R.id.pass_check_result_apply_date).startsWith("申请时间：2026-01-01"));
		query.findViewById(R.id.pass_check_screen_shot).performClick();
		// The screenshot button writes Screen_Shot.png under the app's root directory, and a
		// non-empty file counts as saved.
		assertTrue(new File(AndroidUtils.getRootDirPath() + "Screen_Shot.png").length() > 0);
	}

	/** The server's refusals: a second application for the plate opens the query; one without photos shows the red tip; a short engine number never leaves the screen. */
	@Test
	public void refusalsFollowTheServersDebugFlag() throws Exception {
		TestSupport.backend();
		RegisterPassCheckUI register = open();
		// Five digits where six are asked for: the toast is asserted without waiting, so this
		// check runs on the click itself, before any request.
		fill(register, "贵A12345", "65432");
		register.findViewById(R.id.pass_check_register_btn).performClick();
		assertEquals("请输入发动机号后6位", ShadowToast.getTextOfLatestToast());

		// The seeded plate already has a pass, so the server refuses and the screen opens the
		// query instead.
		fill(register, "贵A12345", "654321");
		register.findViewById(R.id.pass_check_register_btn).performClick();
		TestSupport.waitFor(() -> "该车辆已申请过通行证，请查询办理进度".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(PassCheckUI.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());

		// A fresh screen with no photo taken, where the server's refusal shows as the red tip
		// rather than a toast.
		final RegisterPassCheckUI other = open();
		fill(other, "贵A77777", "778899");
		other.findViewById(R.id.pass_check_register_btn).performClick();
		TestSupport.waitFor(() -> other.findViewById(R.id.regiser_result_tip).getVisibility() == View.VISIBLE);
		assertEquals("请上传审批资料照片", text(other, R.id.regiser_result_tip));
	}

	private RegisterPassCheckUI open() {
		return Robolectric.buildActivity(RegisterPassCheckUI.class).setup().get();
	}

	/**
	 * Both fields exist in the register and the query layouts, so one helper fills either screen.
	 */
	private static void fill(Activity activity, String plate, String engine) {
		((EditText) activity.findViewById(R.id.pass_check_car_num_edt)).setText(plate);
		((EditText) activity.findViewById(R.id.pass_check_motor_num_edt)).setText(engine);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
