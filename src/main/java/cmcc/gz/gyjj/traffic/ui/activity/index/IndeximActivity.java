/*
 * Index screen that shows a back button which closes it, and registers itself with the app manager
 * under the IndexActivity class name each time it resumes.
 */
package cmcc.gz.gyjj.traffic.ui.activity.index;

import android.os.Bundle;
import android.view.View;

import cmcc.gz.gyjj.common.umeng.GyjjIndexActivity;

import com.do1.minaim.R;
import com.do1.minaim.apptool.Constants;

public class IndeximActivity extends GyjjIndexActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inherited layout's back button is made visible here; tapping it only finishes this
		// activity.
		aq.id(R.id.index_back).visible();
		aq.id(R.id.index_back).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		Constants
				.getAppManager()
				.addActivity(
						"com.do1.minaim.activity.index.IndexActivity", this);
	}
}
