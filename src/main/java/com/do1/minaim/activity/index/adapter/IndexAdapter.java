/*
 * Binds a list of index rows, each a map from string keys to values, into recycled row views for a
 * list widget. getView inflates the given layout only when no view is recycled, caches the child
 * lookups in a ViewHolder stored as a view tag, then shows one of three logo images chosen by the
 * row's "isGroup" value and picks the row background from "isTop". The context passed in is cast
 * to IndexActivity for person and service logo URLs and to Activity for group logos, so it must be
 * both. The list is held by reference, so later changes to the caller's list are what the adapter
 * reads.
 */
package com.do1.minaim.activity.index.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.do1.minaim.R;
import com.do1.minaim.activity.index.IndexActivity;
import com.do1.minaim.activity.index.LogoUtil;
import com.do1.minaim.parent.util.ImageViewTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IndexAdapter extends BaseAdapter {

	/**
	 * Replaced by the constructor's list; the adapter keeps the caller's list object rather than
	 * this empty one.
	 */
	List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();
	int layoutResourceId;
	Context context;

	public IndexAdapter(Context context, List<Map<String, Object>> listMap,
			int layoutResourceId) {
		this.listMap = listMap;
		this.layoutResourceId = layoutResourceId;
		this.context = context;
	}

	public int getCount() {
		return listMap.size();
	}

	public Map<String, Object> getItem(int position) {
		return listMap.get(position);
	}

	/**
	 * The position serves as the id, so an id names a slot, not a row, and changes when rows are
	 * inserted or removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns a recycled or newly inflated row with its logo and background reset for this
	 * position.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					layoutResourceId, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.date = (TextView) convertView.findViewById(R.id.date);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.content);
			viewHolder.unreads = (TextView) convertView
					.findViewById(R.id.unreads);
			viewHolder.logoPersion = (ImageView) convertView
					.findViewById(R.id.logo_persion);
			viewHolder.logoGroup = (ImageView) convertView
					.findViewById(R.id.logo_group);
			viewHolder.logoService = (ImageView) convertView
					.findViewById(R.id.logo_service);
			viewHolder.showLayout = (LinearLayout) convertView
					.findViewById(R.id.showLayout);
			viewHolder.loadImage = (ImageView) convertView
					.findViewById(R.id.loadImage);
			// The holder is stored under key -1 and read back below under the same key; the two
			// keys must stay equal or the cast gets null.
			convertView.setTag(-1, viewHolder);
		}
		viewHolder = (ViewHolder) convertView.getTag(-1);

		// Every row must carry a non-null "targetId", or toString throws here.
		String targetId = listMap.get(position).get("targetId").toString();
		// "3" picks the service logo, "1" the group logo, and anything else, including a missing
		// key, the person logo. Values are compared as strings, so an Integer 3 falls through to
		// the person branch. Each branch hides the other two images so a recycled view keeps no
		// earlier row's logo.
		if("3".equals(listMap.get(position).get("isGroup"))){
			viewHolder.logoService.setVisibility(ImageView.VISIBLE);
			viewHolder.logoPersion.setVisibility(ImageView.GONE);
			viewHolder.logoGroup.setVisibility(ImageView.GONE);
			ImageViewTool.getIndexAsyncImageBg(((IndexActivity)context).getPublicLogo(targetId), viewHolder.logoService, 0, true, 8,
					false);
		}else if ("1".equals(listMap.get(position).get("isGroup"))) {// group
			viewHolder.logoService.setVisibility(ImageView.GONE);
			viewHolder.logoPersion.setVisibility(ImageView.GONE);
			viewHolder.logoGroup.setVisibility(ImageView.VISIBLE);
			String userId = targetId;
			LogoUtil.indexFillImage((Activity) context, userId, viewHolder.logoGroup);
		} else {// person
			viewHolder.logoService.setVisibility(ImageView.GONE);
			viewHolder.logoPersion.setVisibility(ImageView.VISIBLE);
			viewHolder.logoGroup.setVisibility(ImageView.GONE);
			String userId = targetId;
			ImageViewTool.getIndexAsyncImageBg(((IndexActivity)context).getUserLogoUrl(userId), viewHolder.logoPersion, 0, true, 8,
					false);
		}

		// Both branches set a background so a recycled view never keeps the pinned look of a
		// previous row.
		if ("1".equals(listMap.get(position).get("isTop"))) {
			viewHolder.showLayout.setBackgroundResource(R.drawable.btn_index_item_bg_zd);
		} else {
			viewHolder.showLayout.setBackgroundResource(R.drawable.btn_index_item_bg);
		}

		return convertView;
	}

	/**
	 * Caches a row's child views so findViewById runs only when the view is first inflated.
	 */
	public static class ViewHolder {
		public ImageView logoPersion;
		public ImageView logoGroup;
		public ImageView logoService;
		public TextView name;
		public TextView date;
		public TextView content;
		public TextView unreads;
		public LinearLayout showLayout;
		public ImageView loadImage;
	}
}
