/*
 * Downloads one URL to a file on the calling thread, blocking until done, and keeps the file and
 * its advertised size in fields for the getters. Query parameters are URL-encoded and appended to
 * the URL. Progress is reported as a running byte total after each chunk, and a failed copy
 * removes the partial file.
 */
package cmcc.gz.app.common.base.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import android.content.Context;

/**
 * 文件下载：把url的文件下载到保存目录，每收到一段数据回调已下载的大小
 */
public class FileUtil {

	/** 下载进度回调 */
	public interface DownloadCallBack {
		void onDownloadSize(int size);
	}

	private int fileSize;
	private File saveFile;

	public FileUtil(Context context) {
	}

	/**
	 * 下载文件（在调用者的线程中执行）
	 * @param callBack 进度回调
	 * @param url 文件地址
	 * @param saveDir 保存目录，文件名取地址的最后一段
	 * @param params 请求参数
	 */
	public void downloadFile(DownloadCallBack callBack, String url, File saveDir, Map<String, String> params) throws Exception {
		StringBuilder query = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		}
		// The query is joined with '?', or with '&' when the URL already has a '?': base?v=1 plus
		// {w=2} gives base?v=1&w=2.
		String fullUrl = query.length() == 0 ? url : url + (url.indexOf('?') < 0 ? "?" : "&") + query;
		HttpURLConnection conn = (HttpURLConnection) new URL(fullUrl).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		// A non-200 status throws before any local file is created.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new Exception("HTTP " + conn.getResponseCode());
		}
		// getContentLength gives -1 when the server sends no length.
		fileSize = conn.getContentLength();
		// The name comes from the path of the original url, so query strings never reach the file
		// name.
		String name = new URL(url).getPath();
		name = name.substring(name.lastIndexOf('/') + 1);
		saveFile = new File(saveDir, name);
		InputStream in = conn.getInputStream();
		FileOutputStream out = null;
		boolean ok = false;
		try {
			out = new FileOutputStream(saveFile);
			byte[] buffer = new byte[4096];
			int size = 0;
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
				size += n;
				if (callBack != null) {
					callBack.onDownloadSize(size);
				}
			}
			out.close();
			ok = true;
		} finally {
			// ok is set only after a clean close, so an exception while writing closes the stream
			// quietly and deletes the partial file while the exception propagates.
			if (!ok) {
				if (out != null) {
					try {
						out.close();
					} catch (IOException ignored) {
					}
				}
				saveFile.delete();
			}
			in.close();
		}
	}

	/** 文件大小（字节），下载开始后有效 */
	public int getFileSize() {
		return fileSize;
	}

	/** 保存的本地文件 */
	public File getSaveFile() {
		return saveFile;
	}
}
