/*
 * Stand-in for the UnionPay mobile payment plugin's helper (com.unionpay.UPPayAssistEx), a billing
 * service that no package registry serves. Written from the app's callers only. No payment plugin is
 * installed here, so startPay answers "not installed" and nothing is ever paid. Only a test's own call
 * to setPluginInstalled(true) lets startPay open the plugin's pay screen; the test then hands the
 * screen its pay_result.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

	private static final int PLUGIN_VALID = 0;
	private static final int PLUGIN_NOT_INSTALLED = -1;
	/** request code of the plugin's pay screen */
	private static final int PAY_REQUEST = 10;

	private static boolean pluginInstalled = false;

	/** For tests only: whether the payment plugin counts as installed. */
	public static void setPluginInstalled(boolean installed) {
		pluginInstalled = installed;
	}

	/** Opens the plugin's pay screen for the trade number tn; its result comes to onActivityResult as extra pay_result. */
	public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		if (!pluginInstalled) {
			return PLUGIN_NOT_INSTALLED;
		}
		Intent intent = new Intent("com.unionpay.PAY");
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, PAY_REQUEST);
		return PLUGIN_VALID;
	}
}
