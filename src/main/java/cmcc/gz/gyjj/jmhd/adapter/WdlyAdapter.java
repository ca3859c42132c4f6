/*
 * Binds a list of PoliceLeaveMessage objects to rows that show the phone as given, the leave and
 * reply dates as day-only text, the question and the reply. getView inflates a row once, keeps its
 * views in a JmhdRmlyItem holder stored as the row's tag, and refills it through setItemData on
 * each call. Rows have no click handlers.
 */
package cmcc.gz.gyjj.jmhd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.jmhd.bean.PoliceLeaveMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WdlyAdapter extends BaseAdapter{
	static String reply_dt;
	static String leave_dt;
		private List<PoliceLeaveMessage> list_item;
		private Context context=null;
		public WdlyAdapter(Context context, List<PoliceLeaveMessage> list) {
			this.context=context;
			list_item=list;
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
			// This JmhdRmlyItem is the nested class declared in this adapter, not the one in
			// RmlyAdapter.
			JmhdRmlyItem item;
			if(convertView==null){
				convertView=newConvertView();
				item=newAndSetViewHolder(convertView);
				convertView.setTag(item);
			}
			else{
				item=(JmhdRmlyItem)convertView.getTag();
			}
			setItemData(item,list_item.get(position));
			return convertView;
		}
		/**
		 * 设置item的值
		 * @param item
		 * @param listitem
		 */
		@SuppressWarnings("deprecation")
		private void setItemData(JmhdRmlyItem item, PoliceLeaveMessage listitem) {
			// Day-only pattern, so two times on the same day print alike. leaveDateInfo must be
			// non-null to build its Date.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			if(listitem.replyDateInfo!=null){
				 String reply_dt_str = dateFormat.format(new Date(listitem.replyDateInfo));
				 item.tv_replytime.setText(reply_dt_str);
			}else {
				item.tv_replytime.setText("");
			}
			String leave_dt_str=dateFormat.format(new Date(listitem.leaveDateInfo));			
			item.tv_usertime.setText(leave_dt_str);
			item.tv_user.setText(listitem.phone);
			item.tv_question.setText(listitem.leaveContent);
			// The text "null" marks an unanswered message: it shows "(未回复)" and clears the reply
			// time, even if a reply timestamp was set above.
			if(!"null".equals( listitem.replyContent)){
				item.tv_response.setText(listitem.replyContent);
			}else {
				item.tv_response.setText("(未回复)");
				item.tv_replytime.setText("");
			}
			
		}
		/**
		 * 获得convertView
		 * @return
		 */
		protected View newConvertView(){
			return View.inflate(context, R.layout.jmhd_wdly_adapter, null);
		}
	    /**
	     * 将item对象绑定在convertView上
	     * @param convertView
	     * @return
	     */
		protected JmhdRmlyItem newAndSetViewHolder(View convertView){
			// Looks up only the six views that this row layout uses.
			JmhdRmlyItem item=new JmhdRmlyItem();
			item.touxiang = (ImageView) convertView.findViewById(R.id.touxiang);
			item.tv_user = (TextView) convertView.findViewById(R.id.tv_user);
			item.tv_usertime = (TextView) convertView.findViewById(R.id.tv_usertime);
			item.tv_question = (TextView) convertView.findViewById(R.id.tv_question);
			item.tv_response = (TextView) convertView.findViewById(R.id.tv_response);
			item.tv_replytime = (TextView) convertView.findViewById(R.id.tv_replytime);
			return item;
		}
		public class JmhdRmlyItem{
			ImageView touxiang;
			TextView tv_user,tv_response,tv_usertime,tv_question,tv_replytime;
		}
	}
