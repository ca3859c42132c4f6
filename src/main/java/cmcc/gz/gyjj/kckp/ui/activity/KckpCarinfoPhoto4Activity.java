/*
 * Fourth photo step, for the other vehicle's plate and damage, leading on to
 * KckpCarinfoPhoto5Activity.
 */
package cmcc.gz.gyjj.kckp.ui.activity;

import cmcc.gz.gyjj.R;

/**
 * 拍照第4步，做法同第1步
 */
public class KckpCarinfoPhoto4Activity extends KckpCarinfoPhoto1Activity {

	@Override
	protected int getExampleImage() {
		return R.drawable.accident_example4;
	}

	@Override
	protected String getHint() {
		return "第4步：请拍摄对方车辆的车牌及受损部位";
	}

	@Override
	protected Class<?> getNextActivity() {
		return KckpCarinfoPhoto5Activity.class;
	}
}
