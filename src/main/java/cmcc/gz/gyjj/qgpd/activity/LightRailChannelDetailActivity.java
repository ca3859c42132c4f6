/*
 * Shows one light rail news item. It requests the item by the id passed in the intent, then fills
 * the title, HTML body and publish time from the reply. The request starts in onCreate behind a
 * progress dialog that the task's onPostExecute dismisses. The back button finishes the screen
 * with an exit animation.
 */
package cmcc.gz.gyjj.qgpd.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.task.BaseTask;
import cmcc.gz.app.common.util.MyProgressBarUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.textview.CImageGetter;
import cmcc.gz.gyjj.common.textview.CTagHandler;
import cmcc.gz.gyjj.common.umeng.GyjjBaseActivity;
import cmcc.gz.gyjj.common.utils.AnimUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LightRailChannelDetailActivity extends GyjjBaseActivity implements View.OnClickListener {
	private MyProgressBarUtil progressDialog;
	private TextView tv_qgpd_bt, tv_qgpd_sj, tv_qgpd_nr;
	private String qgbt, qgsj, qgnr,id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qgpdnractivity);
		progressDialog = new MyProgressBarUtil(this);
		tv_qgpd_bt = (TextView) findViewById(R.id.tv_qgpd_bt);
		tv_qgpd_sj = (TextView) findViewById(R.id.tv_qgpd_sj);
		tv_qgpd_nr = (TextView) findViewById(R.id.tv_qgpd_nr);
		id=getIntent().getStringExtra("id");
		// The reply has an outer success flag and a nested map. That map has its own success flag,
		// which guards the item map under its responseData.
		BaseTask task = new BaseTask() {
			@Override
			protected void onPostExecute(Map result) {
				super.onPostExecute(result);
				progressDialog.dismissCustomProgessBarDialog();
				Log.d("wzy",result.toString());
				boolean success = (Boolean) result.get("success");
				if(success){
					Map map = (Map) result.get("responseData");
					boolean successFlag = (Boolean) map.get("success");
					if(successFlag){
						Map map1 = (Map)map.get("responseData");
						// Fields are filled in order, so an exception part way leaves the earlier
						// fields set. For example, a missing content key leaves the title shown
						// but the body and time empty. The exception is only printed.
						try {
							tv_qgpd_bt.setText(map1.get("title").toString().trim());
							String content = map1.get("content").toString();
							// CImageGetter gets the body TextView and CTagHandler gets the
							// activity; Html.fromHtml uses them as its image getter and tag
							// handler while it parses content.
							CharSequence zcnrhtml = Html.fromHtml(content, new CImageGetter(LightRailChannelDetailActivity.this,
									tv_qgpd_nr), new CTagHandler(LightRailChannelDetailActivity.this));   
							tv_qgpd_nr.setText(zcnrhtml);    
							// LinkMovementMethod lets links in the rendered HTML respond to taps.
							tv_qgpd_nr.setMovementMethod(LinkMovementMethod.getInstance());
							// published is taken as milliseconds since the epoch, shown on a
							// 24-hour clock.
							Long lntime=(Long)map1.get("published");
							SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
							String reply_dt_str = formatter.format(new Date(lntime));
							tv_qgpd_sj.setText(reply_dt_str);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		};

		RequestBean params = new RequestBean();
		Map<String,Object> reqParamMap = new HashMap<String,Object>();
		reqParamMap.put("id",""+id);
		params.setReqParamMap(reqParamMap);
		params.setReqUrl("/app/MetroPressServiceQuery.app");
		task.execute(params);
		progressDialog.showCustomProgessDialog("", "", true);
		// This activity's onClick handles the back button by switching on the view id.
		findViewById(R.id.bt_qgpd_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_qgpd_back:
			finish();
			AnimUtils.animActionFinish(this);
			break;
		default:
			break;
		}
	}

}
