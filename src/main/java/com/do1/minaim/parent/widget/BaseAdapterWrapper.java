/*
 * Adapter decorator. It passes count, item and id straight to the inner adapter. Each row view the
 * inner adapter builds is handed to an ItemViewHandler before the list gets it, so callers can
 * bind extra listeners without changing the inner adapter.
 */
package com.do1.minaim.parent.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 包一层适配器：内层做好每行后交给ItemViewHandler再处理（绑定按钮等）
 */
public class BaseAdapterWrapper extends BaseAdapter {

	public interface ItemViewHandler {
		void handleItemView(BaseAdapter adapter, int position, View convertView, ViewGroup parent);
	}

	private BaseAdapter inner;
	private ItemViewHandler handler;

	public BaseAdapterWrapper(BaseAdapter inner, ItemViewHandler handler) {
		this.inner = inner;
		this.handler = handler;
	}

	public int getCount() {
		return inner.getCount();
	}

	public Object getItem(int position) {
		return inner.getItem(position);
	}

	public long getItemId(int position) {
		return inner.getItemId(position);
	}

	/**
	 * The handler receives the view the inner adapter returned, not the incoming convertView, and
	 * gets this wrapper as its adapter argument.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inner.getView(position, convertView, parent);
		handler.handleItemView(this, position, view, parent);
		return view;
	}

	/**
	 * Notifies the inner adapter's observers first, then the wrapper's own, so a list attached to
	 * either one refreshes.
	 */
	@Override
	public void notifyDataSetChanged() {
		inner.notifyDataSetChanged();
		super.notifyDataSetChanged();
	}
}
