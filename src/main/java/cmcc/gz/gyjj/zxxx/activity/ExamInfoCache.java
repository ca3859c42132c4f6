/*
 * Keeps lists of ExamInfo on disk through AbstractCache, one file per key, named after the key's
 * hashCode. Each file holds a version int, the write time, an expiry and the serialized list.
 * writeValueToDisk writes them in that order and readCacheFromDisk reads them back in the same
 * order.
 */
package cmcc.gz.gyjj.zxxx.activity;

import android.content.Context;

import cmcc.gz.gyjj.zxxx.activity.bean.ExamInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ExamInfoCache extends AbstractCache<String, List<ExamInfo>> {

	public ExamInfoCache(String dirName, Context context) {
		super(dirName);
		enableDiskCache(context, 0);
	}

	@Override
	public String getFileNameForKey(String key) {
		// E.g. the key "a" has hashCode 97, giving the file name "97"; a negative hash keeps its
		// minus sign.
		return String.valueOf(key.hashCode());
	}

	@SuppressWarnings("unchecked")
	@Override
	protected List<ExamInfo> readCacheFromDisk(String key) throws IOException {
		// A missing file returns null. A ClassNotFoundException is printed and also returns null,
		// while an IOException reaches the caller after finally has closed the file.
		File file = getFileForKey(key);
		if (!file.exists()) {
			return null;
		}
		FileInputStream fileStream = new FileInputStream(file);
		try {
			ObjectInputStream istream = new ObjectInputStream(fileStream);
			istream.readInt();// 版本号
			long writeTime = istream.readLong();
			long expiredTime = istream.readLong();
			// 判断是否过期，fasle=过期 true=没过期
			boolean dataExpired = System.currentTimeMillis() - writeTime > expiredTime ? false : true;
			if (!dataExpired) {
				// 过期数据仍然返回
			}
			try {
				return (ArrayList<ExamInfo>)istream.readObject();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} 
			return null;
		} finally {
			fileStream.close();
		}
	}

	@Override
	protected void writeValueToDisk(ObjectOutputStream ostream,
			List<ExamInfo> value) throws IOException {
		ostream.writeInt(1);// 版本号
		ostream.writeLong(System.currentTimeMillis());// 写入时间
		// 604800000 ms is 7 × 24 × 3600 × 1000, one week.
		ostream.writeLong(604800000L);// 默认过期时间一周
		ostream.writeObject(value);// 写数据
	}

}
