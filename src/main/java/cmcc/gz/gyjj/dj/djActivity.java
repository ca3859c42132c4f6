/*
 * Shows the designated-driver screen. It loads a remote web page with the user's login name and
 * current coordinates as query parameters. If reading the logged-in user fails, onCreate returns
 * early. If the name is empty, it only shows a toast and starts no location request. Otherwise it
 * wires the back button and starts Baidu location updates, and the first fix calls setUrl.
 * Location is stopped after that fix and again in onDestroy.
 */
package cmcc.gz.gyjj.dj;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cmcc.gz.app.common.base.bean.AppUserBean;
import cmcc.gz.app.common.ctl.MyWebView;
import cmcc.gz.app.common.util.MyWebViewUtil;
import cmcc.gz.app.common.util.toast.ToastUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.application.GyjjApplication;
import cmcc.gz.gyjj.common.umeng.GyjjBaseVerificationActivity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;

/**
 * 代驾
 */

public class djActivity extends GyjjBaseVerificationActivity {
	/**
	 * Login name of the current user, sent as the phoneNo parameter. It stays empty until onCreate
	 * reads it.
	 */
	String phone="";
	//定位相关
	LocationClient mLocationClient = null;
	BDLocationListener myListener = new MyLocationListenner();
	BaiduMap mBaiduMap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carmanager);
		//获取登录信息，若未登录，则提示（登录页面已由基类打开）
		((TextView)findViewById(R.id.btn_title)).setText("代驾业务");
		// If reading the user bean throws, for example because the bean is null, onCreate returns
		// early. The title is set, but there is no back handler and no location client.
		try{
			AppUserBean appUserbean = (AppUserBean) GyjjApplication.getInstance()
					.getAppUserBean();
			phone = appUserbean.getUserLoginName();
		}catch(Exception e){
			return;
		}
		if(phone == null || phone.length()<=0) {
			ToastUtil.showShortToast(djActivity.this,"请登录~！");
		}else{
			findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					djActivity.this.finish();
				}
			});

			//定位
			mLocationClient = new LocationClient(getApplicationContext());
			// The listener is registered before start() so the first fix reaches setUrl.
			mLocationClient.registerLocationListener( myListener );
			setLocationOption();
			mLocationClient.start();
		}

	}

	@Override
	protected void onDestroy() {
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		super.onDestroy();
	}

	// 定位结果监听，取得位置后加载代驾页面并停止定位
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Stopping after the first fix loads the page once per start, even though
			// setLocationOption asks for a fix every 5000 ms.
			setUrl(phone, location.getLongitude()+"",location.getLatitude()+"");
			mLocationClient.stop();
		}
	}
	/**
	 * 设置网址
	 * @param phone
	 * @param lng
	 * @param lnt
	 */
	private void setUrl(String phone,String lng,String lnt) {
		// For login name abc at longitude 106.7 and latitude 26.5 this builds
		// phoneNo=abc&lon=106.7&lat=26.5&src=lcjj.
		String praram="phoneNo="+phone+"&lon="+lng+"&lat="+lnt+"&src=lcjj";
		String url="http://wap.cyzl.com/Driver/index?"+praram;
		Log.v("dj", "url:"+url.substring(0, url.indexOf('?')));// 不记录手机号和位置
		MyWebView l_detailWebView = (MyWebView) this.findViewById(R.id.webView_carmanager);
		// Zoom is turned off on the web view before the page is handed to MyWebViewUtil to
		// display.
		l_detailWebView.getSettings().setSupportZoom(false);
		l_detailWebView.getSettings().setBuiltInZoomControls(false);
		MyWebViewUtil l_webViewUtil = new MyWebViewUtil(this);
		l_webViewUtil.showWebInfo(l_detailWebView, url);
		l_detailWebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(MyWebView view, String url) {
				view.loadUrl(url);
				return false;
			}
		});
	}

	//定位相关
	private void setLocationOption(){
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
		option.setCoorType("bd09ll");//设置返回的定位结果坐标系
		int span=5000;
		option.setScanSpan(span);//设置发起定位请求的间隔
		option.setIsNeedAddress(true);//设置需要地址信息
		option.setNeedDeviceDirect(true);//设置需要设备方向结果
		option.setOpenGps(true);//设置使用gps
		// The options take effect only once set on the client, which onCreate does before calling
		// start().
		mLocationClient.setLocOption(option);
	}
}
