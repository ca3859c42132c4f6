/*
 * A Spinner subclass with no added behaviour; only the layout-inflation constructor is defined.
 */
package cmcc.gz.app.common.ctl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * 自定义spinner，由MySpinnerUtil设置选项
 */
public class MyCustomSpinner extends Spinner {

	public MyCustomSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
