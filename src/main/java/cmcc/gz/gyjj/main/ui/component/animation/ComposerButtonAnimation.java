/*
 * Builds the per-button fly animations for a pop-out menu. startAnimations walks a container and
 * gives each InOutImageButton a translate-plus-fade from or to the container's bottom centre, with
 * staggered starts. The private constructor picks the motion and interpolator from the direction.
 */
package cmcc.gz.gyjj.main.ui.component.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import cmcc.gz.gyjj.main.ui.component.InOutImageButton;

/**
 * 弹出菜单按钮的动画：从菜单开关按钮处飞到自己的位置（IN），或飞回去（OUT）
 */
public class ComposerButtonAnimation extends InOutAnimation {

	public static final int DURATION = 400;

	private ComposerButtonAnimation(Direction direction, int fromX, int fromY) {
		super(direction);
		if (direction == Direction.IN) {
			// Offsets are relative to the button's own position, so IN starts displaced by (fromX,
			// fromY) and ends at 0; the overshoot makes it spring past the target.
			addAnimation(new TranslateAnimation(fromX, 0, fromY, 0));
			addAnimation(new AlphaAnimation(0f, 1f));
			setInterpolator(new OvershootInterpolator(2f));
		} else {
			addAnimation(new TranslateAnimation(0, fromX, 0, fromY));
			addAnimation(new AlphaAnimation(1f, 0f));
			setInterpolator(new AccelerateInterpolator());
		}
		setDuration(DURATION);
		// Fill-after holds the OUT end state, moved and transparent, until the button hides
		// itself.
		setFillAfter(true);
	}

	/**
	 * 菜单里每个InOutImageButton依次播放动画，起点是菜单的底部中间（开关按钮所在）
	 */
	public static void startAnimations(ViewGroup viewgroup, Direction direction) {
		int order = 0;
		for (int i = 0; i < viewgroup.getChildCount(); i++) {
			View child = viewgroup.getChildAt(i);
			if (child instanceof InOutImageButton) {
				// e.g. in a 400x300 container, a 60x60 child at left 20 and top 40 gets dx = 200 -
				// 50 = 150 and dy = 300 - 70 = 230.
				int dx = viewgroup.getWidth() / 2 - (child.getLeft() + child.getWidth() / 2);
				int dy = viewgroup.getHeight() - (child.getTop() + child.getHeight() / 2);
				ComposerButtonAnimation animation = new ComposerButtonAnimation(direction, dx, dy);
				// order counts only buttons, so each starts 30 ms after the previous one, e.g. the
				// third at 60 ms.
				animation.setStartOffset(order * 30);
				child.startAnimation(animation);
				order++;
			}
		}
	}
}
