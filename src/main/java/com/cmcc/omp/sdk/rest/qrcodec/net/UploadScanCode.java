/*
 * Uploads one scanned code in the background: doInBackground needs the code as params[0], checks
 * the network, gets a key and posts a one-entry barcode log through Client. The GlobalData made in
 * the constructor starts with no key, so each task requests one before sending.
 */
package com.cmcc.omp.sdk.rest.qrcodec.net;

import android.app.Activity;
import android.os.AsyncTask;

import com.cmcc.omp.sdk.rest.qrcodec.common.Function;
import com.cmcc.omp.sdk.rest.qrcodec.common.GlobalData;
import com.cmcc.omp.sdk.rest.qrcodec.common.PushSharePreference;
import com.cmcc.omp.sdk.rest.qrcodec.data.BarcodeLog;

import java.util.ArrayList;
import java.util.List;

public class UploadScanCode extends AsyncTask<String, Void, Void> {

	Activity ctx;
	PushSharePreference preference;
	GlobalData Cache;
	public UploadScanCode(Activity ctx) {
		this.ctx = ctx;
		Cache = new GlobalData(ctx);
		preference = new PushSharePreference(ctx);
	}

	@Override
	protected Void doInBackground(String... params) {
		if (Function.isNetAvailable(ctx)) {
			if (Cache.key==null || Cache.key.length()==0) {
				Cache.key = Function.getKey(ctx);
			}
			
			if (Cache.key!=null && Cache.key.length()>0) {
				Client client = new Client();
				List<BarcodeLog> list = new ArrayList<BarcodeLog>();
				BarcodeLog item = new BarcodeLog();
				// The mobile field carries an empty string encrypted with the key.
				item.mobile = Function.encrypt("",Cache.key);
				item.barcode = params[0];
				item.time = Function.getCurrDate("");
				list.add(item);
				if (Function.isNetAvailable(ctx)) {
					client.sendBarcodeLog(list, Function.isCMWAP(ctx),ctx);
				}
			}
		}
		return null;
	}

}
