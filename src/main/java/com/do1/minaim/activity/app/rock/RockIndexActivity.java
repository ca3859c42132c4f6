package com.do1.minaim.activity.app.rock;

import android.os.Bundle;

import com.androidquery.AQuery;
import com.do1.minaim.R;
import com.do1.minaim.parent.BaseActivity;

/**
 * 摇一摇
 */
public class RockIndexActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rock_index);
		aq = new AQuery(this);
		setHeadView(findViewById(R.id.headLayout), R.drawable.btn_back, "", getString(R.string.rock), 0, "", null, null);
	}
}
