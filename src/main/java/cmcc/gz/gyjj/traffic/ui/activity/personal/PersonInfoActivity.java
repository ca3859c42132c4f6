/*
 * Personal info screen that keeps the inherited layout but, after the parent has built it, hides
 * the second and third rows and shows imageView7.
 */
package cmcc.gz.gyjj.traffic.ui.activity.personal;

import android.os.Bundle;

import cmcc.gz.gyjj.common.umeng.GyjjPersonInfoActivity;

import com.do1.minaim.R;

public class PersonInfoActivity extends GyjjPersonInfoActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		aq.id(R.id.row2Layout).gone();
		aq.id(R.id.row3Layout).gone();
		aq.id(R.id.imageView7).visible();
	}
}
