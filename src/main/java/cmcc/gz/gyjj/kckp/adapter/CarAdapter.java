/*
 * Fills one kckp_detail_item row per accident vehicle in a list, keeping the inflated child views
 * in an Item holder stored in the row's tag. getView inflates a row or reuses a recycled one, then
 * setItemData writes the vehicle's fields into it. Before display, setItemData masks the
 * driving-licence number and the phone number and maps the duty, vehicle-type and accident codes
 * to names through commonUitl.
 */
package cmcc.gz.gyjj.kckp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.utils.commonUitl;
import cmcc.gz.gyjj.kckp.bean.PoliceAccidentCar;

import java.util.ArrayList;
import java.util.List;

public class CarAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this list with the caller's list itself. Changes the caller makes
	 * show up after notifyDataSetChanged.
	 */
	private List<PoliceAccidentCar> listData = new ArrayList<PoliceAccidentCar>();
	private Context context;

	public CarAdapter(List<PoliceAccidentCar> listData, Context context) {
		this.context = context;
		this.listData = listData;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item = null;
		// A recycled row already carries its Item in the tag, so the child views are looked up
		// only for a new row.
		if (convertView == null) {
			convertView = this.newConvertView();
			item = this.newAndSetViewHolder(convertView);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}
		setItemData(item, this.listData.get(position));
		return convertView;
	}

	private void setItemData(Item item, PoliceAccidentCar data) {
		item.carNumber.setText(data.carNumber);
		String driveNumber = data.driveNumber;
		// Keeps the first four characters and substring(11), which is the last four, joined by
		// nine asterisks. Numbers of any length other than 15 or 18 are shown unmasked.
		if (driveNumber.length() == 15) {
			driveNumber = driveNumber.substring(0, 4) + "*********"
					+ driveNumber.substring(11);// 15位驾驶证号、前4后4位明文显示，中间7位以*代替
		} else if (driveNumber.length() == 18) {
			// Keeps the first four characters and the last four, from index 14, joined by twelve
			// asterisks.
			driveNumber = driveNumber.substring(0, 4) + "************"
					+ driveNumber.substring(14);// 18位驾驶证号、前4后4位明文显示，中间10位以*代替
		}
		item.driveNumber.setText(driveNumber);
		item.insuranceCompanyId.setText(data.insuranceCompanyIdStr);
		item.insuranceNumber.setText(data.insuranceNumber);
		item.dutyType.setText(commonUitl.getDutyName(data.dutyType));

		String phone = data.frameNumber;
		// The phone shown is taken from frameNumber. It keeps characters 0 to 2 and everything
		// from index 7, so an 11-digit value becomes 3 digits, five asterisks and 4 digits. A
		// value shorter than 7 characters throws StringIndexOutOfBoundsException.
		phone = phone.substring(0, 3) + "*****" + phone.substring(7);// 手机号码、第4至7位以*代替
		item.phoneNo.setText(phone);
		item.collision.setText(data.transmitterNumber);
		item.carType.setText(commonUitl.getCarNumberTypeName(data.carNumberType));

		// Visibility is set in both branches because rows are recycled. Without the else, a row
		// reused from a no-fault vehicle would keep its accident-type line hidden.
		if (commonUitl.getDutyName(data.dutyType).equals("无责")) {
			item.ll_accidentType.setVisibility(View.GONE);
		}else {
			item.ll_accidentType.setVisibility(View.VISIBLE);
			item.accidentType.setText(commonUitl.getAccidentName(data.accidentType));
		}
	}

	/**
	 * Looks up each child view once per inflated row, for reuse through the tag.
	 */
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
		item.phoneNo = ((TextView) convertView.findViewById(R.id.phoneNo));
		item.collision = ((TextView) convertView.findViewById(R.id.collision));
		item.carType = ((TextView) convertView.findViewById(R.id.carNumberType));
		item.accidentType = ((TextView) convertView.findViewById(R.id.accidentType));
		item.ll_accidentType = convertView.findViewById(R.id.ll_accidentType);
		return item;
	}

	private View newConvertView() {
		// Inflates with no parent, so the row is not attached here; the list adds it.
		return View.inflate(this.context, R.layout.kckp_detail_item, null);
	}

	class Item {
		private TextView carNumber;
		private TextView driveNumber;
		private TextView insuranceCompanyId;
		private TextView insuranceNumber;
		private TextView dutyType;
		private TextView phoneNo;
		private TextView collision;
		private TextView carType;
		private TextView accidentType;
		private View ll_accidentType;
		
		Item() {
		}
	}
}
