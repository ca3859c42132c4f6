/*
 * Shows one notice in full from Intent extras: the title, HTML content, a date and publisher line,
 * and an optional image. onCreate calls init first because init sets mContext, builds the image
 * options and looks up every view that the later steps fill. The content is parsed as HTML with
 * CImageGetter and CTagHandler and made link-clickable, and the image is shown through the
 * application's ImageLoader. The back button and the system back key both close the screen with
 * AnimUtils.animActionFinish.
 */
package cmcc.gz.gyjj.jtbb.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.application.GyjjApplication;
import cmcc.gz.gyjj.common.textview.CImageGetter;
import cmcc.gz.gyjj.common.textview.CTagHandler;
import cmcc.gz.gyjj.common.umeng.GyjjBaseActivity;
import cmcc.gz.gyjj.common.utils.AnimUtils;
import cmcc.gz.gyjj.common.utils.commonUitl;
import cmcc.gz.gyjj.zxxx.activity.DragImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class JjggDetailActivity extends GyjjBaseActivity {
	private Activity mContext;
	private TextView tv_title;
	private TextView tv_content;
	private TextView tv_detail;
	private Button btn_back;
	private DragImageView img;
	private DisplayImageOptions options;
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimUtils.animActionFinish(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jjgg_detailt);
		init();
		String title = getIntent().getExtras().getString("title");
		tv_title.setText(title);
		String content = getIntent().getExtras().getString("content");
		setTextViewHtml(content, tv_content);
		String recordtime = getIntent().getExtras().getString("recordtime");
		String username = getIntent().getExtras().getString("username");
		// When the username extra is missing or empty, a fixed publisher name is shown;
		// JjggFragment puts no username extra, so screens it opens show that name.
		if(username == null || username.equals("")){
			username = "示例发布单位";
		}
		
		// JjggFragment passes an empty string here when the notice has no operate_dt, and
		// otherwise yyyy-MM-dd HH:mm:ss text, which commonUitl.getformatedate then formats.
		tv_detail.setText(commonUitl.getformatedate(recordtime)+"|"+username);
		GyjjApplication application = (GyjjApplication) getApplication();
		String url = getIntent().getExtras().getString("urlimg");
		Log.d("yly", url+"==url");
		// JjggFragment passes an empty urlimg when the picture is null or shorter than two
		// characters, so the image view is hidden.
		if(url!=null && !url.equals("")){
			
			application.getImageLoader().displayImage(url, img, options);
		}else{
			img.setVisibility(View.GONE);
		}
	}
	
	@SuppressLint("WrongViewCast")
	private void init() {
		mContext =this;
		// ic_launcher is shown while the image loads, for an empty URI and when loading fails.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.ic_launcher)
		.showImageForEmptyUri(R.drawable.ic_launcher)
		.showImageOnFail(R.drawable.ic_launcher)
		.resetViewBeforeLoading().cacheInMemory().cacheOnDisc()
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(300)).build();
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.title);
		tv_content = (TextView) findViewById(R.id.content);
		tv_detail = (TextView) findViewById(R.id.detail);
		img = (DragImageView) findViewById(R.id.img);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				AnimUtils.animActionFinish(JjggDetailActivity.this);
			}
		});
	}
	
	/**
	 * LinkMovementMethod makes links in the parsed HTML respond to taps; without it they show as
	 * text only.
	 */
	private void setTextViewHtml(String zcnr,TextView tv_zccxxq_zcnr) {
		CharSequence zcnrhtml = Html.fromHtml(zcnr, new CImageGetter(mContext, tv_zccxxq_zcnr), new CTagHandler(mContext));
		tv_zccxxq_zcnr.setText(zcnrhtml);
		tv_zccxxq_zcnr.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
