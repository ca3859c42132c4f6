/*
 * Stand-in for the ywqc sticker SDK's StickerConfig (no served package): registration and the activity lifecycle hooks; it keeps nothing.
 */
package com.ywqc.show.sdk;

import android.app.Activity;
import android.content.Context;

public class StickerConfig {

	public static void registerApp(Context context, String appId, String secret) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}
}
