package com.do1.minaim.activity.guide;

import android.os.Bundle;
import android.view.View;

import com.do1.minaim.R;
import com.do1.minaim.parent.BaseActivity;

/**
 * 引导说明：一页说明，点一下关闭（switType 1为启动时，2为从设置进入）
 */
public class SwitchViewDemoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.switch_view_demo);
		findViewById(R.id.guideLayout).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (switType == 1) {
					nextActivity();
				} else {
					finish();
				}
			}
		});
	}
}
