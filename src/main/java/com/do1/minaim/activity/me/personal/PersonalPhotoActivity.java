/*
 * Full-screen view of one image. The ImageView is the whole content view, and the logoUrl extra
 * goes to ImageViewTool's async loader with the default logo resource.
 */
package com.do1.minaim.activity.me.personal;

import android.os.Bundle;
import android.widget.ImageView;

import com.do1.minaim.R;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.util.ImageViewTool;

/**
 * 大头像（extra logoUrl）
 */
public class PersonalPhotoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView image = new ImageView(this);
		setContentView(image);
		ImageViewTool.getAsyncImageNormal(getIntent().getStringExtra("logoUrl"), image, R.drawable.logo_default);
	}
}
