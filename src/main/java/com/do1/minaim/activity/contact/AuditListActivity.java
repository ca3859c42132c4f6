/*
 * Lists pending join applications for the group whose id arrives in the "groupId" intent extra,
 * and lets the user approve or reject each one. fillData sends a list request, and response
 * rebuilds datalist from the "applys" array and calls initList. A row's agree button, or its
 * refuse button, records the row in clickPos; check then sends the audit. When the audit reply
 * arrives, that row is removed and the reply's description is shown as a toast.
 */
package com.do1.minaim.activity.contact;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.do1.minaim.R;
import com.do1.minaim.activity.auth.DialogReply;
import com.do1.minaim.activity.contact.util.StaticUtil;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.util.ImageViewTool;
import com.do1.minaim.parent.util.JsonUtil;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.parent.widget.BaseAdapterWrapper;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.ReceiviType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuditListActivity extends BaseActivity implements BaseAdapterWrapper.ItemViewHandler{

	private String						 groupId;
	private ListView                     listview;
	private BaseAdapterWrapper           mAdapter;
	private List<Map<String, Object>> datalist=new ArrayList<Map<String, Object>>();
	/**
	 * Set by check from the audit code ("1" means agree) and read in response to decide whether
	 * StaticUtil.isNeedRefleshChatset is raised.
	 */
	private boolean isAgree = true;//审核动作是 true=agree  false=reject
	/**
	 * Index of the row whose audit is pending; -1 means none, so an audit reply with no clicked
	 * row removes nothing.
	 */
	private int clickPos  = -1;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view_default);
		setHeadView(findViewById(R.id.headLayout), R.drawable.btn_back, "", getString(R.string.activity_auditlist_title), 0, "", null, null);
		groupId = getIntent().getStringExtra("groupId");
		
		initItems();
		fillData();
	}
	
	void initItems(){
		listview = aq.id(R.id.listview).getListView();
	}
	
	void fillData(){
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("groupId", groupId);
		send(ReceiviType.GROUP_JOIN_APPLY_LIST, BaseActivity.getCmdId(), BroadcastType.Audit, dataMap);
	}
	
	/**
	 * Creates the adapter only for the first non-empty list; later calls just notify it. With an
	 * empty list the list view is hidden, nullText is shown instead, and no adapter is made.
	 */
	void initList(){
		if(mAdapter==null){
			if(datalist.size()==0){
				aq.id(listview).gone();
				aq.id(R.id.nullText).visible();
			}else{
				aq.id(listview).visible();
				aq.id(R.id.nullText).gone();
				
				String[] from = {"personName","applyMsg"};//组员名称、申请理由
	            int[] to = {R.id.title,R.id.desc};
	            SimpleAdapter adapter = new SimpleAdapter(this,datalist,R.layout.audit_list_item,from,to);
	            mAdapter=new BaseAdapterWrapper(adapter, this);
				listview.setAdapter(mAdapter);
			}
				
		}else{
			if(datalist.size()==0){
				aq.id(listview).gone();
				aq.id(R.id.nullText).visible();
			}else{
				aq.id(listview).visible();
				aq.id(R.id.nullText).gone();
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	
	@Override
	public void response(int requestId, ResultObject result) {
		super.response(requestId, result);
		if(ReceiviType.GROUP_JOIN_APPLY_LIST.equals(result.getCmdType())){
			// Concatenating with "" turns the raw value into a string for JsonUtil.jsonArray2List.
			datalist = JsonUtil.jsonArray2List(""+result.getDataMap().get("applys"));
			initList();
		} else if (ReceiviType.GROUP_JOIN_APPLY_AUDIT.equals(result.getCmdType())) {
			if(isAgree){
				StaticUtil.isNeedRefleshChatset = true;
			}
			if(clickPos>=0){
				// Example: after agreeing on row 2 of 5, row 2 is dropped, the list shows 4 rows,
				// and clickPos returns to -1.
				datalist.remove(clickPos);
				initList();
				clickPos = -1;
			}
			ToastUtil.showLongMsg(this, result.getDesc());
		}
	}
	
	
	@Override
	public void handleItemView(BaseAdapter adapter, final int position,
			View itemView,  ViewGroup parent) {
		// Concatenation with "" turns a missing key into the text "null" rather than a null
		// reference.
		String userId = "" + datalist.get(position).get("imUserId");//申请人ID
		final String applyId = "" + datalist.get(position).get("applyId");	
		ImageView iv = (ImageView)itemView.findViewById(R.id.logo);
		ImageViewTool.getAsyncImageBg(this.getUserLogoUrl(userId), iv, com.do1.minaim.R.drawable.logo_default, true, 8, false);
		
		//同意
		itemView.findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The position is captured per row so the later audit reply knows which entry to
				// remove.
				clickPos = position;
				check(applyId, "1", "");
			}
		});
		//拒绝
		itemView.findViewById(R.id.tv_refuse).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				clickPos = position;
				// The refusal dialog receives the applyId; removing the row afterwards still
				// depends on clickPos being set just above.
				DialogReply refuse = new DialogReply(AuditListActivity.this, R.style.dialog, getString(R.string.disagree_reason),applyId);
				refuse.show();
			}
		});
	}
	
	/**
	 * Public, so code outside this class can also submit an audit; the agree button calls it with
	 * "1" and an empty message. Any other audit value counts as a rejection for isAgree.
	 */
	public void check(String applyId,String audit,String msg){
		if("1".equals(audit)){
			isAgree = true;
		}else{
			isAgree = false;
		}
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("applyId", applyId);
		dataMap.put("audit", audit);
		dataMap.put("auditMsg", msg);
		send(ReceiviType.GROUP_JOIN_APPLY_AUDIT, BaseActivity.getCmdId(), BroadcastType.Audit, dataMap);
	}

}
