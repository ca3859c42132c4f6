/*
 * Fetches task voice files into a local taskVoice folder, naming each by the last path segment of
 * its URL. Both download methods run on a new thread, skip the network when that local file
 * already exists, and on a failed or empty download delete the local path and show a toast.
 * downVoiceFile first greys out the voice view through the caller's handler; playAndDownLoadVoice
 * instead sends the handler a message whose what is 0 and obj is the local path once the file is
 * available.
 */
package com.do1.minaim.activity.task.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.com.do1.dqdp.android.common.HttpHelper;

import com.do1.minaim.R;
import com.do1.minaim.parent.util.Log;
import com.do1.minaim.parent.util.SDCardUtil;
import com.do1.minaim.parent.util.ToastUtil;

import java.io.File;

/**
 * 任务中下载语音
 */
public class DownTaskVoiceUtil {
	
	/**
	 * 下载语音
	 */
	public static void downVoiceFile(final String content, final View conLayout, final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				// Checked first so an already cached file causes no request and no change to the
				// view.
				File exitesFile = new File(getLocalPathByVoice(content));

				if (!exitesFile.exists()) {
					// Posted through the handler because this runs off the UI thread; nothing in
					// this method makes the view clickable again.
					DownTaskVoiceUtil.setUnClickWithVoice(conLayout, handler);
					try {
						HttpHelper util = new HttpHelper();
						File dirFile = SDCardUtil.getVoiceDirByPath(SDCardUtil.getVoiceDir() + "/taskVoice/");
						File file = new File(dirFile.getAbsolutePath(), DownTaskVoiceUtil.getNameByVoice(content));
						file.createNewFile();
						Log.e("下载语音地址：" + content);
						File resultFile = util.downloadFile(content, file.getAbsolutePath());
						// 如果下载成功
						if (resultFile != null && resultFile.length() > 0) {

						} else {
							exitesFile.delete();
							ToastUtil.showShortMsg(null , "语音下载异常，请稍候再试");
							return;
						}

					} catch (Exception exp) {
						Log.e("语音下载抛出异常，保存下载url:" + content);
						exitesFile.delete();
						ToastUtil.showShortMsg(null, "语音下载异常，请稍候再试");
						return;
					}
				}
			}
		}.start();

	}

	/**
	 * 运行并下载语音
	 */
	public static void playAndDownLoadVoice(final String url, final Handler handler, final Context context) {
		new Thread() {
			@Override
			public void run() {
				String downPath = getLocalPathByVoice(url);
				File exitesFile = new File(downPath);
				String downUrl = url;
				// The same message is sent whether the file was just downloaded or already
				// existed, so the caller handles both alike.
				Message message = new Message();
				if (!exitesFile.exists()) {
					try {
						File directFile = SDCardUtil.getVoiceDirByPath(SDCardUtil.getVoiceDir() + "/taskVoice/");
						File newFile = new File(directFile.getAbsolutePath(), getNameByVoice(url));
						newFile.createNewFile();
						Log.e("下载语音地址：" + downUrl);
						HttpHelper util = new HttpHelper();
						File resultFile = util.downloadFile(downUrl, newFile.getAbsolutePath());
						// 如果下载成功
						if (resultFile != null && resultFile.length() > 0) {
							message.what = 0;
							message.obj = downPath;
							handler.sendMessage(message);
						} else {
							exitesFile.delete();
							ToastUtil.showShortMsg(context, context.getString(R.string.tip_voice_file_error));
						}

					} catch (Exception exp) {
						Log.e("语音下载抛出异常，保存下载url:" + downUrl);
						exitesFile.delete();
						ToastUtil.showShortMsg(context, context.getString(R.string.tip_voice_file_error));
					}
				} else {
					message.what = 0;
					message.obj = downPath;
					handler.sendMessage(message);
				}
			}
		}.start();
	}

	/**
	 * 设置控件不可点击
	 */
	static void setUnClickWithVoice(final View conLayout, final Handler handler) {

		handler.post(new Runnable() {

			@Override
			public void run() {
				conLayout.setClickable(false);
				conLayout.findViewById(R.id.inquirer_send_voice).setBackgroundResource(R.drawable.novoice);
			}
		});
	}
	
	/**
	 * 语音按/分割
	 */
	static String getNameByVoice(String voicePath) {
		// Example: "a/b/c.amr" splits into three parts and the name is "c.amr"; a string with no
		// slash is returned whole.
		String[] voices = voicePath.split("/");
		int amendLength = 0;
		if (voices.length != 0) {
			amendLength = voices.length - 1;
		}
		return voices[amendLength];
	}
	
	/**
	 * 根据语音名称获取本地路径
	 */
	public static String getLocalPathByVoice(String voicePath) {
		// Built from the same getVoiceDir() plus "/taskVoice/" as the download folder, so the
		// exists checks find files the downloads saved.
		String filePath = SDCardUtil.getVoiceDir() + "/taskVoice/";
		return filePath + DownTaskVoiceUtil.getNameByVoice(voicePath);
	}

}
