/*
 * Drives the app's home screen. It builds the tiles, the scrolling notice bar, an image gallery
 * and a pop-up ring of shortcut buttons, then fills the tiles from background tasks. Each request
 * task is handed handlerMessage, and that handler's switch is where replies land and where one
 * reply starts the next: a successful auto-login triggers the car, user and ballot queries, and
 * car info triggers the holiday and violation queries. onCreate does one-off setup, while onResume
 * re-runs login and notice loading every time the screen returns. The pop-up's open state lives in
 * areButtonsShowing, which callers set before calling toggleComposerButtons.
 */
package cmcc.gz.gyjj.main.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.gz.app.common.base.bean.AppUserBean;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.OnlineUpdateUtil;
import cmcc.gz.app.common.base.util.PropertyUtil;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.util.toast.ToastUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.ClearUserInfo;
import cmcc.gz.gyjj.common.application.GyjjApplication;
import cmcc.gz.gyjj.common.application.SysApplication;
import cmcc.gz.gyjj.common.umeng.GyjjBaseActivity;
import cmcc.gz.gyjj.common.utils.AnimUtils;
import cmcc.gz.gyjj.common.utils.StringUtils;
import cmcc.gz.gyjj.common.utils.TimeUtils;
import cmcc.gz.gyjj.common.utils.commonUitl;
import cmcc.gz.gyjj.controller.CachePool;
import cmcc.gz.gyjj.controller.Controller;
import cmcc.gz.gyjj.dj.djActivity;
import cmcc.gz.gyjj.gdsxt.ui.activity.HighCameraActivity;
import cmcc.gz.gyjj.jmhd.ui.activity.JmhdActivity;
import cmcc.gz.gyjj.jtbb.bean.TrafficNotice;
import cmcc.gz.gyjj.jtbb.ui.activity.JjggDetailActivity;
import cmcc.gz.gyjj.kckp.ui.activity.KckpMainActivity;
import cmcc.gz.gyjj.kstw.ui.activity.CalenderAcitvity;
import cmcc.gz.gyjj.main.account.ui.activity.AccountLoginMainActivity;
import cmcc.gz.gyjj.main.task.CarInfoTask;
import cmcc.gz.gyjj.main.task.CxYHZT;
import cmcc.gz.gyjj.main.task.HolidayTask;
import cmcc.gz.gyjj.main.task.TrafficAdvertisementTask;
import cmcc.gz.gyjj.main.task.TrafficNoticeTask;
import cmcc.gz.gyjj.main.task.UserAutoLoginTask;
import cmcc.gz.gyjj.main.task.UserInfoTask;
import cmcc.gz.gyjj.main.task.ViolationTask;
import cmcc.gz.gyjj.main.ui.component.GuideGallery;
import cmcc.gz.gyjj.main.ui.component.ImageAdapter;
import cmcc.gz.gyjj.main.ui.component.InOutImageButton;
import cmcc.gz.gyjj.main.ui.component.animation.ComposerButtonAnimation;
import cmcc.gz.gyjj.main.ui.component.animation.ComposerButtonGrowAnimationIn;
import cmcc.gz.gyjj.main.ui.component.animation.ComposerButtonGrowAnimationOut;
import cmcc.gz.gyjj.main.ui.component.animation.ComposerButtonShrinkAnimationOut;
import cmcc.gz.gyjj.main.ui.component.animation.InOutAnimation;
import cmcc.gz.gyjj.main.ui.listener.ClosePopListener;
import cmcc.gz.gyjj.main.ui.listener.OnClickImpl;
import cmcc.gz.gyjj.passcheck.RegisterPassCheckUI;
import cmcc.gz.gyjj.qgpd.activity.LightRailChannelActivity;
import cmcc.gz.gyjj.settings.ui.activity.SettingActivity;
import cmcc.gz.gyjj.settings.ui.activity.SettingQRCodeActivity;
import cmcc.gz.gyjj.sslk.BaiduSSLKActivity;
import cmcc.gz.gyjj.wdzb.ui.activity.WdzbActivity;
import cmcc.gz.gyjj.wfcx.ui.activity.WfcxWBDActivity;
import cmcc.gz.gyjj.wtsb.ui.activity.ViolationReportActivity;
import cmcc.gz.gyjj.xkcgl.ui.activity.CarManagerActivity;
import cmcc.gz.gyjj.yhcx.ui.activity.YhcxActivity;
import cmcc.gz.gyjj.zxxx.activity.OnlineLearningLoginActivity;

import com.do1.minaim.activity.common.AlarmService;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.server.ServiceManager;
import com.do1.minaim.session.SessionManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * Home activity that also acts as the ClosePopListener for the pop-up menu, and as the click
 * listener for the views routed to onClick.
 */
public class MainUiActivity extends GyjjBaseActivity implements View.OnClickListener,ClosePopListener {
	/**
	 * Double-back exit latch. The first back press sets it, and a delayed 1048578 message clears
	 * it again after 2000 ms.
	 */
	private boolean isExit = false;
	private GyjjApplication application;
	private Button btnBbRun;
	private Button btnBbStop;
	private TextView gonggao;
	private LinearLayout weifa;
	private LinearLayout xianxin;
	private LinearLayout yaohao;
	private LinearLayout pass_port;
	private LinearLayout full_score_learning;
	private TextView weifa_txt;
	private TextView xianxin_txt;
	private TextView yaohao_txt;
	private Activity thisActivity;
	private TextView weather_wendu;
	private TextView xichedu;
	private LinearLayout head;
	private RelativeLayout trafficBulletinLayout;
	private LinearLayout light_rail_channel;
	private LinearLayout realTimeTraffic;
	private FinalHttp finalHttp;
	/**
	 * Read from a string resource in initUI. Gallery items whose picture equals it open the zoom
	 * screen instead of the detail screen, and its cached image is evicted on each resume.
	 */
	private String advertisementUrl;
	
	private InOutImageButton bt_firstpopup_djyw;
	private InOutImageButton bt_firstpopup_setting;
	private InOutImageButton bt_firstpopup_jmhd;
	private InOutImageButton bt_firstpopup_baidu;
	private InOutImageButton bt_firstpopup_questionnaire;
	private InOutImageButton bt_firstpopup_smjb;
	private InOutImageButton bt_firstpopup_qgpd;
	private InOutImageButton bt_firstpopup_gdsqt;
	private InOutImageButton bt_firstpopup_high_camera;
	private InOutImageButton bt_firstpopup_zxxx;
	private TextView tv_firstpopup_djyw;
	private TextView tv_firstpopup_setting;
	private TextView tv_firstpopup_jmhd;
	private TextView tv_firstpopup_baidu;
	private TextView tv_firstpopup_questionnaire;
	private TextView tv_firstpopup_smjb;
	private TextView tv_firstpopup_high_camera;
	private ImageView menuBtn1;
	private LinearLayout juyou_circle;
	
