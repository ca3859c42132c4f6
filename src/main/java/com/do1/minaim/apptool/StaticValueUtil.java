/*
 * Holds constants for image-load message arguments and voice message bar widths.
 */
package com.do1.minaim.apptool;

/**
 * 界面常量：图片加载消息的参数和语音条宽度
 */
public class StaticValueUtil {
	public static int IMAGE_ARG1 = 1;
	public static int IMAGE_ARG2 = 2;
	/** 语音每秒加的宽度 */
	public static int INIT_VOICE_A_SECOND_WIDTH = 4;
	/** 语音条最大宽度 */
	public static int INIT_VOICE_MAX_WIDTH = 200;
}
