/*
 * Hosts two pages in a ViewPager, with a JjggFragment at 0 and a LkbbFragment at 1, and uses two
 * check boxes as tab buttons. Clicking a box moves the pager and checks only that box, while
 * swiping the pager checks the box for the new page, so the boxes and the page stay in step either
 * way. The back button and the system back key both close the screen with
 * AnimUtils.animActionFinish.
 */
package cmcc.gz.gyjj.jtbb.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.umeng.GyjjFragmentActivity;
import cmcc.gz.gyjj.common.utils.AnimUtils;
import cmcc.gz.gyjj.jtbb.adapter.NoticeAdapter;

import java.util.ArrayList;

public class JtbbActivity extends GyjjFragmentActivity {
	private CheckBox lkbbCheckBox;
	private CheckBox jjggCheckBox;
	private ViewPager vpContent;
	private ArrayList<Fragment> listFragment = new ArrayList<Fragment>();

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimUtils.animActionFinish(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jtbb_main);
		lkbbCheckBox = (CheckBox) findViewById(R.id.btn_lkbb);
		jjggCheckBox = (CheckBox) findViewById(R.id.btn_jjgg);
		vpContent = (ViewPager) findViewById(R.id.vp_content);

		// The order fixes the page numbers: 0 belongs to the jjgg box and 1 to the lkbb box, both
		// in setCurrentItem and in onPageSelected.
		listFragment.add(new JjggFragment());
		listFragment.add(new LkbbFragment());

		jjggCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vpContent.setCurrentItem(0);
				// Both boxes are set explicitly because a CheckBox toggles itself on click;
				// clicking the box that is already selected would otherwise uncheck it.
				lkbbCheckBox.setChecked(false);
				jjggCheckBox.setChecked(true);
			}
		});
		lkbbCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vpContent.setCurrentItem(1);
				jjggCheckBox.setChecked(false);
				lkbbCheckBox.setChecked(true);
			}
		});
		vpContent.setAdapter(new NoticeAdapter(getSupportFragmentManager(),listFragment,null));
		vpContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Any page other than 0 is treated as the lkbb page.
				if (arg0 == 0) {
					lkbbCheckBox.setChecked(false);
					jjggCheckBox.setChecked(true);
				} else {
					lkbbCheckBox.setChecked(true);
					jjggCheckBox.setChecked(false);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		findViewById(R.id.b_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				AnimUtils.animActionFinish(JtbbActivity.this);
			}
		});
	}
}
