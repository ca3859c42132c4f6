/*
 * Holds one notice's title and body text as public fields.
 */
package cn.elromex.notice;

/**
 * 提示的内容
 */
public class Vo_notice {
	public String title;
	public String context;
}
