/*
 * Exercises the violation report form. open() puts a fixed user on the application object and sets
 * the device position with TestLocation before building the screen, so the form can preselect a
 * district and load its roads. Tests wait until the road spinner has items, take photos through
 * TestPhotos, fill in the content and tap report. The stored report is then found in the backend
 * by its content. Checks cover the stored user, district and photo path, the refusal without a
 * photo, a cancelled second capture adding no photo, and the fallback to the first district when
 * the located one isn't listed.
 */
package cmcc.gz.gyjj.wtsb.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import cmcc.gz.app.common.base.bean.AppUserBean;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.TestLocation;
import cmcc.gz.gyjj.TestPhotos;
import cmcc.gz.gyjj.TestSupport;
import cmcc.gz.gyjj.common.application.GyjjApplication;

import gyjj.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ViolationReportActivityTest {

	/** A located report: district preselected, roads loaded, a camera photo uploaded, the report stored with its photo path. */
	@Test
	public void reportWithPhotoIsUploadedAndStored() throws Exception {
		Backend backend = TestSupport.backend();
		final Activity activity = open();
		final Spinner district = (Spinner) activity.findViewById(R.id.sp_wfsb_district);
		final Spinner road = (Spinner) activity.findViewById(R.id.sp_wfsb_road);
		// Roads load asynchronously after the district is chosen, so the test waits for a
		// non-empty road adapter.
		TestSupport.waitFor(() -> road.getAdapter() != null && road.getAdapter().getCount() > 0);
		assertEquals("云岩区", district.getSelectedItem());
		assertEquals("中华北路", road.getSelectedItem());
		assertEquals("贵阳市云岩区中华北路1号", ((EditText) activity.findViewById(R.id.et_wfsb_addr)).getText().toString());

		TestPhotos.takePhoto(activity, R.id.ctl_iv_picture1);
		((EditText) activity.findViewById(R.id.ctl_et_content)).setText("出租车在路口违法掉头");
		activity.findViewById(R.id.ctl_tv_report).performClick();
		TestSupport.waitFor(() -> activity.isFinishing());

		JSONObject report = backend.find("reports", "content", "出租车在路口违法掉头").get(0);
		assertEquals("u1", report.getString("userId"));
		// The preselected district is stored as the integer 2, not as its name.
		assertEquals(2, report.getInt("area"));
		assertTrue(report.getString("imgUrls").startsWith("/gyjj/upload/"));
		// The stored photo path is relative, and the uploaded file must exist under the backend's
		// uploads folder.
		assertTrue(new File(backend.uploads, report.getString("imgUrls")).isFile());
	}

	/** Without a photo the report is refused on the screen, nothing is sent. */
	@Test
	public void reportWithoutPhotoIsRefused() throws Exception {
		TestSupport.backend();
		Activity activity = open();
		((EditText) activity.findViewById(R.id.ctl_et_content)).setText("违法停车");
		activity.findViewById(R.id.ctl_tv_report).performClick();
		// Checked without waiting, so the refusal happens on the screen before any request is
		// sent.
		assertEquals("上报图片不能为空", ShadowToast.getTextOfLatestToast());
	}

	/** A cancelled capture after an earlier photo adds nothing: only the one photo is uploaded. */
	@Test
	public void cancelledCaptureAddsNoPhoto() throws Exception {
		Backend backend = TestSupport.backend();
		final Activity activity = open();
		final Spinner road = (Spinner) activity.findViewById(R.id.sp_wfsb_road);
		TestSupport.waitFor(() -> road.getAdapter() != null && road.getAdapter().getCount() > 0);
		TestPhotos.takePhoto(activity, R.id.ctl_iv_picture1);
		activity.findViewById(R.id.ctl_iv_picture2).performClick();
		// Tapping a photo slot opens a popup, and its take-photo button starts the camera for a
		// result.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_take_photo).performClick();
		// The capture ends with RESULT_CANCELED and no data, as when the user backs out of the
		// camera.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		((EditText) activity.findViewById(R.id.ctl_et_content)).setText("占用应急车道");
		activity.findViewById(R.id.ctl_tv_report).performClick();
		TestSupport.waitFor(() -> activity.isFinishing());
		// imgUrls is a semicolon-separated list, so one element means only the first photo was
		// uploaded.
		assertEquals(1, backend.find("reports", "content", "占用应急车道").get(0).getString("imgUrls").split(";").length);
	}

	/** Located in a district the server doesn't list: the first district and its roads are offered. */
	@Test
	public void unlistedDistrictSelectsTheFirst() throws Exception {
		TestSupport.backend();
		final Activity activity = open("白云区", "贵阳市白云区白云大道1号");
		final Spinner road = (Spinner) activity.findViewById(R.id.sp_wfsb_road);
		TestSupport.waitFor(() -> road.getAdapter() != null && road.getAdapter().getCount() > 0);
		// An unlisted district falls back to the first district the server lists, with that
		// district's first road.
		assertEquals("南明区", ((Spinner) activity.findViewById(R.id.sp_wfsb_district)).getSelectedItem());
		assertEquals("中华南路", road.getSelectedItem());
	}

	private Activity open() {
		return open("云岩区", "贵阳市云岩区中华北路1号");
	}

	private Activity open(String district, String address) {
		// The screen reads the user from the application, so the cast requires it to be
		// GyjjApplication.
		GyjjApplication app = (GyjjApplication) RuntimeEnvironment.getApplication();
		AppUserBean user = new AppUserBean();
		user.setUserId("u1");
		user.setUserLoginName("13800000001");
		app.setAppUserBean(user);
		// The position is set before the screen is built, because the form reads it during setup.
		TestLocation.at(district, address);
		return Robolectric.buildActivity(ViolationReportActivity.class, new Intent(app, ViolationReportActivity.class)).setup().get();
	}
}
