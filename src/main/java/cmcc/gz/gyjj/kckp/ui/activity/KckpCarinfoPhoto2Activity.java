/*
 * Runs the second photo step with its own example image and hint, then hands the collected paths
 * on to step 3.
 */
package cmcc.gz.gyjj.kckp.ui.activity;

import cmcc.gz.gyjj.R;

/**
 * 拍照第2步，做法同第1步
 */
public class KckpCarinfoPhoto2Activity extends KckpCarinfoPhoto1Activity {

	@Override
	protected int getExampleImage() {
		return R.drawable.accident_example2;
	}

	@Override
	protected String getHint() {
		return "第2步：请在车辆后方拍摄事故现场全景，包含双方车辆及车牌";
	}

	@Override
	protected Class<?> getNextActivity() {
		return KckpCarinfoPhoto3Activity.class;
	}
}
