/*
 * List adapter for saved favorites. It inflates each row and caches the row's child widgets in a
 * ViewHolder tag, but fills in nothing itself, so other code must fill the text, images and layout
 * visibility for each type. It works directly on the list passed to the constructor, so update
 * also appends to the caller's list. Item ids are simply positions.
 */
package com.do1.minaim.activity.me.setting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.do1.minaim.R;
import com.ywqc.show.sdk.StickerImageView;

import java.util.List;
import java.util.Map;

/**
 * 收藏列表：每行的控件放在ViewHolder里，内容由MyCollectActivity按类型填
 */
public class MyCollectAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list;

	public MyCollectAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		// Keeps a reference to the caller's list; it is not copied.
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Map<String, Object> getItem(int position) {
		return list.get(position);
	}

	/**
	 * The position doubles as the id, so an id does not follow its item when rows are inserted.
	 */
	public long getItemId(int position) {
		return position;
	}

	/** 接上下一页 */
	public void update(List<Map<String, Object>> more) {
		// Appends to the end and redraws, so earlier rows keep their positions.
		list.addAll(more);
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a new row is inflated and tagged. A recycled convertView already carries a holder
		// set in this branch.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.my_collect_item, null);
			ViewHolder holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.headImage = (ImageView) convertView.findViewById(R.id.headImage);
			holder.imgview = (ImageView) convertView.findViewById(R.id.imgview);
			holder.messageLayout = (LinearLayout) convertView.findViewById(R.id.messageLayout);
			holder.conLayout = (LinearLayout) convertView.findViewById(R.id.conLayout);
			holder.imageLayout = (LinearLayout) convertView.findViewById(R.id.imageLayout);
			holder.shareCardLayout = (LinearLayout) convertView.findViewById(R.id.shareCardLayout);
			holder.messageGif = (StickerImageView) convertView.findViewById(R.id.message_gif);
			holder.message = (TextView) convertView.findViewById(R.id.message);
			holder.shareCardContent = (TextView) convertView.findViewById(R.id.shareCardContent);
			holder.shareCardImage = (ImageView) convertView.findViewById(R.id.shareCardImage);
			// Stored with setTag(Object) and no key, so readers must use getTag() without a key.
			convertView.setTag(holder);
		}
		// Returned as is, so a recycled row still shows its old content until other code fills it.
		return convertView;
	}

	/**
	 * Public so code outside the adapter can take the holder from a row's tag and fill it.
	 */
	public static class ViewHolder {
		public TextView name;
		public TextView time;
		public ImageView headImage;
		public ImageView imgview;
		public LinearLayout messageLayout;
		public LinearLayout conLayout;
		public LinearLayout imageLayout;
		public LinearLayout shareCardLayout;
		public StickerImageView messageGif;
		public TextView message;
		public TextView shareCardContent;
		public ImageView shareCardImage;
	}
}
