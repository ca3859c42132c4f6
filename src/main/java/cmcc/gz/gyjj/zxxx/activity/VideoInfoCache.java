/*
 * Disk-backed cache of video info lists keyed by string. Each file holds a version int, the write
 * time, an expiry duration and then the serialized list. A read deletes the file and returns null
 * once the expiry has passed.
 */
package cmcc.gz.gyjj.zxxx.activity;

import android.content.Context;

import cmcc.gz.gyjj.zxxx.activity.bean.VideoInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class VideoInfoCache extends AbstractCache<String, List<VideoInfo>> {

	public VideoInfoCache(String dirName, Context context) {
		super(dirName);
		enableDiskCache(context, 0);
	}

	@Override
	public String getFileNameForKey(String key) {
		// The file name is the key's hashCode, so two keys with equal hashes map to the same file.
		return String.valueOf(key.hashCode());
	}

	@Override
	protected List<VideoInfo> readCacheFromDisk(String key) throws IOException {
		List<VideoInfo> result = null;
		File file = getFileForKey(key);
		if (!file.exists()) {
			return result;
		}
		ObjectInputStream istream = new ObjectInputStream(new FileInputStream(
				file));
		try {
		// The version is read but not checked, and it must be consumed so the two longs that
		// follow line up with writeValueToDisk.
		istream.readInt();
		long writeTime = istream.readLong();
		long expiredTime = istream.readLong();
		long current = System.currentTimeMillis();
		// For example, a list written at time t with an expiry of 604800000 ms is deleted and
		// returns null if it is read after t plus seven days.
		if (current - writeTime > expiredTime) {
			file.delete();
			return result;
		}

		try {
			// A ClassNotFoundException is logged, and null is returned.
			result = (ArrayList<VideoInfo>) istream.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return result;
		} finally {
			istream.close();
		}
	}

	@Override
	protected void writeValueToDisk(ObjectOutputStream ostream,
			List<VideoInfo> value) throws IOException {
		ostream.writeInt(1); // 版本号
		ostream.writeLong(System.currentTimeMillis()); // 写入的时间
		// 7 × 24 × 3600 × 1000 = 604800000 ms.
		ostream.writeLong(604800000); // 过期时长 一周的时间
		ostream.writeObject(value);
	}
}
