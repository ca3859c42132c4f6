/*
 * Shows a one-time swipeable guide of images before handing over to WelcomeActivity. onCreate
 * clears cached user data, then skips straight on when the stored first-show flag is already set.
 * Otherwise it loads guide bitmaps from file paths stored in preferences, falls back to the
 * guideimage asset folder, and moves on directly if both yield nothing. The bitmaps fill a
 * ViewPager through WelcomeGuideAdapter, and the start button appears only on the last page.
 * startNextActivity sets the first-show flag, so later launches skip the guide.
 */
package cmcc.gz.gyjj.welcome.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.ClearUserInfo;
import cmcc.gz.gyjj.common.umeng.GyjjBaseActivity;
import cmcc.gz.gyjj.welcome.adapter.WelcomeGuideAdapter;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 欢迎界面指引界面
 */
public class WelcomeGuideActivity extends GyjjBaseActivity{
	private Activity		l_act_this;
	private Button			l_btn_startBtn;
	private WelcomeGuideAdapter	l_adapter;
	private Bitmap[]	l_bitmap = null;
	/**
	 * This class never reassigns the field, so the stored first-show flag alone decides whether
	 * the guide is skipped.
	 */
	private boolean		l_bl_firstshow = true;
	private String		l_st_firstwhow_key = "firstshow"; //首次展示标记本地存储key
	private String		l_st_guideimagepath_key = "guideimagepath"; //首次展示图片路径本地存储key
	private String		l_st_guideimagepath_split = "\u224C"; //图片路径之间的分隔符
	private String		guideFileDirName = "guideimage";//系统运行时默认存放指引图片的文件夹名称

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		l_act_this = this;
		
		MobclickAgent.updateOnlineConfig(this);
		ClearUserInfo.clear();// 启动时清空用户的缓存信息
		if(l_bl_firstshow && SharedPreferencesUtils.getBooleanValue(l_st_firstwhow_key,false)) //如果不是首次进入则直接转入下一个界面
		{
			startNextActivity();
			return;
		}

		// Sources are tried in order: the stored file paths first, and the assets only when that
		// attempt left l_bitmap null.
		getBitmapOfSharedPreferences();
		if(l_bitmap==null)
			getBitmapOfAssets();
		if(l_bitmap==null)
		{
			startNextActivity();
			return;
		}
		
		setContentView(R.layout.welcomeguideactivity);
		initButton();
		initViewPage();
	}

	/**
	 * 初始化控件
	 */
	private void initButton()
	{
		l_btn_startBtn = (Button) findViewById(R.id.btn_start);
		l_btn_startBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startNextActivity();
			}
		});
	}

	/**
	 * ViewPage逻辑统一处理（创建页面、设置监听、点击事件）
	 */
	private void initViewPage()
	{
		l_adapter = new WelcomeGuideAdapter(l_act_this,l_bitmap);
		ViewPager pager = (ViewPager) findViewById(R.id.vp_pager);
		pager.setAdapter(l_adapter);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// With three images, selecting position 2 shows the start button, and swiping back
				// to 0 or 1 hides it again.
				if (position == l_bitmap.length-1) {
					l_btn_startBtn.setVisibility(View.VISIBLE);
				} else {
					l_btn_startBtn.setVisibility(View.GONE);
				}
			}

			@Override //页面滚动过程中回调的方法
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * 进入下一个界面
	 */
	private void startNextActivity() {
		// The flag is saved before leaving, so every later launch of this activity goes straight
		// to WelcomeActivity.
		SharedPreferencesUtils.setValue(l_st_firstwhow_key, true);
		Intent intent=new Intent(l_act_this, WelcomeActivity.class);
		startActivity(intent);
		l_act_this.finish();
	}

	/**
	 * 从本地共享变量中读出引导页图片
	 */
	private void getBitmapOfSharedPreferences()
	{
		try{
			// The stored string is split on the separator, and files are read only when the first
			// path has at least four characters. An empty stored string splits into one empty
			// element and leaves l_bitmap null. Listed paths whose files no longer exist leave
			// null slots in the array.
			String m_filename[] = (SharedPreferencesUtils.getStringValue(l_st_guideimagepath_key)).split(l_st_guideimagepath_split);
			if(	m_filename.length
					<=0
					||m_filename[0].length()>=4
					)
					{
			Log.v("wzy", "读取缓存中的图片文件"+m_filename.length+"---"+m_filename[0]);
			l_bitmap = new Bitmap[m_filename.length];
			for(int i=0;i<m_filename.length;i++)
			{
				File     termsFile     =  new  File(m_filename[i]);
		        if(termsFile.exists()) //判断缓存的文件是否存在
				    l_bitmap[i]     =  BitmapFactory.decodeFile(m_filename[i]);
			}
					}
		}
		catch(Exception e){
			// Any exception resets l_bitmap to null, so onCreate goes on to try the assets.
			Log.v("wzy", "errorSharedPreferences:"+e.getMessage());
			l_bitmap = null;
			e.printStackTrace();
		}
	}

	/**
	 * 从资源文件中读出引导页图片
	 */
	private void getBitmapOfAssets()
	{
		try {
			AssetManager mAssetManager = getResources().getAssets();
			// File names come in the order AssetManager.list returns them, which sets the page
			// order, and each one is read as guideimage/<name>.
			String[] m_filename = mAssetManager.list(guideFileDirName);
			l_bitmap = new Bitmap[m_filename.length];
			Log.v("wzy", "读取资源文件夹中的图片文件1"+l_bitmap .length);
			for(int i=0;i<m_filename.length;i++)
			{
				l_bitmap[i] = getImageFromAssetsFile(guideFileDirName +"/"+ m_filename[i]);
			}
		} catch (IOException e) {
			l_bitmap = null;
			Log.v("wzy", "errorassests:"+e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * 使用资源文件里的某个文件的路径联系成字符串，得到其文件输入流，并通过输入流获得对应（与路径中的文件名一致）的图片Bitmap
	 * @param fileName 图片所在的路径和文件名称
	 * @return
	 */
	private Bitmap getImageFromAssetsFile(String fileName)
	{
		Bitmap image = null;
		AssetManager am = getResources().getAssets();
		try
		{
			// A file that cannot be opened yields null for that page instead of stopping the other
			// pages from loading.
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return image;
	}

	/**
	 * 销毁图片资源
	 */
	private void destoryBitmap()
	{
		// Recycles each guide bitmap that is not yet recycled and then requests garbage
		// collection; an exception also ends in System.gc().
		try{
			if(l_bitmap!=null)
			{
				for(int i=0;i<l_bitmap.length;i++)
				{
					if(l_bitmap[i].isRecycled() || l_bitmap[i]==null)
						continue;
					else
						l_bitmap[i].recycle();
				}
				System.gc();
			}
		}
		catch(Exception e){
			System.gc();
			Log.v("wzy", "error:"+e.getMessage());
		}
	}

}
