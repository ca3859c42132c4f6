/*
 * Builds an AlertDialog holding a date picker and a 24-hour time picker, both preset to the
 * current moment. Only the positive button reports the chosen values, with the month shifted to
 * 1..12; cancel just closes the dialog.
 */
package cmcc.gz.gyjj.kckp.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import cmcc.gz.gyjj.R;

import java.util.Calendar;

/**
 * 日期时间选择对话框：先选日期再选时间，点“确定”后交给监听器（月份从1开始）。
 */
public class MyDateTimePickerDialog extends AlertDialog {

	public interface OnDateTimeSetListener {
		void onDateTimeSet(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute);
	}

	public MyDateTimePickerDialog(Context context, final OnDateTimeSetListener listener) {
		super(context);
		View view = View.inflate(context, R.layout.dialog_date_time, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date);
		final TimePicker timePicker = (TimePicker) view.findViewById(R.id.time);
		Calendar now = Calendar.getInstance();
		// Calendar months run 0..11 like DatePicker's, so no shift is needed here; with a null
		// change listener nothing reacts until confirm.
		datePicker.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), null);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(now.get(Calendar.MINUTE));
		setTitle("请选择时间");
		setView(view);
		setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Clearing focus commits a value still being typed into the time picker before it
				// is read.
				timePicker.clearFocus();
				// Adds one because DatePicker months are 0-based, e.g. March is reported as 3.
				listener.onDateTimeSet(datePicker.getYear(), datePicker.getMonth() + 1,
						datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute());
			}
		});
		// With no listener, the button only closes the dialog, since AlertDialog dismisses on any
		// button click.
		setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
	}
}
