/*
 * Shows one policy's detail from the Intent extras set by ZccxActivity, with zctb and zcsj as
 * plain text and zcnr rendered as HTML. zcnr is first set as raw text, then replaced by the
 * Html.fromHtml result, which uses CImageGetter for images and CTagHandler for tags.
 * LinkMovementMethod makes links in that text respond to taps. The back button only finishes the
 * activity.
 */
package cmcc.gz.gyjj.zccx.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.textview.CImageGetter;
import cmcc.gz.gyjj.common.textview.CTagHandler;
import cmcc.gz.gyjj.common.umeng.GyjjBaseActivity;

/***
 * 政策详情
 * 
 */
public class ZccxXQActivity extends GyjjBaseActivity implements View.OnClickListener {
	private String id;
	private String zctb;
	private String zcnr;
	private String zcsj;
	private Activity thisActivity = this;
	private TextView tv_zccxxq_zcbt;
	private TextView tv_zccxxq_zcnr;
	private TextView tv_zccxxq_zcwdsj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zccxxqactivity);
		Intent l_ntent = getIntent();
		id = l_ntent.getStringExtra("id");
		zctb = l_ntent.getStringExtra("zctb");
		zcnr = l_ntent.getStringExtra("zcnr");
		zcsj = l_ntent.getStringExtra("zcsj");

		tv_zccxxq_zcbt = (TextView) findViewById(R.id.tv_zccxxq_zcbt);
		tv_zccxxq_zcwdsj = (TextView) findViewById(R.id.tv_zccxxq_zcwdsj);
		tv_zccxxq_zcnr = (TextView) findViewById(R.id.tv_zccxxq_zcnr);

		tv_zccxxq_zcbt.setText(zctb);
		tv_zccxxq_zcwdsj.setText(zcsj);
		tv_zccxxq_zcnr.setText(zcnr);

		// The image getter is given the target TextView along with the activity.
		CharSequence zcnrhtml = Html.fromHtml(zcnr,
				new CImageGetter(thisActivity, tv_zccxxq_zcnr),
				new CTagHandler(thisActivity));

		tv_zccxxq_zcnr.setText(zcnrhtml);
		// Without this movement method, link spans in the rendered HTML would display but not
		// react to taps.
		tv_zccxxq_zcnr.setMovementMethod(LinkMovementMethod.getInstance());

		findViewById(R.id.bt_zccxxq_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_zccxxq_back:
			// Unlike the list screen, no exit animation is run here.
			thisActivity.finish();
			break;
		default:
			break;
		}
	}

}
