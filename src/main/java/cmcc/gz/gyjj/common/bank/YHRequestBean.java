/*
 * Serializable description of one bank request handed to YhReadHttp. It holds the URL, the method,
 * whether a GET carries signature headers, whether the response is an image, and the parameters a
 * POST sends as JSON.
 */
package cmcc.gz.gyjj.common.bank;

import java.io.Serializable;
import java.util.Map;

public class YHRequestBean  implements Serializable {
	
	private String reqUrl;
	/**
	 * YhReadHttp compares this case-sensitively with "GET" and "POST"; any other value makes the
	 * task return null.
	 */
	private String isGetPost;
	private boolean isHeader;
	private boolean isImage;
	/**
	 * Read only for POST; serializing the bean succeeds only if this map and its values are
	 * serializable.
	 */
	private Map<String, Object> reqParamMap;
	
	public YHRequestBean() {
	}
	
	public YHRequestBean(String reqUrl, String isGetPost, boolean isHeader,
			boolean isImage, Map<String, Object> reqParamMap) {
		this.reqUrl = reqUrl;
		this.isGetPost = isGetPost;
		this.isHeader = isHeader;
		this.isImage = isImage;
		this.reqParamMap = reqParamMap;
	}
	public String getReqUrl() {
		return reqUrl;
	}
	public void setReqUrl(String reqUrl) {
		this.reqUrl = reqUrl;
	}
	public String getIsGetPost() {
		return isGetPost;
	}
	public void setIsGetPost(String isGetPost) {
		this.isGetPost = isGetPost;
	}
	public boolean isHeader() {
		return isHeader;
	}
	public void setHeader(boolean isHeader) {
		this.isHeader = isHeader;
	}
	public boolean isImage() {
		return isImage;
	}
	public void setImage(boolean isImage) {
		this.isImage = isImage;
	}
	public Map<String, Object> getReqParamMap() {
		return reqParamMap;
	}
	public void setReqParamMap(Map<String, Object> reqParamMap) {
		this.reqParamMap = reqParamMap;
	}

}
