/*
 * Adds no behaviour of its own; it only exposes MyEditText in this package through the
 * XML-inflation constructor.
 */
package cmcc.gz.gyjj.jtbb.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import cmcc.gz.app.common.ctl.MyEditText;

/**
 * 带清除按钮的搜索框，即公共库的 MyEditText。
 */
public class ClearEditText extends MyEditText {

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
