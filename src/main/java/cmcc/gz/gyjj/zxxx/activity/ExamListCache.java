/*
 * Stores one ExamList per key, in the same disk format as ExamInfoCache: version, write time,
 * expiry and then the object. The header has to be read field by field before readObject, or the
 * object stream would start at the wrong position.
 */
package cmcc.gz.gyjj.zxxx.activity;

import android.content.Context;

import cmcc.gz.gyjj.zxxx.activity.bean.ExamList;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ExamListCache extends AbstractCache<String, ExamList> {

	public ExamListCache(String dirName, Context context) {
		super(dirName);
		enableDiskCache(context, 0);
	}

	@Override
	public String getFileNameForKey(String key) {
		return String.valueOf(key.hashCode());
	}

	@Override
	protected ExamList readCacheFromDisk(String key) throws IOException {
		File file = getFileForKey(key);
		// A missing file gives null. A ClassNotFoundException is printed and also gives null,
		// while an IOException propagates once the file has been closed.
		if (!file.exists()) {
			return null;
		}
		FileInputStream fstream = new FileInputStream(file);
		try {
		ObjectInputStream istream = new ObjectInputStream(fstream);
		istream.readInt();// 版本号
		long writeTime = istream.readLong();
		long expiredTime = istream.readLong();
		// 判断是否过期，fasle=过期 true=没过期
		boolean dataExpired = System.currentTimeMillis() - writeTime > expiredTime ? false : true;
		if (!dataExpired) {
			// 过期数据仍然返回
		}
		try {
			return (ExamList)istream.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} 
		return null;
		} finally {
			fstream.close();
		}
	}

	@Override
	protected void writeValueToDisk(ObjectOutputStream ostream, ExamList value)
			throws IOException {
		ostream.writeInt(1);// 版本号
		ostream.writeLong(System.currentTimeMillis());// 写入时间
		// 604800000 ms equals seven days of milliseconds.
		ostream.writeLong(604800000L);// 默认过期时间一周
		ostream.writeObject(value);// 写数据
	}

}
