/*
 * List adapter for camera entries grouped under road headers. Type 1 rows show a road name with
 * total and followed counts; every other row shows a camera name and a follow button. Tapping the
 * button sends a follow or unfollow request through BaseTask, with a progress dialog shown while
 * it runs. On success it flips the bean's flag, redraws the list and calls onreflash on the
 * hosting activity. The constructor's Context must therefore be a HighCameraActivity.
 */
package cmcc.gz.gyjj.gdsxt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.task.BaseTask;
import cmcc.gz.app.common.util.MyProgressBarUtil;
import cmcc.gz.app.common.util.toast.ToastUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.gdsxt.bean.LkxcBean;
import cmcc.gz.gyjj.gdsxt.ui.activity.HighCameraActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LkxcAdapter extends BaseAdapter  implements View.OnClickListener{

	 
	
	@Override
	public int getCount() {

		return list_item != null ? list_item.size() :0;
	}

	public void setData(List<LkxcBean> list){
		list_item = list;
		notifyDataSetChanged();
	}
	
	@Override
	public LkxcBean getItem(int position) {
		// Returns null past the end of the list or when no list is set.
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
			// The click listener is attached once, when the row is created. onClick finds its bean
			// through the tag that setItemData sets, so a recycled row always acts on the item it
			// currently shows.
			holder.isAtention.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (LkxcItem) convertView.getTag();
		}
		
		setItemData(holder, list_item.get(position));
		return convertView;
	}

	/**
	 * 设置每项数据
	 * 
	 * @param holder
	 * @param listitem
	 */

	private void setItemData(LkxcItem holder, LkxcBean listitem) {
		// Type 1 is a header row. For example, totolNum 12 and attentionNum 3 display as
		// "12(已关注:3)".
		if(listitem.type==1){
			holder.total.setVisibility(View.VISIBLE);
			holder.isAtention.setVisibility(View.GONE);
			holder.parent.setText(listitem.parent);
			holder.total.setText(listitem.totolNum+"(已关注:"+listitem.attentionNum+")");
		}else{
			holder.total.setVisibility(View.GONE);
			holder.isAtention.setVisibility(View.VISIBLE);
			holder.parent.setText(listitem.child);
			// The bean is stored on the button so onClick can tell which camera was tapped.
			holder.isAtention.setTag(listitem);
			if(listitem.isAttention){
				holder.isAtention.setText("已关注");
				// Followed cameras get white text and unfollowed ones black, matching the two
				// labels.
				holder.isAtention.setTextColor(context.getResources().getColor(R.color.white));
			}else{
				holder.isAtention.setText("关注");	
				holder.isAtention.setTextColor(context.getResources().getColor(R.color.black));
			}
			
		}
	}

	
	/**
	 * 内部类
	 * 
	 *
	 */
	public class LkxcItem {
		
		private TextView parent;
		
		private TextView total;
		
		private TextView isAtention ;
		
	}

	protected View newConvertView(Context context) {
		return View.inflate(context, R.layout.lkxcadapter, null);

	}

	protected LkxcItem newAndSetViewHolder(View convertView) {

		LkxcItem holder = new LkxcItem();
		
		holder.parent = (TextView) convertView
				.findViewById(R.id.tv_lkxxadapter_parent);
		
		holder.total = (TextView) convertView
				.findViewById(R.id.tv_lkxxadapter_text_qy);
		
		holder.isAtention = (TextView) convertView
				.findViewById(R.id.tv_lkxxadapter_text_gd);

		return holder;

	}
	

	private List<LkxcBean> list_item; 
	
	private Context context;
	
	/**
	 * One dialog serves every request: onPreExecute shows it and onPostExecute dismisses it.
	 */
	private MyProgressBarUtil progressDialog;
	
	public LkxcAdapter(Context context,List<LkxcBean> list) {
		this.context = context;
		this.list_item = list;
		this.progressDialog = new MyProgressBarUtil(context);
	}

	@Override
	public void onClick(View view) {
		
		LkxcBean bean = (LkxcBean) view.getTag();
		setgz(bean);
		
	}
	
	private void setgz(final LkxcBean bean){
		// itemflag "1" asks the server to follow and "2" to unfollow, chosen from the bean's
		// current state.
		String sflag = "1";
		if(bean.isAttention){
			sflag = "2";
		}
		RequestBean requestBean = new RequestBean();
		requestBean.setReqUrl("/app/collectionGaodian.app");
		Map<String, Object> l_params = new HashMap<String, Object>();
		l_params.put("itemId", bean.id);
		l_params.put("itemflag", sflag);
		requestBean.setReqParamMap(l_params);
		
		BaseTask baseTask = new BaseTask(){

			@Override
			protected void onPostExecute(Map result) {
				super.onPostExecute(result);
				progressDialog.dismissCustomProgessBarDialog();
				try{
					// The outer success flag reports the request itself, and the inner
					// responseData flag reports the follow action; each failure shows its own msg.
					// A null result or a missing flag throws while unboxing and lands in the catch
					// below as an error toast.
					Boolean success = (Boolean) result.get("success");
					if(success){
						Map map = (Map) result.get("responseData");
						Boolean success1 = (Boolean)map.get("success");
						
						if(success1){
							if(bean.isAttention){
								ToastUtil.showShortToast(context, "取消关注成功");
								// The flag flips only after the server confirms, so a failed call
								// leaves the button showing its old state.
								bean.isAttention  = false;
							}else{
								ToastUtil.showShortToast(context, "关注成功");
								bean.isAttention = true;
							}
							notifyDataSetChanged();
							((HighCameraActivity)context).onreflash();
						}else{
							String msg = (String) map.get("msg");
							ToastUtil.showShortToast(context, msg);
						}
					}else{
						String msg = (String) result.get("msg");
						ToastUtil.showShortToast(context, msg);
					}
				}catch(Exception e){
					ToastUtil.showShortToast(context, "发生错误:"+e.getMessage());
					e.printStackTrace();
				}
				
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progressDialog.showCustomProgessDialog("", "", true);
			}
			
		};
		baseTask.execute(requestBean);
		
	}
	
}
