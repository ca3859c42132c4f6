/*
 * Builds a guide page in code: a centered welcome text naming the app, and a start button. Start
 * always closes the page. When switType is 1, start first launches the login screen that
 * LoginForwardUtil picks, which comes back either as a Class or as a value whose string form is an
 * intent action.
 */
package com.do1.minaim.activity.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.do1.minaim.R;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.util.LoginForwardUtil;

/**
 * 引导页：首次启动（switType为1）看完去登录，从设置里打开（2）看完回去
 */
public class SwitchViewDemoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No layout resource is used; views are created and added in order, text above button.
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		TextView welcome = new TextView(this);
		welcome.setText(getString(R.string.guide_welcome, Constants.appName));
		layout.addView(welcome);
		Button start = new Button(this);
		start.setText(R.string.guide_start);
		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (switType == 1) {
					Object login = LoginForwardUtil.getLoginForwardClass(true);
					// A Class result is started with an explicit intent. Any other result is used
					// through toString as an action name.
					startActivity(login instanceof Class ? new Intent(SwitchViewDemoActivity.this, (Class<?>) login)
							: new Intent(login.toString()));
				}
				finish();
			}
		});
		layout.addView(start);
		setContentView(layout);
	}
}
