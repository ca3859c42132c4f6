/*
 * Robolectric test of ride booking: the order list's submit button starts the booking form, which
 * pre-fills the app user's phone, rejects a missing destination, takes its departure time from a
 * combined date-and-time dialog and posts the order to the test backend. Reopening the list must
 * then show the new order. Each activity is built from the intent its predecessor recorded, and
 * each asynchronous step is awaited before its assertion.
 */
package cmcc.gz.gyjj.znyz;

import static cmcc.gz.gyjj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import cmcc.gz.app.common.base.application.BaseApplication;
import cmcc.gz.app.common.base.bean.AppUserBean;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.TestSupport;
import cmcc.gz.gyjj.znyz.ui.activity.ZnyzActivity;
import cmcc.gz.gyjj.znyz.ui.activity.ZnyzFbyyycActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

@RunWith(RobolectricTestRunner.class)
public class ZnyzActivityTest {

	/** Booking a ride (time from the date-time picker) puts the order in the user's list. */
	@Test
	public void bookedRideShowsInMyOrders() throws Exception {
		TestSupport.backend();
		// The app user is set directly on the application instead of through a login; its login
		// name is the phone the form must pre-fill.
		AppUserBean user = new AppUserBean();
		user.setUserLoginName("13900000005");
		BaseApplication.getInstance().setAppUserBean(user);
		Activity orders = open();
		orders.findViewById(R.id.btn_znyz_submit).performClick();
		final Activity form = Robolectric.buildActivity(ZnyzFbyyycActivity.class,
				shadowOf(orders).getNextStartedActivity()).setup().get();
		assertEquals("13900000005", text(form, R.id.et_znyz_sjh));
		((TextView) form.findViewById(R.id.et_znyz_ccrs)).setText("2");
		((TextView) form.findViewById(R.id.et_znyz_cfd)).setText("喷水池");
		// Passengers and start are filled but the destination is not, so this submit must stop at
		// validation with a toast.
		form.findViewById(R.id.btn_znyz_fbyyyc).performClick();
		assertEquals("目的地不能为空！", ShadowToast.getTextOfLatestToast());
		((TextView) form.findViewById(R.id.et_znyz_mdd)).setText("龙洞堡机场");

		form.findViewById(R.id.et_znyz_cfsj).performClick();
		// The date and time widgets are found by their ids inside the dialog's own layout.
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		((DatePicker) picker.findViewById(R.id.date)).updateDate(2026, 11, 20);
		((TimePicker) picker.findViewById(R.id.time)).setCurrentHour(8);
		((TimePicker) picker.findViewById(R.id.time)).setCurrentMinute(30);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> text(form, R.id.et_znyz_cfsj).length() > 0);
		// DatePicker months are zero-based, so month 11 shows as 12月, and the hour is not
		// zero-padded: hour 8 and minute 30 give 8时30分.
		assertEquals("2026年12月20日 8时30分", text(form, R.id.et_znyz_cfsj));

		form.findViewById(R.id.btn_znyz_fbyyyc).performClick();
		// A successful submit finishes the form; the success toast is checked only after that.
		waitFor(() -> form.isFinishing());
		assertEquals("提交订单成功", ShadowToast.getTextOfLatestToast());

		Activity again = open();
		final ListView list = ((PullToRefreshListView) again.findViewById(R.id.lv_znyz_list)).getRefreshableView();
		// Exactly one order is expected for this phone, counted without the list's header and
		// footer views.
		waitFor(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
		// The adapter of a list with headers counts them too, so the first order sits at index
		// getHeaderViewsCount().
		TextView row = (TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_znyz_zcbt);
		assertEquals("目的地:龙洞堡机场", row.getText().toString());
	}

	/**
	 * Builds and sets up a new order-list activity from an explicit intent; called twice so the
	 * list is read again after booking.
	 */
	private static Activity open() {
		return Robolectric.buildActivity(ZnyzActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ZnyzActivity.class)).setup().get();
	}

	/**
	 * Reads a TextView's current text by id in the given activity.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
