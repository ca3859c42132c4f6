/*
 * Plain SimpleAdapter: each row map's value for a key in from is bound to the view at the same
 * position in to.
 */
package com.do1.minaim.parent.pager;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * 按from的键把行的值填进to的控件
 */
public class MyAdapter extends SimpleAdapter {

	public MyAdapter(Context context, List<Map<String, Object>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
