/*
 * Extends the parent Net_Util with a whole-file download that streams a URL into a local file,
 * reporting progress after every chunk through a java.util.Observer given a DLInfo of total and
 * downloaded bytes.
 */
package cn.elromex.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Observer;

/**
 * 网络工具: 读取与连接沿用地图包的Net_Util, 这里加上整文件下载(进度以int报告, 供ProgressDialog使用)
 */
public class Net_Util extends com.elromex.platoMap.util.Net_Util {

	/**
	 * 下载文件到aimFile, 每读一块通知一次observer
	 * @return 成功返回aimFile, 失败返回null(删除不完整的文件)
	 */
	public static String dlFile(URL url, String aimFile, Observer observer) {
		File aim = new File(aimFile);
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URLConnection conn = url.openConnection();
			DLInfo dInfo = new DLInfo();
			// getContentLength returns -1 when the server sends no length, which skips the
			// completeness check below.
			dInfo.fileLen = conn.getContentLength();
			is = conn.getInputStream();
			fos = new FileOutputStream(aim);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = is.read(buffer)) != -1) {
				fos.write(buffer, 0, read);
				dInfo.dlSize += read;
				if (observer != null)
					observer.update(null, dInfo);
			}
			// Closed and nulled before the size check, so the handle is released before a possible
			// delete and finally does not close it again.
			fos.close();
			fos = null;
			// Example: fileLen 10000 but the stream ended at 8192 bytes, so the partial file is
			// deleted and null is returned.
			if (dInfo.fileLen >= 0 && dInfo.dlSize != dInfo.fileLen) {
				aim.delete();
				return null;
			}
			return aimFile;
		} catch (Exception e) {
			e.printStackTrace();
			aim.delete();
			return null;
		} finally {
			try {
				if (is != null)
					is.close();
				if (fos != null)
					fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static class DLInfo {
		public int fileLen = 0;
		public int dlSize = 0;
	}
}
