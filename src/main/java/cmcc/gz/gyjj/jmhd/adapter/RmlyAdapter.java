/*
 * Binds a shared list of PoliceLeaveMessage objects to list rows, showing each message with its
 * masked phone, formatted times, reply and praise count, and lets a logged-in user praise a
 * message. getView inflates a row once, caches its views in a JmhdRmlyItem tag and then rebinds
 * data through setItemData. The first five positions get the hot marker. A click on the praise
 * label checks the login name, then updateParise sends the message id in a background task. On a
 * successful reply it changes the list entry and calls notifyDataSetChanged so rows are redrawn
 * from the list.
 */
package cmcc.gz.gyjj.jmhd.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.gz.app.common.base.bean.AppUserBean;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.task.BaseTask;
import cmcc.gz.app.common.util.MyProgressBarUtil;
import cmcc.gz.app.common.util.toast.ToastUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.application.GyjjApplication;
import cmcc.gz.gyjj.common.utils.commonUitl;
import cmcc.gz.gyjj.jmhd.bean.PoliceLeaveMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RmlyAdapter extends BaseAdapter{
		static String reply_dt;
		static String leave_dt;
		/**
		 * Held by reference as passed in, so the changes updateParise makes land in the caller's
		 * list, and getCount follows that list's size.
		 */
		private List<PoliceLeaveMessage> list_item;
		private Context context=null;
		public RmlyAdapter(Context context, List<PoliceLeaveMessage> list) {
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			JmhdRmlyItem item;
			// Rows are recycled: only a fresh row inflates the layout and looks up its views,
			// while a reused row gets its cached holder back from the tag.
			if(convertView==null){
				convertView=newConvertView();				
				item=newAndSetViewHolder(convertView);
				convertView.setTag(item);
			}
			else{
				item=(JmhdRmlyItem)convertView.getTag();
			}
			setItemData(item,list_item.get(position),position);
			// A new listener is set on every bind because a recycled row may now stand for a
			// different position; the listener captures that position and this row's holder.
			item.youyong.setOnClickListener(new onClickImpl(position,item));
			return convertView;
		}
		/**
		 * 热门的显示人们相关的图像
		 * @param item
		 * @param listitem
		 */
		public void getImage(JmhdRmlyItem item,PoliceLeaveMessage listitem){
			// For the first five rows, recommended messages show the tui_jian badge with both
			// spacers hidden, and others show only the space_s spacer.
			if ("1".equals(listitem.recommend)){
				item.tui_jian.setVisibility(View.VISIBLE);
				item.space_h.setVisibility(View.GONE);
				item.space_s.setVisibility(View.GONE);
			}else{
				item.tui_jian.setVisibility(View.GONE);
				item.space_s.setVisibility(View.VISIBLE);
				item.space_h.setVisibility(View.GONE);
			}
		}
		/**
		 * 不是热门的显示人们显示图像
		 * @param item
		 * @param listitem
		 */
		public void getNoReMenImage(JmhdRmlyItem item,PoliceLeaveMessage listitem ){
			// For later rows, recommended messages show the badge plus space_s, and others hide
			// the badge and show space_h instead.
			if("1".equals(listitem.recommend)){
				item.tui_jian.setVisibility(View.VISIBLE);
				item.space_h.setVisibility(View.GONE);
				item.space_s.setVisibility(View.VISIBLE);				
			}else{
				item.tui_jian.setVisibility(View.GONE);
				item.space_s.setVisibility(View.GONE);
				item.space_h.setVisibility(View.VISIBLE);
			}	
		}
		/**
		 * 设置item的值
		 * @param item
		 * @param listitem
		 */
		@SuppressWarnings("deprecation")
		private void setItemData(JmhdRmlyItem item, PoliceLeaveMessage listitem,int position) {
			// Positions 0 to 4 count as hot rows and get the ren_men marker; every later position
			// hides it and uses the other badge layout.
			switch (position) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				item.ren_men.setVisibility(View.VISIBLE);
				getImage(item,listitem);
				break;
			default:
				item.ren_men.setVisibility(View.GONE);
				getNoReMenImage(item,listitem);
				break;
			}
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String reply_dt_str="";
			// replyDateInfo and leaveDateInfo hold epoch milliseconds. The reply time is optional:
			// a null leaves the field blank and keeps reply_dt_str empty for the response line
			// below.
			if(listitem.replyDateInfo!=null){
				reply_dt_str = dateFormat.format(new Date(listitem.replyDateInfo));
				reply_dt_str=commonUitl.getformatedate(reply_dt_str);
				item.tv_replytime.setText(reply_dt_str);
			}else{
				item.tv_replytime.setText("");
			}	
			// leaveDateInfo is unboxed with no null check, so every message must carry a leave
			// time.
			String leave_dt_str=dateFormat.format(new Date(listitem.leaveDateInfo));
			leave_dt_str=commonUitl.getformatedate(leave_dt_str);
			item.tv_usertime.setText(leave_dt_str);
			// The phone is compared to the text "null", not to a null reference. Characters 0 to 2
			// and 7 to 10 are kept with four stars between, so "12345678901" shows as
			// "123****8901". The value must be at least 11 characters long.
			if(!"null".equals(listitem.phone)){
				String phone_front = listitem.phone.substring(0, 3);
				String phone_last = listitem.phone.substring(7, 11);
				item.tv_user.setText(phone_front+"****"+phone_last);
			}else{
				item.tv_user.setText("");
			}
			item.tv_question.setText(listitem.leaveContent);			
			// Any value other than "0" in myMessagePraise means the current user has already
			// praised the message, which picks the highlighted icon; the count text is the same in
			// both branches.
			if(!"0".equals(listitem.myMessagePraise)){
				item.parise_img.setBackgroundResource(R.drawable.message_uesr_mark_icon_on);
				item.youyong.setText("有用("+listitem.messagePraise+")");
			}else{
				item.parise_img.setBackgroundResource(R.drawable.message_uesr_mark_icon);
				item.youyong.setText("有用("+listitem.messagePraise+")");
			}
			// A reply is shown with its formatted time after a "|" separator, and the text "null"
			// marks a message with no reply.
			if("null".equals(listitem.replyContent)){
				item.tv_response.setText("");
			}else{
				item.tv_response.setText(listitem.replyContent+"|"+reply_dt_str);
			}
			
		}
		/**
		 * 获得convertView
		 * @return
		 */
		protected View newConvertView(){
			return View.inflate(context, R.layout.jmhd_rmly_adapter, null);
		}
		/**
		 * 将item对象绑定在convertView上
		 * @param convertView
		 * @return
		 */
		protected JmhdRmlyItem newAndSetViewHolder(View convertView){
			JmhdRmlyItem item=new JmhdRmlyItem();
			item.touxiang = (ImageView) convertView.findViewById(R.id.touxiang);
			item.tv_user = (TextView) convertView.findViewById(R.id.tv_user);
			item.tv_usertime = (TextView) convertView.findViewById(R.id.tv_usertime);
			item.tv_question = (TextView) convertView.findViewById(R.id.tv_question);
			item.tv_response = (TextView) convertView.findViewById(R.id.tv_response);
			item.youyong=(TextView)convertView.findViewById(R.id.youyong);
			item.tv_replytime = (TextView) convertView.findViewById(R.id.tv_replytime);
			item.parise_img =(ImageView)convertView.findViewById(R.id.parise_img);
			item.ren_men = (ImageView)convertView.findViewById(R.id.ren_men);
			item.tui_jian = (ImageView)convertView.findViewById(R.id.tui_jian);
			item.space_h = (TextView) convertView.findViewById(R.id.space_h);
			item.space_s = (TextView) convertView.findViewById(R.id.space_s);
			return item;
		}
		/**
		 * 提交点赞并更新有用的数量
		 * @param position
		 * @param item
		 */
		public void updateParise(final int position,final JmhdRmlyItem item) {
			// The task shows a progress dialog before the request and dismisses it when the result
			// arrives; both callbacks use the adapter's context.
			BaseTask task=new BaseTask(){
				private MyProgressBarUtil progressDialog;
				protected void onPreExecute() {
					super.onPreExecute();
					progressDialog=new MyProgressBarUtil(context);
					progressDialog.showCustomProgessDialog("", "", true);	
				}
				@Override
				protected void onPostExecute(Map result) {
					super.onPostExecute(result);
					Log.e("lcl06", "---result--->"+result);
					progressDialog.dismissCustomProgessBarDialog();
					// The outer "success" flag tells whether the request went through, while the
					// server's own verdict and message sit in the "responseData" map.
					boolean success=(Boolean) result.get("success");
					Map map = (Map) result.get("responseData");
					if(success){
						try {
							String no =list_item.get(position).messagePraise;
							boolean flag = (Boolean) map.get("success");
							String msg = (String) map.get("msg");
							// messagePraise is kept as text, so it is parsed, incremented and
							// stored back as text: "12" becomes "13". A non-numeric count or a
							// missing key lands in the catch and is only printed.
							int num=Integer.parseInt(no);
							if(flag==true){
								list_item.get(position).myMessagePraise="1";
								list_item.get(position).messagePraise=(num+1)+"";
								item.parise_img.setBackgroundResource(R.drawable.message_uesr_mark_icon_on);
								// Changing the list entry and then notifying makes every visible
								// row rebind through setItemData, which redraws the new count and
								// icon.
								RmlyAdapter.this.notifyDataSetChanged();
							}
							// The server's message is shown whether or not it accepted the praise.
							Toast.makeText(context, msg, 200).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}				
			};
			RequestBean params=new RequestBean();
			Map<String, Object> reqParamMap=new HashMap<String, Object>();
			// Only the message id is put into the request parameters.
			reqParamMap.put("messageId", list_item.get(position).id);
			params.setReqParamMap(reqParamMap);
			params.setReqUrl("/app/messagePraise.app");
			task.execute(params);	
		}
		private class onClickImpl implements View.OnClickListener {
			int position;
			JmhdRmlyItem item;
			public onClickImpl(int position, JmhdRmlyItem item) {
				super();
				this.position         = position;
				this.item=item;
			}
			@Override
			public void onClick(View v) {
				// A user counts as logged in only when the login name is neither null nor empty;
				// otherwise no request is made.
				AppUserBean appUserbean = (AppUserBean) GyjjApplication.getInstance().getAppUserBean();
				String userphone=appUserbean.getUserLoginName();
				if(userphone!=null&&!"".equals(userphone)){
					updateParise(position, item);
				}else{
					ToastUtil.showShortToast(context, "请先登录！");
				}
			}
		}
		/**
		 * View holder cached in each row's tag, so the views are looked up once per inflated row.
		 */
		public class JmhdRmlyItem{
			ImageView touxiang,parise_img,ren_men,tui_jian;
			TextView tv_user,tv_response,tv_usertime,tv_question,youyong,space_h,space_s,tv_replytime;
		}
	}