	//轮播图片
	private List<TrafficNotice> listData = new ArrayList<TrafficNotice>();
	private String carNumber;
	private AlertDialog dlertDialog;
	private ImageLoader imageLoader = null;
	/**
	 * Public so that code outside this class can reach the gallery widget.
	 */
	public GuideGallery gallery;
	private ImageAdapter imageAdapter;
	LinearLayout pointLinear;
	/**
	 * Id of the dot ImageView currently drawn as selected. The dots use ids 0..size-1, so this
	 * doubles as a list index.
	 */
	private int preSelImgIndex = 0;
	private PopupWindow popWindow;
	private View popWindowView;
	
	private View composerButtonsShowHideButton;
	private View composerButtonsShowHideButtonIcon;
	private ViewGroup composerButtonsWrapper;
	/**
	 * 旋转添加按钮进入动画
	 */
	private Animation rotateStoryAddButtonIn;
	/**
	 * 旋转添加按钮退出动画
	 */
	private Animation rotateStoryAddButtonOut;
	/**
	 * buttons是否显示
	 */
	private boolean areButtonsShowing = true;
	private Controller controller;
	private CachePool cachePool;
	private cyqzReceiver l_cr;
	/**
	 * Makes the "restricted today" alert appear only once per activity instance, even though
	 * initxianxing runs after every holiday reply.
	 */
	private boolean xianxingFlag = true;
	/** 判断是否已经打开IM连接 */
	public static boolean imConnected = false;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initUI must run first because it assigns thisActivity, advertisementUrl
		// and the views that the following calls read.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		l_cr = new cyqzReceiver();
		
