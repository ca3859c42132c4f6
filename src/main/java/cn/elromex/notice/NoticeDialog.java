/*
 * Fetches a notice from a URL on a background thread and shows it in a non-cancelable dialog
 * through the Handler, unless the preference check says to skip it. The fetched text is split at
 * its first comma into a title and a message. On OK, a ticked checkbox records the preference key,
 * and the other button ends the process.
 */
package cn.elromex.notice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import cn.elromex.common.Net_Util;
import cn.elromex.common.Preferences_Util;

import java.net.URL;

/**
 * 显示提示类
 * 
 */
public class NoticeDialog {
	private static final String TITLE = "title";
	private static final String CONTEXT = "context";
	private URL url = null;
	private Context context = null;
	private Handler handler = null;
	
	private Runnable runnable=new Runnable() {		
		@Override
		public void run() {			
			// Only a negative checkOccur result leads to a fetch. A failed fetch gives null, and
			// nothing is shown.
			long flag = Preferences_Util.checkOccur(context, R.string.Key_NoteHite);
			if (flag < 0) {
				String properties_cf = getPro();
				if (properties_cf != null) {
					action(properties_cf);
				}
			}
		}
		
		/**
		 * 专门处理
		 * @param json2
		 */
		private void action(String json2){
			// A null notice is still posted, but the posted runnable then shows nothing.
			final Vo_notice notice = getNoticeVo(json2);
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (notice != null) {
						LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View layout = inflater.inflate(R.layout.alert_dialog, null);
						final CheckBox checkBox = (CheckBox) layout.findViewById(R.id.cb_note_noshow);
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setTitle(notice.title);
						builder.setMessage(notice.context);
						builder.setView(layout);
						builder.setCancelable(false);
						builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// The key is recorded only when the box is ticked; an unticked OK
								// leaves preferences unchanged.
								if (checkBox.isChecked()) {
									Preferences_Util.occur(context, R.string.Key_NoteHite);
								}
							}
						});
						builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// Declining ends the whole process, not just the dialog.
								System.exit(0);
							}
						});
						builder.create().show();
					}
				}
			});
		}
	};
		
	
	public NoticeDialog(URL updateUrl, Context context, Handler handler) {
		this.url = updateUrl;
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 启动
	 */
	public void show() {
		Thread t = new Thread(runnable);
		t.start();
	}

	/**
	 * 根据字串转换成Vo_notice对象
	 * @param str 字串格式如“标题,内容”
	 * @return
	 */
	private Vo_notice getNoticeVo(String str) {
		Vo_notice result = null;
		try {
			result = new Vo_notice();
			// A limit of 2 splits at the first comma only, so "Hi,a,b" gives title "Hi" and
			// message "a,b". Text without a comma throws on datas[1], which is caught and returns
			// null.
			String[] datas = str.split(",", 2);
			result.title = datas[0];
			result.context = datas[1];
		} catch (Exception e) {			
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * 从网络取出资源
	 * @return
	 */
	private String getPro() {
		String result = null;
		try {
			result = Net_Util.getStringFromUrl(url);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
}
