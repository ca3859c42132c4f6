/*
 * Stand-in for the a_vcard library's a_vcard.android.text.TextUtils, which no registry serves:
 * only the member the chat module calls.
 */
package a_vcard.android.text;

public class TextUtils {

	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}
}
