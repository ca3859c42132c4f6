/*
 * One static MediaPlayer is shared by all collected voices, so starting a new one replaces
 * whatever was playing.
 */
package com.do1.minaim.activity.chat.voice;

import android.media.MediaPlayer;

import com.do1.minaim.parent.util.Log;

/**
 * 收藏里的语音播放：同一时间只放一段
 */
public class RecoderVoiceForCollect {
	public static MediaPlayer mediaPlayer = new MediaPlayer();

	public static boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}

	/** 播放url；正在放时先停 */
	public static void play(String url) {
		try {
			// reset stops any current playback and returns the player to idle, which setDataSource
			// needs. prepare is synchronous and blocks the calling thread while loading.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			Log.e("play " + url, e);
		}
	}
}
