/*
 * Pairs a public account's id with its cached JSON text.
 */
package com.do1.minaim.db.model;

/**
 * 公众号信息的本地缓存：content为服务器返回的json
 */
public class PublicCache {
	public String targetId;
	public String content;
}
