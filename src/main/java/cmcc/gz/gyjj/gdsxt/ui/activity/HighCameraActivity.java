/*
 * Hosts two fragments in a ViewPager: a camera list page and a followed-cameras page, switched by
 * two tab views or by swiping. instantiateItem writes the fragment actually attached back into the
 * fields. After a restore, the fields therefore hold the fragments the FragmentManager reused, not
 * the ones created with the activity. On the first page, key presses go to the list fragment
 * first.
 */
package cmcc.gz.gyjj.gdsxt.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.umeng.GyjjFragmentActivity;
import cmcc.gz.gyjj.common.utils.AnimUtils;

/**
 * 高点摄像头：高点列表和我的关注两页
 */
public class HighCameraActivity extends GyjjFragmentActivity implements View.OnClickListener {

	private ViewPager viewPager;
	private HighCameraListFragment listFragment = new HighCameraListFragment();
	private HighCameraGZListFragment gzListFragment = new HighCameraGZListFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lkxcactivity);
		findViewById(R.id.bt_lkxc_back).setOnClickListener(this);
		findViewById(R.id.tv_lkxc_tab_list).setOnClickListener(this);
		findViewById(R.id.tv_lkxc_tab_gz).setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.viewpage_gdsxt);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// getItem is only called when the FragmentManager has no fragment for that
				// position yet.
				return position == 0 ? listFragment : gzListFragment;
			}

			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				Object f = super.instantiateItem(container, position);
				if (position == 0) listFragment = (HighCameraListFragment) f; else gzListFragment = (HighCameraGZListFragment) f;
				return f;
			}
		});
	}

	/** 关注有变化时刷新我的关注 */
	public void onreflash() {
		// A followed page whose view is not created yet is skipped.
		if (gzListFragment.getView() != null) {
			gzListFragment.onreflash();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_lkxc_back:
			finish();
			AnimUtils.animActionFinish(this);
			break;
		case R.id.tv_lkxc_tab_list:
			viewPager.setCurrentItem(0);
			break;
		case R.id.tv_lkxc_tab_gz:
			viewPager.setCurrentItem(1);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 列表页有查找内容时返回键先清空查找
		if (viewPager.getCurrentItem() == 0 && !listFragment.onKeydown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
