/*
 * Scales a view up to three times its size about its centre while fading it out; fill-after keeps
 * it invisible once the animation ends.
 */
package cmcc.gz.gyjj.main.ui.component.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * 按钮放大并淡出消失
 */
public class ComposerButtonGrowAnimationOut extends AnimationSet {

	public ComposerButtonGrowAnimationOut(int duration) {
		super(true);
		addAnimation(new ScaleAnimation(1f, 3f, 1f, 3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
		addAnimation(new AlphaAnimation(1f, 0f));
		setDuration(duration);
		setFillAfter(true);
	}
}
