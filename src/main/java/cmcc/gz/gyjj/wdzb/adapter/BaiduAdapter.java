/*
 * Adapter that shows place search results as list rows, each with name, address, distance text and
 * two tappable areas. getView reuses row views through a BaiduItem holder kept in the view tag,
 * fills it from the BaiduBean at that position, then rebinds the call and map click handlers. The
 * call area asks for confirmation and dials the entry's first number; the map area opens
 * WdzbMapActivity with the entry's coordinates, name and type. The literal "无电话" marks an entry
 * with no phone and switches both the icon and the call behaviour.
 */
package cmcc.gz.gyjj.wdzb.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cmcc.gz.app.common.util.toast.ToastUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.wdzb.bean.BaiduBean;
import cmcc.gz.gyjj.wdzb.ui.activity.WdzbMapActivity;

import java.util.List;

/**   
 * @Description: 百度地图列表适配器 
 */
public class BaiduAdapter extends BaseAdapter {
	private Context context = null;
	/**
	 * Held by reference, so the owning activity can clear or append to this list and call
	 * notifyDataSetChanged to refresh the rows.
	 */
	private List<BaiduBean> list_item;

	public BaiduAdapter(Context context, List<BaiduBean> list_item) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row inflates the layout and stores its holder in the tag; a recycled row takes its
		// holder back from the tag, so findViewById runs only once per row view.
		BaiduItem item = null;
		if (convertView == null) {
			convertView = newConvertView();
			item = newAndSetViewHolder(convertView);
			convertView.setTag(item);
		} else {
			item = (BaiduItem) convertView.getTag();
		}
		setItemData(item, list_item.get(position));

		// Listeners are set on every call, not only for new rows, so a recycled row's handlers
		// capture the current position rather than the one it was first built for.
		item.getLayout_call().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String stel = list_item.get(position).tel;
				if (!"无电话".equals(stel)) {
					// Parentheses are removed and only the text before the first comma is kept,
					// e.g. "(01)234,567" becomes "01234,567" and then "01234"; a comma at index 0
					// is left in place.
					stel = stel.replace("(", "").replace(")", "");
					 if(stel.indexOf(",")>0)
					 {
						 stel = stel.substring(0,stel.indexOf(","));
					 }
					final String calltel = stel;
					// The call is started from the negative button, which carries the confirm
					// label; the positive button only closes the dialog.
					new AlertDialog.Builder(context)
							.setTitle("信息窗口")
							.setMessage("确认拨打电话(" + calltel + ")?")
							.setPositiveButton("取消", null)
							.setNegativeButton("确认",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											// ACTION_CALL dials the number directly instead of
											// opening the dialer.
											Intent intent = new Intent(
													Intent.ACTION_CALL, Uri
															.parse("tel:"
																	+ calltel));
											BaiduAdapter.this.context
													.startActivity(intent);
										}
									}).show();
				} else {
					ToastUtil.showShortToast(context, "抱歉,该商家未登记电话!");
				}
			}
		});

		item.getLayout_map().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WdzbMapActivity.class);
				// Coordinates go out as the strings stored in the bean, under the Latitude and
				// Longitude extra keys.
				intent.putExtra("Latitude", list_item.get(position).latitude);
				intent.putExtra("Longitude", list_item.get(position).longitude);
				intent.putExtra("PoiName", list_item.get(position).name);
				intent.putExtra("PoiType", list_item.get(position).poitype);
				context.startActivity(intent);

			}
		});

		return convertView;
	}

	private void setItemData(BaiduItem item, BaiduBean listitem) {

		// Any exception while filling the views is printed, and the row stays partly filled.
		try {
			item.textname.setText(listitem.name);
			item.textaddress.setText(listitem.address);
			item.distance.setText(listitem.other);

			item.textcall.setText("预约");

			// The green call icon marks entries with a phone; the plain icon goes with the
			// no-phone marker.
			if (!"无电话".equals(listitem.tel)) {
				item.img_call.setImageResource(R.drawable.dc_item_call_green_icon);
			} else {
				item.img_call.setImageResource(R.drawable.dc_item_call_icon);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected View newConvertView() {
		return View.inflate(context, R.layout.baiduadapter, null);
	}

	protected BaiduItem newAndSetViewHolder(View convertView) {
		BaiduItem item = new BaiduItem();
		item.textname = (TextView) convertView
				.findViewById(R.id.tv_baiduadapter_name);
		item.textaddress = (TextView) convertView
				.findViewById(R.id.tv_baiduadapter_address);
		item.distance = (TextView) convertView
				.findViewById(R.id.tv_baiduadapter_distance);
		item.layout_call = (LinearLayout) convertView
				.findViewById(R.id.call_baiduadapter_layout);
		item.layout_map = (LinearLayout) convertView
				.findViewById(R.id.map_baiduadapter_layout);
		item.img_call = (ImageView) convertView
				.findViewById(R.id.image_baiduadapter_call);
		item.textcall = (TextView) convertView
				.findViewById(R.id.tv_baiduadapter_call);

		return item;
	}

	public class BaiduItem {
		public TextView textname;
		public TextView textaddress;
		public TextView distance;
		public LinearLayout layout_call;
		public LinearLayout layout_map;
		public ImageView img_call;
		public TextView textcall;

		public LinearLayout getLayout_call() {
			return layout_call;
		}

		public void setLayout_call(LinearLayout layout_call) {
			this.layout_call = layout_call;
		}

		public LinearLayout getLayout_map() {
			return layout_map;
		}

		public void setLayout_map(LinearLayout layout_map) {
			this.layout_map = layout_map;
		}

	}
}
