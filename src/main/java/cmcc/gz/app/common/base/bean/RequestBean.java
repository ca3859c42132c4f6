/*
 * Input for BaseTask. reqUrl is used as is when it starts with "http" and is otherwise appended to
 * appRemote; each map entry becomes one form field.
 */
package cmcc.gz.app.common.base.bean;

import java.util.Map;

/**
 * 一次服务端请求：相对地址和参数
 */
public class RequestBean {

	private String reqUrl;
	private Map reqParamMap;

	public String getReqUrl() {
		return reqUrl;
	}

	public void setReqUrl(String reqUrl) {
		this.reqUrl = reqUrl;
	}

	public Map getReqParamMap() {
		return reqParamMap;
	}

	public void setReqParamMap(Map reqParamMap) {
		this.reqParamMap = reqParamMap;
	}
}
