/*
 * An ImageView that fetches and shows a URL's image through the shared Universal Image Loader
 * instance. That instance must be initialised before setNetImage is called.
 */
package cmcc.gz.gyjj.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 显示网络图片的ImageView
 */
public class NetImageView extends ImageView {

	public NetImageView(Context context) {
		super(context);
	}

	public NetImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 下载并显示图片（带缓存） */
	public void setNetImage(String url) {
		ImageLoader.getInstance().displayImage(url, this);
	}
}
