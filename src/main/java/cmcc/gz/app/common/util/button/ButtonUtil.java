/*
 * Wraps two navigation actions: finishing a given activity, doing nothing when it is null, and
 * starting an activity class through the context passed to the constructor.
 */
package cmcc.gz.app.common.util.button;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ButtonUtil {

	private Context context;

	public ButtonUtil(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 返回按钮逻辑处理
	 * 
	 * @param activity
	 */
	public void buttonsToBack(Activity activity) {
		if (activity != null) {
			activity.finish();
		}
	}

	public void buttonsForIntent(@SuppressWarnings("rawtypes") Class activityClass) {

		Intent intent = new Intent(context, activityClass);
		context.startActivity(intent);
	}

}
