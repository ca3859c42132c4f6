package com.elromex.platoMap.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.StringTokenizer;

public class FileCommon {

	public static void mkDir(String path) {

		File aim = new File(path);
		if (!aim.exists()) {
			// The path is rebuilt one segment at a time, absolute only when it starts with "/". For
			// example, "/sdcard/a" creates "/sdcard/" and then "/sdcard/a/".
			StringTokenizer st = new StringTokenizer(path, "/");
			String temp = path.startsWith("/") ? "/" : "";
			while (st.hasMoreTokens()) {
				temp += (st.nextToken() + "/");
				File f = new File(temp);
				if (!f.exists())
					f.mkdirs();
			}
		}
	}

	/**
	 * The filter is applied to directories too, so a rejected directory is not descended into.
	 * Only files are added and counted. A root that cannot be listed contributes 0.
	 */
	public static int getFiles(File root, List<File> arrList,
			FilenameFilter fnFilter) {
		int count = 0;
		File[] file1 = root.listFiles(fnFilter);
		if (file1 != null) {
			for (File file2 : file1) {
				if (file2.isDirectory())
					count += getFiles(file2, arrList, fnFilter);
				else {
					arrList.add(file2);
					count++;
				}
			}
			return count;
		} else
			return count;

	}

	public static boolean reName(File file, String reName) {
		if (file == null || reName == null)
			return false;
		else {

			// The new name is resolved inside the file's current parent directory.
			String eString = file.getParent() + "/" + reName;
			File ret = new File(eString);
			return file.renameTo(ret);

		}
	}

	/**
	 * @see 将对象序列到文件保存
	 * @param obj
	 *            对象
	 * @param aimFile
	 *            路径地址
	 * 
	 * */
	public static void saveObj(Object obj, String aimFile) throws IOException,
			FileNotFoundException {

		// A null object writes nothing and leaves any existing file untouched.
		if (obj != null) {

			FileOutputStream fo = new FileOutputStream(aimFile);
			try {
				ObjectOutputStream os = new ObjectOutputStream(fo);
				os.writeObject(obj);
				os.close();
			} finally {
				fo.close();
			}
		}
	}

	/**
	 * @see 将字节数组输入到文件
	 * @param data
	 *            字节数组
	 * @param aimFile
	 *            路径地址
	 * */
	public static void save2File(byte[] data, String aimFile)
			throws IOException, FileNotFoundException {
		// Null or empty data neither creates nor truncates the target file.
		if (data != null && data.length > 0) {
			FileOutputStream fo = new FileOutputStream(aimFile);
			try {
				fo.write(data);
			} finally {
				fo.close();
			}
		}
	}

	/**
	 * @see 将文件读取到内存
	 * @param aimFile
	 *            路径地址
	 * @return byte[] 字节数组
	 * @throws FileNotFoundException
	 * @throws IOException
	 * */
	public static byte[] load2men(String aimFile) throws IOException,
			FileNotFoundException {
		File f = new File(aimFile);
		FileInputStream fis = new FileInputStream(f);
		byte[] data = new byte[fis.available()];
		fis.read(data);
		fis.close();
		return data;
	}

	/**
	 * Contents are removed before their directory because a non-empty directory cannot be deleted.
	 * Delete results are ignored.
	 */
	public static void deleteTree(File f) {
		// check if f is a real instance, if not  return
		if (f.exists() == false)
			return;
		// If f is a directory, delete its content first
		if (f.isFile() == false) {
			// file is a Directory, get a list of
			// its content
			File[] fileList = f.listFiles();
			// loop, calling the deleteTree method
			for (int i = 0; fileList != null && i < fileList.length; i++) {
				deleteTree(fileList[i]);
			}
			// delete the file when the above for loop
			// has been completed
			f.delete();
		} else {
			f.delete();
		}
	}

	/**
	 * Deletes only the first entry of listFiles, whose order is unspecified. Returns false for a
	 * missing path, a non-directory, an empty directory or a failed delete.
	 */
	public static boolean clearFiles(File aimDir) {

		// 删除目录中的第一个文件
		boolean ret = false;
		if (aimDir.exists() && aimDir.isDirectory()) {
			File[] goalFiles = aimDir.listFiles();
			if (goalFiles != null && goalFiles.length != 0)
				ret = goalFiles[0].delete();
		}
		return ret;

	}

	/**
	 * Existence is probed by opening the asset. Any IOException counts as absent.
	 */
	public static boolean isInAssets(Context cxt, String file) {

		boolean flag = false;
		try {
			InputStream is = cxt.getAssets().open(file);
			Log.i("isInAssets", file);
			is.close();
			flag = true;
		} catch (IOException e) {
			flag = false;
		}
		return flag;
	}

	public static boolean exists(Context cxt, String file) {

		return exists(cxt, file, "");
	}

	public static boolean exists(Context cxt, String file, String dir) {

		boolean flag = false;
		// A leading "/" means a filesystem path; anything else is an asset name. dir is prepended
		// without a separator, so it needs its own trailing "/" unless it is empty.
		if (file.startsWith("/")) {
			File goal = new File(file);

			flag = goal.exists();
		} else {

			flag = isInAssets(cxt, dir + file);
		}

		return flag;
	}

	public static InputStream getFileInputStream(Context cxt, String file)
			throws IOException {

		InputStream in;
		if (file.startsWith("/")) {
			in = new FileInputStream(file);
		} else {

			in = cxt.getAssets().open(file);
		}
		return in;
	}

	/**
	 * The caller keeps ownership of in, which is not closed here. An existing target file is
	 * overwritten.
	 */
	public static void copyFile(InputStream in, String aimFile)
			throws IOException {

		FileOutputStream fs = new FileOutputStream(new File(aimFile));
		try {
			byte[] buffer = new byte[0x1000];// 4k buffer
			int bytesRead;
			while ((bytesRead = in.read(buffer)) != -1) {
				fs.write(buffer, 0, bytesRead);
			}
			fs.flush();
		} finally {
			fs.close();
		}

	}
}
