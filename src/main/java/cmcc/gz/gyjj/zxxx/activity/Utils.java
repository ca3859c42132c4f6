/*
 * Static helpers that persist learning progress. Video info lists and exam lists go to disk caches
 * in the "video_info" and "exam_list" directories, and each put clears its cache first. Answer
 * completion, answer counts and video study records are kept in SharedPreferences under keys that
 * end with today's date in yyyy-MM-dd form. Because of that suffix, reads on a later day look up
 * different keys and fall back to their defaults.
 */
package cmcc.gz.gyjj.zxxx.activity;

import android.content.Context;
import android.content.SharedPreferences;

import cmcc.gz.gyjj.zxxx.activity.bean.ExamList;
import cmcc.gz.gyjj.zxxx.activity.bean.VideoInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Utils {

	public static void clearVideInfos(Context context) {

		VideoInfoCache cache = new VideoInfoCache("video_info", context);
		cache.clear();
	}

	public static void putVideInfos(String jszid, List<VideoInfo> infos,
			Context context) {

		VideoInfoCache cache = new VideoInfoCache("video_info", context);
		// Clearing before put leaves this jszid's list as the cache's only entry.
		cache.clear();
		cache.put(jszid, infos);
	}

	public static List<VideoInfo> getVideInfos(String jszid, Context context) {

		VideoInfoCache cache = new VideoInfoCache("video_info", context);
		return cache.get(jszid);
	}

	public static void putExamList(String jszid, ExamList value, Context context) {

		ExamListCache cache = new ExamListCache("exam_list", context);
		// As with video infos, the cache is cleared so only this jszid's exam list remains.
		cache.clear();
		cache.put(jszid, value);
	}

	public static void clearExamList(Context context) {
		ExamListCache cache = new ExamListCache("exam_list", context);
		cache.clear();
	}

	public static ExamList getExamList(String jszid, Context context) {

		ExamListCache cache = new ExamListCache("exam_list", context);
		return cache.get(jszid);
	}

	public static boolean isAnswerComplete(String jszid, Context context) {

		SharedPreferences preferences = context.getSharedPreferences(
				"answer_complete",
				Context.MODE_PRIVATE);
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd");

		// The key is jszid plus today's date, so a flag written yesterday is not consulted and the
		// result defaults to false.
		return preferences.getBoolean(jszid + sdf.format(new Date()), false);
	}

	public static void answerComplete(String jszid, Context context) {

		SharedPreferences preferences = context.getSharedPreferences(
				"answer_complete",
				Context.MODE_PRIVATE);
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd");
		SharedPreferences.Editor editor = preferences.edit();
		// commit writes synchronously, so a following isAnswerComplete call sees true.
		editor.putBoolean(jszid + sdf.format(new Date()), true).commit();
	}

	public static int[] getAnswerCount(String jszid, Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"answer_count",
				Context.MODE_PRIVATE);

		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd");
		// The counts are keyed by date alone, and if nothing was stored today the result is {0,
		// 0}.
		int current_count = preferences.getInt(
				"current_count"
						+ sdf.format(new Date()), 0);
		int total_count = preferences.getInt(
				"total_count"
						+ sdf.format(new Date()), 0);

		return new int[] { current_count, total_count };

	}

	public static void putAnswerCount(String jszid, Context context,
			int current_count, int total_count) {

		SharedPreferences preferences = context.getSharedPreferences(
				"answer_count",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// clear drops every earlier day's counts when this edit commits, so the file holds only
		// today's pair.
		editor.clear();

		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd");
		editor.putInt(
				"current_count"
						+ sdf.format(new Date()), current_count)
				.putInt(
						"total_count"
								+ sdf.format(new Date()), total_count).commit();

	}

	/**
	 * 视频学习
	 * 
	 * @param context
	 * @param path
	 * @param index
	 */
	public static void videoStudy(Context context, String path, int index) {

		SharedPreferences preferences = context.getSharedPreferences(
				"video_study",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd");
		// Two entries are written: one maps the index to the path, and one marks the path as
		// studied today. isVideoStudy follows the same chain from index to path to flag.
		editor.putString(
				"path" + "_" + index + "_"
						+ sdf.format(new Date()), path);
		editor.putBoolean(path + sdf.format(new Date()), true);

		editor.commit();
	}

	/**
	 * 视频是否学习
	 */
	public static boolean isVideoStudy(Context context, int index) {

		SharedPreferences preferences = context.getSharedPreferences(
				"video_study",
				Context.MODE_PRIVATE);

		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd");
		// The path is looked up by index first, and the flag is then read under that path plus
		// today's date.
		String path = preferences.getString("path"
				+ "_" + index + "_" + sdf.format(new Date()), "");

		return preferences.getBoolean(path + sdf.format(new Date()), false);

	}

}
