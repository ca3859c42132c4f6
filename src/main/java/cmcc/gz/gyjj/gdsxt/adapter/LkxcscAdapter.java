/*
 * Adapter for followed cameras. Each row shows a "road--camera" caption and a network image whose
 * address joins the imageHost property from app.properties, "/upload/_", the camera id and ".jpg".
 * Rows reuse their view holder through the view tag, and reflash redraws the rows when beans have
 * changed in the shared list.
 */
package cmcc.gz.gyjj.gdsxt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cmcc.gz.app.common.base.util.PropertyUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.NetImageView;
import cmcc.gz.gyjj.gdsxt.bean.LkxcBean;

import java.util.List;

public class LkxcscAdapter extends BaseAdapter {

	 
	
	@Override
	public int getCount() {

		return list_item == null ? 0 : list_item.size();
	}

	public void setData(List<LkxcBean> list){
		list_item = list;
		notifyDataSetChanged();
	}
	
	@Override
	public Object getItem(int position) {
		return (list_item!= null && position < list_item.size()  ) ? list_item.get(position) : null;

	}

	
	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LkxcItem holder = null;
		if (convertView == null) {
			convertView = newConvertView(parent.getContext());
			holder = newAndSetViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (LkxcItem) convertView.getTag();
		}

		// getCount bounds position, so the list is read directly here.
		LkxcBean m = list_item.get(position);
		setItemData(holder, m);
		return convertView;
	}

	/**
	 * 设置每项数据
	 * 
	 * @param holder
	 * @param listitem
	 */

	private void setItemData(LkxcItem holder, LkxcBean listitem) {
		// Any failure while building the caption or image address is printed and skipped, so one
		// bad entry leaves its row as it was instead of breaking the list.
		try{
			holder.textView.setText(listitem.parent+"--"+listitem.child);
			// For example, host value H and id 42 give H/upload/_42.jpg.
			String url1 = PropertyUtil.getPropertyValue("app.properties", "imageHost", "http://203.0.113.10:9000")+"/upload/_"+listitem.id+".jpg";
			try{
				// The loading drawable replaces any image left over from a recycled row before the
				// new address is requested.
				holder.img.setImageResource(R.drawable.loading);
				holder.img.setNetImage(url1);
				
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Redraws the rows without replacing the list, for beans that were changed in place.
	 */
	public void reflash(){
		notifyDataSetChanged();
	}
	/**
	 * 内部类
	 * 
	 *
	 */
	public class LkxcItem {
		private TextView textView;
		
		private NetImageView img ;
		
	}

	protected View newConvertView(Context context) {
		return View.inflate(context, R.layout.lkcxactivityitem, null);

	}

	protected LkxcItem newAndSetViewHolder(View convertView) {

		LkxcItem holder = new LkxcItem();
		holder.img = (NetImageView) convertView
				.findViewById(R.id.img_sc);
		holder.textView = (TextView) convertView
				.findViewById(R.id.text_cameraname);
		return holder;

	}
	

	private List<LkxcBean> list_item; 
	
	/**
	 * Keeps the caller's list as is. If it is null, getCount reports 0 rows.
	 */
	public LkxcscAdapter(List<LkxcBean> list) {
		this.list_item = list;
	}

}
