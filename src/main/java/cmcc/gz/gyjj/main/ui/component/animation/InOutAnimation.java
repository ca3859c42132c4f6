/*
 * Animation set carrying a fixed IN or OUT direction, which InOutImageButton reads to decide when
 * to show or hide itself.
 */
package cmcc.gz.gyjj.main.ui.component.animation;

import android.view.animation.AnimationSet;

/**
 * 飞入/飞出动画：记下方向，播放动画的按钮据此显示或隐藏
 */
public class InOutAnimation extends AnimationSet {

	public enum Direction {
		IN, OUT
	}

	public final Direction direction;

	public InOutAnimation(Direction direction) {
		super(true);
		this.direction = direction;
	}
}
