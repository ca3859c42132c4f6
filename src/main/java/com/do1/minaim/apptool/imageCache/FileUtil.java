/*
 * Copies a file in 8 KB chunks, creating the target's parent folders and overwriting any existing
 * target.
 */
package com.do1.minaim.apptool.imageCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片缓存的文件操作
 */
public class FileUtil {

	public static void copyFile(File from, File to) throws IOException {
		if (to.getParentFile() != null) {
			to.getParentFile().mkdirs();
		}
		InputStream in = new FileInputStream(from);
		try {
			// Nested finally blocks close the input even when opening or writing the output fails.
			OutputStream out = new FileOutputStream(to);
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
