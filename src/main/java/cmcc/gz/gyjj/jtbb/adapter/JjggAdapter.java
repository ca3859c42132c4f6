/*
 * Binds a list of TrafficNotice items to rows inflated from jjgg_item, each row showing a title
 * and a type/time line. When the list hands back a recycled row, getView reuses it and its
 * JjggItem holder, which is kept in the row's tag, so the child views are looked up only once per
 * inflated row. setItemData then refills that holder from the notice at the given position. The
 * adapter keeps the caller's list by reference, so items the caller adds appear after
 * notifyDataSetChanged.
 */
package cmcc.gz.gyjj.jtbb.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.utils.TimeUtils;
import cmcc.gz.gyjj.common.utils.commonUitl;
import cmcc.gz.gyjj.jtbb.bean.TrafficNotice;

import java.util.ArrayList;
import java.util.List;

public class JjggAdapter extends BaseAdapter {
	private List<TrafficNotice> listData = new ArrayList<TrafficNotice>();
	private Context context;

	public JjggAdapter(List<TrafficNotice> listData, Context context) {
		this.listData = listData;
		this.context = context;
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
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JjggItem item;
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// holder is attached as the tag for later reuse.
		if (convertView == null) {
			convertView = newConvertView();
			item = newAndSetViewHolder(convertView);
			convertView.setTag(item);
		} else {
			item = (JjggItem) convertView.getTag();
		}
		setItemData(item, this.listData.get(position));
		return convertView;
	}

	private void setItemData(JjggItem item, TrafficNotice jjbbBean) {
		// A notice with an empty title (as AndroidUtils.isEmpty judges it) shows its content in
		// the title slot instead.
		if (AndroidUtils.isEmpty(jjbbBean.title)) {
			item.titleText.setText(jjbbBean.content);
		} else {
			item.titleText.setText(jjbbBean.title);
		}
		long recordtime = jjbbBean.operate_dt == null ? 0 : jjbbBean.operate_dt;
		// The type is prefixed as "type|time" only when it is non-empty. When operate_dt is missing or
		// 0, the time text is cleared.
		if(jjbbBean.type != null && !"".equals(jjbbBean.type) && recordtime != 0){
			// The epoch-millisecond time is first turned into yyyy-MM-dd HH:mm:ss text and then
			// passed through commonUitl.getformatedate; a type A gives A, then the separator, then
			// that formatted time.
			item.timeText.setText(jjbbBean.type + "|"
					+ commonUitl.getformatedate(TimeUtils.transferLongToDate(
							"yyyy-MM-dd HH:mm:ss", recordtime)));
		}  else if(recordtime != 0){
			item.timeText.setText(commonUitl.getformatedate(TimeUtils.transferLongToDate(
					"yyyy-MM-dd HH:mm:ss", recordtime)));
		} else {
			// Rows are recycled, so clearing the text here keeps a reused row from showing the
			// previous notice's time.
			item.timeText.setText("");
		}
		Log.v("wzy", "---------------"+jjbbBean.picture);
	}

	private JjggItem newAndSetViewHolder(View convertView) {
		JjggItem item = new JjggItem();
		item.titleText = (TextView) convertView.findViewById(R.id.title);
		item.timeText = (TextView) convertView.findViewById(R.id.time);
		item.urlImageView = (ImageView) convertView.findViewById(R.id.img);
		return item;
	}

	private View newConvertView() {
		return View.inflate(context, R.layout.jjgg_item, null);
	}

	/**
	 * Holder stored in each row's tag; newAndSetViewHolder fills its fields once per inflated row.
	 */
	class JjggItem {
		private TextView titleText;
		private TextView timeText;
		private ImageView urlImageView;
	}
}