		initUI();
		getAdvertisementInfo(1);
		setComponentEvent();
		initWeather();
		Handler handler = new  Handler();
		// The update check waits 5000 ms on the main thread's handler, so it starts after the home
		// screen has appeared and has the version number to compare against.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				//我要更新
				OnlineUpdateUtil l_update = new OnlineUpdateUtil(thisActivity,0);
				RemoteViews remoteViews = new RemoteViews(MainUiActivity.this.thisActivity.getPackageName(), R.layout.setting_update_notification);
				Log.v("wzy", "---------------------------------------");
				l_update.startUpdate(""+ AndroidUtils.getAppCurVersionNum(), remoteViews, R.drawable.ic_update, R.id.IconIV, R.id.progressTv, R.id.progressBar);
		}}, 5000);
		getTrafficNoticeInfo(1);
		// 第一次打开APP，征求用户同意
		showfirstDialog();
		startService();
		//注册广播接收器
		IntentFilter filter = new IntentFilter();
    	filter.addAction("do1.traffic.enterprise.KICKOUT");
    	thisActivity.registerReceiver(l_cr, filter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, not just the first, so login state and tiles are
		// refreshed after other screens change them.
		initIm();
		// 如果本地的账号密码不是空，则先自动登陆，再查询信息
		autologin();
		
		// 公告加载，先读内存中跳转的最新数据，如果没有，再读本地缓存中的数据
		gonggao.setText("数据加载中...");
		// Text cached under these keys is shown until the fresh notice arrives in the 1048576
		// handler case. The title is preferred and the content is used only when the title is
		// empty.
		String title_cache = SharedPreferencesUtils.getStringValue("jjbb1_title");
		String content_cache = SharedPreferencesUtils.getStringValue("jjbb1_content");
		if(title_cache!=null&&!"".equals(title_cache)){
			gonggao.setText(title_cache);
		}else if(content_cache!=null&&!"".equals(content_cache)){
			gonggao.setText(content_cache);
		}
		// 清除轮播图缓存
		File imageFile = imageLoader.getDiscCache().get(advertisementUrl);
		if(imageFile.exists()){
			imageFile.delete();
		}
		MemoryCacheUtil.removeFromCache(advertisementUrl, imageLoader.getMemoryCache());
		// 重新请求公告通报
		getTrafficNoticeInfo(1);
	}
	
	/**
	 * Each tile opens its own screen through OnClickImpl, which is given a target activity class
	 * and an int. The menu button, the notice-bar buttons and the circle tile fall through to this
	 * class's onClick.
	 */
	private void setComponentEvent() {
		trafficBulletinLayout.setOnClickListener(new OnClickImpl(this.thisActivity,cmcc.gz.gyjj.jtbb.ui.activity.JtbbActivity.class,  0));
		yaohao.setOnClickListener(new OnClickImpl(this.thisActivity,YhcxActivity.class,1));
		weifa.setOnClickListener(new OnClickImpl(this.thisActivity,WfcxWBDActivity.class,3));
		full_score_learning.setOnClickListener(new OnClickImpl(this.thisActivity,OnlineLearningLoginActivity.class,4));
		pass_port.setOnClickListener(new OnClickImpl(this.thisActivity, RegisterPassCheckUI.class, 11));
		head.setOnClickListener(new OnClickImpl(this.thisActivity, SettingQRCodeActivity.class,6));
		light_rail_channel.setOnClickListener(new OnClickImpl(this.thisActivity,
				CarManagerActivity.class, 7));
		xianxin.setOnClickListener(new OnClickImpl(this.thisActivity,
				CalenderAcitvity.class, 9));
		//实时路况
		realTimeTraffic.setOnClickListener(new OnClickImpl(this.thisActivity,
				BaiduSSLKActivity.class, 10));

		menuBtn1.setOnClickListener(this);
		btnBbRun.setOnClickListener(this);
		btnBbStop.setOnClickListener(this);
		juyou_circle.setOnClickListener(this);
		
	}
	/* 第一次打开APP时，征求用户同意 */
	private void showfirstDialog(){
		if (!SharedPreferencesUtils.getStringValue("showfirstDialog").equals("1")) {
			View mAgreeView = LayoutInflater.from(this).inflate(R.layout.firstdialog_agree, null);
			final CheckBox cb_agree = (CheckBox)mAgreeView.findViewById(R.id.cb_agree);
			
			
			dlertDialog = new AlertDialog.Builder(this)
					.setTitle("温馨提示！")
					.setView(mAgreeView)
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (cb_agree.isChecked()) {
								dialog.dismiss();
								SharedPreferencesUtils.setValue("showfirstDialog", "1");
							} else {
								SharedPreferencesUtils.setValue("showfirstDialog", "0");
							}
						}
					}).show();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	/**节假日接口*/
	private void getIsHoliday(){
		HolidayTask task = new HolidayTask(handlerMessage);
		RequestBean requestBean = new RequestBean();
		requestBean.setReqUrl("/app/isHoliday.app");
		Map<String, Object> l_params = new HashMap<String, Object>();
		requestBean.setReqParamMap(l_params);
		task.execute(requestBean);
	}
	//显现界面车牌号处理
	private void initxianxing( String cph){
		// 10 is a marker meaning "no usable digit", because a real last digit is always 0..9.
		int cphlast=10;//车牌号最后一位
		// Only plates containing "贵A" whose last character is a digit take part. Anything else
		// keeps 10, so only the weekday label is shown.
		if(StringUtils.isNotEmpty(cph)&&cph.contains("贵A")){
			char c = cph.charAt(cph.length()-1);
			if(Character.isDigit(c))
				cphlast = Integer.parseInt(c+"");
		}
		int week = TimeUtils.getWeek();
		// A plate is restricted when its last digit matches the weekday modulo 5, and never on
		// week 0 or 6. With week 1 (Monday), digits 1 and 6 match (6%5 = 1). With week 5, digits 5
		// and 0 match (0%5 = 0 = 5%5), which agrees with the "5,0" label below.
		if(cphlast!=10&&(cphlast%5==week%5)&&week!=6&&week!=0){
			xianxin_txt.setText("限行");
			xianxin_txt.setTextColor(Color.RED);
			xianxin_txt.setTextSize(15);
			if(xianxingFlag){
				xianxingFlag = false;
				new AlertDialog.Builder(MainUiActivity.this)
				.setTitle("提示").setMessage("您今日限行，请勿进入市区！")
				.setPositiveButton("确定", null).show();
			}
		}else
			switch (week) {
			case 0:
				xianxin_txt.setText("不限");
				xianxin_txt.setTextSize(15);
				break;
			case 1://星期一
				xianxin_txt.setText("1,6");
				break;
			case 2://星期二
				xianxin_txt.setText("2,7");
				break;
			case 3://星期三
				xianxin_txt.setText("3,8");
				break;
			case 4://星期四
				xianxin_txt.setText("4,9");
				break;
			case 5://星期五
				xianxin_txt.setText("5,0");
				break;
			case 6://星期六
				xianxin_txt.setText("不限");
				xianxin_txt.setTextSize(15);
				break;
			}
	}
	
	/**
	 * Runs from handler case 1048577 once gallery data has arrived. It builds the dot row, the
	 * pop-up and the adapter from the current listData.
	 */
	private void init() {
		initpointLinearContainer();
		initPopupWindow();
		getIsHoliday();
		imageAdapter = new ImageAdapter(listData,this,imageLoader);
		gallery.setAdapter(imageAdapter);
		gallery.setFocusable(true);
		StringBuffer sb = new StringBuffer();
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
					// The gallery position is reduced modulo the list size, so for example
					// position 7 with 3 items maps to item 1.
					int index = position % listData.size();
					Log.v("wzy", "index:"+index);
					if(advertisementUrl.equals(listData.get(index).picture)){
						Intent intent = new Intent(MainUiActivity.this, MainZoomingImageActivity.class);
						intent.putExtra("urlimg", listData.get(index).picture);
						startActivity(intent);
					}else{
						// Items with a null operate_dt, or other bad data, fail inside this block
						// and the tap is silently ignored.
						try {
							Intent intent = new Intent(MainUiActivity.this,JjggDetailActivity.class);
							intent.putExtra("content", listData.get(index).content);
							intent.putExtra("title", listData.get(index).title);
							Long operate_dt = listData.get(index).operate_dt;
		            		// operate_dt is taken as epoch milliseconds and shown in the detail
		            		// screen as yyyy-MM-dd HH:mm:ss.
		            		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		            		intent.putExtra("recordtime", dateFormat.format(new Date(operate_dt)));
		            		intent.putExtra("urlimg", listData.get(index).picture);
							startActivity(intent);
						} catch (Exception e) {
						}
					}
			}
		});
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int selIndex, long arg3) {
				// Selection also wraps modulo the list size. The previous dot is reset and the new
				// one highlighted by looking up ImageViews whose ids equal their index.
				int i = selIndex % listData.size();
                ImageView preSelImg = (ImageView) pointLinear.findViewById(preSelImgIndex);
                preSelImg.setImageDrawable(thisActivity.getResources().getDrawable(R.drawable.first_feature_point));
                ImageView curSelImg = (ImageView) pointLinear.findViewById(i);
                curSelImg.setImageDrawable(thisActivity.getResources().getDrawable(R.drawable.first_feature_point_cur));
                preSelImgIndex = i;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
	}
	
	/**
	 * Pops the show/hide button back in with a 300 ms grow and overshoot. It runs about 400 ms
	 * after a shortcut tap has shrunk the button away.
	 */
	private void reshowComposer(){
		Animation growIn = new ComposerButtonGrowAnimationIn(300);
		growIn.setInterpolator(new OvershootInterpolator(2));
		composerButtonsShowHideButton.startAnimation(growIn);
	}
	
	private void toggleComposerButtons() {
		// The pop-up views exist only after initPopupWindow, which is called from init(). Before
		// that, every toggle, including the one exit() makes through closePopWindows, does
		// nothing.
		if(tv_firstpopup_djyw!=null){
			// Hide path: animate the buttons out, rotate the icon back, hide every caption and
			// dismiss the window.
			if (areButtonsShowing) {
				Log.d("lcl02", "------>bxs");
				ComposerButtonAnimation.startAnimations(composerButtonsWrapper, InOutAnimation.Direction.OUT);
				composerButtonsShowHideButtonIcon.startAnimation(rotateStoryAddButtonOut);
				
				tv_firstpopup_djyw.setVisibility(View.GONE);
				tv_firstpopup_setting.setVisibility(View.GONE);
				tv_firstpopup_jmhd.setVisibility(View.GONE);
				tv_firstpopup_baidu.setVisibility(View.GONE);
				tv_firstpopup_smjb.setVisibility(View.GONE);
				tv_firstpopup_questionnaire.setVisibility(View.GONE);
				tv_firstpopup_high_camera.setVisibility(View.GONE);
				
				popWindow.dismiss();
				
			} else {
				// Show path: animate the buttons in, show the captions and place the full-screen
				// pop-up over the main layout.
				ComposerButtonAnimation.startAnimations(composerButtonsWrapper, InOutAnimation.Direction.IN);
				composerButtonsShowHideButtonIcon.startAnimation(rotateStoryAddButtonIn);
				
				tv_firstpopup_djyw.setVisibility(View.VISIBLE);
				tv_firstpopup_jmhd.setVisibility(View.VISIBLE);
				tv_firstpopup_setting.setVisibility(View.VISIBLE);
				tv_firstpopup_baidu.setVisibility(View.VISIBLE);
				tv_firstpopup_smjb.setVisibility(View.VISIBLE);
				tv_firstpopup_questionnaire.setVisibility(View.VISIBLE);
				tv_firstpopup_high_camera.setVisibility(View.VISIBLE);
				
				popWindow.showAtLocation((View) findViewById(R.id.main),
						Gravity.CENTER_HORIZONTAL, 0, 0);

			}
			areButtonsShowing = !areButtonsShowing;
		}
	}

	/**
	 * Default click handler that initPopupWindow installs on every child of the button wrapper. A
	 * tap only starts the shrink animation and later runs the supplied runnable; cls is kept for
	 * DEFAULT_RUN.
	 */
	private class ComposerLauncher implements View.OnClickListener{

		private final Class<? extends Activity> cls;
		public final Runnable DEFAULT_RUN = new Runnable() {
            @Override
            public void run() {
            	
                startActivityForResult(new Intent(MainUiActivity.this, cls), 1);
            }

        };
		private final Runnable runnable;
		
		private ComposerLauncher(Class<? extends Activity> cls, Runnable runnable){
			this.cls = cls;
			this.runnable = runnable;
		}
		
		@Override
		public void onClick(View view) {
			Log.d("lcl01", "----->2");
			 startComposerButtonClickedAnimations(view, runnable);
			 
		}
		
	}
	
	@SuppressWarnings("deprecation")
	private void startComposerButtonClickedAnimations(View view, Runnable runnable) {
		// Sets areButtonsShowing to false so that a later toggle takes the show path.
		areButtonsShowing = false;
		Animation shrinkOut0 = new ComposerButtonShrinkAnimationOut(300);
		Animation shrinkOut1 = new ComposerButtonShrinkAnimationOut(300);
		
		Animation growOut = new ComposerButtonGrowAnimationOut(300);
		// An anticipate interpolator with tension 2 makes the button pull back slightly before it
		// shrinks out over 300 ms.
		shrinkOut1.setInterpolator(new AnticipateInterpolator(2));
		shrinkOut1.setAnimationListener(new Animation.AnimationListener() {
			@Override
            public void onAnimationStart(Animation animation) {
            }
			@Override
            public void onAnimationRepeat(Animation animation) {

            }
			@Override
            public void onAnimationEnd(Animation animation) {
                // Clears any rotation left on the icon before the follow-up runnable reshows the
                // button.
                composerButtonsShowHideButtonIcon.clearAnimation();
                if (runnable != null) {
                    runnable.run();
                }
            }
		});

		composerButtonsShowHideButton.startAnimation(shrinkOut1);
		for (int i = 0; i < composerButtonsWrapper.getChildCount(); i++) {
			View button = composerButtonsWrapper.getChildAt(i);
			// Only InOutImageButton children are matched. Other views in the wrapper are skipped
			// even when their ids match.
			if (button instanceof InOutImageButton) {
				int buttonId = button.getId();
				int viewId = view.getId();
				
			// 代驾业务
			if (buttonId == viewId) {
					bt_firstpopup_djyw.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MainUiActivity.this, djActivity.class);
						startActivity(intent);
						//友盟统计用户事件
						commonUitl.umengEvent(MainUiActivity.this, "代驾业务");
						closePopWindows();
					}
				});
			// 系统设置
				bt_firstpopup_setting.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MainUiActivity.this, SettingActivity.class);
						startActivity(intent);
						//友盟统计用户事件
						commonUitl.umengEvent(MainUiActivity.this, "系统设置");
						closePopWindows();
					}
				});
			// 警民互动
				bt_firstpopup_jmhd.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MainUiActivity.this, JmhdActivity.class);
						startActivity(intent);
						//友盟统计用户事件
						commonUitl.umengEvent(MainUiActivity.this, "警民互动");
						closePopWindows();
					}
				});
			// 我的周边
				bt_firstpopup_baidu.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MainUiActivity.this, WdzbActivity.class);
						startActivity(intent);
						//友盟统计用户事件
						commonUitl.umengEvent(MainUiActivity.this, "我的周边");
						closePopWindows();
					}
				});
			// 实名举报
				bt_firstpopup_smjb.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Real-name reporting needs a logged-in user. If fetching the user bean or
						// its login name throws, the tap does nothing. If the name is null or
						// empty, a toast appears and the login screen opens instead.
						AppUserBean appUserbean = null;
			        	String phone = null;
			        	try{
			        		appUserbean = (AppUserBean) GyjjApplication.getInstance().getAppUserBean();
			        		phone = appUserbean.getUserLoginName();
			        	}catch(Exception e){
			        		return;
			        	}
			           	if(phone!=null && phone.length()>0){
			           		Intent intent = new Intent(MainUiActivity.this, ViolationReportActivity.class);
			        		startActivity(intent);
			        		//友盟统计用户事件
			        		commonUitl.umengEvent(MainUiActivity.this, "实名上报");
							closePopWindows();
			           	}else{
			           		ToastUtil.showShortToast(MainUiActivity.this, "请登录~！");
			           		Intent intent = new Intent(MainUiActivity.this,AccountLoginMainActivity.class);
							startActivity(intent);
							AnimUtils.animAction(MainUiActivity.this);
			           	}
					}
				});
			// 考察卡口
				bt_firstpopup_questionnaire.setOnClickListener(new OnClickImpl(this.thisActivity,KckpMainActivity.class,5));
			// 高点摄像头
				bt_firstpopup_high_camera.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MainUiActivity.this,
							HighCameraActivity.class);
					startActivity(intent);
					//友盟统计用户事件
					commonUitl.umengEvent(MainUiActivity.this, "高点摄像头");
					closePopWindows();
				}
			});
			High_camera:{
				bt_firstpopup_high_camera.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MainUiActivity.this,
							HighCameraActivity.class);
					startActivity(intent);
					//友盟统计用户事件
					commonUitl.umengEvent(MainUiActivity.this, "高点摄像头");
					closePopWindows();
				}
			});
			}
				bt_firstpopup_qgpd.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MainUiActivity.this,
								LightRailChannelActivity.class);
						startActivity(intent);
						//友盟统计用户事件
						commonUitl.umengEvent(MainUiActivity.this, "轻轨频道");
						closePopWindows();
					}
				});
				// 监听器刚装好，这次点击也交给它处理
				view.performClick();
			}
		}
		}

	}
	
      
    /**
     * Asks the user to download the named app. OK opens uri with ACTION_VIEW and Cancel only
     * closes the dialog. setContentView is called after show() because the AlertDialog sets up its
     * own content when shown, which would replace one set earlier.
     */
    private void showAlertDialog(Uri uri, String name) {
    	final Uri my_uri = uri;
    	 //请下载
        AlertDialog dlg = new AlertDialog.Builder(MainUiActivity.this).create();
        dlg.show();
        Window window = dlg.getWindow();
        // 设置窗口的内容页面,down_dialog.xml文件中定义view内容
        window.setContentView(R.layout.down_dialog);
        TextView text_msg = (TextView) window.findViewById(R.id.text_msg);
        text_msg.setText("还未下载" + name + "，请下载");
        // 为确认按钮添加事件,打开下载地址
        TextView ok = (TextView) window.findViewById(R.id.btn_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, my_uri);
                startActivity(intent);
                dlg.cancel();
            }
        });

        // 关闭alert对话框架
        TextView cancel = (TextView) window.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });
     }
    
    /**
     * Inflates the full-screen pop-up, looks up its buttons and captions, and loads the rotate
     * animations that toggleComposerButtons uses. It must run before any toggle can do anything.
     */
    private void initPopupWindow(){
    	popWindowView = getLayoutInflater().inflate(R.layout.first_popup_window, null);
    	popWindow = new PopupWindow(popWindowView, LinearLayout.LayoutParams.FILL_PARENT,
    			LinearLayout.LayoutParams.FILL_PARENT);
    	// Outside touches are delivered to the pop-up window as well.
    	popWindow.setOutsideTouchable(true);
    	composerButtonsWrapper = ((ViewGroup) popWindowView
				.findViewById(R.id.composer_buttons_wrapper));
    	composerButtonsShowHideButton = popWindowView
				.findViewById(R.id.composer_buttons_show_hide_button);
		composerButtonsShowHideButtonIcon = popWindowView
				.findViewById(R.id.composer_buttons_show_hide_button_icon);
		bt_firstpopup_djyw = (InOutImageButton)popWindowView.findViewById(R.id.bt_firstpopup_djyw);
		bt_firstpopup_setting = (InOutImageButton) popWindowView.findViewById(R.id.bt_firstpopup_setting);
		bt_firstpopup_jmhd = (InOutImageButton) popWindowView.findViewById(R.id.bt_firstpopup_jmhd);
		bt_firstpopup_baidu = (InOutImageButton) popWindowView.findViewById(R.id.bt_firstpopup_baidu);
		bt_firstpopup_smjb = (InOutImageButton) popWindowView.findViewById(R.id.bt_firstpopup_smjb);
		bt_firstpopup_questionnaire = (InOutImageButton) popWindowView.findViewById(R.id.bt_firstpopup_questionnaire);
		bt_firstpopup_qgpd = (InOutImageButton) popWindowView.findViewById(R.id.bt_firstpopup_qgpd);
		bt_firstpopup_high_camera = (InOutImageButton) popWindowView.findViewById(R.id.bt_firstpopup_high_camera);
		
		tv_firstpopup_djyw = (TextView)popWindowView.findViewById(R.id.tv_firstpopup_djyw);
		tv_firstpopup_setting = (TextView) popWindowView.findViewById(R.id.tv_firstpopup_setting);
		tv_firstpopup_jmhd = (TextView) popWindowView.findViewById(R.id.tv_firstpopup_jmhd);
		tv_firstpopup_baidu = (TextView) popWindowView.findViewById(R.id.tv_firstpopup_baidu);
		tv_firstpopup_smjb = (TextView) popWindowView.findViewById(R.id.tv_firstpopup_smjb);
		tv_firstpopup_questionnaire = (TextView) popWindowView.findViewById(R.id.tv_firstpopup_questionnaire);
		tv_firstpopup_high_camera = (TextView) popWindowView.findViewById(R.id.tv_firstpopup_high_camera);
		
		this.rotateStoryAddButtonIn = AnimationUtils.loadAnimation(this,R.anim.rotate_story_add_button_in);
		this.rotateStoryAddButtonOut = AnimationUtils.loadAnimation(this,R.anim.rotate_story_add_button_out);
		
		composerButtonsShowHideButton
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						
						toggleComposerButtons();
						
					}
				});
		// Every wrapper child starts out with a ComposerLauncher whose class is null. Its runnable
		// waits 400 ms on a worker thread and then calls reshowComposer back on the UI thread,
		// because views may only be animated there.
		for (int i = 0; i < composerButtonsWrapper.getChildCount(); i++) {
			composerButtonsWrapper.getChildAt(i)
					.setOnClickListener(new ComposerLauncher((Class) null,new Runnable() {
						@Override
                        public void run() {

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(400);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            reshowComposer();
                                        }
                                    });
                                }
                            }).start();



                        }
					}));
		}
		Animation growIn = new ComposerButtonGrowAnimationIn(200);

		composerButtonsShowHideButton.startAnimation(growIn);
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never closes the screen directly. exit() applies the two-press rule, and returning
		// false leaves the key unhandled here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Forces the hide path: with the flag set to true, the toggle dismisses the pop-up and then
	 * leaves the flag false.
	 */
	private void closePopWindows(){
		areButtonsShowing = true;
		toggleComposerButtons();
	}

	/**
	 * Copies the stored phone and password into SessionManager's static defaults, with fallbacks
	 * for missing keys, before the application's initApp runs.
	 */
	private void initIm(){
		if(imConnected){
			
		}else{
			imConnected = true;
			SessionManager.defaultUserMobile = SharedPreferencesUtils.getStringValue("phone", "nologin");
			SessionManager.defaultUserPwd = SharedPreferencesUtils.getStringValue("password", "88888888");
			Log.d("wzy", "phone1:"+SharedPreferencesUtils.getStringValue("phone", "nologin"));
			Log.d("wzy", "password1:****");
			((Constants)getApplication()).initApp();
		}
	}
	
	/**
	 * Requests police notices of type "交警公告". The reply reaches the handler, whose 1048576 case
	 * shows the notice text.
	 */
	private void getTrafficNoticeInfo(int index){
		TrafficNoticeTask task = new TrafficNoticeTask(handlerMessage);
		RequestBean params = new RequestBean();
		Map<String,Object> reqParamMap = new HashMap<String,Object>();
		reqParamMap.put("type", "交警公告");
		params.setReqParamMap(reqParamMap);
		params.setReqUrl("/app/trafficPoliceReportBySysbak.app");
		task.execute(params);
	}
	
	/**
	 * The task receives this activity and advertisementUrl along with the handler, so it must run
	 * after initUI has set them.
	 */
	private void getAdvertisementInfo(int index){
		TrafficAdvertisementTask task = new TrafficAdvertisementTask(thisActivity,advertisementUrl,handlerMessage);
		RequestBean params = new RequestBean();
		Map<String,Object> reqParamMap = new HashMap<String,Object>();
		params.setReqParamMap(reqParamMap);
		params.setReqUrl("/app/trafficPoliceReportByShow.app");
		task.execute(params);
	}
	private void initUI() {
		// Assigned first because many listeners and tasks set up afterwards use thisActivity as
		// their context.
		thisActivity = this;
		
		controller = Controller.getController();
		cachePool = controller.getCachePool();
		
		// Registers this activity with SysApplication's activity list.
		SysApplication.getInstance().addActivity(this);		// 退出处理
		
		//初始化图片缓存控件
		application = GyjjApplication.getInstance();
		imageLoader = application.getImageLoader();
		head = (LinearLayout)findViewById(R.id.head);
		pointLinear = (LinearLayout) findViewById(R.id.gallery_point_linear);
		
		advertisementUrl = thisActivity.getString(R.string.advertisementUrl).toString();
		gallery = (GuideGallery) findViewById(R.id.image_wall_gallery);
		weather_wendu = (TextView)findViewById(R.id.weather_wendu);
		xichedu =(TextView)findViewById(R.id.xichedu);
		finalHttp = new FinalHttp();
		trafficBulletinLayout = (RelativeLayout) findViewById(R.id.bb);
		btnBbRun = (Button) findViewById(R.id.btn_bb_run);
		btnBbStop = (Button) findViewById(R.id.btn_bb_stop);
		gonggao = (TextView) findViewById(R.id.gonggao);
		weifa = (LinearLayout) findViewById(R.id.weifa);
		xianxin = (LinearLayout) findViewById(R.id.xianxin);
		yaohao = (LinearLayout) findViewById(R.id.yaohao);
		weifa_txt = (TextView) findViewById(R.id.weifa_txt);
		xianxin_txt = (TextView) findViewById(R.id.xianxin_txt);
		yaohao_txt = (TextView) findViewById(R.id.yaohao_txt);
		full_score_learning = (LinearLayout) findViewById(R.id.full_score_learning);
		pass_port = (LinearLayout) findViewById(R.id.kckp);
		juyou_circle = (LinearLayout) findViewById(R.id.juyou_circle);
		light_rail_channel = (LinearLayout) findViewById(R.id.light_rail_channel);
		realTimeTraffic = (LinearLayout)findViewById(R.id.sslk);
		menuBtn1 = (ImageView) findViewById(R.id.menu_btn);
	}
	/**
	 * Shows "查询中" on the violation and ballot tiles first. If both a phone and a password are
	 * stored, it starts the auto-login task, whose result arrives as handler case 1048579.
	 * Otherwise it marks both tiles "未登录" and clears the global user info straight away.
	 */
	private void autologin() {
		yaohao_txt.setText("查询中");
		yaohao_txt.setTextSize(15);
		weifa_txt.setText("查询中");
		weifa_txt.setTextSize(15);
		String phone = SharedPreferencesUtils.getStringValue("phone", "");
		String password = SharedPreferencesUtils.getStringValue("password", "");
		if (!"".equals(phone) && null != phone && password != "" && !"".equals(password)) {
			// 自动登陆
			UserAutoLoginTask task = new UserAutoLoginTask(handlerMessage);
			RequestBean requestBean = new RequestBean();
			requestBean
					.setReqUrl(getResources().getString(R.string.http_url_account_userLogin));
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("username", phone);
			params.put("password", password);
			requestBean.setReqParamMap(params);
			task.execute(requestBean);
		} else {
			yaohao_txt.setText("未登录");
			yaohao_txt.setTextSize(15);
			weifa_txt.setText("未登录");
			weifa_txt.setTextSize(15);
			ClearUserInfo.clear();	//清楚全局用户信息
		}
	}

	/**
	 * The weather URL comes from app.properties, with a built-in default, and the JSON reply is
	 * parsed by TodaysinaWeatherAjaxCallBack.
	 */
	public void initWeather(){
		finalHttp.get(PropertyUtil.getPropertyValue("app.properties", "weatherUrl", "http://www.weather.com.cn/data/sk/101260101.html"), 
				new TodaysinaWeatherAjaxCallBack());
	}
	
	/**
	 * Same parsing as TodaysinaWeatherAjaxCallBack: humidity picks the weather word and the
	 * car-wash advice.
	 */
	class TodayWeatherAjaxCallBack extends AjaxCallBack<String>{
		@Override
		public void onSuccess(String result) {
			super.onSuccess(result);
			try{
				Log.v("wzy", result.toString());
				JSONObject weatherinfo = new JSONObject(result).getJSONObject("weatherinfo");
				
				//获取湿度值
				String sd = weatherinfo.getString("SD");
				//去除"%"获得湿度数字
				int sdNum = Integer.parseInt(sd.substring(0,sd.length()-1));
				if (sdNum > 85){
					weather_wendu.setText("今日 "+weatherinfo.getString("temp") + "℃  阴雨");
					xichedu.setText("洗车指数：不适宜");
				}
				// Humidity above 85 shows rain and "不适宜"; 61..85 shows cloudy; 60 or below shows
				// sunny. Both the cloudy and sunny bands count as suitable for washing. Any parse
				// or JSON failure is logged and leaves the labels unchanged.
				if(sdNum > 60 && sdNum <= 85 ){
					weather_wendu.setText("今日 "+weatherinfo.getString("temp") + "℃  多云");
					xichedu.setText("洗车指数：适宜");
				}else if(sdNum <= 60){
					weather_wendu.setText("今日 "+weatherinfo.getString("temp") + "℃  晴天");
					xichedu.setText("洗车指数：适宜");
				}
				
			}	
			catch(Exception e){
				Log.i("PlatoTrafficActivity","Exception:"+ e.toString());
			}
		}
	}
	
	/**
	 * Callback used by initWeather. It reads weatherinfo.SD, a percentage string, and
	 * weatherinfo.temp from the reply.
	 */
	class TodaysinaWeatherAjaxCallBack extends AjaxCallBack<String>{
		@Override
		public void onSuccess(String result) {
			super.onSuccess(result);
			try{
				Log.v("wzy", result.toString());
				JSONObject weatherinfo = new JSONObject(result).getJSONObject("weatherinfo");
				
				//获取湿度值
				String sd = weatherinfo.getString("SD");
				//去除"%"获得湿度数字
				int sdNum = Integer.parseInt(sd.substring(0,sd.length()-1));
				if (sdNum > 85){
					weather_wendu.setText("今日 "+weatherinfo.getString("temp") + "℃  阴雨");
					xichedu.setText("洗车指数：不适宜");
				}
				// This is a separate if, not an else-if, but values above 85 fail both of its
				// tests, so the rain text set just above stays.
				if(sdNum > 60 && sdNum <= 85 ){
					weather_wendu.setText("今日 "+weatherinfo.getString("temp") + "℃  多云");
					xichedu.setText("洗车指数：适宜");
				}else if(sdNum <= 60){
					weather_wendu.setText("今日 "+weatherinfo.getString("temp") + "℃  晴天");
					xichedu.setText("洗车指数：适宜");
				}
				
			}	
			catch(Exception e){
				Log.i("PlatoTrafficActivity","Exception:"+ e.toString());
			}
		}
	}

	/**
	 * Requests the user's profile with no parameters. Called only after a successful auto-login.
	 */
	private void getUserInfo() {
		UserInfoTask task = new UserInfoTask(handlerMessage);
		RequestBean requestBean = new RequestBean();
		requestBean.setReqUrl(getResources().getString(R.string.http_url_account_getUserInfo));
		Map<String, Object> params = new HashMap<String, Object>();
		requestBean.setReqParamMap(params);
		task.execute(requestBean);
	}
	
	/**
	 * 查询车辆信息，车牌号、发动机号
	 */
	private void initGetCarInfo(){
		CarInfoTask task = new CarInfoTask(handlerMessage);
		RequestBean requestBean = new RequestBean();
		requestBean.setReqUrl(getResources().getString(R.string.http_url_wfcx_getclxx));
		Map<String, Object> params = new HashMap<String, Object>();
		AppUserBean appUserBean = (AppUserBean) GyjjApplication.getInstance().getAppUserBean();
		
		requestBean.setReqParamMap(params);
		task.execute(requestBean);
	}
	
	/**
	 * 违法查询
	 */
	private void getViolationdata(String wfcx_cph,String wfcx_fdj){
		weifa_txt.setText("查询中");
		weifa_txt.setTextSize(15);
		RequestBean requestBean = new RequestBean();
		requestBean.setReqUrl("/app/queryBreaklaw.app");
		Map<String, Object> l_params = new HashMap<String, Object>();
		l_params.put("carNo", wfcx_cph);
		l_params.put("engineNo", wfcx_fdj);
		l_params.put("hPHM", wfcx_cph);
		l_params.put("fDJH", wfcx_fdj);
		requestBean.setReqParamMap(l_params);
		ViolationTask task = new ViolationTask(handlerMessage);
		task.execute(requestBean);
	}
	
	/**
	 * Central dispatcher for every task reply. It runs on the main thread, so each case can update
	 * views directly, and messages are handled one at a time.
	 */
	Handler handlerMessage = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1048579:
				Boolean isloginSuccess = msg.getData().getBoolean("auto_login_is_success");

				// Only a successful login unlocks the three follow-up queries. A failure resets
				// both tiles and the global user data.
				if (isloginSuccess) {
					initGetCarInfo();
					getUserInfo();
					getzqzt();
				} else {
					yaohao_txt.setText("未登录");
					yaohao_txt.setTextSize(15);
					weifa_txt.setText("未登录");
					weifa_txt.setTextSize(15);
					ClearUserInfo.clear();	//清楚全局用户信息
				}
				break;
			case 1048580:
				listData = application.getJjbbBeans();
				Boolean isInterfaceSuccess = msg.getData().getBoolean("get_car_info_interface_success");
				// The tile reads "未绑定" when the interface call fails or no plate is returned, and
				// "0" when the interface succeeds but the lookup does not.
				if (isInterfaceSuccess) {
					Boolean isSuccess = msg.getData().getBoolean("get_car_info_is_success");
					if (isSuccess) {
						carNumber = msg.getData().getString("get_car_number");
						if(carNumber != null){
							//发动机号，实际是车架号
							String fdj = msg.getData().getString("get_car_fdj");
							// 判断限行
							getIsHoliday();
							// Adds the provincial prefix if missing. For example "A12345" becomes
							// "贵A12345", which initxianxing then recognises.
							if (carNumber.indexOf("贵") >= 0) {
								carNumber = "" + carNumber;
							} else {
								carNumber = "贵" + carNumber;
							}
							getViolationdata(carNumber, fdj);
							
						}else{
							weifa_txt.setText("未绑定");
							weifa_txt.setTextSize(15);
						}
					} else {
						weifa_txt.setText("0");
						weifa_txt.setTextSize(18);
					}
				}else{
					weifa_txt.setText("未绑定");
					weifa_txt.setTextSize(15);
				}
				break;
			case 1048581:
				Boolean isHolidaySuccess = msg.getData().getBoolean("get_holiday_is_success");
		
				if (isHolidaySuccess) {
					xianxin_txt.setText("不限");	
					xianxin_txt.setTextSize(15);
				}else{
					initxianxing(carNumber);
				}
				
				break;
			case 1048582:
				List<Map> data = null;
				// The violation list is read from the shared CachePool, not from the message. Its
				// size becomes the tile count, and a missing or empty list shows "0".
				if(cachePool.getBusinessData("get_violation_number") == null){
					data = null;
				}else{
					data = (List<Map>) cachePool.getBusinessData("get_violation_number");
				}
				if (data != null && data.size() > 0) {
						weifa_txt.setText(data.size()+"");
						weifa_txt.setTextSize(18);
				} else {
					weifa_txt.setText("0");
				}
				break;
			// 中签结果
			case 1048584: {
				Boolean isSuccess = msg.getData()
						.getBoolean("get_ballot_data_is_success");
				// A non-empty cached ballot list shows "已中签", an empty one "未中签", and a failed
				// query "异常".
				if (isSuccess) {
					String flag="未中签";
					List<Map> list=null;
					if(cachePool.getBusinessData("get_ballot_data")==null){
						list = null;
					}else{
						list = (List<Map>) cachePool.getBusinessData("get_ballot_data");
					}
					
					if (list != null && list.size() > 0)
						flag="已中签";
					yaohao_txt.setText(flag);
					yaohao_txt.setTextSize(15);
				} else {
					yaohao_txt.setText("异常");
					yaohao_txt.setTextSize(15);
				}
				break;
			}
			// 中签结果
			case 1048585:
				try {
					// In this case the ballot status arrives as ready-made text in msg.obj. A null
					// value or a failed cast shows "异常".
					String result = (String) msg.obj;
					if (result == null)
						yaohao_txt.setText("异常");
					else
						yaohao_txt.setText(result);
					yaohao_txt.setTextSize(15);

				} catch (Exception e) {
					e.printStackTrace();
					yaohao_txt.setText("异常");
					yaohao_txt.setTextSize(15);
				}
				break;
			case 1048576:
				String notice = msg.getData().getString("traffic_notice");
				gonggao.setText(notice);
				break;
			case 1048577:
				// Gallery data is ready: take the list from the application and build the gallery
				// and pop-up.
				listData = application.getJjbbBeans();
				init();
				break;
			// 退出提示超时，重置退出标志
			case 1048578:
				isExit = false;
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_bb_run:
			// The run and stop buttons swap visibility, so exactly one of them shows. They switch
			// the notice text between wrapped and single-line horizontal scrolling.
			gonggao.setHorizontallyScrolling(false);
			btnBbRun.setVisibility(View.GONE);
			btnBbStop.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_bb_stop:
			gonggao.setHorizontallyScrolling(true);
			btnBbStop.setVisibility(View.GONE);
			btnBbRun.setVisibility(View.VISIBLE);
			break;
		case R.id.juyou_circle:
			AppUserBean appUserbean1 = null;
            String userid = null;
            // Opening the circle needs a user id. With none, the login screen opens instead.
            appUserbean1 = (AppUserBean) GyjjApplication.getInstance().getAppUserBean();
            userid = appUserbean1.getUserId();
            if(userid!=null){
            	Intent intent;
            	intent = new Intent(thisActivity,com.do1.minaim.activity.MainActivity.class);
            	thisActivity.startActivity(intent);
            	AnimUtils.animAction(thisActivity);
            }else{
            	Intent intent = new Intent(thisActivity,AccountLoginMainActivity.class);
            	thisActivity.startActivity(intent);
            	AnimUtils.animAction(thisActivity);
            }
			break;
		case R.id.menu_btn:
			// Forces the show path. Because the toggle flips the flag to false, it is set back to
			// true so the next toggle or outside close hides the pop-up.
			areButtonsShowing=false;
			toggleComposerButtons();
			areButtonsShowing=true;
			break;
		}

	}	
	//轮播图
    private void initpointLinearContainer() {
        // Adds one dot per gallery item, using ids 0..size-1 so that onItemSelected can find each
        // dot by the item's index.
        for (int i = 0; listData != null && i < listData.size(); i++) {
            ImageView point = new ImageView(this);
            point.setId(i);
            point.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            point.setLayoutParams(params);
            point.setPadding(5, 5, 5, 5);
            point.setImageResource(R.drawable.first_feature_point);
            pointLinear.addView(point);
        }
    }
	/**
	 * The pop-up is closed before the exit check. A second back press within 2000 ms finishes the
	 * activity and ends the process with System.exit(0).
	 */
	private void exit() {
		closePopWindows();
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次就退出了喔 ^_^", Toast.LENGTH_SHORT).show();
			// Message 1048578 clears isExit when it arrives, so the two-press window lasts 2000
			// ms.
			handlerMessage.sendEmptyMessageDelayed(1048578, 2000);
		} else {
			finish();
			System.exit(0);
		}
	}
	
	public TextView getWeifaTextView(){
		return weifa_txt;
	}
	
	/**
	 * Starts the background service through ServiceManager and schedules alarms through
	 * AlarmService. Called once from onCreate.
	 */
	public void startService(){
		ServiceManager service = new ServiceManager(this);
		service.startService();
		AlarmService alarmService = new AlarmService();
		alarmService.runAlarm(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in onCreate.
		thisActivity.unregisterReceiver(l_cr);
	}
	/**
	 * 账号在别处登录被踢下线的通知
	 */
    private class cyqzReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
        	Log.v("wzy", "--------------同一账号多人登录广播-----------------------");
        	imConnected = false;
        	ClearUserInfo.clear();
        	// Blanking the stored phone and password stops autologin from signing back in on the
        	// next resume.
        	SharedPreferencesUtils.setValue("phone", "");
        	SharedPreferencesUtils.setValue("password", "");
    		//关闭首页
            finish();
            //跳转登录界面
            Intent intent4 = new Intent(thisActivity,cmcc.gz.gyjj.main.account.ui.activity.AccountLoginMainActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing login screen, and the
			// extra tells that screen how it was started.
			intent4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent4.putExtra("AccountLoginMainstart_type", "bt_exit11");
			startActivity(intent4);
			AnimUtils.animAction(thisActivity);
        }
    }
    
    /**
	 * 查询中签状态
	 */
	private void getzqzt() {
		String phone=null;

		try{
    		AppUserBean appUserbean = (AppUserBean) GyjjApplication.getInstance().getAppUserBean();
    		phone = appUserbean.getUserLoginName();
    	}catch(Exception e){
    		// 未登录进入这里
    		yaohao_txt.setText("未登录");
			yaohao_txt.setTextSize(15);
    		return;
    	}
		if(phone == null){
			yaohao_txt.setText("未登录");
			yaohao_txt.setTextSize(15);
		}else{
			CxYHZT cxyhzt = new CxYHZT(handlerMessage, phone, thisActivity);
		}
	}

	@Override
	public void closePop() {
		closePopWindows();
		
	}
}
