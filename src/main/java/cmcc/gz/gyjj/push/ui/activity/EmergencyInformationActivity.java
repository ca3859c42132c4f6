/*
 * Shows the temporary pushed information: the text from the "content" extra fills a single view.
 * The back button finishes the activity.
 */
package cmcc.gz.gyjj.push.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.umeng.GyjjBaseActivity;

/**
 * 临时推送信息页...
 */
public class EmergencyInformationActivity extends GyjjBaseActivity implements View.OnClickListener{

	private String content;
	private TextView textView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * The layout is set before the view lookup so findViewById can resolve it.
	 */
	private void init() {
		content = getIntent().getStringExtra("content");

		setContentView(R.layout.activity_emergencyinformation);
		findViewById(R.id.btn_emergency_back).setOnClickListener(this);
		textView = (TextView) findViewById(R.id.text_emergencyInformation);
		textView.setText(content);
	}

	/**
	 * Any other clicked view is ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_emergency_back:
			finish();
			break;

		default:
			break;
		}
	}
}
