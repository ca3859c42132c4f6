/*
 * Ties the button's visibility to InOutAnimation direction: it becomes visible as an IN animation
 * starts and invisible once an OUT animation ends, while any other animation leaves visibility
 * unchanged.
 */
package cmcc.gz.gyjj.main.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;

import cmcc.gz.gyjj.main.ui.component.animation.InOutAnimation;

/**
 * 弹出菜单里的按钮：飞入动画开始时显示，飞出动画结束后隐藏
 */
public class InOutImageButton extends ImageButton {

	private Animation animation;

	public InOutImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void startAnimation(Animation animation) {
		// Kept so onAnimationEnd can tell which direction just finished.
		this.animation = animation;
		if (animation instanceof InOutAnimation
				&& ((InOutAnimation) animation).direction == InOutAnimation.Direction.IN) {
			setVisibility(View.VISIBLE);
		}
		super.startAnimation(animation);
	}

	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
		if (animation instanceof InOutAnimation
				&& ((InOutAnimation) animation).direction == InOutAnimation.Direction.OUT) {
			// INVISIBLE rather than GONE keeps the button's layout slot, so the offsets used for
			// the next fly-in stay the same.
			setVisibility(View.INVISIBLE);
		}
	}
}
