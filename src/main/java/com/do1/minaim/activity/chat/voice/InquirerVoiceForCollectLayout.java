/*
 * Builds a view for a collected voice message. Tapping it plays the url through the shared
 * RecoderVoiceForCollect player. Meanwhile a background thread prepares a throwaway MediaPlayer
 * only to read the length, then posts it as what 99 to the activity's handler field.
 */
package com.do1.minaim.activity.chat.voice;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.do1.minaim.R;
import com.do1.minaim.parent.util.Log;

import java.lang.reflect.Field;

/**
 * 收藏里的一条语音：点击播放；取得时长后给界面的handler发what 99（arg1为秒数，obj为这条语音）
 */
public class InquirerVoiceForCollectLayout {
	private Activity activity;

	public InquirerVoiceForCollectLayout(Activity activity) {
		this.activity = activity;
	}

	public View getItem(final String url) {
		final LinearLayout layout = (LinearLayout) View.inflate(activity, R.layout.inquirer_voice_collect, null);
		layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RecoderVoiceForCollect.play(url);
			}
		});
		new Thread() {
			public void run() {
				int seconds = 0;
				MediaPlayer player = new MediaPlayer();
				try {
					player.setDataSource(url);
					player.prepare();
					// The length is in whole seconds, truncated, so 4500 ms gives 4. If preparing
					// fails, 0 is still sent.
					seconds = player.getDuration() / 1000;
				} catch (Exception e) {
					Log.e("voice " + url, e);
				}
				player.release();
				Handler handler = activityHandler();
				if (handler != null) {
					handler.obtainMessage(99, seconds, 0, layout).sendToTarget();
				}
			}
		}.start();
		return layout;
	}

	/** 界面里名为handler的Handler */
	private Handler activityHandler() {
		try {
			// getDeclaredField looks only at the activity's runtime class. A handler field
			// declared in a superclass is not found, and then no message is sent.
			Field field = activity.getClass().getDeclaredField("handler");
			field.setAccessible(true);
			return (Handler) field.get(activity);
		} catch (Exception e) {
			return null;
		}
	}
}
