/*
 * Sorts message text into stickers and plain text: "[name.gif]" goes to a sticker and other text
 * passes through unchanged.
 */
package com.do1.minaim.parent.util;

import android.content.Context;

import com.ywqc.show.core.StickerInfo;

/**
 * 表情：动态表情的消息是“[名字.gif]”，交给表情控件显示；其余文字原样显示
 */
public class EmojiUtil {

	public static boolean isGifName(String text) {
		// Null gives false; the text must both start with "[" and end with ".gif]".
		return text != null && text.startsWith("[") && text.endsWith(".gif]");
	}

	public static StickerInfo idExchangeGifImage(Context context, String text) {
		// Strips the two brackets, so "[smile.gif]" gives a sticker for "smile.gif"; the text must
		// already have passed isGifName.
		return new StickerInfo(text.substring(1, text.length() - 1));
	}

	public static CharSequence nameExchangeImage(String text) {
		return text;
	}
}
