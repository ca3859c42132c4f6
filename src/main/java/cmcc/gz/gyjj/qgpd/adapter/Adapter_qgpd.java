/*
 * Binds a list of PressInfo news items to rows showing the title, the formatted publish time and
 * an optional picture. getView reuses recycled row views through a qgpdItem holder kept as the
 * view's tag, then setItemData fills it from the item at that position. The adapter holds the
 * caller's list by reference, so changes the owner makes appear after notifyDataSetChanged.
 */
package cmcc.gz.gyjj.qgpd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cmcc.gz.app.common.base.util.PropertyUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.NetImageView;
import cmcc.gz.gyjj.common.utils.commonUitl;
import cmcc.gz.gyjj.qgpd.bean.PressInfo;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Adapter_qgpd extends BaseAdapter {
	private Context context = null;
	private List<PressInfo> list_item;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public Adapter_qgpd(Context context, List<PressInfo> list) {
		this.context = context;
		this.list_item = list;
		this.imageLoader = imageLoader;
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.loading) // 在ImageView加载过程中显示图片
		.showImageForEmptyUri(R.drawable.loading) // image连接地址为空时
		.showImageOnFail(R.drawable.loading) // image加载失败
		.resetViewBeforeLoading() // 加载图片之前是否resePImageView
		.cacheInMemory() // 加载图片时会在内存中加载缓存
		.cacheOnDisc() // 加载图片时会在磁盘中加载缓存
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565) // 图片的解码类型
		.displayer(new FadeInBitmapDisplayer(300)) // 图片加载好后渐入的动画时间
		.build();
	}

	@Override
	public int getCount() {
		return list_item.size();
	}

	@Override
	public Object getItem(int position) {
		return list_item.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an item's id changes when items are inserted in front of
		// it.
		return position;
	}

	protected qgpdItem AndSetViewHolder(View convertView) {
		qgpdItem item = new qgpdItem();
		item.tv_qgpd = (TextView) convertView.findViewById(R.id.tv_qgpd);
		item.tv_rq = (TextView) convertView.findViewById(R.id.tv_qgpd_rq);
		item.iv_qgpd = (NetImageView) convertView.findViewById(R.id.iv_qgpd);
		return item;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		qgpdItem item = null;
		// Only a new row is inflated and has its children looked up. A recycled row takes its
		// holder back from the tag.
		if (convertView == null) {
			convertView = this.newConvertView();
			item = AndSetViewHolder(convertView);
			convertView.setTag(item);
		} else {
			item = (qgpdItem) convertView.getTag();
		}
		final PressInfo qgpd = list_item.get(position);
		setItemData(item, qgpd);
		return convertView;

	}
	/**
	 * 填充item数据
	 * @param item1
	 * @param qgpd
	 */
	private void setItemData(qgpdItem item1, PressInfo qgpd) {
		try{
			item1.tv_qgpd.setText(qgpd.title);
			// published is read as milliseconds since the epoch. The formatted string then passes
			// through commonUitl.getformatedate before it is shown.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
			String reply_dt_str = formatter.format(new Date(qgpd.published));
			reply_dt_str = commonUitl.getformatedate(reply_dt_str);
			item1.tv_rq.setText(reply_dt_str);
			// Rows are recycled, so each item sets the picture view visible or gone rather than
			// keeping what the previous item left.
			if(qgpd.picture!=null&&!qgpd.picture.equals("")){
				item1.iv_qgpd.setVisibility(View.VISIBLE);
				String url = PropertyUtil.getPropertyValue("app.properties", "appRemote","");
				String simageurl=qgpd.picture.toString();
				int index=simageurl.indexOf("ttp://");
				if(index>0||simageurl.indexOf("ttps://")>0){
					// A failed image load is ignored here, so the row's text still shows.
					try {
						item1.iv_qgpd.setNetImage(simageurl);
					} catch (Exception e) {
					}
				}else{
					try {
						item1.iv_qgpd.setNetImage(url+simageurl);
					} catch (Exception e) {
					}
				}
			}else{
				item1.iv_qgpd.setVisibility(View.GONE);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected View newConvertView() {
		return View.inflate(context, R.layout.qgpdadapter, null);
	}
	/**
	 * Keeps a row's child views so that getView does not look them up again on recycled rows.
	 */
	public class qgpdItem {
		TextView tv_qgpd, tv_rq;
		NetImageView iv_qgpd;
	}
}
