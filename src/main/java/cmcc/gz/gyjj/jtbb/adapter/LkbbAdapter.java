/*
 * Binds JjbbBean items to rows inflated from lkbb_item, each with a title, a type|time line and an
 * optional picture loaded through the ImageLoader passed in. getView keeps a JjggItem holder in
 * each row's tag, so findViewById runs only once per inflated row, and setItemData refills the
 * holder for every position shown. The image options are built once in the constructor and shared
 * by all rows: the loading drawable for stub, empty and failed loads, memory and disc caching,
 * RGB_565 bitmaps and a 300 ms fade-in.
 */
package cmcc.gz.gyjj.jtbb.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.PropertyUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.utils.commonUitl;
import cmcc.gz.gyjj.jtbb.bean.JjbbBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class LkbbAdapter extends BaseAdapter{
	private List<JjbbBean> listData = new ArrayList<JjbbBean>();
	private Context context;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	
	public LkbbAdapter(List<JjbbBean> listData,Context context,ImageLoader imageLoader) {
		this.listData = listData;
		this.context = context;
		this.imageLoader = imageLoader;
		// resetViewBeforeLoading clears a recycled image view before the new load starts, so an
		// earlier row's picture is not shown in the meantime.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.loading)
		.showImageForEmptyUri(R.drawable.loading)
		.showImageOnFail(R.drawable.loading)
		.resetViewBeforeLoading().cacheInMemory().cacheOnDisc()
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	@Override
	public int getCount() {
		return this.listData.size();
	}

	@Override
	public Object getItem(int position) {
		return this.listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JjggItem item;
		if(convertView == null){
			convertView = newConvertView();
			item = newAndSetViewHolder(convertView);
			convertView.setTag(item);
		}else{
			item = (JjggItem) convertView.getTag();
		}
		setItemData(item,this.listData.get(position));
		return convertView;
	}
	
	private void setItemData(JjggItem item,JjbbBean jjbbBean){
		// When TITLE is empty, CONTENT stands in as the title.
		if(AndroidUtils.isEmpty(jjbbBean.TITLE)){
			item.titleText.setText(jjbbBean.CONTENT);
		}else{
			item.titleText.setText(jjbbBean.TITLE);
		}
		// RECORDTIME is already a string here and goes straight to commonUitl.getformatedate, and
		// the type always comes before the separator.
		item.timeText.setText(jjbbBean.TYPE+"|"+commonUitl.getformatedate(jjbbBean.RECORDTIME));
		// Only a non-null, non-empty IMAGE_URL shows the image; otherwise the view is set to GONE,
		// so a recycled row takes no space and keeps no old picture.
		if(jjbbBean.IMAGE_URL != null && !jjbbBean.IMAGE_URL.equals("")){
			item.urlImageView.setVisibility(View.VISIBLE);
			// The host is read from the trafficImageHost key in app.properties, with the given
			// default, and IMAGE_URL is appended as is, so a value such as /a.jpg becomes host
			// plus /a.jpg.
			String host = PropertyUtil.getPropertyValue("app.properties", "trafficImageHost", "http://traffic.example:8514");
			Log.d("yly",host+jjbbBean.IMAGE_URL);
			imageLoader.displayImage(host+jjbbBean.IMAGE_URL, item.urlImageView, options);
		}else{
			item.urlImageView.setVisibility(View.GONE);
		}
	}
	
	private JjggItem newAndSetViewHolder(View convertView){
		JjggItem item = new JjggItem();
		item.titleText = (TextView) convertView.findViewById(R.id.title);
		item.timeText = (TextView) convertView.findViewById(R.id.time);
		item.urlImageView = (ImageView) convertView.findViewById(R.id.img);
		return item;
	}
	
	private View newConvertView(){
		return View.inflate(context, R.layout.lkbb_item, null);
	}
	
	/**
	 * Holder kept in each row's tag, filled once by newAndSetViewHolder.
	 */
	class JjggItem{
		private TextView titleText;
		private TextView timeText;
		private ImageView urlImageView;
	}
}
