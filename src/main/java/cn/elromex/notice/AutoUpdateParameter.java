/*
 * Holds the download URL, the version-check URL and the cache directory that AutoUpdateDialog
 * reads.
 */
package cn.elromex.notice;

import java.net.URL;

/**
 * 自动升级信息的载体
 * @ClassName: AutoUpdateParameter
 *
 */
public class AutoUpdateParameter {
	
	public URL updateUrl=null;
	public URL checkUrl=null;
	public String cachepath=null;
	
	public AutoUpdateParameter(URL updateUrl,URL checkUrl,String cachepath){
		this.updateUrl=updateUrl;
		this.checkUrl=checkUrl;		
		this.cachepath=cachepath;
	}
}
