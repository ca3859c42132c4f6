/*
 * Shows a full-width bottom popup with three buttons: camera and gallery call back into the
 * caller's listener, which must tell them apart by view id, and cancel just dismisses.
 */
package cmcc.gz.gyjj.kckp.ui.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cmcc.gz.gyjj.R;

/**
 * 选择图片的底部弹出窗口：拍照、从相册选择（交给调用者的监听处理）、取消
 */
public class SelectPicPopupWindow extends PopupWindow {

	private View mMenuView;

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		mMenuView = inflater.inflate(R.layout.kckp_alert_dialog, null);
		// 拍照、相册的点击由调用者处理
		mMenuView.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
		// 取消按钮
		mMenuView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable so the popup takes key events, including back to dismiss it.
		this.setFocusable(true);
		// 半透明背景，点击窗口外关闭
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
}
