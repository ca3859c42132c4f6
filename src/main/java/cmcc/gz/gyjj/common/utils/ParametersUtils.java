/*
 * A null check only; empty strings or collections still count as not empty.
 */
package cmcc.gz.gyjj.common.utils;

public class ParametersUtils {
	public static boolean isEmpty(Object obj){
		if (obj == null) {
			return true;
		}
		return false;
	}
}
