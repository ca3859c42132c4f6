/*
 * Downloads the files of an offline map, resuming partial ones, and records each running download
 * thread under its map name in this map itself. For every file, the size of its temporary file
 * decides the case: absent or empty starts over, shorter than the expected length resumes where it
 * stopped, equal reports completion at once, and longer is deleted and fetched again. Each started
 * thread registers itself when it runs and unregisters when done, both under a lock on this
 * object. The helpers build temporary and final paths and refuse file names that would leave their
 * directory.
 */
package com.elromex.platoMap.service;

import android.content.Context;

import com.elromex.platoMap.P;
import com.elromex.platoMap.service.dl.Thread_DL;
import com.elromex.platoMap.service.vo.DlObserver;
import com.elromex.platoMap.service.vo.Result_MapList;
import com.elromex.platoMap.util.FileCommon;
import com.elromex.platoMap.util.Net_Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

/**
 * 此类为threadMap，存放正在下载的线程
 */
public class Geter_OfflineMapDL extends HashMap<String, Thread> {
	private static final long serialVersionUID = -2345609362309919839L;

	/** 下载状态: 继续(0) */
	public static final int DL_GoOn = 0;
	/** 下载状态: 未开始(1) */
	public static final int DL_NotYet = 1;
	/** 下载状态: 错误(2) */
	public static final int DL_ErrData = 2;
	/** 下载状态: 完成(3) */
	public static final int DL_DlDone = 3;
	/** 下载状态: 地图可用(4) */
	public static final int DL_MapOK = 4;

	private Context context = null;

	public Geter_OfflineMapDL(Context context) {
		super();
		this.context = context;
	}

	/**
	 * @return List of DlObserver
	 * */
	public List<DlObserver> startDL(Result_MapList.MapInfo mapinfo) throws Exception {
		// One observer is returned per file, in the order of the map's file list.
		List<Result_MapList.MapInfo_FileItem> list = mapinfo.getFiles();
		List<DlObserver> observers = new ArrayList<DlObserver>();
		for (Result_MapList.MapInfo_FileItem mapInfo_FileItem : list) {
			observers.add(dl(mapinfo.getName(), mapInfo_FileItem.getCustomOB(), mapInfo_FileItem));
		}
		return observers;
	}
	
