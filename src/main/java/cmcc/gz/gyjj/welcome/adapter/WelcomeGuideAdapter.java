/*
 * Pages over a fixed array of bitmaps, building one ImageView per page that stretches its bitmap
 * to fill the page, and removing it when the pager discards that page.
 */
package cmcc.gz.gyjj.welcome.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 欢迎指引页：每张图片一页
 */
public class WelcomeGuideAdapter extends PagerAdapter {

	private Activity activity;
	private Bitmap[] bitmaps;

	public WelcomeGuideAdapter(Activity activity, Bitmap[] bitmaps) {
		this.activity = activity;
		this.bitmaps = bitmaps;
	}

	@Override
	public int getCount() {
		return bitmaps.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(activity);
		// FIT_XY ignores aspect ratio, so images drawn in the screen's shape avoid distortion.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageBitmap(bitmaps[position]);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only the view is removed; the bitmaps stay in the array for when the page is rebuilt.
		container.removeView((View) object);
	}
}
