/*
 * Supplies banner images to an adapter view that appears to scroll without end. getCount reports
 * Integer.MAX_VALUE, and each position is mapped onto the static listData by position modulo its
 * size, so the list repeats. getView reuses rows through a JjggItem holder, and setItemData picks
 * the image. It loads the advertisement URL string resource, shows the first_banner drawable for
 * the -999 placeholder, or loads the item's picture URL through the given ImageLoader with shared
 * options. Only the three-argument constructor sets imageLoader, options and advertisementUrl, all
 * of which setItemData needs.
 */
package cmcc.gz.gyjj.main.ui.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.jtbb.bean.TrafficNotice;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseAdapter {

	private Context context;
	ImageView imageView;
	Uri uri;
	Intent intent;
	private ImageLoader imageLoader;

	/**
	 * This list is static and shared by every instance. The first constructor replaces it with the
	 * given list, or with a new list holding only a placeholder.
	 */
	public static List<TrafficNotice> listData = new ArrayList<TrafficNotice>();
	String advertisementUrl;

	private DisplayImageOptions options;
	private List<String> imageUrls;

	public ImageAdapter(List<TrafficNotice> jjbbList, Context _context, ImageLoader mImageLoader) {

		// Example: a null or empty list becomes a one-element list whose item has id -999, so the
		// size is at least 1 and the modulo in getItem and getView never divides by zero.
		if (null != jjbbList && jjbbList.size() > 0) {
			listData = jjbbList;
		} else {
			TrafficNotice jb = new TrafficNotice();
			jb.id = -999;
			listData = new ArrayList<TrafficNotice>();
			listData.add(jb);
		}
		this.context = _context;
		this.imageLoader = mImageLoader;
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.first_banner) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.first_banner) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.first_banner) // 设置图片加载或解码过程中发生错误显示的图片
				.resetViewBeforeLoading() // 设置图片在加载前是否重置、复位
				.cacheInMemory() // 设置下载的图片是否缓存在内存中
				.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.displayer(new FadeInBitmapDisplayer(300)) // 是否图片加载好后渐入的动画时间
				.build(); // 构建完成
		Log.d("lcl01", "----->oncreatttttt");

		advertisementUrl = context.getString(R.string.advertisementUrl).toString();
	}

	private ImageAdapter self;

	// 构造函数
	public ImageAdapter(Context _c) {
		this.context = _c;
		self = this;
	}

	public int getCount() {
		return Integer.MAX_VALUE;
	}

	// 循环取出该位置对应的数据
	public Object getItem(int position) {
		// Worked example: with 3 notices, position 7 maps to index 7 % 3 = 1.
		return listData.get(position % listData.size());
	}

	public long getItemId(int position) {
		return position;
	}

	// 生成该位置的ImageView
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d("lcl01", "<------0000");
		JjggItem viewHolder;
		if (convertView == null) {
			convertView = newConvertView();
			viewHolder = newAndSetViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (JjggItem) convertView.getTag();
		}
		Log.d("lcl01", "----<<<><><><><>" + listData.size());
		// The same modulo as getItem, so a row at any of the huge positions still gets a real list
		// entry.
		setItemData(viewHolder, listData.get(position % listData.size()));
		return convertView;
	}

	private View newConvertView() {
		return View.inflate(this.context, R.layout.item, null);
	}

	private void setItemData(JjggItem viewHolder, TrafficNotice jjbbBean) {
		Log.d("lcl01", "----->ooooo");
		// The advertisement check runs before the placeholder check, so an item whose picture
		// equals the advertisement URL loads that URL regardless of its id.
		if (advertisementUrl.equals(jjbbBean.picture)) {
			imageLoader.displayImage(advertisementUrl, viewHolder.urlImageView, options);

		} else {
			if (jjbbBean.id == -999) {
				// The placeholder sets the drawable as the view's background and starts no load.
				viewHolder.urlImageView.setBackgroundResource(R.drawable.first_banner);
			} else {
				imageLoader.displayImage(jjbbBean.picture, viewHolder.urlImageView, options);

			}
		}
	}

	private JjggItem newAndSetViewHolder(View convertView) {
		// 初始化viewHolder
		JjggItem result = new JjggItem();
		result.urlImageView = (ImageView) convertView.findViewById(R.id.gallery_image);
		// FIT_XY stretches each banner to fill the row, ignoring its aspect ratio.
		result.urlImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return result;
	}

	class JjggItem {
		private ImageView urlImageView;
	}

	// 收到消息 0 时刷新列表
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
					case 0:
						self.notifyDataSetChanged();
						break;
					default:
						break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {}
		}

	};

}
