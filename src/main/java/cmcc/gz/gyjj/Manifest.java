/*
 * Exposes one custom permission name as a constant for checks made in code.
 */
package cmcc.gz.gyjj;

public final class Manifest {
	public static final class permission {
		public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
	}
}
