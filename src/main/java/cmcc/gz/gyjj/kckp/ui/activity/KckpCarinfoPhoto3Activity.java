/*
 * Third photo step, asking for close-ups of the impact area, then passing the collected paths to
 * step 4.
 */
package cmcc.gz.gyjj.kckp.ui.activity;

import cmcc.gz.gyjj.R;

/**
 * 拍照第3步，做法同第1步
 */
public class KckpCarinfoPhoto3Activity extends KckpCarinfoPhoto1Activity {

	@Override
	protected int getExampleImage() {
		return R.drawable.accident_example3;
	}

	@Override
	protected String getHint() {
		return "第3步：请近距离拍摄双方车辆的碰撞部位";
	}

	@Override
	protected Class<?> getNextActivity() {
		return KckpCarinfoPhoto4Activity.class;
	}
}
