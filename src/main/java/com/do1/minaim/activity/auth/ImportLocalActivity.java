/*
 * Shows contact rows that pair new values with old ones from the public static datalist and
 * updatelist, lets the user toggle which rows to update, and writes the chosen contacts through
 * ContactUtil on a background thread. The selection is the comma-terminated id string checkeds,
 * which the click listener, row rendering and update steps all share. onCreate calls initItems,
 * which marks every row checked and posts message 0 so that initList builds the adapter. The
 * confirm button posts 3, then 2. Message 2 starts the worker thread, and the worker posts 4,
 * which drops the updated rows and closes the screen once none remain.
 */
package com.do1.minaim.activity.auth;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.do1.dqdp.android.common.ContactInfo;
import cn.com.do1.dqdp.android.common.ContactUtil;

import com.androidquery.AQuery;
import com.do1.minaim.R;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.ValidUtil;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.pager.MyAdapter;
import com.do1.minaim.parent.util.ListenerHelper;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.parent.widget.BaseAdapterWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImportLocalActivity extends BaseActivity implements BaseAdapterWrapper.ItemViewHandler{
	private Context context;
	private ListView listview;
	/**
	 * Each row map is keyed by "cid" plus new and "old"-prefixed field names. Message 4 removes
	 * rows from this list in place, so the adapter sees the change.
	 */
	public static List<Map<String, Object>> datalist=new ArrayList<Map<String,Object>>();
	/**
	 * Entries are matched to checked ids by comparing getId() as a string in updateSonmePerson.
	 */
	public static List<ContactInfo> updatelist = new ArrayList<ContactInfo>();
	private BaseAdapterWrapper mAdapter;
	// comma-terminated list of checked contact ids
	private String checkeds="";
	/**
	 * Used from the worker thread started in updateSonmePerson.
	 */
	private ContactUtil contactUtil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_update);
		context=this;
		// aq must be set before initItems, which reads the list view through it.
		aq=new AQuery(this);
		contactUtil = new ContactUtil(this);
		
		setHeadView(findViewById(R.id.headLayout),R.drawable.btn_back,"",getString(R.string.sure_edit),R.drawable.btn_contact_head2,getString(R.string.sure),null,this);
		ListenerHelper.bindOnCLickListener(this,this);
		
		initItems();
	}
	
	public void initItems(){
		listview = aq.id(R.id.listview).getListView();
		
		listview.setOnItemClickListener(itemclick);
		
		// Every row starts checked; for example, cids 5 and 9 give checkeds "5,9,".
		for (Map<String, Object> m : datalist) {
			String mi=m.get("cid")+"";
			checkeds+=mi+",";
		}
		
		// Adapter creation is deferred to the handler, which hides the progress layout before
		// calling initList.
		handler.sendEmptyMessage(0);
	}
	
	public void initList() {
		String[] from = new String[] {  "personName", "mobile","email","deptName","position","shortMobile","oldpersonName", "oldmobile","oldemail","olddeptName","oldposition","oldshortMobile"  };
		int[] to = new int[] { R.id.name, R.id.mobile, R.id.email,R.id.depart,R.id.deptPosition,R.id.short_mobile,R.id.old_name, R.id.old_mobile, R.id.old_email,R.id.old_depart,R.id.old_deptPosition,R.id.old_short_mobile};
		// The adapter is built once; later calls only refresh it.
		if (mAdapter == null) {
			// The from and to arrays pair by index, so "personName" fills R.id.name and
			// "oldshortMobile" fills R.id.old_short_mobile.
			MyAdapter simpleAdapter = new MyAdapter(this, datalist, R.layout.import_local_item, from,to);
			mAdapter = new BaseAdapterWrapper(simpleAdapter,this);
			listview.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}
	
	AdapterView.OnItemClickListener itemclick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			
			String mobile = datalist.get(position).get("cid").toString();
			// Prefixing a comma makes the test match whole ids. With checkeds "15,5,", testing 5
			// searches ",15,5," for ",5," and matches only the second entry, not 15.
			if(!(","+checkeds).contains(","+mobile+",")){
				view.findViewById(R.id.chooseIcon).setBackgroundResource(R.drawable.check_more_hover);
			    checkeds+=mobile+",";
			}else{
				view.findViewById(R.id.chooseIcon).setBackgroundResource(R.drawable.check_more);
				// Removal trace for id 5: "15,5," becomes ",15,5,", then ",15,", and substring(1)
				// leaves "15,".
				checkeds= (","+checkeds).replace(","+mobile+",", ",").substring(1);
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (R.id.rightImage == id) {
			
			// An empty string means no row is checked, so nothing is sent.
			if(checkeds.length()==0){
				ToastUtil.showShortMsg(context, getString(R.string.activity_tip_choose_update_person));
			}else{
				// Message 3 is queued ahead of 2, so the progress text is shown before the worker
				// thread starts.
				handler.obtainMessage(3).sendToTarget();
				handler.obtainMessage(2).sendToTarget();
			}
		}
	}
	
	Handler  handler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				aq.id(R.id.progressLayout).gone();
				initList();
			}else if (msg.what == 1) {
				aq.id(R.id.tips).gone();
				aq.id(R.id.listview).gone();
				aq.id(R.id.nullText).visible();
				aq.id(R.id.nullText).text(String.format(getString(R.string.activity_tip_syn_no_update),Constants.appName));
				aq.id(R.id.progressLayout).gone();
				aq.id(R.id.rightImage).gone();
			}else if (msg.what == 2) {
				updateSonmePerson();
			}else if (msg.what == 3) {
				aq.id(R.id.tv_text).text(getString(R.string.activity_import_update_running));
				aq.id(R.id.progressLayout).visible();
			}else if (msg.what == 4) {
				// The list's rows change on the UI thread only, where the ListView reads them.
				String[] ps = checkeds.split(",");
				//移除地址簿
				for (int i = 0; i < ps.length; i++) {
					for (int j = 0; j < datalist.size(); j++) {
						Map<String, Object> map = datalist.get(j);
						// Only the first row with a matching cid is removed per id, compared by
						// its string form.
						if(ps[i].equals(""+map.get("cid"))){
							datalist.remove(j);
							break;
						}
					}
				}
				// Resetting the selection makes every remaining row render unchecked.
				checkeds="";
				ToastUtil.showLongMsg(context, getString(R.string.import_update_comple));
				aq.id(R.id.progressLayout).gone();
				
				// When every row has been updated, the activity closes.
				if(datalist.size()==0){
					aq.id(R.id.listview).gone();
					aq.id(R.id.nullText).visible();
					aq.id(R.id.rightImage).gone();
					finish();
				}else{
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	};
	
	@Override
	public void handleItemView(BaseAdapter mAdapter, final int position, View convertView, ViewGroup parent) {
		// Row views may be reused, so the check icon is set explicitly in both branches from
		// checkeds.
		String mobile = datalist.get(position).get("cid").toString();
		if((","+checkeds).contains(","+mobile+",")){
			convertView.findViewById(R.id.chooseIcon).setBackgroundResource(R.drawable.check_more_hover);
		}else{
			convertView.findViewById(R.id.chooseIcon).setBackgroundResource(R.drawable.check_more);
		}
		
		// Each optional new or old field view is hidden when its value is empty, so that row shows
		// only filled fields.
		if(ValidUtil.isNullOrEmpty(""+datalist.get(position).get("email"))){
			convertView.findViewById(R.id.email).setVisibility(View.GONE);
		}else{
			convertView.findViewById(R.id.email).setVisibility(View.VISIBLE);
		}
		if(ValidUtil.isNullOrEmpty(""+datalist.get(position).get("deptName"))){
			convertView.findViewById(R.id.depart).setVisibility(View.GONE);
		}else{
			convertView.findViewById(R.id.depart).setVisibility(View.VISIBLE);
		}
		if(ValidUtil.isNullOrEmpty(""+datalist.get(position).get("position"))){
			convertView.findViewById(R.id.deptPosition).setVisibility(View.GONE);
		}else{
			convertView.findViewById(R.id.deptPosition).setVisibility(View.VISIBLE);
		}
		if(ValidUtil.isNullOrEmpty(""+datalist.get(position).get("shortMobile"))){
			convertView.findViewById(R.id.short_mobile).setVisibility(View.GONE);
		}else{
			convertView.findViewById(R.id.short_mobile).setVisibility(View.VISIBLE);
		}
		if(ValidUtil.isNullOrEmpty(""+datalist.get(position).get("oldemail"))){
			convertView.findViewById(R.id.old_email).setVisibility(View.GONE);
		}else{
			convertView.findViewById(R.id.old_email).setVisibility(View.VISIBLE);
		}
		if(ValidUtil.isNullOrEmpty(""+datalist.get(position).get("olddeptName"))){
			convertView.findViewById(R.id.old_depart).setVisibility(View.GONE);
		}else{
			convertView.findViewById(R.id.old_depart).setVisibility(View.VISIBLE);
		}
		if(ValidUtil.isNullOrEmpty(""+datalist.get(position).get("oldposition"))){
			convertView.findViewById(R.id.old_deptPosition).setVisibility(View.GONE);
		}else{
			convertView.findViewById(R.id.old_deptPosition).setVisibility(View.VISIBLE);
		}
		if(ValidUtil.isNullOrEmpty(""+datalist.get(position).get("oldshortMobile"))){
			convertView.findViewById(R.id.old_short_mobile).setVisibility(View.GONE);
		}else{
			convertView.findViewById(R.id.old_short_mobile).setVisibility(View.VISIBLE);
		}
		
		//性别
		convertView.findViewById(R.id.sex).setVisibility(View.VISIBLE);
		// A sex value of "0" shows the man label and "1" shows the woman label; any other value
		// hides the view.
		if("0".equals(""+datalist.get(position).get("sex"))){
			((TextView)convertView.findViewById(R.id.sex)).setText("("+getString(R.string.man)+")");
		}else if("1".equals(""+datalist.get(position).get("sex"))){
			((TextView)convertView.findViewById(R.id.sex)).setText("("+getString(R.string.woman)+")");
		}else{	
			convertView.findViewById(R.id.sex).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Writes the checked contacts, then posts 4 so that their rows leave datalist and the UI work
	 * runs on the handler thread.
	 */
	public void updateSonmePerson(){
		// The contact write runs off the UI thread, and message 4 brings the result back to the
		// handler.
		new Thread(){
			@Override
			public void run() {
				// checkeds is read when the thread runs, after the confirm click.
				String[] ps = checkeds.split(",");
				List<ContactInfo> needlist = new ArrayList<ContactInfo>();
				//得到需要更新的数据接口
				for (int i = 0; i < ps.length; i++) {
					for (ContactInfo c : updatelist) {
						// Checked ids with no ContactInfo in updatelist are skipped.
						if(ps[i].equals(c.getId())){
							needlist.add(c);
							break;
						}
					}
				}
				//更新选中联系人
				contactUtil.batchUpdateContact(needlist);
				// Sent only after batchUpdateContact returns.
				handler.obtainMessage(4).sendToTarget();
			}
		}.start();
	}
}
