/*
 * Pages a FragmentPagerAdapter over a caller-supplied fragment list, one page per fragment, with
 * optional titles looked up by the same index.
 */
package cmcc.gz.gyjj.jtbb.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 交通播报的分页适配器：每页一个 Fragment，titles 为各页标题（可为 null）。
 */
public class NoticeAdapter extends FragmentPagerAdapter {
	/**
	 * The page count comes from this list, so titles, when given, needs at least as many entries
	 * or getPageTitle throws for the extra positions.
	 */
	private ArrayList<Fragment> listFragment;
	private ArrayList<String> titles;

	public NoticeAdapter(FragmentManager fm, ArrayList<Fragment> listFragment, ArrayList<String> titles) {
		super(fm);
		this.listFragment = listFragment;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return listFragment.get(position);
	}

	@Override
	public int getCount() {
		return listFragment.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// A null titles list gives a null title for every page.
		return titles == null ? null : titles.get(position);
	}
}
