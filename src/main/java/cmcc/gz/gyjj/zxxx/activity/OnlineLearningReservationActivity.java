/*
 * Lets the user pick an exam reservation date and submits it. Tapping the date field opens a date
 * picker that writes the chosen date into that field. Tapping confirm reads the field and rejects
 * an empty value with a toast. Otherwise it stores the date in the shared cache pool under
 * "online_learning_reservation_time" and then calls controller.reservation.
 */
package cmcc.gz.gyjj.zxxx.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.umeng.GyjjBaseActivity;
import cmcc.gz.gyjj.common.utils.AnimUtils;
import cmcc.gz.gyjj.common.utils.StringUtils;
import cmcc.gz.gyjj.common.utils.TimeUtils;
import cmcc.gz.gyjj.controller.CachePool;
import cmcc.gz.gyjj.controller.Controller;

import java.util.Calendar;

/**
 * 考试预约页面
 */
public class OnlineLearningReservationActivity extends GyjjBaseActivity implements View.OnClickListener{


	EditText ctl_et_reservation_time;
	TextView ctl_tv_confirm;
	ImageView back_step;
	
	RelativeLayout layout;
	Activity context;
	Calendar calendar;
	Controller controller; 
	CachePool cachePool;
	String reservation_time;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.onlinelearning_reservation);
		// init assigns the views, so it must run before the listeners below are attached, or those
		// calls hit null fields.
		init();
		back_step.setOnClickListener(this);
		ctl_tv_confirm.setOnClickListener(this);
		ctl_et_reservation_time.setOnClickListener(this);
	}  
	
	private void reservation(){
		// The field is read when confirm is tapped, so it holds whatever the date picker last
		// wrote into it.
		reservation_time = ctl_et_reservation_time.getText().toString();
		if(checkParams()){
			// The date goes into the cache pool before controller.reservation runs, so that call
			// can take the current value from there.
			cachePool.addBusinessData("online_learning_reservation_time", reservation_time);
			controller.reservation(this);
		}
	}

	private boolean checkParams(){
		boolean result = true;
		// Null or empty text shows the hint toast and stops the submission.
		if(!StringUtils.isNotEmpty(reservation_time)){
			NoteDebug(getString(R.string.hint_reservation_time_not_empty));
			result = false;
			return result;
		}
			
		return result;
	}
	
	private void init(){
		controller = Controller.getController(); 
		cachePool = controller.getCachePool();
		context = this;
		// Taken once here, so the picker always opens on the day this screen was created, not on
		// the last date chosen.
		calendar = Calendar.getInstance();
		ctl_et_reservation_time = (EditText) this.findViewById(R.id.ctl_et_reservation_time);
		ctl_tv_confirm = (TextView) this.findViewById(R.id.ctl_tv_confirm);
		TextView actionBarView = (TextView) findViewById(R.id.center_head_text); 
		actionBarView.setText(getString(R.string.exam_reservation).toString()); 
		back_step = (ImageView) findViewById(R.id.back_step);
	}

	public void NoteDebug(String showString) {
		Toast.makeText(this, showString, 2000).show();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimUtils.animActionFinish(this);
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.back_step:
			// The activity is finished first, and then the exit animation is applied, which is the
			// same pair of steps onBackPressed uses.
			context.finish();
			AnimUtils.animActionFinish(context);
			break;	
		case R.id.ctl_tv_confirm:
			reservation();
			break;
		case R.id.ctl_et_reservation_time:
			DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// The DatePicker month is zero-based, as in Calendar, and is passed to
					// TimeUtils unchanged.
					ctl_et_reservation_time.setText(TimeUtils.getYYYYMMDD(year,monthOfYear,dayOfMonth));
				}
			}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			dialog.show();
			break;	
		}
	}
	
}
