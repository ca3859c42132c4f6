/*
 * Combines a scale from zero to full size about the view's centre with a fade-in over the given
 * duration, with one shared interpolator.
 */
package cmcc.gz.gyjj.main.ui.component.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * 按钮从无放大出现
 */
public class ComposerButtonGrowAnimationIn extends AnimationSet {

	public ComposerButtonGrowAnimationIn(int duration) {
		super(true);
		addAnimation(new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
		addAnimation(new AlphaAnimation(0f, 1f));
		setDuration(duration);
	}
}
