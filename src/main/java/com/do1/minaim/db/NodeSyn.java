/*
 * Marks the organisation-node import as finished without any download. It writes status "1" and
 * stamps NODE_VERSON_TOP with the current time in milliseconds, then commits both through
 * Constants.sharedProxy.
 */
package com.do1.minaim.db;

import android.content.Context;

import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.ShareType;

/**
 * 从服务器导入通讯录的机构节点。车友圈子不显示机构通讯录（Constants.showNodeContact为false），
 * 没有要下载的，直接记为导入完成
 */
public class NodeSyn {
	private Context context;

	public NodeSyn(Context context) {
		this.context = context;
	}

	public void synNodeFromServer() {
		Constants.sharedProxy.putString(ShareType.IMPORT_TB_IM_NODE_STATUS, "1");
		// The version stamp is the wall-clock time of this call, so each call stores a new, larger
		// value.
		Constants.sharedProxy.putString(ShareType.NODE_VERSON_TOP, String.valueOf(System.currentTimeMillis()));
		Constants.sharedProxy.commit();
	}
}
