/*
 * Shows the vehicle traffic-restriction reminder. It copies the "content" extra into one text
 * view, and its back button finishes the activity.
 */
package cmcc.gz.gyjj.push.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.umeng.GyjjBaseActivity;

/**
 * 车辆限行提醒...
 */
public class NotificationActivity extends GyjjBaseActivity implements View.OnClickListener{

	private String content;
	private TextView textView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * The extra is read first, then the layout is set, so the text view exists before its text is
	 * assigned.
	 */
	private void init() {
		content = getIntent().getStringExtra("content");
		setContentView(R.layout.activity_notification);
		findViewById(R.id.btn_notification_back).setOnClickListener(this);
		textView = (TextView) findViewById(R.id.text_notification);
		textView.setText(content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_notification_back:
			finish();
			break;

		default:
			break;
		}
	}
}
