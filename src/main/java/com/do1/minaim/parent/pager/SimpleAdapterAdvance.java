package com.do1.minaim.parent.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 同SimpleAdapter：每行的from各值放进to各TextView；数据表改了notifyDataSetChanged即可
 */
public class SimpleAdapterAdvance extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> data;
	private int resource;
	private String[] from;
	private int[] to;

	public SimpleAdapterAdvance(Context context, List<Map<String, Object>> data, int resource, String[] from, int[] to) {
		this.context = context;
		this.data = data;
		this.resource = resource;
		this.from = from;
		this.to = to;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(resource, parent, false);
		Map<String, Object> row = data.get(position);
		for (int i = 0; i < from.length; i++) {
			Object value = row.get(from[i]);
			((TextView) view.findViewById(to[i])).setText(value == null ? "" : value.toString());
		}
		return view;
	}
}
