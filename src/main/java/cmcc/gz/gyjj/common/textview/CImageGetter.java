/*
 * Supplies images for Html.fromHtml by returning an empty placeholder at once and filling it when
 * the image loader finishes. Sources not starting with "http" get the remote base URL prefixed. On
 * load, the bitmap is shrunk to the TextView's inner width with its aspect ratio kept. The text is
 * then set again so the layout reserves the new size.
 */
package cmcc.gz.gyjj.common.textview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cmcc.gz.app.common.base.util.AndroidUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * Html.fromHtml的图片：先占位，下载完成后显示在TextView中（按TextView宽度缩放）
 */
public class CImageGetter implements Html.ImageGetter {

	private Context context;
	private TextView textView;

	public CImageGetter(Context context, TextView textView) {
		this.context = context;
		this.textView = textView;
	}

	@Override
	public Drawable getDrawable(String source) {
		final UrlDrawable drawable = new UrlDrawable();
		// Zero bounds make the image take no space until it loads.
		drawable.setBounds(0, 0, 0, 0);
		// 相对地址的图片在服务器上
		String url = source.startsWith("http") ? source : AndroidUtils.getRemoteUrl() + source;
		ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				if (bitmap == null) {
					return;
				}
				int width = bitmap.getWidth(), height = bitmap.getHeight();
				int max = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
				// max is 0 or less before the view is laid out; in that case, or for narrower
				// images, the original size is kept.
				if (max > 0 && width > max) {
					// Example: a 1000x600 bitmap in a 500-pixel content width gives 600*500/1000 =
					// 300, so the result is 500x300. Multiplying before dividing keeps integer
					// precision.
					height = height * max / width;
					width = max;
				}
				drawable.drawable = new BitmapDrawable(context.getResources(), bitmap);
				drawable.drawable.setBounds(0, 0, width, height);
				// Both bounds are needed: the inner drawable's control where it draws, and the
				// placeholder's control the space the text reserves.
				drawable.setBounds(0, 0, width, height);
				// 重新设置文字，使TextView按图片大小重新排版
				textView.setText(textView.getText());
			}
		});
		return drawable;
	}

	private static class UrlDrawable extends BitmapDrawable {
		Drawable drawable;

		@Override
		public void draw(Canvas canvas) {
			// Draws nothing until the bitmap has arrived.
			if (drawable != null) {
				drawable.draw(canvas);
			}
		}
	}
}
