/*
 * Offers a user with no bound vehicle two routes, a one-off query screen or the binding screen.
 * Either choice starts that screen and finishes this one, so back from there does not return here.
 * The back button finishes with the exit animation.
 */
package cmcc.gz.gyjj.wfcx.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.umeng.GyjjBaseActivity;
import cmcc.gz.gyjj.common.utils.AnimUtils;

/**
 * 未绑定车辆：临时查询或立即绑定
 */
public class WfcxWBDActivity extends GyjjBaseActivity implements View.OnClickListener {

	/**
	 * Holds this activity for use as context and for finish calls inside onClick.
	 */
	private Activity thisActivity = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wfcxwbdactivity);

		findViewById(R.id.bt_wfcxwbd_back).setOnClickListener(this);
		findViewById(R.id.bt_wfcxwbd_search).setOnClickListener(this);
		findViewById(R.id.btn_wfcxwbd_ljbd).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_wfcxwbd_back:
				thisActivity.finish();
				AnimUtils.animActionFinish(thisActivity);
				break;
			case R.id.bt_wfcxwbd_search:
				// 临时查询
				startActivity(new Intent(thisActivity, WfcxLSSRCXActivity.class));
				thisActivity.finish();
				break;
			case R.id.btn_wfcxwbd_ljbd:
				// 立即绑定
				startActivity(new Intent(thisActivity, WfcxBDCLXXActivity.class));
				thisActivity.finish();
				break;
			default:
				break;
		}
	}
}
