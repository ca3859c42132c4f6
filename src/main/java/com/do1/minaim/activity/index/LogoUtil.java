/*
 * Loads a group's avatar into a home-screen row. It asks the hosting BaseActivity for the image
 * URL and passes R.drawable.logo_default to the loader.
 */
package com.do1.minaim.activity.index;

import android.app.Activity;
import android.widget.ImageView;

import com.do1.minaim.R;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.util.ImageViewTool;

/**
 * 首页会话的群头像
 */
public class LogoUtil {

	public static void indexFillImage(Activity activity, String groupId, ImageView imageView) {
		// The activity must be a BaseActivity, or this cast throws.
		ImageViewTool.getIndexAsyncImageBg(((BaseActivity) activity).getImgUrl(groupId), imageView, R.drawable.logo_default,
				true, 8, false);
	}
}
