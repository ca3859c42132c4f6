/*
 * Shows the kckp_map layout, and its back button just finishes the activity, with no transition
 * animation applied.
 */
package cmcc.gz.gyjj.kckp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.umeng.GyjjBaseActivity;

public class Kckp_map extends GyjjBaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kckp_map);

		 Button btn = (Button) findViewById(R.id.b_back);
	     btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}

}
