/*
 * Serializable snapshot of one favorite row, built from a server map by turning each of seven
 * known keys into a string. Only targetTitle can change after construction; the edit screen sets
 * it after a successful save.
 */
package com.do1.minaim.activity.me.setting;

import java.io.Serializable;
import java.util.Map;

/**
 * 一条收藏（LIST_CONTENT_FAVORITE的一行）
 */
public class MyCollectModel implements Serializable {
	/**
	 * A fixed serial id keeps serialized copies readable by the same class.
	 */
	private static final long serialVersionUID = 1L;

	private String favId;
	private String author;
	private String favTime;
	private String targetId;
	private String targetType;
	private String targetTitle;
	private String actionUrl;

	/**
	 * A key that is absent, or that maps to null, gives a null field rather than the text "null".
	 */
	public MyCollectModel(Map<String, Object> map) {
		favId = value(map, "favId");
		author = value(map, "author");
		favTime = value(map, "favTime");
		targetId = value(map, "targetId");
		targetType = value(map, "targetType");
		targetTitle = value(map, "targetTitle");
		actionUrl = value(map, "actionUrl");
	}

	private static String value(Map<String, Object> map, String key) {
		return map.get(key) == null ? null : map.get(key).toString();
	}

	public String getFavId() {
		return favId;
	}

	public String getAuthor() {
		return author;
	}

	public String getFavTime() {
		return favTime;
	}

	public String getTargetId() {
		return targetId;
	}

	public String getTargetType() {
		return targetType;
	}

	public String getTargetTitle() {
		return targetTitle;
	}

	public void setTargetTitle(String targetTitle) {
		this.targetTitle = targetTitle;
	}

	public String getActionUrl() {
		return actionUrl;
	}
}
