/*
 * Entry point for importing extended person data. Calling synPersonExtFromServer returns without
 * reading or writing any state.
 */
package com.do1.minaim.db;

import android.content.Context;

/**
 * 从服务器导入通讯录的人员扩展信息。车友圈子不显示机构通讯录（Constants.showNodeContact为false），
 * 没有要下载的，直接记为导入完成
 */
public class PersonExtSyn {
	private Context context;

	public PersonExtSyn(Context context) {
		this.context = context;
	}

	public void synPersonExtFromServer() {
	}
}
