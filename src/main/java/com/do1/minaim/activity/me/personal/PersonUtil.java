/*
 * Holds one static flag, true at start, shared across the whole process.
 */
package com.do1.minaim.activity.me.personal;

/**
 * 我的头像：刚上传过新头像时为false，不用缓存
 */
public class PersonUtil {
	public static boolean isNotNeedUpdateLogo = true;
}
