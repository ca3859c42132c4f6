/*
 * Resets the logged-in user's data: seven stored preference keys become empty strings, and seven
 * fields of the shared user info object become null. Any exception is only logged, so a failure
 * midway leaves the remaining values uncleared without telling the caller.
 */
package cmcc.gz.gyjj.common;

import android.util.Log;

import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;

public class ClearUserInfo {
	public static void clear() {
		try {
		SharedPreferencesUtils.setValue("name", "");
		SharedPreferencesUtils.setValue("idno", "");
		SharedPreferencesUtils.setValue("yhsqbh", "");
		SharedPreferencesUtils.setValue("driverno", "");
		SharedPreferencesUtils.setValue("carno", "");
		SharedPreferencesUtils.setValue("engineno", "");
		SharedPreferencesUtils.setValue("yhcx_username", "");
		
		UserUtil.getUserInfo().setUserId(null);
		UserUtil.getUserInfo().setUserLoginName(null);
		UserUtil.getUserInfo().setSignatureCode(null);
		UserUtil.getUserInfo().setPhoneDeviceId(null);
		UserUtil.getUserInfo().setPhoneImsi(null);
		UserUtil.getUserInfo().setUserMobile(null);
		UserUtil.getUserInfo().setUserNickName(null);
		} catch(Exception e) {
			Log.v("ClearUserInfo", "error:" + e.toString());
		}
	}
}
