/*
 * Backs a grid of picture slots: the list holds picture URLs and, while fewer than 9 are held,
 * adds one trailing add-button slot. addSharePic and removeSharePic change the list and refresh
 * the view. getView tags each picture slot with its URL and posts it to the supplied handler, so
 * image loading happens outside the adapter.
 */
package com.do1.minaim.activity.together.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.do1.minaim.R;
import com.do1.minaim.parent.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class TogetherSharePicAdapter extends BaseAdapter {
	/**
	 * Holds its own copy of the caller's list, so later changes to the list passed in are not seen
	 * here.
	 */
	public ArrayList<String> picList = new ArrayList<String>();
	Context context;
	Handler handler;

	public TogetherSharePicAdapter(Context context, List<String> picList,
			Handler handler) {
		this.context = context;
		this.picList.clear();
		this.picList.addAll(picList);
		this.handler = handler;
	}

	public void addSharePic(String picUrl) {
		picList.add(picUrl);
		this.notifyDataSetChanged();
	}

	public void removeSharePic(String picUrl) {
		for (int i = 0; i < picList.size(); i++) {
			if (picList.get(i).equals(picUrl)) {
				picList.remove(i);
				// Step back because remove shifts the next element into index i; this way every
				// matching URL is removed, not just the first.
				i--;
			}
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// With 3 pictures the count is 4 and position 3 is the add slot; with 9 pictures the count
		// stays 9 and no add slot appears.
		return picList.size() != 9 ? picList.size() + 1 : 9;
	}

	@Override
	public String getItem(int position) {
		return picList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageView imageView = null;
		if (convertView == null) {
			imageView = new ImageView(context);
		} else {
			imageView = (ImageView) convertView;
		}
		AbsListView.LayoutParams params;
		int width = DensityUtil.dip2px(context, 50.0F);
		params = new AbsListView.LayoutParams(0, width, 1);
		imageView.setLayoutParams(params);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// the extra slot after the pictures is the "add" button while fewer than 9
		if (position == picList.size() && picList.size() < 9) {
			imageView.setImageResource(R.drawable.add_person);
		} else {
			imageView.setImageResource(R.drawable.logo_default);
			imageView.setTag(getItem(position));
			Message msg = new Message();
			msg.what = 1;
			msg.obj = imageView;
			// After 200 ms the handler gets message 1 with this view as obj, and can read the URL
			// from the view's tag.
			handler.sendMessageDelayed(msg, 200L);
		}
		return imageView;
	}
}
