/*
 * Shows a personal card built from uservo: the name and department as text, the user's avatar, and
 * a QR-code image read from the file server. Nothing is sent or returned, so the screen only
 * reflects uservo as it stands when it opens.
 */
package com.do1.minaim.activity.me.personal;

import android.os.Bundle;

import com.androidquery.AQuery;
import com.do1.minaim.R;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.util.ImageViewTool;

/**
 * 个人名片
 * 
 */
public class MyCardInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_card);

		aq = new AQuery(this);
		setHeadView(findViewById(R.id.headLayout), R.drawable.btn_back, "",
				getString(R.string.qr_code_card), 0, "", null, null);
		
		initItems();
	}

	void initItems() {
		aq.id(R.id.name).text(uservo.personName);
		aq.id(R.id.depart).text(uservo.deptName);
		ImageViewTool.getAsyncImageBg(getUserLogoUrl(uservo.userId), aq
				.id(R.id.logo).getImageView(), R.drawable.logo_default, true, 8,
				false);
		// 显示图片

		 String picUrl =uservo.fileServerUrl+
		 "/personQRCodeImg/"+uservo.userId+".jpg";
		  ImageViewTool.getAsyncImageNormal(picUrl,
		  aq.id(R.id.myLogo).getImageView(), R.drawable.logo_card_default);
	}
}
