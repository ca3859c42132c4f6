/*
 * Drives the shift calendar screen under Robolectric. It opens the activity, pages the grid to the
 * target month once that month's holidays are in the local FinalDb, taps a day, and reads the run
 * and stop day lists back from their text views. A second instance checks that the layout survives
 * reopening, and the reset button with its confirm dialog clears the run days while holidays stay
 * in the stop list.
 */
package cmcc.gz.gyjj.kstw;

import static cmcc.gz.gyjj.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.TestSupport;
import cmcc.gz.gyjj.kstw.bean.Holiday;
import cmcc.gz.gyjj.kstw.ui.activity.CalenderAcitvity;
import net.tsz.afinal.FinalDb;

@RunWith(RobolectricTestRunner.class)
public class CalenderAcitvityTest {

	/**
	 * October 2026 (the 1st a Thursday, holidays the 1st and 2nd): tapping the 5th lays out four
	 * run days, four stop days, and so on; the layout is kept for the next visit; reset clears it.
	 */
	@Test
	public void tappedDayLaysOutTheCycleWhichIsKeptUntilReset() throws Exception {
		TestSupport.backend();
		ActivityController<CalenderAcitvity> first = open();
		GridView grid = octoberGrid(first.get());
		// Grid position 3 + d holds day d in this month, so item 8 is the 5th. From there days go
		// in blocks of four: run 5 to 8, stop 9 to 12, run 13 to 16, and so on. Holidays 1 and 2
		// count as stop days, and 3 and 4 fall in neither list.
		grid.performItemClick(null, 3 + 5, 0);
		assertEquals("10月5,6,7,8,13,14,15,16,21,22,23,24,29,30,31", text(first.get(), R.id.text_calendar_rundata));
		assertEquals("10月1,2,9,10,11,12,17,18,19,20,25,26,27,28", text(first.get(), R.id.text_calendar_stopdata));
		// The first instance is paused and stopped before the second opens, so the second can only
		// show the layout if it was kept across activities.
		first.pause().stop();

		Activity again = open().get();
		octoberGrid(again);
		assertEquals("10月5,6,7,8,13,14,15,16,21,22,23,24,29,30,31", text(again, R.id.text_calendar_rundata));
		again.findViewById(R.id.b_rest).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> text(again, R.id.text_calendar_rundata).isEmpty());
		// After reset only the holidays remain as stop days.
		assertEquals("10月1,2", text(again, R.id.text_calendar_stopdata));
	}

	private static ActivityController<CalenderAcitvity> open() throws Exception {
		return Robolectric.buildActivity(CalenderAcitvity.class,
				new Intent(RuntimeEnvironment.getApplication(), CalenderAcitvity.class)).setup();
	}

	/** Pages from this month to October 2026, once that year's holidays are stored. */
	private static GridView octoberGrid(Activity activity) throws Exception {
		Calendar now = Calendar.getInstance();
		// Counts months as year*12+month. A positive result means today is later than the target,
		// so it takes that many prev clicks; three months later gives three. Zero clicks nothing.
		int steps = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) - (2026 * 12 + Calendar.OCTOBER);
		for (int i = 0; i < Math.abs(steps); i++) {
			activity.findViewById(steps > 0 ? R.id.prev_month : R.id.next_month).performClick();
		}
		final FinalDb db = FinalDb.create(activity);
		waitFor(() -> db.findById("2026-10-01", Holiday.class) != null);
		// Stepping out and back redraws the month after the holidays are stored, replacing a grid
		// drawn before they arrived.
		activity.findViewById(R.id.next_month).performClick();
		activity.findViewById(R.id.prev_month).performClick();
		assertEquals("2026年10月", text(activity, R.id.calender_title));
		return (GridView) activity.findViewById(R.id.calenderview);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
