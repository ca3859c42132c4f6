/*
 * Result of one reply, filled by DefaultDataParser and read by screens. success alone decides the
 * success or fail path; code carries the server's value for finer handling. dataMap and listMap
 * start empty and are filled in place, so their getters return the live collections.
 */
package com.do1.minaim.parent.callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一次应答：{code, desc, data}，code为0表示成功；data的成员放在dataMap里（org.json的值），
 * data是数组时其各项放在listMap里
 */
public class ResultObject {
	private String cmdType;
	private boolean success;
	private String desc;
	/**
	 * Starting at -1 keeps a result the parser never reached from looking like code 0.
	 */
	private int code = -1;
	/**
	 * The parser never sets this field; only callers use it.
	 */
	private Object other;
	private Map<String, Object> dataMap = new HashMap<String, Object>();
	private List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();

	public String getCmdType() {
		return cmdType;
	}

	public void setCmdType(String cmdType) {
		this.cmdType = cmdType;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/** 7：未登录或会话失效；10：要选择机构 */
	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public Object getOther() {
		return other;
	}

	public void setOther(Object other) {
		this.other = other;
	}

	/**
	 * The same map the parser fills is returned, so changes made by callers are visible to every
	 * holder of this result.
	 */
	public Map<String, Object> getDataMap() {
		return dataMap;
	}

	public List<Map<String, Object>> getListMap() {
		return listMap;
	}
}
