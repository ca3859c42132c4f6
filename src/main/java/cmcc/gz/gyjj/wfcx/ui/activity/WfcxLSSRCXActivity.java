/*
 * Checks the plate number and engine number typed into the form and, if they pass, opens
 * WfcxActivity_TMP with both values as the extras "wfcx_cph" and "wfcx_fdj". The back button only
 * finishes the activity.
 */
package cmcc.gz.gyjj.wfcx.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cmcc.gz.app.common.util.toast.ToastUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.umeng.GyjjBaseActivity;
import cmcc.gz.gyjj.common.utils.commonUitl;

public class WfcxLSSRCXActivity extends GyjjBaseActivity implements View.OnClickListener {

	private Activity	thisActivity	= WfcxLSSRCXActivity.this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wfcxlssrcxactivity);

		findViewById(R.id.bt_wfcxlssrcx_back).setOnClickListener(this);
		findViewById(R.id.btn_wfcxlssrcx_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_wfcxlssrcx_back:
				thisActivity.finish();
				break;

			case R.id.btn_wfcxlssrcx_ok:
				// Both inputs are trimmed, so input made only of spaces counts as empty below.
				String str_wfcxlssrcx_cph = ((EditText) findViewById(R.id.et_wfcxlssrcx_cph)).getText()
						.toString().trim();
				String str_wfcxlssrcx_fdj = ((EditText) findViewById(R.id.et_wfcxlssrcx_fdj)).getText()
						.toString().trim();
				// Checks run in order and each failing branch shows a toast and breaks out of the
				// switch, so no intent is started.
				if ("".equalsIgnoreCase(str_wfcxlssrcx_cph)) {
					ToastUtil.showShortToast(thisActivity, "车牌号不能为空！");
					break;
				} else if (!commonUitl.isCarNo(str_wfcxlssrcx_cph)) {
					ToastUtil.showShortToast(thisActivity, "请填写正确车牌号！");
					break;
				} else if ("贵A".equals(str_wfcxlssrcx_cph.substring(0, 2).trim())
						|| "贵a".equals(str_wfcxlssrcx_cph.substring(0, 2).trim())) {
					if (str_wfcxlssrcx_fdj.length() != 6) {
						ToastUtil.showShortToast(thisActivity, "发动机号输入有误！");
						break;
					}
				} else {
					ToastUtil.showShortToast(thisActivity, "暂时仅支持贵阳市地区车辆（贵A牌照）查询！");
					break;
				}

				// Reached only when no branch above broke out, meaning both checks passed.
				Intent intent = new Intent(thisActivity, WfcxActivity_TMP.class);
				intent.putExtra("wfcx_cph", str_wfcxlssrcx_cph);
				intent.putExtra("wfcx_fdj", str_wfcxlssrcx_fdj);
				startActivity(intent);

				break;

			default:
				break;
		}

	}

}
