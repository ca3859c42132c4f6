/*
 * Feeds a list of ZccxBean rows to a list view, showing each row's zctb text and its zcsj after it
 * passes through commonUitl.getformatedate. getView inflates a row layout only when no recycled
 * view is given. It caches the two TextViews in a ZccxItem holder stored as the view's tag, then
 * fills them from the bean at that position. The list is kept by reference, so the caller adds to
 * it and then calls notifyDataSetChanged.
 */
package cmcc.gz.gyjj.zccx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.utils.commonUitl;
import cmcc.gz.gyjj.zccx.bean.ZccxBean;

import java.util.List;

/***
 * 政策查询列表adapter
 * 
 */
public class ZccxAdapter extends BaseAdapter {
	private Context context = null;
	private List<ZccxBean> list_item;

	public ZccxAdapter(Context navigator, List<ZccxBean> mList) {
		context = navigator;
		this.list_item = mList;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		ZccxItem listitem = null;
		// A recycled view already carries its holder in the tag, so findViewById runs only once
		// per inflated row.
		if (convertView == null) {
			convertView = newConvertView();
			listitem = newAndSetViewHolder(convertView);
			convertView.setTag(listitem);
		} else {
			listitem = (ZccxItem) convertView.getTag();
		}
		// The position indexes straight into list_item, so getCount and getView always read the
		// same list.
		setItemData(listitem, list_item.get(position));

		return convertView;
	}

	private void setItemData(ZccxItem listitem, ZccxBean item) {
		// Any exception while setting text, such as one from date formatting, is printed and
		// swallowed. The time field then keeps whatever a recycled row showed before.
		try {
			listitem.zctb.setText(item.getZctb());
			listitem.zcsjdw
					.setText(commonUitl.getformatedate(item.getZcsj()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected View newConvertView() {
		return View.inflate(context, R.layout.zccxxqadapter, null);
	}

	protected ZccxItem newAndSetViewHolder(View convertView) {
		ZccxItem listitem = new ZccxItem();
		listitem.zctb = (TextView) convertView.findViewById(R.id.tv_zccx_zcbt);
		listitem.zcsjdw = (TextView) convertView
				.findViewById(R.id.tv_zccx_zcsjdw);
		return listitem;
	}

	public class ZccxItem {
		private TextView zctb;
		private TextView zcsjdw;
	}

}
