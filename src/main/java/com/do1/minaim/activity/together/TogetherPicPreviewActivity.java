/*
 * Full-screen gallery for a list of image URLs passed under IMAGE_LIST, opening at the one passed
 * under CLICK_IMAGE_URL. SamplePagerAdapter creates a PhotoView per position and loads that
 * position's URL asynchronously, while a page-change listener keeps the centre title as
 * "current/total". A delayed message hides the progress layout after one second and the screen
 * size is stored in static fields. showHiddenChatAdd toggles the header bar with a slide
 * animation.
 */
package com.do1.minaim.activity.together;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.do1.minaim.R;
import com.do1.minaim.activity.chat.widght.HackyViewPager;
import com.do1.minaim.activity.chat.widght.PhotoView;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.util.ImageViewTool;

import java.util.ArrayList;
import java.util.List;

public class TogetherPicPreviewActivity extends BaseActivity {

	private List<String> imgList = new ArrayList<String>();
	private ViewPager mViewPager;
	public static double width;
	public static double height;
	public int sposition = -1;
	private int location = -1;
	private String clickImgurl;
	/**
	 * Intent extra keys callers must use to start this screen; IMAGE_LIST must hold a string
	 * ArrayList.
	 */
	public static final String IMAGE_LIST = "imageList";
	public static final String CLICK_IMAGE_URL = "clickImageUrl";

	/*********************************************************
	 * OVERRIDE
	 *********************************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_preview_price);
		mViewPager = (HackyViewPager) findViewById(R.id.hackyviewpager);
		clickImgurl = getIntent().getStringExtra(CLICK_IMAGE_URL);
		// Replaces the empty initial list; the adapter, the title listener and the search loop
		// below all read this same list.
		imgList = getIntent().getStringArrayListExtra(IMAGE_LIST);
		setHeadView(findViewById(R.id.headLayout), R.drawable.btn_back, "", "\u67e5\u770b\u56fe\u7247", 0,
				"", null, TogetherPicPreviewActivity.this);
		mViewPager.setAdapter(new SamplePagerAdapter(this, imgList));
		handler.sendEmptyMessageDelayed(1, 1000);

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels; // 屏幕宽度（像素）
		height = metric.heightPixels; // 屏幕高度（像素）

		this.mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Uses getCurrentItem rather than the argument; selecting index 2 of 5 images
				// shows "3/5".
				aq.id(R.id.centerTitle).text((mViewPager.getCurrentItem() + 1) + "/" + imgList.size());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// There is no break, so if the clicked URL appears more than once the last matching index
		// wins; with no match location stays -1 and the title is not set here.
		for (int i = 0; i < imgList.size(); i++) {
			String content = imgList.get(i).toString();
			if (clickImgurl != null && clickImgurl.equals(content)) {
				aq.id(R.id.centerTitle).text((i + 1) + "/" + imgList.size());
				location = i;
			}
		}
		// Runs after the adapter is set, so the pager already has its pages when it moves to the
		// clicked image.
		mViewPager.setCurrentItem(location);
	}

	/**
	 * The handler ignores what, so any message just hides the progress overlay.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			aq.id(R.id.progressLayout).gone();
		}
	};

	/*********************************************************
	 * FUNCTION
	 *********************************************************/

	void showHiddenChatAdd() {
		// Hiding sets INVISIBLE, starts push_top_out, then sets GONE at once; showing starts
		// push_top_in and sets VISIBLE.
		View hv = aq.id(R.id.headLayout).getView();
		if (hv.getVisibility() == View.VISIBLE) {
			hv.setVisibility(View.INVISIBLE);
			aq.id(R.id.headLayout).animate(R.anim.push_top_out);
			hv.setVisibility(View.GONE);
		} else {
			aq.id(R.id.headLayout).animate(R.anim.push_top_in);
			hv.setVisibility(View.VISIBLE);
		}

	}

	class SamplePagerAdapter extends PagerAdapter {

		private Context context;
		private List<String> imgList;

		public SamplePagerAdapter(Context context, List<String> imgList) {
			this.context = context;
			this.imgList = imgList;

		}

		@Override
		public int getCount() {
			return imgList.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {

			PhotoView photoView = new PhotoView(container.getContext());
			// The position indexes straight into the list, so it must not change size while the
			// adapter reports its old count.
			String fileUrl = imgList.get(position).toString();
			ImageViewTool.asynForShowImage2(fileUrl, photoView, R.drawable.load_fail_hor);
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes exactly the view instantiateItem added, which isViewFromObject then matches
			// by identity.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

}
