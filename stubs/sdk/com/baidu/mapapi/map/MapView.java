/*
 * Stand-in for Baidu's map view (no served package; the map is an online renderer that can't be
 * had here). A plain FrameLayout that draws no map: its BaiduMap keeps what is put on it, and an
 * info window's view is shown as its child. The controls and the life-cycle calls have nothing
 * to do.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private BaiduMap map = new BaiduMap(this);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showScaleControl(boolean show) {
	}

	public void showZoomControls(boolean show) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