	/**
	 * 按下载状态继续下载、重新下载或直接通知下载完成
	 */
	private DlObserver dl(final String name, final Observer customOB, final Result_MapList.MapInfo_FileItem mapInfo_FileItem)
			throws Exception {
		final Result_MapList.MapInfo_FileItem mf = mapInfo_FileItem;
		DlObserver resultOB = null;
		// Example with a file length of 1000: no temp file or 0 bytes gives NotYet, 400 bytes
		// GoOn, 1000 DlDone, 1200 ErrData; NotYet and ErrData both reach the default branch.
		final int s = this.getDLstatus(mapInfo_FileItem);
		switch (s) {
		case Geter_OfflineMapDL.DL_DlDone: {// 下载完成,通知观察者
			String aimPath = Geter_OfflineMapDL.getTmpFullPath(mapInfo_FileItem, this.context);
			Net_Util.DLInfo dInfo = new Net_Util.DLInfo();
			dInfo.fileLen = mapInfo_FileItem.getLen();
			dInfo.newAppendLen = mapInfo_FileItem.getLen();
			dInfo.dlSize = mapInfo_FileItem.getLen();
			// The finished case notifies the caller's observer synchronously, with all three sizes
			// equal to the file length, and starts no thread.
			customOB.update(null, dInfo);
			resultOB = new DlObserver(this.context, aimPath, customOB);
			break;
		}
		case Geter_OfflineMapDL.DL_GoOn: {// 继续下载
			Thread_DL thread = new Thread_DL() {
				public void run() {
					String url = getDlUrl_start(mf);
					String tmpFullPath = getTmpFullPath(mf, Geter_OfflineMapDL.this.context);
					synchronized (Geter_OfflineMapDL.this) {
						// Every file of one map uses the map name as key, so the entry holds
						// whichever of its threads registered last.
						Geter_OfflineMapDL.this.put(name, this);
					}
					try {
						// The temp size is read again when the thread runs, and both the URL and
						// this count cover only the missing bytes.
						Net_Util.dlFile(new URL(url), tmpFullPath, P.bufferSize, mf.getLen()
								- Geter_OfflineMapDL.this.getTmpFileDlSize(mf), mf.getLen(), this.getDlObserver());
					} catch (Exception e) {
						// A failed download is only printed; the thread still unregisters below,
						// and the next startDL decides again from the temp file's size.
						e.printStackTrace();
					}

					synchronized (Geter_OfflineMapDL.this) {
						// Removes the entry only if it still points to this thread, so a newer
						// download under the same name stays registered.
						if (Geter_OfflineMapDL.this.get(name) == this) {
							Geter_OfflineMapDL.this.remove(name);
						}
					}
				}
			};
			resultOB = this.dl_startThread(name, customOB, mf, thread);
			break;
		}
		default: {// 重新下载
			// The temp file is deleted before the thread starts, so getDlUrl_start sees size -1
			// and requests the whole file.
			Geter_OfflineMapDL.clearTmp(mapInfo_FileItem, this.context);
			Thread_DL thread = new Thread_DL() {
				public void run() {
					String url = getDlUrl_start(mf);
					String tmpFullPath = getTmpFullPath(mf, Geter_OfflineMapDL.this.context);
					synchronized (Geter_OfflineMapDL.this) {
						Geter_OfflineMapDL.this.put(name, this);
					}
					try {
						Net_Util.dlFile(new URL(url), tmpFullPath, P.bufferSize, 0, mf.getLen(), this.getDlObserver());
					} catch (Exception e) {
						e.printStackTrace();
					}

					synchronized (Geter_OfflineMapDL.this) {
						if (Geter_OfflineMapDL.this.get(name) == this) {
							Geter_OfflineMapDL.this.remove(name);
						}
					}
				}
			};
			resultOB = this.dl_startThread(name, customOB, mf, thread);
			break;
		}
		}
		return resultOB;
	}

	/**
	 * 下载并返回观察者
	 */
	private DlObserver dl_startThread(String name, Observer customOB, Result_MapList.MapInfo_FileItem mapInfo_FileItem, Thread_DL thread) {
		String tmpFullPath = Geter_OfflineMapDL.getTmpFullPath(mapInfo_FileItem, this.context);
		DlObserver dlObserver = new DlObserver(this.context, tmpFullPath, customOB);
		// The observer is attached before start so run can pass it to dlFile; the thread name
		// carries the map and file names.
		thread.setDlObserver(dlObserver);
		thread.setName(String.format("[%s]%s downloading......", name, mapInfo_FileItem.getFilename()));
		thread.start();
		return dlObserver;
	}

	public static String getTmpFullPath(Result_MapList.MapInfo_FileItem mf, Context context) {
		// P.offline_tmpPath is a format pattern filled with the package name; the directory is
		// created on each call.
		String tmpPath = String.format(P.offline_tmpPath, context.getPackageName());
		FileCommon.mkDir(tmpPath);
		String tmpFileName = getTmpFileName(mf);
		String tmpFullPath = resolveInDir(tmpPath, tmpFileName);
		return tmpFullPath;
	}

