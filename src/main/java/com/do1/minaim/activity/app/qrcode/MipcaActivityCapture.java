/*
 * Launches the scanner at once and acts on its result: text that ValidUtil.isComplete accepts
 * opens in WapViewProActivity under the title "扫一扫", anything else is shown as a long toast. The
 * activity finishes after any result, a cancelled scan included, and never shows a screen of its
 * own.
 */
package com.do1.minaim.activity.app.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cmcc.barcode.lib.iot.barcode.decode.CaptureActivity;

import com.do1.minaim.activity.wapview.WapViewProActivity;
import com.do1.minaim.apptool.ValidUtil;
import com.do1.minaim.parent.util.ToastUtil;

/**
 * 扫一扫：用应用的二维码扫描（CaptureActivity），扫到网址就打开，其余显示扫到的文字
 */
public class MipcaActivityCapture extends Activity {
	private static final int SCAN_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivityForResult(new Intent(this, CaptureActivity.class), SCAN_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			// The scanner returns the decoded text in the "result" extra.
			String result = data.getStringExtra("result");
			if (ValidUtil.isComplete(result)) {
				Intent intent = new Intent(this, WapViewProActivity.class);
				intent.putExtra("url", result);
				intent.putExtra("title", "扫一扫");
				startActivity(intent);
			} else {
				ToastUtil.showLongMsg(this, result);
			}
		}
		finish();
	}
}
