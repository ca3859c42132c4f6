/*
 * Provides a Button that flips a private checked flag on each click and reports its drawable state
 * from that flag. While unchecked it reports the pressed-enabled-selected state, and once checked
 * it reports an empty state.
 */
package cmcc.gz.app.common.ctl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class MyToggleButton extends Button {
    private boolean checked;

    public MyToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        checked = !checked;
        return super.performClick();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        if (!checked) {
            return PRESSED_ENABLED_SELECTED_STATE_SET;
        } else {
            return EMPTY_STATE_SET;
        }
    }

}
