/*
 * Marks the person-to-node relation import as finished. request writes IMPORT_PERSON_NODE_STATUS
 * as "1" and commits it through Constants.sharedProxy.
 */
package com.do1.minaim.db;

import android.content.Context;

import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.ShareType;

/**
 * 从服务器导入通讯录的人员与节点的关系。车友圈子不显示机构通讯录（Constants.showNodeContact为false），
 * 没有要下载的，直接记为导入完成
 */
public class PersonNodeAllSyn {
	private Context context;

	public PersonNodeAllSyn(Context context) {
		this.context = context;
	}

	public void request() {
		Constants.sharedProxy.putString(ShareType.IMPORT_PERSON_NODE_STATUS, "1");
		// The commit comes after the put, so the status is written in one step.
		Constants.sharedProxy.commit();
	}
}
