/*
 * Stand-in for do1's common library (cn.com.do1.common.util.AssertUtil), which no registry
 * serves: only the member the chat module calls.
 */
package cn.com.do1.common.util;

import java.util.Collection;
import java.util.Map;

public class AssertUtil {

	/** null, "" (after trim), an empty collection or map */
	public static boolean isEmpty(Object obj) {
		if (obj == null) {
			return true;
		}
		if (obj instanceof CharSequence) {
			return obj.toString().trim().length() == 0;
		}
		if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		}
		if (obj instanceof Map) {
			return ((Map<?, ?>) obj).isEmpty();
		}
		return false;
	}
}
