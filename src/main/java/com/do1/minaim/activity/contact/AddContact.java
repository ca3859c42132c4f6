/*
 * Shows how many people of the signed-in user's organization are stored in the local database.
 * When the submit button is pressed, it hands that whole list to addToLocal with true. The handler
 * turns message codes into success or failure toasts.
 */
package com.do1.minaim.activity.contact;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

import com.androidquery.AQuery;
import com.do1.minaim.R;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.util.ListenerHelper;
import com.do1.minaim.parent.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddContact extends BaseActivity{
	List<Map<String, Object>> personList = new ArrayList<Map<String,Object>>();
	private Context context;
	
	/**
	 * Code 1 shows the import-success toast and code 2 the import-failure toast; any other code is
	 * ignored.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg) {
			if ( msg.what == 1 )
			{
				ToastUtil.showLongMsg(context, getString(com.do1.minaim.R.string.import_tip_success));
			}
			else if ( msg.what == 2 )
			{
				ToastUtil.showLongMsg(context, getString(com.do1.minaim.R.string.import_tip_fail));
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_contact);
		context = this;
		aq = new AQuery(this);
		
		setHeadView(findViewById(com.do1.minaim.R.id.headLayout), R.drawable.btn_back, "", getString(com.do1.minaim.R.string.activity_addcontact_title), 0, "", null, null);
		
		ListenerHelper.bindOnCLickListener(this, this, com.do1.minaim.R.id.btnSubmit);
		
		initItems();
	}

	/**
	 * 初始化项目
	 */
	void initItems(){
		// Replaces the empty initial list, so onClick submits whatever this query returned; an
		// empty result still submits an empty list.
		personList = Constants.dbManager.queryOrgPerson(uservo.orgId);
		
		// The count is embedded as HTML inside a red font tag, so Html.fromHtml is needed to
		// render the colour.
		aq.id(com.do1.minaim.R.id.personCount).text(Html.fromHtml("\u6821\u53cb\u4f1a\u901a\u8baf\u5f55\u4eba\u6570\uff1a<font color='#FF0000'>" + personList.size() + "</font>"));
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		
		int i = v.getId();
		if ( i == com.do1.minaim.R.id.btnSubmit )
		{
			addToLocal(personList, true);
		}
	}
}
