/*
 * Shows one image full-screen in a pager. onCreate reads the image URL, targetId and isPrivate
 * from the launching intent, stores the URL under "content" in map and gives map to
 * SamplePagerAdapter, which builds a PhotoView and loads the URL into it asynchronously. A delayed
 * message hides the progress layout after one second. showHiddenChatAdd toggles the header through
 * the static query, so it depends on onCreate having run.
 */
package com.do1.minaim.activity.task;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 放大图片的类
 **/
public class TaskImageActivity extends BaseActivity {

	private List<Map<String,Object>> imgList = new ArrayList<Map<String,Object>>();
	private ViewPager mViewPager;
	/**
	 * Screen size in pixels, rewritten by each onCreate and static so it can be read without an
	 * instance.
	 */
	public static double width;
	public static double height;
	/**
	 * Static copy of aq, assigned at the end of onCreate so the static showHiddenChatAdd can reach
	 * this screen's views.
	 */
	private static AQuery query;
	public int sposition = -1;
	private int location = -1;
	private String clickImgurl;
	private String targetId;
	// 判断是不是私信
	private boolean isPrivate;

	/*********************************************************
	 * OVERRIDE
	 *********************************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.chat_preview_price);

		mViewPager = (HackyViewPager) findViewById(R.id.hackyviewpager);
		targetId = getIntent().getStringExtra("targetId");
		clickImgurl = getIntent().getStringExtra("clickImgurl");
		isPrivate = getIntent().getBooleanExtra("isPrivate", false);
		// The adapter reads only this key, so map holds one entry and the pager shows one page; a
		// missing extra stores null and still counts as one page.
		map.put("content", clickImgurl);
		setHeadView(findViewById(R.id.headLayout), R.drawable.btn_back, "", getString(R.string.activity_chatpreviewp_title_showpic), 0,
				"", null, null);
		mViewPager.setAdapter(new SamplePagerAdapter(this, map));
		// The handler ignores what, so this only hides the progress overlay one second later.
		handler.sendEmptyMessageDelayed(1, 1000);
		
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels; // 屏幕宽度（像素）
		height = metric.heightPixels; // 屏幕高度（像素）
		query = aq;
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			aq.id(R.id.progressLayout).gone();
		}
	};

	/*********************************************************
	 * FUNCTION
	 *********************************************************/

	static void showHiddenChatAdd() {
		// Hiding sets INVISIBLE, starts push_top_out, then sets GONE at once; showing starts
		// push_top_in and sets VISIBLE.
		View hv = query.id(R.id.headLayout).getView();
		if (hv.getVisibility() == View.VISIBLE) {
			hv.setVisibility(View.INVISIBLE);
			query.id(R.id.headLayout).animate(R.anim.push_top_out);
			hv.setVisibility(View.GONE);
		} else {
			query.id(R.id.headLayout).animate(R.anim.push_top_in);
			hv.setVisibility(View.VISIBLE);
		}

	}

	class SamplePagerAdapter extends PagerAdapter {

		private Context context;
		private Map<String, String> map;

		public SamplePagerAdapter(Context context, Map<String, String> imgList) {
			this.context = context;
			this.map = imgList;

		}

		@Override
		public int getCount() {
			return map.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {

			PhotoView photoView = new PhotoView(container.getContext());
			// Every position loads the same URL, because map has no per-position entries.
			String fileUrl = map.get("content");
			ImageViewTool.asynForShowImage2(fileUrl, photoView, R.drawable.load_fail_hor);
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}
	/**
	 * Initialized at construction, before onCreate runs, so the put in onCreate finds a ready map
	 * despite this field's place in the class.
	 */
	private Map<String,String> map = new HashMap<String,String>();
	

}
