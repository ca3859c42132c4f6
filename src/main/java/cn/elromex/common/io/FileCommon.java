/*
 * Static helpers for files that live either on the file system or in the app's assets. Whether a
 * path starts with "/" decides which: absolute paths go through java.io and other paths through
 * the AssetManager. Beyond lookup and reading, the helpers create directory chains, write streams,
 * byte arrays and serialized objects to files, collect files recursively, rename within the same
 * parent, and delete single entries or whole trees. No state is shared, so the methods can be
 * called in any order.
 */
package cn.elromex.common.io;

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

/**
 * 文件操作类
 * 
 */
public class FileCommon {

	/**
	 * 根据产地查找文件方式
	 * 
	 * @param context
	 * @param file
	 * @param oval
	 * @return
	 */
	public static boolean exists(Context context,String file,String oval){
		boolean flag=false;
		// The prefix oval is used only for asset names. For example, oval "data/" and file "a.txt"
		// probe the asset "data/a.txt".
		if(file.startsWith("/")){
			File aimFile=new File(file);
			flag=aimFile.exists();
		}else{
			flag=isInAssets(context, oval+file);
		}
		return  flag;
	}
	
	/**
	 * 根据产地查找文件
	 * 
	 * @param context
	 * @param file
	 * @return
	 */
	public static boolean exists(Context context,String file){		
		return exists(context,file,"");
	}

	/**
	 * 根据产地读取文件
	 * 
	 * @param context
	 * @param file
	 * @return
	 * @throws IOException
	 */
	public static InputStream getFileInputStream(Context context, String file)
			throws IOException {
		if (file.startsWith("/")) {
			return new FileInputStream(file);
		} else {
			// Relative names open from assets. The caller owns and must close the returned stream.
			return context.getAssets().open(file);
		}
	}

	/**
	 * 判断文件是否在assets中
	 * 
	 * @param context
	 * @param aimFile
	 * @return
	 */
	public static boolean isInAssets(Context context, String aimFile) {
		try {
			// Existence is tested by opening the asset. Any IOException, including a missing name,
			// gives false.
			InputStream in = context.getAssets().open(aimFile);
			Log.i("isInAssets", aimFile);
			in.close();
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	/**
	 * 新建目录
	 * 
	 * @param dir
	 */
	public static void mkDir(String dir) {
		Log.i("FileCommon.mkDir", dir);
		File aim = new File(dir);
		if (!aim.exists()) {
			// Builds each prefix of the path in turn and creates it when absent. For example,
			// "/a/b" creates "/a/" and then "/a/b/".
			StringTokenizer st = new StringTokenizer(dir, "/");
			String root = dir.startsWith("/") ? "/" : "";
			while (st.hasMoreTokens()) {
				String ext = new StringBuilder(st.nextToken()).append("/")
						.toString();
				root = new StringBuilder(root).append(ext).toString();
				File f = new File(root);
				if (!f.exists()) {
					f.mkdirs();
				}
			}
		}
	}

	/**
	 * 拷贝文件
	 * 
	 * @param inputStream
	 * @param aimFile
	 * @throws IOException
	 */
	public static void copyFile(InputStream inputStream, String aimFile)
			throws IOException {
		FileOutputStream out = new FileOutputStream(new File(aimFile));
		try {
			// Copies in 4 KB chunks until read returns -1. The output is always closed, but the
			// input stream is left open for the caller.
			byte[] buffer = new byte[4 * 1024];
			int len;
			while ((len = inputStream.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
		} finally {
			out.close();
		}
	}

	/**
	 * 遍历目录下所有的文件
	 * 
	 * @param file
	 *            目录
	 * @param aList
	 *            结果集
	 * @param aFilter
	 *            过滤器
	 * @return 所有的文件数量
	 */
	public static int getFiles(File file, List<File> aList, FilenameFilter aFilter) {
		int result = 0;
		// listFiles gives null for a missing or unreadable directory, so the count is then 0. The
		// filter is also applied to subdirectory names, and a rejected directory is not descended
		// into.
		File[] files = file.listFiles(aFilter);
		if (files != null) {
			for (File aim : files) {
				if (aim.isDirectory()) {
					result += getFiles(aim, aList, aFilter);
				} else {
					aList.add(aim);
					result++;
				}
			}
			return result;
		} else {
			return result;
		}
	}

	/**
	 * 为文件重命名
	 * 
	 * @param oldFile
	 *            旧文件
	 * @param newName
	 *            新文件名
	 * @return 重命名是否成功
	 */
	public static boolean reName(File oldFile, String newName) {
		if (oldFile == null || newName == null) {
			return false;
		} else {
			// The new name stays in the old file's parent. A File with no parent turns into the
			// text "null" here.
			String temp = new StringBuilder(String.valueOf(oldFile.getParent())).append("/")
					.append(newName).toString();
			File newFile = new File(temp);
			return oldFile.renameTo(newFile);
		}
	}

	/**
	 * 保存对象到文件
	 * 
	 * @param aimObject
	 *            对象
	 * @param fileName
	 *            文件
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	public static void saveObj(Object aimObject, String fileName) throws IOException, FileNotFoundException {
		// A null object writes nothing and leaves any existing file untouched.
		if (aimObject != null) {			
			FileOutputStream fos = new FileOutputStream(fileName);
			try {
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				oos.writeObject(aimObject);
				oos.close();
			} finally {
				fos.close();
			}
		}
	}
	/**
	 * 把二进制数据保存到文件
	 * @param datas
	 * @param fileName
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	public static void save2File(byte[] datas,String fileName) throws IOException, FileNotFoundException {
		// Null or empty data is skipped, so no file is created or truncated.
		if(datas!=null&&datas.length>0){
			FileOutputStream out = new FileOutputStream(fileName);
			try {
				out.write(datas);
			} finally {
				out.close();
			}
		}
	}

	/**
	 * 把文件数据加载到内存（字节数组）
	 * @param path
	 * @return byte[]数据
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	public static byte[] load2men(String path) throws IOException, FileNotFoundException{
		FileInputStream input = new FileInputStream(new File(path));
		byte mem[] = new byte[input.available()];
		input.read(mem);
		input.close();
		return mem;
	}

	/**
	 * 删除文件夹下的第一个文件（不删除该文件夹）
	 * 
	 * @param file
	 *            要删除文件的目录
	 * @return 是否删除成功
	 */
	public static boolean clearFiles(File file) {
		if (file.exists() && file.isDirectory()) {
			File[] names = file.listFiles();
			if (names.length != 0) {
				// Only the first entry that listFiles returns is deleted. Its order is not
				// defined.
				return names[0].delete();
			} else {
				return false;
			}
		} else {
			return false;
		}

	}

	/**
	 * 删除目录下所有文件及其目录.
	 * 
	 * @param aimFolder
	 */
	public static void deleteTree(File aimFolder) {
		// Works depth first, removing children before their directory, because File.delete fails
		// on a non-empty directory.
		if (!aimFolder.exists()) {
			return;
		}
		if (aimFolder.isFile()) {
			aimFolder.delete();
			return;
		}
		File[] names = aimFolder.listFiles();
		if (names != null) {
			for (int i = 0; i < names.length; i++) {
				deleteTree(names[i]);
			}
		}
		aimFolder.delete();
	}

}
