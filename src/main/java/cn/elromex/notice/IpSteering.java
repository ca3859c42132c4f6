/*
 * Picks a server URL from a properties table keyed by country code. The table is loaded from a
 * remote URL, with a local file or asset as fallback.
 */
package cn.elromex.notice;

import android.content.Context;

import cn.elromex.common.Net_Util;
import cn.elromex.common.io.FileCommon;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.Properties;

/**
 * ip集群，支持按产地选择服务器站点
 * @ClassName: IpSteering
 *
 */
public class IpSteering {	
	public String DefaultString = "Default";   public String url = null;
	public String localPath = null;
	private Properties properties = null;	
	public IpSteering(String url, String localPath) {
		this.url = url;
		this.localPath = localPath;
		this.properties = new Properties();
	}	
	/**
	 * 加载站址信息
	 * @param context
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	public void load(Context context) throws MalformedURLException,IOException{
		// load must run before getServerURL; otherwise the table is empty.
		InputStream input = getInputStream(context);
		try {
			properties.load(input);
		} finally {
			input.close();
		}
	}	
	
	/**
	 * Any failure on the remote URL falls back to localPath, which FileCommon opens as an absolute
	 * path or an asset.
	 */
	public InputStream getInputStream(Context context) throws IOException,MalformedURLException {
		InputStream in;
		try {
			in = Net_Util.getInputStreamConnection(new URL(url), null);
		} catch (Exception e) {
			in = FileCommon.getFileInputStream(context, localPath);
		}
		return in;
	}
	
	public String getServerURL() throws MalformedURLException {
		// Uses the default locale's country, such as "CN", and falls back to the "Default" key
		// when that country has no entry.
		Object serverUrl = properties.get(getCountry());
		if (serverUrl == null) {
			serverUrl = properties.get(DefaultString);
		}
		return serverUrl.toString();
	}
	
	/**
	 * 获取*.properties中的关键字
	 * @return
	 */	
	private String getCountry() {
		return Locale.getDefault().getCountry();
	}	
}