	private static String resolveInDir(String dirPath, String fileName) {
		// Plain concatenation, so dirPath must end with a separator: with "/a/b" and "c" the
		// result "/a/bc" fails the check below.
		String fullPath = dirPath + fileName;
		try {
			String dir = new File(dirPath).getCanonicalPath();
			if (!dir.endsWith(File.separator)) {
				dir = dir + File.separator;
			}
			String full = new File(fullPath).getCanonicalPath();
			// Canonical paths resolve ".." and links, so a name such as "../x" that escapes the
			// directory throws IllegalArgumentException; the path returned is the uncanonicalized
			// one.
			if (!full.startsWith(dir)) {
				throw new IllegalArgumentException("Invalid file name: " + fileName);
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("Invalid file name: " + fileName, e);
		}
		return fullPath;
	}
	public static String getTmpFileName(Result_MapList.MapInfo_FileItem mf) {
		return String.format(P.offline_tmpFileName, mf.getFilename());
	}
	public  long getTmpFileDlSize(Result_MapList.MapInfo_FileItem mf){
		String fullPath = getTmpFullPath(mf,this.context);
		File file = new File(fullPath);
		// -1 means no temp file; an empty file gives 0, and a read error is printed and also
		// leaves -1.
		long size = -1;
		try {
			if(file.exists()){ 
				FileInputStream fis = new FileInputStream(file);
			    size = fis.getChannel().size();
			    fis.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return size;
	}
	
	/**
	 * @return full path of saved
	 */
	public static String getFullPath(Result_MapList.MapInfo_FileItem mf, Context context) {
		// Unlike the temp name, the saved file name is the item's filename unchanged.
		String aimPath = String.format(P.offline_Path, context.getPackageName());
		FileCommon.mkDir(aimPath);
		return resolveInDir(aimPath, mf.getFilename());
	}

	/**
	 * use it before new down load action
	 */
	public static void clearTmp(Result_MapList.MapInfo mapinfo, Context context) {
		List<Result_MapList.MapInfo_FileItem> list = mapinfo.getFiles();
		for (Result_MapList.MapInfo_FileItem mf : list) {
			clearTmp(mf, context);
		}
	}

	/**
	 * Deletes the final saved file of every item, found through getFullPath, which also creates
	 * the directory.
	 */
	public static void clearOldDl(Result_MapList.MapInfo mapinfo, Context context) {
		List<Result_MapList.MapInfo_FileItem> list = mapinfo.getFiles();
		for (Result_MapList.MapInfo_FileItem mf : list) {
			clearOldDl(mf, context);
		}
	}

	private String getDlUrl_start(Result_MapList.MapInfo_FileItem mapInfo_FileItem) {
		NetCmd_Map_GetData netCmd_Map_GetData = new NetCmd_Map_GetData(this.context);
		long size = this.getTmpFileDlSize(mapInfo_FileItem);
		long len = mapInfo_FileItem.getLen() - size;
		// Example: length 1000 with 400 bytes on disk asks for offset 400 and length 600; with
		// size 0 or -1 the whole file is requested from offset 0.
		if (size > 0) {
			netCmd_Map_GetData.setMiFileItem(mapInfo_FileItem);
			netCmd_Map_GetData.setOffset(size);
			netCmd_Map_GetData.setLength(len);
		} else {
			netCmd_Map_GetData.setMiFileItem(mapInfo_FileItem);
			netCmd_Map_GetData.setOffset(0);
			netCmd_Map_GetData.setLength(mapInfo_FileItem.getLen());
		}
		String url = netCmd_Map_GetData.getExecUrl();

		return url;
	}

	/** 通过tmp文件查询下载状态(文件未开始，文件已下载大小，文件大小) */
	private int getDLstatus(Result_MapList.MapInfo_FileItem mapInfo_FileItem) throws Exception {
		long size = getTmpFileDlSize(mapInfo_FileItem);
		long len = mapInfo_FileItem.getLen() - size;

		int i;
		// Both -1 (no file) and 0 (empty file) count as not started.
		if (size <= 0) {
			i = Geter_OfflineMapDL.DL_NotYet;
		} else if (len > 0) {
			i = Geter_OfflineMapDL.DL_GoOn;
		} else if (len == 0) {
			i = Geter_OfflineMapDL.DL_DlDone;
		} else if (len < 0) {
			i = Geter_OfflineMapDL.DL_ErrData;
		} else {
			throw new Exception("下载状态异常");
		}

		return i;
	}

	private static void clearTmp(Result_MapList.MapInfo_FileItem mapInfo_FileItem, Context context)
	{
		String tmpFullPath = Geter_OfflineMapDL.getTmpFullPath(mapInfo_FileItem, context);
		File file = new File(tmpFullPath);

		// Missing files are skipped, so calling this again has no effect.
		if (file.exists())
			file.delete();
	}

	private static void clearOldDl(Result_MapList.MapInfo_FileItem mapInfo_FileItem, Context context)
	{
		String fullPath = Geter_OfflineMapDL.getFullPath(mapInfo_FileItem, context);
		File file = new File(fullPath);

		if (file.exists()) {
			file.delete();
		}
	}
}
