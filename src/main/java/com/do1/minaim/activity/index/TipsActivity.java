/*
 * Shows the network-error tips screen: it inflates the tips layout and fills the shared header
 * with a back button and the network-error title, with no right-hand action or click listeners.
 */
package com.do1.minaim.activity.index;

import android.os.Bundle;

import com.do1.minaim.R;
import com.do1.minaim.parent.BaseActivity;

public class TipsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tips_net);
		 setHeadView(findViewById(R.id.headLayout), R.drawable.btn_back,
		 "", getResources().getString(R.string.network_error), 0, "", null, null);
	}
	
	
}
