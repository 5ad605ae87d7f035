/*
 * A frame view meant to float in its own window; the user drags it around and it snaps to a side
 * edge on release. onTouch moves the window by rewriting layoutParams and passing them to the
 * window manager.
 */
package cn.draritro.gamesdk.fuse.util;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.draritro.component.tools.device.K3DensityUtils;

/**
 * 年龄限制悬浮窗
 */

public class AddictionFloatingWindow extends FrameLayout implements View.OnTouchListener {

	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private Activity activity;
	private float touchStartX;
	private float touchStartY;

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		int endx = (int) motionEvent.getRawX();
		int endy = (int) motionEvent.getRawY();
		
		switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchStartX = motionEvent.getX();
				touchStartY = motionEvent.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float moveX = motionEvent.getX();
				float moveY = motionEvent.getY();

				// Both axes must move by more than 3 pixels, so a drag of 10 across and 1 down
				// leaves the window where it is.
				if (Math.abs(touchStartX - moveX) > 3
						&& Math.abs(touchStartY - moveY) > 3) {
					// Subtracting the press offset keeps the touched point under the finger: raw x
					// 500 with offset 40 puts the window at 460.
					layoutParams.x = (int) (endx - touchStartX);
					layoutParams.y = (int) (endy - touchStartY);
					windowManager.updateViewLayout(AddictionFloatingWindow.this, layoutParams);
					return false;
				}
				break;
			case MotionEvent.ACTION_UP:
				view.performClick();
				// 松手后贴靠到屏幕左侧或右侧
				if (layoutParams.x <= K3DensityUtils.getHeightAndWidth(activity)[0] / 2) {
					layoutParams.x = 0;
				} else {
					layoutParams.x = K3DensityUtils.getHeightAndWidth(activity)[0] + 14;
				}
				windowManager.updateViewLayout(AddictionFloatingWindow.this, layoutParams);
				break;
			default:
				break;
		}
		return true;
	}

	protected AddictionFloatingWindow() {
		super(null);
	}
}
