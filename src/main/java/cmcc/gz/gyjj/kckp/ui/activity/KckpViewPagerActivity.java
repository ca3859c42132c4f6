/*
 * Shows a swipeable full-screen set of photos, choosing the source in onCreate: local paths from
 * "localUrl" are decoded here at a reduced size, otherwise "url" entries go to the application's
 * image loader. Each page is a plain ImageView built on demand and removed when the pager drops
 * it. Tapping any page closes the viewer with the exit animation.
 */
package cmcc.gz.gyjj.kckp.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.application.GyjjApplication;
import cmcc.gz.gyjj.common.umeng.GyjjBaseActivity;
import cmcc.gz.gyjj.common.utils.AnimUtils;

import java.util.ArrayList;

/**
 * 全屏查看照片，左右滑动切换，点击照片返回。
 * localUrl：本机照片文件路径；url：服务器上的照片地址（二者传其一）
 */
public class KckpViewPagerActivity extends GyjjBaseActivity {
	private ViewPager viewPager;
	private ArrayList<String> localUrl;
	private ArrayList<String> url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kckp_viewpager);
		localUrl = getIntent().getStringArrayListExtra("localUrl");
		url = getIntent().getStringArrayListExtra("url");
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				// localUrl takes precedence; url is read only when no local list was passed.
				return localUrl != null ? localUrl.size() : url.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(KckpViewPagerActivity.this);
				if (localUrl != null) {
					iv.setImageBitmap(decodeSampled(localUrl.get(position)));
				} else {
					((GyjjApplication) getApplication()).getImageLoader().displayImage(url.get(position), iv);
				}
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
						AnimUtils.animActionFinish(KckpViewPagerActivity.this);
					}
				});
				// The page is added and returned as the same view object, which is what
				// isViewFromObject compares.
				container.addView(iv, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimUtils.animActionFinish(this);
	}

	private Bitmap decodeSampled(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the image dimensions without allocating pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int sample = 1;
		// Doubles the sample while halving again would still cover the screen in both directions,
		// e.g. 4320x7680 on a 1080x1920 screen: halves 2160x3840 and quarters 1080x1920 both pass,
		// eighths fail, so sample is 4.
		while (opts.outWidth / (sample * 2) >= dm.widthPixels && opts.outHeight / (sample * 2) >= dm.heightPixels) {
			sample *= 2;
		}
		opts.inSampleSize = sample;
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}
}
