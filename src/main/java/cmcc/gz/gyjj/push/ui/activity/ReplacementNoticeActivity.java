/*
 * Shows the driving-licence renewal reminder. It puts the pushed body from the "content" extra at
 * the top, followed by fixed sections listing the required materials and the procedure. The back
 * button closes the screen.
 */
package cmcc.gz.gyjj.push.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.umeng.GyjjBaseActivity;

/**
 * 机动车驾驶证到期换领通知提醒...
 */
public class ReplacementNoticeActivity extends GyjjBaseActivity implements View.OnClickListener {

	private String content;
	private TextView textContent;
	private TextView text1,text2,text3,text4;
	/**
	 * text_1 and text_3 are the section headings. text_2 lists the five items needed, one per
	 * line, and text_4 describes where to apply.
	 */
	private String text_1 = "准备材料:";
	private String text_2 = "1、《机动车驾驶证申请表》。" +  			"\n" +
							"2、区（县）级以上医院，或部队团级以上医疗机构出具的身体条件证明；属于申请驾驶残疾人专用小型自动档载客汽车的，应当提交经省级卫生主管部门指定的专门医疗机构出具的有关身体条件的证明。" + "\n" +
							"3、机动车驾驶人的身份证明原件及复印件。" + "\n" +
							"4、机动车驾驶证。" + 					"\n" +
							"5、一寸白底免冠彩照3张。";
	private String text_3 = "办理程序:";
	private String text_4 = "   机动车驾驶人携带上述材料到三桥车管所或分局（大队）办理机动车驾驶证有效期满换证手续。";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * setContentView has to run before the findViewById lookups. The bound views then receive the
	 * pushed text and the four fixed sections in turn.
	 */
	private void init() {
		content = getIntent().getStringExtra("content");
		setContentView(R.layout.activity_replacementnotice);
		findViewById(R.id.btn_replacement_back).setOnClickListener(this);
		textContent = (TextView) findViewById(R.id.text_replacement_1);
		textContent.setText(content);
		text1 = (TextView) findViewById(R.id.text_replacement_bold1);
		text2 = (TextView) findViewById(R.id.text_replacement_2);
		text3 = (TextView) findViewById(R.id.text_replacement_bold2);
		text4 = (TextView) findViewById(R.id.text_replacement_3);
		/*
		 * 给内容赋值，字体加粗
		 */
		text1.setText(text_1);
		text2.setText(text_2);
		text3.setText(text_3);
		text4.setText(text_4);
		// The two heading views are bolded through the paint flag instead of through a bold style.
		text1.getPaint().setFakeBoldText(true);
		text3.getPaint().setFakeBoldText(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_replacement_back:
			finish();
		break;
		}
	}
}
