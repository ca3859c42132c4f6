/*
 * Paths under the "minaim/" directory on external storage. The root is computed once when the
 * class loads, and the error directory is created then too. Each getter for voice, camera, photo
 * or image cache creates its directory before returning it.
 */
package com.do1.minaim.parent.util;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 存储卡上车友圈子的目录（minaim/下）
 */
public class SDCardUtil {
	/**
	 * The storage path is read at class load, so a later change to external storage is not seen.
	 */
	private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/minaim/";
	public static String imageCache = ROOT + "imageCache/";
	public static String errorPath = ROOT + "error/";

	static {
		new File(errorPath).mkdirs();
	}

	public static String getVoiceDir() {
		File dir = new File(ROOT + "voice");
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/** 该路径的目录，不存在就建 */
	public static File getVoiceDirByPath(String path) {
		File dir = new File(path);
		// mkdirs also creates missing parent directories; the result is ignored, so the returned
		// directory may not exist.
		dir.mkdirs();
		return dir;
	}

	public static String getPhotoFileName() {
		// The quotes make IMG literal text; names resolve only to the second, so two calls in the
		// same second give the same name.
		return new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
	}

	public static String getTakingPhotoDir() {
		File dir = new File(ROOT + "camera");
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	public static File getPhotoDir() {
		File dir = new File(ROOT + "photo");
		dir.mkdirs();
		return dir;
	}

	public static String getImageCacheDir() {
		new File(imageCache).mkdirs();
		return imageCache;
	}

	/** 删掉目录下的文件 */
	public static void delFolderImageCache(String path) {
		// listFiles returns null for a missing path or a non-directory, which makes the call do
		// nothing.
		File[] files = new File(path).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					// Subdirectories are emptied first so their delete can succeed; the top
					// directory itself is kept.
					delFolderImageCache(file.getAbsolutePath());
				}
				file.delete();
			}
		}
	}
}
