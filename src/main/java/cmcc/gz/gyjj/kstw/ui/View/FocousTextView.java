/*
 * Reports itself focused at all times so a marquee single line keeps scrolling even while another
 * view holds the real focus.
 */
package cmcc.gz.gyjj.kstw.ui.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文本：总是当作有焦点，单行放不下的日期列表会滚动显示（布局里设 singleLine 和 ellipsize="marquee"）。
 */
public class FocousTextView extends TextView {

	public FocousTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
