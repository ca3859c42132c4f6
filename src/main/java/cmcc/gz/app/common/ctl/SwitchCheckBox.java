/*
 * A CheckBox subclass with no added behaviour, holding only the layout-inflation constructor.
 */
package cmcc.gz.app.common.ctl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 开关样式的CheckBox
 */
public class SwitchCheckBox extends CheckBox {

	public SwitchCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
