/*
 * Handles touch in modes: one finger drags the view by moving its own layout bounds, and a second
 * finger switches to pinch-zoom, which resizes those bounds around the centre. The size at the
 * first touch is the zoom floor and a third of the ceiling, while the screen_W and screen_H
 * setters give the drag limits.
 */
package cmcc.gz.gyjj.zxxx.activity;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可拖动、双指缩放的图片控件。一指拖动图片，两指缩放（不小于初始大小，不大于三倍），
 * 移动范围以 setScreen_W / setScreen_H 给出的可见区域为界。
 */
public class DragImageView extends ImageView {
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private static final float MAX_SCALE = 3f;

	private Activity mActivity;
	private int screen_W, screen_H;// 可见区域宽高
	private int start_W, start_H;// 初始宽高
	private int mode = NONE;
	private float lastX, lastY;// 上次触点（屏幕坐标）
	private float beforeLenght;// 两指间上次的距离

	public DragImageView(Context context) {
		super(context);
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	public void setScreen_W(int screen_W) {
		this.screen_W = screen_W;
	}

	public void setScreen_H(int screen_H) {
		this.screen_H = screen_H;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Captures the size at the first touch as the zoom floor; a width of 0 means it is not yet
		// captured.
		if (start_W == 0) {
			start_W = getWidth();
			start_H = getHeight();
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mode = DRAG;
			// Raw screen coordinates are used because the view itself moves while dragging, which
			// would shift view-relative coordinates.
			lastX = event.getRawX();
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (event.getPointerCount() == 2) {
				mode = ZOOM;
				// Zoom starts only when the second finger lands; a third finger leaves the mode
				// unchanged.
				beforeLenght = spacing(event);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				drag((int) (event.getRawX() - lastX), (int) (event.getRawY() - lastY));
				lastX = event.getRawX();
				lastY = event.getRawY();
			} else if (mode == ZOOM && event.getPointerCount() == 2) {
				float afterLenght = spacing(event);
				// Ignores spacings of 10 px or less, where tiny finger distances make the ratio
				// jump.
				if (beforeLenght > 10f && afterLenght > 10f) {
					zoom(afterLenght / beforeLenght);
					// Each move scales by the ratio to the previous spacing, so steps compound:
					// 100 to 110 to 121 px scales by 1.1 twice.
					beforeLenght = afterLenght;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger ends the gesture, and a remaining finger does not drag until a
			// new down.
			mode = NONE;
			break;
		}
		return true;
	}

	/** 拖动：图片比可见区域大时才能移动，且不露出边外的空白 */
	private void drag(int dx, int dy) {
		int left = getLeft(), top = getTop();
		int w = getWidth(), h = getHeight();
		// A bound of zero means not set and falls back to the view's own size, which blocks
		// movement on that axis.
		int boundW = screen_W > 0 ? screen_W : w;
		int boundH = screen_H > 0 ? screen_H : h;
		if (w > boundW) {
			// Clamps left into [boundW - w, 0], e.g. w=1500 and boundW=1000 keep left between -500
			// and 0, so no gap shows at either edge.
			left = Math.min(0, Math.max(boundW - w, left + dx));
		}
		if (h > boundH) {
			top = Math.min(0, Math.max(boundH - h, top + dy));
		}
		layout(left, top, left + w, top + h);
	}

	/** 缩放：以控件中心为基准 */
	private void zoom(float scale) {
		int w = (int) (getWidth() * scale);
		int h = (int) (getHeight() * scale);
		// Shrinking below the starting size snaps back to it.
		if (w < start_W || h < start_H) {
			w = start_W;
			h = start_H;
		} else if (w > start_W * MAX_SCALE || h > start_H * MAX_SCALE) {
			// A step that would exceed three times the starting size is dropped and the current
			// size kept.
			return;
		}
		// Shifts the top-left by half the growth, e.g. width 400 to 440 moves left by 20 so the
		// centre stays put.
		int left = getLeft() - (w - getWidth()) / 2;
		int top = getTop() - (h - getHeight()) / 2;
		layout(left, top, left + w, top + h);
	}

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
