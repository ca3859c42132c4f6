/*
 * Checks a remote version record on a background thread and, when it is newer than the installed
 * versionCode, offers an update dialog through the supplied Handler. Accepting opens a progress
 * dialog and starts a download thread that saves the APK under the cache path. Progress is posted
 * through one reused runnable, and a final posted runnable dismisses the progress and either
 * launches the installer or shows a failure dialog. All dialogs are shown from posted runnables,
 * so the Handler must run them on the UI thread. progressDialog and dlThread are shared by the
 * click handler, the download thread and the cancel listener.
 */
package cn.elromex.notice;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;

import cn.elromex.common.Net_Util;
import cn.elromex.common.io.FileCommon;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class AutoUpdateDialog {
	/**
	 * Parses "version,name,sizeKB,notes", where notes are split on '#' and blank items are
	 * dropped. For example, "12,1.2,340,Fix#  #New" gives ver 12, verStr "1.2", size_kb 340 and
	 * two notes.
	 */
	public static class Vo_VerInfo{
		public int ver=-1;
		public int size_kb=-1;
		public String verStr=null;
		public List<String> verDesc=null;
		public Vo_VerInfo(String data){
			String[] datas=data.split(",");
			try {
				ver=Integer.parseInt(datas[0].trim());				
			} catch (NumberFormatException e) {
				// The first character is dropped and the rest parsed, so "x12" becomes 12. A
				// second failure propagates out of the constructor.
				ver=Integer.parseInt(datas[0].substring(1));
			}
			verStr=datas[1].trim();
			size_kb=Integer.parseInt(datas[2].trim());
			String[] descs=datas[3].split("#");
			verDesc=new ArrayList<String>();
			for (int i = 0; i < descs.length; i++) {
				String aim=descs[i].trim();
				if(aim!=null&&aim.length()>0){
					verDesc.add(aim);
				}
			}			
		}
	}
	
	private AutoUpdateParameter autoParamObject=null;
	private Context context=null;
	private Handler handler=null;	
	
	private ProgressDialog progressDialog=null;
	
	private Thread dlThread=null;

	public AutoUpdateDialog(AutoUpdateParameter parameterObject, Context context,Handler handler) {
		this.autoParamObject = parameterObject;
		this.context = context;
		this.handler=handler;
	}	

	/**
	 * 显示更新对话框
	 * @param wifi 是否要在wifi条件下才检测
	 * @param must 是否强制升级
	 */
	public void show(final boolean wifi,final boolean must) {
		Thread t=new Thread(new Runnable() {
			@Override
			public void run() {
				action(wifi,must);				
			}
		});		
		t.start();
	}
	
	private void action(final boolean wifi,final boolean must){
		try {
			// With wifi false the check always runs. With wifi true it runs only while the active
			// network is Wi-Fi.
			if(!wifi||(wifi&&isWifi())){
				final Vo_VerInfo verInfo=check();
				// check returns null unless the remote version is newer. Any failure, including a
				// parse error, is printed and no dialog appears.
				if (verInfo != null&&verInfo.ver>0) {
					final AlertDialog.Builder builder=getBulid(verInfo,must);
					handler.post(new Runnable() {						
						@Override
						public void run() {
							builder.create().show();							
						}
					});					
				}
			}			
		} catch (Exception e) {			
			e.printStackTrace();
		}
	}
	
	/**
	 * 需要更新的对内框
	 * @param verInfo 新的版本信息
	 * @param must 是否强制更新
	 * @return 构造好的对内框
	 * @throws PackageManager.NameNotFoundException
	 */
	private AlertDialog.Builder getBulid(final Vo_VerInfo verInfo, final boolean must) throws PackageManager.NameNotFoundException {
		AlertDialog.Builder builder=new AlertDialog.Builder(context);
		builder.setTitle(R.string.au_d_title);
		
		String mes=getDialogMes(verInfo);
		
		builder.setMessage(mes);
		builder.setPositiveButton(R.string.au_d_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				progressDialog = new ProgressDialog(context);
				progressDialog.setTitle(R.string.au_pd_title);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				// Because it is not cancelable, the cancel listener runs only if cancel() is
				// called in code.
				progressDialog.setCancelable(false);
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {					
					@Override
					public void onCancel(DialogInterface dialog) {
						if(dlThread.isAlive()){
							dlThread.stop();
						}
					}
				});				
				
				dlThread = new Thread(new Runnable() {
					@Override
					public void run() {
						FileCommon.mkDir(autoParamObject.cachepath);
						// For example, cachepath "/sdcard/app" and ver 12 give
						// "/sdcard/app/12.apk".
						final String folder = String.format("%s/%s.apk", autoParamObject.cachepath, verInfo.ver);
						final Runnable_ProgressDialog rp=new Runnable_ProgressDialog();
						// dlFile blocks until the download ends. Every callback reuses rp, so a
						// posted update shows whichever values were set last when it runs.
						final String newPath = Net_Util.dlFile(autoParamObject.updateUrl, folder, new Observer() {
							@Override
							public void update(Observable observable, Object data) {
								Net_Util.DLInfo dInfo = (Net_Util.DLInfo) data;
								rp.setProgressDialog(progressDialog);
								rp.setDlInfo(dInfo);								
								handler.post(rp);															
							}
						});			
						
						Runnable installRunnable=new Runnable() {							
							@Override
							public void run() {
								// A null newPath is treated as a failed download.
								if(progressDialog!=null){
									progressDialog.dismiss();
									if(newPath!=null){
										install(newPath);
									}else{
										showFailDialog();
									}
								}
							}
							private void showFailDialog() {
								AlertDialog.Builder builder = new AlertDialog.Builder(context);
								builder.setTitle(R.string.au_d_f_title);
								builder.setMessage(R.string.au_d_f_mes);
								builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
								builder.create().show();
								
							}
						};
						handler.post(installRunnable);						
					}
				});
				dlThread.start();
				
				progressDialog.show();				
			}
		});		
		// A forced update omits the decline button.
		if (!must) {
			builder.setNegativeButton(R.string.au_d_no, new DialogInterface.OnClickListener() {			
				@Override
				public void onClick(DialogInterface dialog, int which) {					
					dialog.dismiss();					
				}
			});
		}
		return builder;
	}

	/**
	 * 获取更新提示的内容
	 * @param verInfo
	 * @return
	 * @throws PackageManager.NameNotFoundException
	 */
	private String getDialogMes(Vo_VerInfo verInfo) throws PackageManager.NameNotFoundException {		
		// Each note becomes the line "+ note;". The format receives the new name, the installed
		// versionName, the size in KB and the notes, in that order.
		StringBuffer updateMes = new StringBuffer();
		for (String enty : verInfo.verDesc) {
			updateMes.append("+ ").append(enty).append(";\n");
		}
		String result = String.format(context.getString(R.string.au_d_message), verInfo.verStr, getCurrVerStr(), verInfo.size_kb, updateMes.toString());		
		return result;		
	}

	/**
	 * 令新文件的执行 安装步骤
	 * @param newFile 新的文件
	 */
	private void install(String newFile) {
		Intent updateIntent = new Intent(Intent.ACTION_VIEW);
		File file = new File(newFile);
		Uri uri = Uri.fromFile(file);
		updateIntent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(updateIntent);
	}

	/**
	 * 检测是否有新的版本
	 * 
	 * @return
	 * @throws Exception
	 */
	public Vo_VerInfo check() throws Exception {
		// Throws if the package or the URL cannot be read. An equal or older remote version gives
		// null.
		int currVer = getCurrVerCode();
		String data = Net_Util.getStringFromUrl(autoParamObject.checkUrl);
		Vo_VerInfo verInfo = new Vo_VerInfo(data.trim());
		if (verInfo.ver <= currVer) {
			verInfo = null;
		}
		return verInfo;
	}

	
	/**
	 * 获取本地客户端的当前版本号
	 * 
	 * @return
	 * @throws PackageManager.NameNotFoundException
	 */
	public int getCurrVerCode() throws PackageManager.NameNotFoundException {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
		return packageInfo.versionCode;
	}

	
	/**
	 * 获取当前客户端版本信息
	 * @return
	 * @throws PackageManager.NameNotFoundException
	 */
	public String getCurrVerStr() throws PackageManager.NameNotFoundException {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
		return packageInfo.versionName;
	}

	/**
	 * 当前的网络是否是wifi
	 * 
	 * @return
	 */
	private boolean isWifi() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network counts as not Wi-Fi.
		if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 使用Handler Post执行的 Runnable
	 * 
	 * @ClassName: Runnable_ProgressDialog
	 * 
	 */
	public class Runnable_ProgressDialog implements Runnable {
		private ProgressDialog progressDialog = null;
		private Net_Util.DLInfo dlInfo = null;

		public ProgressDialog getProgressDialog() {
			return progressDialog;
		}

		public void setProgressDialog(ProgressDialog progressDialog) {
			this.progressDialog = progressDialog;
		}

		public Net_Util.DLInfo getDlInfo() {
			return dlInfo;
		}

		public void setDlInfo(Net_Util.DLInfo dlInfo) {
			this.dlInfo = dlInfo;
		}

		@Override
		public void run() {
			// fileLen is the maximum and dlSize the current progress, both set just before each
			// post.
			progressDialog.setMax(dlInfo.fileLen);
			progressDialog.setProgress(dlInfo.dlSize);
		}
	}
}
