/*
 * Shows the vehicle annual-inspection reminder. It displays the pushed body from the "content"
 * extra above fixed guidance text on materials and precautions. The back button closes the screen.
 */
package cmcc.gz.gyjj.push.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.umeng.GyjjBaseActivity;

/**
 * 车辆年审到期提醒...
 */
public class AuditNoticeActivity extends GyjjBaseActivity implements View.OnClickListener{

	private String content;
	private TextView textContent;
	private TextView text1,text2,text3,text4;

	/**
	 * Fixed section texts. text_1 and text_3 are headings shown in bold, and text_2 and text_4 are
	 * the lists beneath them.
	 */
	private String text_1 = "准备材料:";
	private String text_2 = "1、车辆保险。" + "\n" +
							"2、行驶证正、副本。";
	private String text_3 = "注意事项：";
	private String text_4 = "1、建议带上车主身份证、车辆登记证书。" + "\n" +
							"2、需要把机动车的交通事故处理完毕；机动车交通违法处理完毕；车辆外观要整洁（如：车辆无锈蚀、无漏油、轮胎完好等）。" + "\n" +
							"3、可到检测站进行检车。";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * setContentView must come before every findViewById, or the lookups return null. A null
	 * "content" extra leaves the top text empty.
	 */
	private void init() {
		content = getIntent().getStringExtra("content");

		setContentView(R.layout.activity_auditnotice);
		findViewById(R.id.btn_audit_back).setOnClickListener(this);
		textContent = (TextView) findViewById(R.id.text_auditnotice_1);
		textContent.setText(content);
		text1 = (TextView) findViewById(R.id.text_auditnotice_bold1);
		text2 = (TextView) findViewById(R.id.text_auditnotice_2);
		text3 = (TextView) findViewById(R.id.text_auditnotice_bold2);
		text4 = (TextView) findViewById(R.id.text_auditnotice_3);
		text1.setText(text_1);							//加粗文字
		text2.setText(text_2);
		text3.setText(text_3);
		text4.setText(text_4);
		// Only the two heading views are bolded, through a fake-bold paint flag.
		text1.getPaint().setFakeBoldText(true);
		text3.getPaint().setFakeBoldText(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_audit_back:
			finish();
		break;
		}
	}

}
