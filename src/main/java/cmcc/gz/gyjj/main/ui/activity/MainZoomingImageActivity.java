/*
 * Shows a single image, taken from the "urlimg" intent extra, in a DragImageView. onCreate
 * inflates the layout and calls init, which finds the views and calls dragImageView. That method
 * reads the screen size, starts loading the image and registers a layout listener. On the first
 * layout pass the listener measures the status bar and hands the view the screen width and the
 * screen height minus the status bar. Both the back button and the system back key finish the
 * activity with the AnimUtils exit animation.
 */
package cmcc.gz.gyjj.main.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.application.GyjjApplication;
import cmcc.gz.gyjj.common.umeng.GyjjBaseActivity;
import cmcc.gz.gyjj.common.utils.AnimUtils;
import cmcc.gz.gyjj.zxxx.activity.DragImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class MainZoomingImageActivity extends GyjjBaseActivity implements View.OnClickListener {

	Activity context;

	ImageView back_step;

	private DragImageView dragImageView;
	private ViewTreeObserver viewTreeObserver;
	private int window_width, window_height;// 屏幕宽度、高度
	/**
	 * Stays 0 until the first layout pass fills it, and the layout listener uses 0 to mean "not
	 * yet measured".
	 */
	private int state_height;// 状态栏的高度
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_zooming_image);

		init();
		// init must run first because it is what assigns back_step.
		back_step.setOnClickListener(this);
	}

	private void init() {
		context = this;

		dragImageView = (DragImageView) findViewById(R.id.zooming_image);
		TextView actionBarView = (TextView) findViewById(R.id.center_head_text);
		actionBarView.setText(getString(R.string.gy_traffic_route).toString());
		back_step = (ImageView) findViewById(R.id.back_step);

		dragImageView();

	}

	// 加载图片
	private void dragImageView() {
		// 获取屏幕分辨率
		WindowManager manager = getWindowManager();
		window_width = manager.getDefaultDisplay().getWidth();
		window_height = manager.getDefaultDisplay().getHeight();
		// 获取地址
		String url = getIntent().getExtras().getString("urlimg");
		setImage(url);
		dragImageView.setmActivity(this);
		// 取得当前界面的View状态，视图树
		viewTreeObserver = dragImageView.getViewTreeObserver();
		/**
		 * 当一个视图树布局完成并且可绘制以后，可以使用该监听器获得通知
		 */
		viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// The listener stays registered and fires on every layout pass, so this check sets
				// the screen size only once. Example: with a display height of 1280 and frame.top
				// of 50, setScreen_H receives 1230.
				if (state_height == 0) {
					// 状态大小为空
					// 获取状态栏高度
					Rect frame = new Rect();
					// 将状态栏高度赋予Rect类
					getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
					// 从视图树上的根视图中检索显示帧，主要为了从中获取状态长度
					state_height = frame.top;
					dragImageView.setScreen_H(window_height - state_height);
					dragImageView.setScreen_W(window_width);
				}
			}
		});
	}

	private void setImage(String url) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.loading) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.loading) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.loading) // 设置图片加载或解码过程中发生错误显示的图片
				.resetViewBeforeLoading() // 设置图片在加载前是否重置、复位
				.cacheInMemory() // 设置下载的图片是否缓存在内存中
				.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.displayer(new FadeInBitmapDisplayer(300)) // 是否图片加载好后渐入的动画时间
				.build(); // 构建完成
		GyjjApplication ac = (GyjjApplication) getApplication();

		// A null or empty URL skips the load entirely, so the view keeps whatever it showed
		// before.
		if (url != null && !url.equals("")) {
			ac.getImageLoader().displayImage(url, dragImageView, options);
		}
	}

	public void NoteDebug(String showString) {
		Toast.makeText(this, showString, 2000).show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimUtils.animActionFinish(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_step:
				context.finish();
				AnimUtils.animActionFinish(context);
				break;

		}
		
	}

}
