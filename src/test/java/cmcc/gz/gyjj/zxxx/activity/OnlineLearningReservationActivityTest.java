/*
 * Robolectric test of the exam reservation. The licence number is put in the controller's cache
 * pool under the key the screen reads. An empty date is rejected, a date chosen in the picker
 * dialog is shown as yyyy-MM-dd, and confirming stores an order in the test backend and starts the
 * result screen. That screen must show the same date and the order number the backend saved for
 * this licence.
 */
package cmcc.gz.gyjj.zxxx.activity;

import static cmcc.gz.gyjj.TestSupport.backend;
import static cmcc.gz.gyjj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.TextView;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.controller.Controller;

@RunWith(RobolectricTestRunner.class)
public class OnlineLearningReservationActivityTest {

	static final String DRIVE = "520102197801010033";

	@Test
	public void examDateIsReservedAndShownWithItsNumber() throws Exception {
		backend();
		// The screen gets the licence from the cache pool and is given no intent, so this must
		// happen before setup.
		Controller.getController().getCachePool().addBusinessData("online_learning_drivenr_no", DRIVE);
		final OnlineLearningReservationActivity reservation = Robolectric
				.buildActivity(OnlineLearningReservationActivity.class).setup().get();
		reservation.findViewById(R.id.ctl_tv_confirm).performClick();
		assertEquals("预约时间不能为空", ShadowToast.getTextOfLatestToast());

		// The date is ten days ahead so it lies in the future whatever day the test runs, and the
		// expected text comes from the same Calendar, so a month rollover such as the 25th plus
		// ten needs no special case.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 10);
		reservation.findViewById(R.id.ctl_et_reservation_time).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		// ok presses the positive button and idles the main looper, so the date callback has
		// filled the field before it is read.
		LearningTestSupport.ok(picker);
		final String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
		assertEquals(date, text(reservation, R.id.ctl_et_reservation_time));
		reservation.findViewById(R.id.ctl_tv_confirm).performClick();
		// Success shows as a toast that comes after the backend answers, so the test polls for it.
		waitFor(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));

		Intent intent = shadowOf(reservation).getNextStartedActivity();
		final OnlineLearningReservationResultActivity result = Robolectric
				.buildActivity(OnlineLearningReservationResultActivity.class, intent).setup().get();
		// The result screen fills its fields asynchronously, so the test waits for the date before
		// reading the number.
		waitFor(() -> date.equals(text(result, R.id.ctl_tx_reservation_time)));
		// get(0) relies on this licence having a single exam order in the backend.
		assertEquals(backend().find("examOrders", "driveNo", DRIVE).get(0).getString("orderNo"),
				text(result, R.id.ctl_tv_reservation_no));
	}

	/**
	 * Reads a TextView's current text by id in the given activity.
	 */
	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
