/*
 * Holds the private-message prefix and copies text to the system clipboard through the text-only
 * setText call.
 */
package com.do1.minaim.activity.chat.widght;

import android.content.ClipboardManager;
import android.content.Context;

/**
 * 聊天工具：加密内容的标记、复制到剪贴板
 */
public class ChatUtil {
	/** 内容以此开头表示其余部分是Des3加密的 */
	public static String privateKey = "#private#";

	@SuppressWarnings("deprecation")
	public static void copy(String text, Context context) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setText(text);
	}
}
