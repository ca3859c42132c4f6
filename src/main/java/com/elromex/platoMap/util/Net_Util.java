/*
 * Network helpers that read a URL into a String or byte array and can send optional request
 * headers. dlFile downloads into a file, resuming from the file's existing length. As it goes, it
 * reports progress through a DlObserver using DLInfo snapshots, and it can be stopped early by
 * that observer. isWifi checks whether the active network is Wi-Fi.
 */
package com.elromex.platoMap.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elromex.platoMap.service.vo.DlObserver;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Net_Util {

	/**
	 * Lines are joined without separators, so line breaks are dropped. Errors are printed rather
	 * than thrown, and whatever was read so far is returned, which may be an empty string.
	 */
	public static String getStringFromUrl(URL url) {
		StringBuffer data = new StringBuffer();
		InputStream is = null;
		BufferedReader br = null;
		InputStreamReader isr = null;
		try {
			is = url.openStream();
			isr = new InputStreamReader(is);
			br = new BufferedReader(isr);
			String line = "";
			while ((line = br.readLine()) != null)
				data.append(line);
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			try {
				br.close();
				isr.close();
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data.toString();
	}

	public static String getStringFromUrl(URL url, HashMap<String, String> params) {
		StringBuffer data = new StringBuffer();
		InputStream is = null;
		BufferedReader br = null;
		InputStreamReader isr = null;
		try {
			is = getInputStreamConnection(url, params);
			isr = new InputStreamReader(is);
			br = new BufferedReader(isr);
			String line = "";
			while ((line = br.readLine()) != null)
				data.append(line);
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			try {
				br.close();
				isr.close();
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data.toString();
	}

	/**
	 * A null result from getbytesFromUrl means reading failed. It is turned into an IOException so
	 * that no file is written.
	 */
	public static void getUrl2File(URL url, HashMap<String, String> params, String aimFile) throws Exception {
		byte[] data = getbytesFromUrl(url, params);
		if (data == null)
			throw new IOException("Download failed: " + url);
		FileOutputStream fos = new FileOutputStream(aimFile);
		try {
			fos.write(data);
		} finally {
			fos.close();
		}
	}

	/**
	 * Connection errors propagate to the caller. Errors while reading are printed and give a null
	 * result.
	 */
	public static byte[] getbytesFromUrl(URL url, HashMap<String, String> params) throws Exception {
		byte[] data = null;
		InputStream in = getInputStreamConnection(url, params);
		try {
			data = getbytesFromInputStream(in);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data;

	}

	public static byte[] getbytesFromInputStream(InputStream is) throws IOException {
		byte[] buffer = new byte[1024];
		ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
		int count = 0;
		while ((count = is.read(buffer)) != -1) {
			outSteam.write(buffer, 0, count);
		}
		byte[] data = outSteam.toByteArray();
		outSteam.close();
		return data;

	}

	/**
	 * Each params entry is sent as a request header, not as a query parameter. A null params map
	 * sends no extra headers.
	 */
	public static InputStream getInputStreamConnection(URL url, HashMap<String, String> params) throws IOException {
		URLConnection connection = url.openConnection();
		if (params != null) {
			Set<Map.Entry<String, String>> entries = params.entrySet();
			for (Map.Entry<String, String> entry : entries) {
				connection.setRequestProperty(entry.getKey(), entry.getValue());
			}
		}
		return connection.getInputStream();
	}

	/**
	 * totalSize is the expected final length of the file on disk. fileSize is copied into
	 * DLInfo.fileLen only for the observer.
	 */
	public static String dlFile(URL url, String aimFile, int bufSize, long fileSize, long totalSize,
			DlObserver dlo) {
		FileOutputStream fos = null;
		InputStream is = null;
		File aim = new File(aimFile);

		try {
			URLConnection comm = url.openConnection();
			is = comm.getInputStream();
			byte[] buffer = new byte[bufSize];
			DLInfo dInfo = new DLInfo();
			dInfo.fileLen = fileSize;

			int read = -1;

			// Append mode keeps bytes from an earlier partial download, so the transfer resumes
			// where the file ends.
			fos = new FileOutputStream(aim, true);
			FileChannel foc = fos.getChannel();
			long diffSize = 0;
			/* 尝试断点续传 */
			long fisize = foc.size();
			// Bytes already on disk are remembered so the first progress update can report them
			// together with the first chunk.
			if (fisize > 0) {
				diffSize = fisize;
			}

			// The loop runs until the file length reaches totalSize. An empty progress update with
			// newAppendLen 0 then marks completion.
			while (foc.size() <= totalSize) {
				if (foc.size() == totalSize) {
					// 完成下载
					dInfo.newAppendLen = 0;
					dInfo.dlSize = foc.size();
					if (dlo != null)
						dlo.update(null, dInfo);
					close(fos, is);
					return aimFile;
				} else {
					// The final read is shrunk so the file never grows past totalSize. For
					// example, totalSize 10000 with 9500 bytes on disk and a 1024-byte buffer
					// gives a 500-byte buffer.
					if (totalSize - foc.size() < buffer.length) {
						buffer = new byte[(int) (totalSize - foc.size())];
					}
					read = is.read(buffer);
					fos.write(buffer, 0, read);
					if (diffSize > 0) {
						dInfo.newAppendLen = diffSize + read;
						diffSize = 0;
					} else {
						dInfo.newAppendLen = read;
					}
					dInfo.dlSize = foc.size();
					if (dlo != null) {
						// A forced stop returns null, but the partial file is kept, so a later
						// call can resume from it.
						if (dlo.isForceStop()) {
							return null;
						}
						dlo.update(null, dInfo);
					}
				}
			}
			close(fos, is);
		} catch (Exception er) {
			close(fos, is);
			aim.delete();
			er.printStackTrace();
			return null;
		} finally {
			close(fos, is);
		}
		return aimFile;
	}

	/**
	 * Progress snapshot: fileLen is the size given by the caller, dlSize is the current length on
	 * disk, and newAppendLen is the number of bytes added since the previous update.
	 */
	public static class DLInfo {
		public long fileLen = 0;
		public long dlSize = 0;
		public long newAppendLen = 0;

		public DLInfo() {

		}

		public DLInfo(long fileSize, long dlSize, long newAppendLen) {
			this.fileLen = fileSize;
			this.dlSize = dlSize;
			this.newAppendLen = newAppendLen;
		}
	}

	/**
	 * The input stream is closed first. A failure closing it skips closing the file stream.
	 */
	private static void close(FileOutputStream fos, InputStream bis) {
		try {
			if (bis != null)
				bis.close();
			if (fos != null)
				fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isWifi(Context c) {
		boolean ret = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// A null active network, meaning no connection, counts as not Wi-Fi.
		if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			ret = true;
		}
		return ret;
	}
}
