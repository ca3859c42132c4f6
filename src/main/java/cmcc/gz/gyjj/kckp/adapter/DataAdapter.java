/*
 * Adapts a list of integers into image rows: getView builds an ImageView for each position, or
 * reuses a recycled one, and sets the integer as its background resource. setItemData,
 * newAndSetViewHolder and the Item holder follow the vehicle-row pattern: they fill five text
 * fields of kckp_detail_item from a PoliceAccidentCar.
 */
package cmcc.gz.gyjj.kckp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.utils.commonUitl;
import cmcc.gz.gyjj.kckp.bean.PoliceAccidentCar;

import java.util.ArrayList;
import java.util.List;

public class DataAdapter extends BaseAdapter {

	private List<Integer> data = new ArrayList<Integer>();
	private Context context;
	/**
	 * One LayoutParams object is shared by every image view: full width, height wrapping the
	 * content.
	 */
	private AbsListView.LayoutParams mImageViewLayoutParams;

	public DataAdapter(List<Integer> data, Context context) {
		this.context = context;
		this.data = data;
		mImageViewLayoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// A recycled view is cast straight to ImageView, so only views that this getView created
		// may be passed back in.
		if (convertView == null) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setLayoutParams(mImageViewLayoutParams);
		} else {
			imageView = (ImageView) convertView;
		}
		// Each element must be a drawable resource id; it is applied as the background, not as the
		// image source.
		imageView.setBackgroundResource(data.get(position));
		return imageView;
	}

	private void setItemData(Item item, PoliceAccidentCar data) {
		item.carNumber.setText(data.carNumber);
		item.driveNumber.setText(data.driveNumber);
		// The company name is looked up from insuranceCompanyId through commonUitl, rather than
		// taken from a stored display string.
		item.insuranceCompanyId.setText(commonUitl
				.getInsuranceCompanyName(data.insuranceCompanyId));
		item.insuranceNumber.setText(data.insuranceNumber);
		item.dutyType.setText(commonUitl.getDutyName(data.dutyType));
	}

	private Item newAndSetViewHolder(View convertView) {
		Item item = new Item();

		item.carNumber = ((TextView) convertView.findViewById(R.id.carNumber));
		item.driveNumber = ((TextView) convertView
				.findViewById(R.id.driveNumber));
		item.insuranceCompanyId = ((TextView) convertView
				.findViewById(R.id.insuranceCompanyId));
		item.insuranceNumber = ((TextView) convertView
				.findViewById(R.id.insuranceNumber));
		item.dutyType = ((TextView) convertView.findViewById(R.id.dutyType));
		return item;
	}

	private View newConvertView() {
		return View.inflate(this.context, R.layout.kckp_detail_item, null);
	}

	class Item {
		private TextView carNumber;
		private TextView driveNumber;
		private TextView insuranceCompanyId;
		private TextView insuranceNumber;
		private TextView dutyType;

		Item() {
		}
	}
}
