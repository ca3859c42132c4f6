/*
 * A WebView subclass with no added behaviour; only the layout-inflation constructor is defined.
 */
package cmcc.gz.app.common.ctl;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 自定义WebView，由MyWebViewUtil设置后显示网页
 */
public class MyWebView extends WebView {

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
