/*
 * Shows a bottom popup grid of the activities that accept a plain-text ACTION_SEND, and launches
 * the one the user taps with the text attached. A single Intent is used to query the matching
 * apps, then retargeted at the tapped one and sent, so the launch carries the same extras. The
 * popupWindow field is assigned before the popup is shown, and the click listener reads it to
 * close the popup.
 */
package cmcc.gz.app.common.util;

import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cmcc.gz.app.common.base.R;

/**
 * @ClassName: MySharedUtil
 * @Description: 分享弹出框：列出手机上能分享文字的应用，点击后把文字分享过去
 */
public class MySharedUtil {
	private Activity activity;
	private PopupWindow popupWindow;

	public MySharedUtil(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 显示默认的分享弹出框
	 * @param parent 弹出框所在窗口的任一View
	 * @param text 分享的文字
	 */
	public void initDefaultSharePopupWindow(View parent, String text) {
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		final PackageManager pm = activity.getPackageManager();
		// An empty result simply shows an empty grid.
		final List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);

		View view = LayoutInflater.from(activity).inflate(R.layout.my_shared_dialog, null);
		GridView shareList = (GridView) view.findViewById(R.id.share_list);
		shareList.setAdapter(new BaseAdapter() {
			public int getCount() {
				return apps.size();
			}

			public Object getItem(int position) {
				return apps.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup group) {
				// A recycled cell is reused and a new one is inflated only when none is given. The
				// icon and label are reloaded on each bind.
				if (convertView == null) {
					convertView = LayoutInflater.from(activity).inflate(R.layout.my_shared_item, group, false);
				}
				ResolveInfo app = apps.get(position);
				((ImageView) convertView.findViewById(R.id.share_item_icon)).setImageDrawable(app.loadIcon(pm));
				((TextView) convertView.findViewById(R.id.share_item_name)).setText(app.loadLabel(pm));
				return convertView;
			}
		});
		shareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				ActivityInfo info = apps.get(position).activityInfo;
				// Setting an explicit class skips the system chooser and opens exactly the tapped
				// activity.
				intent.setClassName(info.packageName, info.name);
				activity.startActivity(intent);
				// popupWindow is always set here, because a tap can only happen after the window
				// below is shown.
				popupWindow.dismiss();
			}
		});

		// The last argument makes the popup focusable, so it receives touch and key input.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A non-null background, here fully transparent, lets touches outside the popup dismiss
		// it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
}
