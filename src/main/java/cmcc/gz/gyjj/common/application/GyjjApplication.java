/*
 * Application object that records itself as a static singleton and sets the chat-module
 * parameters. At start-up it also configures the shared Universal Image Loader and initialises the
 * Baidu map SDK. It holds one notice list and one notice item, so screens can pass them through
 * getInstance().
 */
package cmcc.gz.gyjj.common.application;

import android.graphics.Bitmap;
import android.util.Log;

import cmcc.gz.app.common.base.application.BaseApplication;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.jtbb.bean.JjbbBean;
import cmcc.gz.gyjj.jtbb.bean.TrafficNotice;

import com.baidu.mapapi.SDKInitializer;
import com.do1.minaim.session.SessionManager;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class GyjjApplication extends BaseApplication {
   
	private static GyjjApplication mInstance = null;
	ImageLoader imageLoader = ImageLoader.getInstance();
	JjbbBean item;//定义数据对象

	List<TrafficNotice> list; 
	@Override
	public void onCreate() {
		
		// Assigned first so getInstance() is non-null for code reached from initIm or the base
		// onCreate; before this line runs it returns null.
		mInstance = this;
		// initIm runs before super.onCreate(), so the inherited fields it assigns are already set
		// when the base class's onCreate executes.
		initIm();
		
		super.onCreate();

		// Defaults for every load: the launcher icon as placeholder, for empty URIs and on
		// failure, plus memory and disc caching. Images use RGB_565 (2 bytes per pixel) with
		// corners rounded by 20.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_launcher)// 使用默认图片
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(20)).build();

		// LIFO order serves the most recently requested images first. The disc cache holds 10 MB
		// (10 485 760 bytes) under MD5 file names, and memory uses a 2 MB LRU cache.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(defaultOptions)
				.discCacheSize(10 * 1024 * 1024)
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024).build();

		ImageLoader.getInstance().init(config);
		SDKInitializer.initialize(this);

	}


	/**
	 * 初始化车友圈子参数
	 */

	public void initIm() {
		Log.v("wzy", "初始化车友圈子参数");

		serverLocation = 0;
		defaultPlay = "0";

		appName = getResources().getString(R.string.app_name);

		showNodeContact = false;
		appType = "4";
		SessionManager.appId = "YOUR_SESSION_APP_ID";
		appId = "YOUR_APP_ID";
		orgId = "YOUR_ORG_ID";

		strKey = getResources().getString(R.string.baiduMapkey);
		//  百度地图appKey

		LOGIN_OUT_TO_LOGIN_ACTIVITY = false;
	}
	
	public ImageLoader getImageLoader() {

		return imageLoader;
	}
	
	/**
	*数据传递
	*/
	public void setJjbbBeans(List<TrafficNotice> list) {
		
		// Keeps the caller's list reference, so later changes by the caller show through
		// getJjbbBeans.
		this.list = list;
	}
	
	public List<TrafficNotice> getJjbbBeans() {
	   
		return list;
	}
	
	public void setJjgg(JjbbBean item) {
		
			this.item = item;
		}
		
		public JjbbBean getJjgg() {
			
		  return this.item;
		
		}

	public static GyjjApplication getInstance() {
		return mInstance;
	}

}
