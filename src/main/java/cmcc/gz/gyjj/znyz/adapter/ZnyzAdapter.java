/*
 * Binds a list of order beans to list rows, showing each order's destination and a status label
 * joined with its formatted booking time. getView inflates the row layout only when no recycled
 * view is given, keeps its two text views in a holder stored as the view's tag, and then
 * setItemData fills them from the bean at that position. The list is held by reference, so its
 * owner changes it and then calls notifyDataSetChanged.
 */
package cmcc.gz.gyjj.znyz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.utils.commonUitl;
import cmcc.gz.gyjj.znyz.bean.ZnyzBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ZnyzAdapter extends BaseAdapter {
	private Context context = null;
	private List<ZnyzBean> list_item;

	public ZnyzAdapter(Context context, List<ZnyzBean> list_item) {
		super();
		this.context = context;
		this.list_item = list_item;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ZnyzItem item;
		// A recycled row already carries its holder in the tag, so the findViewById lookups run
		// once per inflated row, not once per bind.
		if (convertView == null) {
			convertView = newConvertView();
			item = newAndSetViewHolder(convertView);
			convertView.setTag(item);
		} else {
			item = (ZnyzItem) convertView.getTag();
		}
		ZnyzBean listitem = list_item.get(position);
		setItemData(item, listitem);

		return convertView;
	}

	private void setItemData(ZnyzItem item, ZnyzBean listitem) {
		// Any exception here, such as a null booking time being unboxed for new Date, is printed,
		// and the row keeps whatever text its views already held.
		try {
			item.zctb.setText("目的地:"+listitem.getDestination());

			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String time = formatter.format(new Date(listitem.getBook_time()));
			String time1 = commonUitl.getformatedate(time);
			// Only status "L" and "F" get their own labels; any other value, including null, falls
			// to the generic label.
			if ("L".equals(listitem.getStatus())) {
				item.zcsjdw.setText("系统自动完成订单" + "|" + time1);
			} else if ("F".equals(listitem.getStatus())) {
				item.zcsjdw.setText("已完成" + "|" + time1);
			} else {
				item.zcsjdw.setText("其他" + "|" + time1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected View newConvertView() {
		return View.inflate(context, R.layout.znyzadapter, null);
	}

	protected ZnyzItem newAndSetViewHolder(View convertView) {
		ZnyzItem item = new ZnyzItem();
		item.zctb = (TextView) convertView.findViewById(R.id.tv_znyz_zcbt);
		item.zcsjdw = (TextView) convertView.findViewById(R.id.tv_znyz_zcsjdw);
		return item;
	}

	public class ZnyzItem {

		private TextView zctb;
		private TextView zcsjdw;
	}

}
