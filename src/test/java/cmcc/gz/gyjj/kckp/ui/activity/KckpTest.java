/*
 * Drives the quick-claim accident flow: the main screen, the car form, the accident place and
 * time, four photo screens and the optional fifth. Then it checks what the backend stored and what
 * the history and detail screens show. report() walks the whole flow and two tests share it;
 * insurersLoaded, addCar and open are steps the other tests reuse. The remaining tests cover
 * refusals on the car form and how the fifth photo screen handles cancelled, foreign and unsavable
 * pictures and failed uploads. Every test logs in first.
 */
package cmcc.gz.gyjj.kckp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.TestLocation;
import cmcc.gz.gyjj.TestPhotos;
import cmcc.gz.gyjj.TestSupport;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gyjj.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class KckpTest {

	/**
	 * The logged-in user's phone; stored accidents are looked up by it.
	 */
	private static final String PHONE = "13800000001";

	@Test
	public void mainScreenShowsTheExamplesAndLeadsToReportAndHistory() throws Exception {
		TestSupport.login(PHONE, "123456");
		KckpMainActivity main = open(KckpMainActivity.class, new Intent());
		// The main screen lists 26 example rows.
		assertEquals(26, ((ListView) main.findViewById(R.id.lv_data)).getAdapter().getCount());

		main.findViewById(R.id.btn_submit).performClick();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		// Reporting starts only after this notice is confirmed. Idle then runs the work the click
		// posted, and that work starts the report screen.
		assertEquals("请先拨打110报案！然后再通过本软件上报对应资料！", shadowOf(notice).getMessage());
		notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(WysbActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		main.findViewById(R.id.btn_history).performClick();
		assertEquals(KckpHistoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anAccidentIsReportedWithItsCarsPlaceAndPhotos() throws Exception {
		TestSupport.login(PHONE, "123456");
		Backend backend = TestSupport.backend();
		report();
		// The newest accident for this phone is the last one found; the list can hold accidents
		// reported earlier.
		List<JSONObject> stored = backend.find("accidents", "phone", PHONE);
		JSONObject accident = stored.get(stored.size() - 1);
		assertEquals("云岩区", accident.getString("accidentAreaStr"));
		assertEquals(2, accident.getInt("accidentType"));
		// Built from the picker values set in report(); the month index 2 comes out as the third
		// month.
		assertEquals("2026-03-05 09:07:00", accident.getString("accidentTimeStr"));
		assertEquals("贵阳市云岩区北京路1号", accident.getString("accidentAddress"));
		JSONArray cars = accident.getJSONArray("carlist");
		assertEquals("贵A12345", cars.getJSONObject(0).getString("carNumber"));
		assertEquals("人保财险", cars.getJSONObject(0).getString("insuranceCompanyIdStr"));
		// The first car's policy number is the one typed while editing in report(), not the one
		// addCar built from the plate.
		assertEquals("PDAA2026EDIT", cars.getJSONObject(0).getString("insuranceNumber"));
		// The second car was saved with responsibility selection 3.
		assertEquals(3, cars.getJSONObject(1).getInt("dutyType"));
		JSONArray imgs = accident.getJSONArray("imglist");
		// Four images, one for each photo screen; the optional fifth photo was not taken.
		assertEquals(4, imgs.length());
		for (int i = 0; i < 4; i++) {
			// Each imgUrl must name a file written under the backend's uploads folder.
			assertTrue(new File(backend.uploads, imgs.getJSONObject(i).getString("imgUrl")).isFile());
		}
	}

	@Test
	public void theReportedAccidentIsListedAndDetailedWithItsCarsAndPhotos() throws Exception {
		TestSupport.login(PHONE, "123456");
		String street = report();
		final KckpHistoryActivity history = open(KckpHistoryActivity.class, new Intent());
		final PullToRefreshListView list = (PullToRefreshListView) history.findViewById(R.id.kckp_listview);
		// The adapter count includes header and footer views, so a count above 2 means a data row
		// has arrived.
		TestSupport.waitFor(() -> list.getRefreshableView().getAdapter().getCount() > 2);
		ListView rows = list.getRefreshableView();
		// Position 1 is the first row after the header, where the test expects the accident just
		// reported.
		View first = rows.getAdapter().getView(1, null, rows);
		// District and road are joined with 、; street is the road that report() chose.
		assertEquals("云岩区、" + street, ((TextView) first.findViewById(R.id.district)).getText().toString());
		assertEquals("未处理", ((TextView) first.findViewById(R.id.state)).getText().toString());
		rows.performItemClick(first, 1, 1);

		// Builds the screen from the Intent that the row click started.
		final KckpDetailActivity detail = open(KckpDetailActivity.class, shadowOf(history).getNextStartedActivity());
		final ListView cars = (ListView) detail.findViewById(R.id.carListView);
		TestSupport.waitFor(() -> cars.getAdapter().getCount() == 2);
		assertEquals("车辆剐蹭", ((TextView) detail.findViewById(R.id.info)).getText().toString());
		View car = cars.getAdapter().getView(0, null, cars);
		// The detail masks the numbers: the licence keeps 4 leading and 4 trailing digits, the
		// phone keeps 3 and 4.
		assertEquals("5201************0011", ((TextView) car.findViewById(R.id.driveNumber)).getText().toString());
		assertEquals("138*****0001", ((TextView) car.findViewById(R.id.phoneNo)).getText().toString());
		assertEquals("追尾", ((TextView) car.findViewById(R.id.accidentType)).getText().toString());

		detail.findViewById(R.id.btn_img).performClick();
		Intent viewer = shadowOf(detail).getNextStartedActivity();
		ArrayList<String> urls = viewer.getStringArrayListExtra("url");
		assertEquals(4, urls.size());
		// Image addresses are the server address followed by its upload path.
		assertTrue(urls.get(0).startsWith("http://127.0.0.1:18080/gyjj/upload/"));
		ViewPager pager = (ViewPager) open(KckpViewPagerActivity.class, viewer).findViewById(R.id.viewpager);
		assertEquals(4, pager.getAdapter().getCount());
	}

	@Test
	public void carsWithAnInvalidDutyCombinationAreNotPassedOn() throws Exception {
		TestSupport.login(PHONE, "123456");
		WysbActivity wysb = insurersLoaded();
		// With one car only, the next button refuses with the two-car minimum.
		addCar(wysb, "贵A12345", "520102198001010011", "13800000001", 2, 1);
		wysb.findViewById(R.id.btn_next).performClick();
		assertEquals("必须添加至少两个车才能进行下一步操作！", ShadowToast.getTextOfLatestToast());

		// Only the first car has duty selection 2, and the toast says that duty needs at least two
		// cars, so no screen is started.
		addCar(wysb, "贵B54321", "520102198001010022", "13800000002", 3, 0);
		wysb.findViewById(R.id.btn_next).performClick();
		assertEquals("添加的车辆同责必须是两个或两个车辆以上！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(wysb).getNextStartedActivity());
	}

	/** A car opened from the list and saved again leaves the cap of three cars: a fourth is refused. */
	@Test
	public void aFourthCarIsRefusedAlsoAfterAnEdit() throws Exception {
		TestSupport.login(PHONE, "123456");
		WysbActivity wysb = insurersLoaded();
		addCar(wysb, "贵A12345", "520102198001010011", "13800000001", 1, 1);
		addCar(wysb, "贵B54321", "520102198001010022", "13800000002", 3, 0);
		addCar(wysb, "贵C67890", "520102198001010033", "13800000003", 3, 0);
		ListView listed = (ListView) wysb.findViewById(R.id.lv_data);
		// Clicking the first listed car loads it back into the form; idle runs the work the click
		// posted.
		listed.getAdapter().getView(0, null, listed).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Saving the reopened car must replace it, keeping the count at three.
		wysb.findViewById(R.id.btn_submit).performClick();
		// A fourth car is refused with the split-report toast, and the list stays at three cars.
		addCar(wysb, "贵D13579", "520102198001010044", "13800000004", 3, 0);
		assertEquals("事故中共有4个及以上车辆的建议分两次上报", ShadowToast.getTextOfLatestToast());
		assertEquals(3, listed.getAdapter().getCount());
	}

	/** The optional fifth photo, taken with the camera, shows as a thumbnail the size of its view. */
	@Test
	public void theExtraPhotoIsShown() throws Exception {
		TestSupport.login(PHONE, "123456");
		// Started with an empty listData list, as if no earlier photos were passed on.
		Activity last = open(KckpCarinfoPhoto5Activity.class, new Intent().putStringArrayListExtra("listData", new ArrayList<String>()));
		// TestPhotos writes a 40 by 30 JPEG into the camera's output file and answers with
		// RESULT_OK.
		TestPhotos.takePhoto(last, R.id.img);
		ImageView photo = (ImageView) last.findViewById(R.id.iv_photo);
		assertTrue(photo.isShown());
		Bitmap thumbnail = ((BitmapDrawable) photo.getDrawable()).getBitmap();
		assertTrue(photo.getWidth() > 0);
		// The thumbnail is scaled to the view's width, so both widths match.
		assertEquals(photo.getWidth(), thumbnail.getWidth());
	}

	/** A cancelled camera (its file left empty) leaves the fifth photo's preview hidden, and tapping it opens nothing. */
	@Test
	public void aCancelledPhotoShowsNoPreview() throws Exception {
		TestSupport.login(PHONE, "123456");
		ShadowBitmapFactory.setAllowInvalidImageData(false);// decodes as a device does: an empty file gives no picture
		Activity last = open(KckpCarinfoPhoto5Activity.class, new Intent().putStringArrayListExtra("listData", new ArrayList<String>()));
		// The camera Intent is answered with RESULT_CANCELED, and its output file stays empty.
		shadowOf(last).receiveResult(TestPhotos.openCamera(last, R.id.img), Activity.RESULT_CANCELED, null);
		assertFalse(last.findViewById(R.id.iv_photo).isShown());
		// Clears the camera Intent already recorded, so the check below sees only what the preview
		// tap starts.
		shadowOf(last).clearNextStartedActivities();
		last.findViewById(R.id.iv_photo).performClick();
		assertNull(shadowOf(last).getNextStartedActivity());
	}

	/** A failed upload is told and closes the wait; after a failed submit the next one sends each photo once, and a tap while it is on its way adds nothing. */
	@Test
	public void aFailedSubmitIsSentAgainWithEachPhotoOnce() throws Exception {
		TestSupport.login(PHONE, "123456");
		Backend backend = TestSupport.backend();
		// The extras give what earlier screens pass: two cars, an area, and an accident type as a
		// long.
		Intent intent = new Intent().putStringArrayListExtra("listData", new ArrayList<String>())
				.putExtra("carListStr", "[{\"carNumber\":\"贵A12345\"},{\"carNumber\":\"贵B54321\"}]")
				.putExtra("accidentArea", 2).putExtra("accidentType", 2L);
		final KckpCarinfoPhoto5Activity last = open(KckpCarinfoPhoto5Activity.class, intent);
		TestPhotos.takePhoto(last, R.id.img);
		// With the backend stopped, the photo upload fails; the finally starts it again even if
		// the checks fail.
		Backend.stop();
		try {
			last.findViewById(R.id.btn_submit).performClick();
			TestSupport.waitFor(() -> "图片上传失败！".equals(ShadowToast.getTextOfLatestToast()));
			// The progress dialog is closed after the failure toast.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			TestSupport.backend();
		}
		last.findViewById(R.id.btn_submit).performClick();
		// With the backend running again, this submit still fails at the report step. The next
		// line adds the missing accident time, and after that the report goes through.
		TestSupport.waitFor(() -> "信息提交失败！".equals(ShadowToast.getTextOfLatestToast()));
		last.getIntent().putExtra("accidentTimeStr", "2026-03-05 09:07:00");
		last.findViewById(R.id.btn_submit).performClick();
		TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		last.findViewById(R.id.btn_submit).performClick();// tapped again while the report is on its way
		TestSupport.waitFor(() -> last.isFinishing());
		List<JSONObject> stored = backend.find("accidents", "phone", PHONE);
		// Only one image is stored, despite three submits and the extra tap.
		assertEquals(1, stored.get(stored.size() - 1).getJSONArray("imglist").length());
	}

	/** A picture from a file manager (a file address, which no provider answers) is left out and shows no preview. */
	@Test
	public void aPictureFromAFileManagerIsLeftOut() throws Exception {
		TestSupport.login(PHONE, "123456");
		Activity last = open(KckpCarinfoPhoto5Activity.class, new Intent().putStringArrayListExtra("listData", new ArrayList<String>()));
		last.findViewById(R.id.img).performClick();
		// Picks through the gallery button instead of the camera.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo).performClick();
		Intent pick = shadowOf(last).getNextStartedActivityForResult().intent;
		// Answers with a file: address, which no content provider resolves.
		shadowOf(last).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/sdcard/DCIM/a.jpg"))));
		assertFalse(last.findViewById(R.id.iv_photo).isShown());
	}

	/** A photo that cannot be written out (the card takes no file) leaves the screen open with its preview. */
	@Test
	public void aPhotoThatCannotBeSavedKeepsTheScreen() throws Exception {
		TestSupport.login(PHONE, "123456");
		Activity last = open(KckpCarinfoPhoto5Activity.class, new Intent().putStringArrayListExtra("listData", new ArrayList<String>()));
		// Points external storage at a path below a regular file, so no folder can be made there
		// and writing the photo fails.
		ShadowEnvironment.setExternalStorageDirectory(File.createTempFile("card", "").toPath().resolve("storage"));
		TestPhotos.takePhoto(last, R.id.img);
		// The preview still shows even though saving failed.
		assertTrue(last.findViewById(R.id.iv_photo).isShown());
	}

	/** Reports an accident through the screens (two cars, located place, four photos); returns the road chosen. */
	private String report() throws Exception {
		// Sets the fix, so the car info screen preselects 云岩区 and its address is stored.
		TestLocation.at("云岩区", "贵阳市云岩区北京路1号");
		WysbActivity wysb = insurersLoaded();
		((Spinner) wysb.findViewById(R.id.insuranceName)).setSelection(2);
		addCar(wysb, "贵A12345", "520102198001010011", "13800000001", 1, 1);
		addCar(wysb, "贵B54321", "520102198001010022", "13800000002", 3, 0);
		ListView listed = (ListView) wysb.findViewById(R.id.lv_data);
		// Reopens the first car: its plate refills the form, and the changed policy number must
		// update that car, not add a new one.
		listed.getAdapter().getView(0, null, listed).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("贵A12345", ((EditText) wysb.findViewById(R.id.carNo)).getText().toString());
		((EditText) wysb.findViewById(R.id.insuranceNo)).setText("PDAA2026EDIT");
		wysb.findViewById(R.id.btn_next).performClick();

		final KckpCarinfoActivity carinfo = open(KckpCarinfoActivity.class, shadowOf(wysb).getNextStartedActivity());
		final Spinner road = (Spinner) carinfo.findViewById(R.id.road);
		// Road names load in the background; the spinner has no adapter until they arrive.
		TestSupport.waitFor(() -> road.getAdapter() != null && road.getAdapter().getCount() > 0);
		assertEquals("云岩区", ((Spinner) carinfo.findViewById(R.id.district)).getSelectedItem());
		// Chooses the second road; its name is returned so the history test can find it.
		road.setSelection(1);
		((Spinner) carinfo.findViewById(R.id.accidentType)).setSelection(1);
		((EditText) carinfo.findViewById(R.id.accident_info)).setText("车辆剐蹭");
		// The time field opens a dialog with date and time pickers. DatePicker months start at
		// zero, so 2 is shown as 3月.
		carinfo.findViewById(R.id.accident_time).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) picker.findViewById(R.id.date)).updateDate(2026, 2, 5);
		((TimePicker) picker.findViewById(R.id.time)).setCurrentHour(9);
		((TimePicker) picker.findViewById(R.id.time)).setCurrentMinute(7);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2026年3月5日 9时7分", ((TextView) carinfo.findViewById(R.id.accident_time)).getText().toString());
		carinfo.findViewById(R.id.btn_submit).performClick();

		Intent next = shadowOf(carinfo).getNextStartedActivity();
		// Four photo screens, each opened from the previous screen's Intent. A submit without a
		// photo is refused first; then a photo is taken and submit moves on.
		for (int step = 1; step <= 4; step++) {
			// Asked for as Activity, because open() builds whatever class the Intent names.
			Activity photo = open(Activity.class, next);
			photo.findViewById(R.id.btn_submit).performClick();
			assertEquals("请先按示例拍摄照片！", ShadowToast.getTextOfLatestToast());
			TestPhotos.takePhoto(photo, R.id.img);
			photo.findViewById(R.id.btn_submit).performClick();
			next = shadowOf(photo).getNextStartedActivity();
		}
		// The fifth screen is submitted without its optional photo; its finishing marks that the
		// report was sent.
		final KckpCarinfoPhoto5Activity last = (KckpCarinfoPhoto5Activity) open(Activity.class, next);
		last.findViewById(R.id.btn_submit).performClick();
		TestSupport.waitFor(() -> last.isFinishing());
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
		// After success the app opens Kckp_map.
		assertEquals(Kckp_map.class.getName(), shadowOf(last).getNextStartedActivity().getComponent().getClassName());
		return (String) road.getSelectedItem();
	}

	private WysbActivity insurersLoaded() throws Exception {
		WysbActivity wysb = open(WysbActivity.class, new Intent());
		final Spinner insurers = (Spinner) wysb.findViewById(R.id.insuranceName);
		TestSupport.waitFor(() -> insurers.getAdapter() != null);
		// The backend serves three insurers.
		assertEquals(3, insurers.getAdapter().getCount());
		return wysb;
	}

	/** Fills the car form (plate type 小型汽车, damage 前方) and saves it; accident type only when shown. */
	private void addCar(WysbActivity wysb, String plate, String licence, String phone, int duty, int accidentType) {
		((EditText) wysb.findViewById(R.id.carNo)).setText(plate);
		((EditText) wysb.findViewById(R.id.drivingNo)).setText(licence);
		((EditText) wysb.findViewById(R.id.insuranceNo)).setText("PDAA2026" + plate.substring(2));
		((EditText) wysb.findViewById(R.id.phoneNo)).setText(phone);
		((Spinner) wysb.findViewById(R.id.carNumberType)).setSelection(2);
		((Spinner) wysb.findViewById(R.id.responsibilityType)).setSelection(duty);
		((Spinner) wysb.findViewById(R.id.accidentType)).setSelection(accidentType);
		((Spinner) wysb.findViewById(R.id.collision)).setSelection(1);
		// Idle runs the spinners' posted selection callbacks before save is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		wysb.findViewById(R.id.btn_submit).performClick();
	}

	@SuppressWarnings("unchecked")
	private <T extends Activity> T open(Class<T> type, Intent intent) {
		// Intents from a screen already name their target; a bare Intent is given the requested
		// class.
		if (intent.getComponent() == null) {
			intent.setClass(RuntimeEnvironment.getApplication(), type);
		}
		try {
			// The class is loaded from the Intent, so asking for Activity still builds the right
			// screen. The unchecked cast needs the caller's type to match that class.
			return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
}
