/*
 * Acts as a process-wide singleton that gives presentation code one shared CachePool and the last
 * Context it was given. It forwards each user action to a service that ServiceFactory looks up by
 * interface class, passing the calling Activity along. The Context sits in a static field, so the
 * latest getController(Context) or setCurrentContext call replaces it for every caller. Two static
 * helpers store and read a driver number and phone number in the "online_learning_data"
 * preferences file.
 */
package cmcc.gz.gyjj.controller;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import cmcc.gz.gyjj.common.utils.StringUtils;
import cmcc.gz.gyjj.wtsb.service.interfaces.IViolationReportSV;
import cmcc.gz.gyjj.zxxx.service.interfaces.IOnlineLearningSV;

/**
 * 数据交互的控制类，即presentation和domain层之间的沟通桥梁。
 * */
public class Controller {
	private static String TAG = "cmcc.gz.gyjj.wtsb.controller.Controller";
	/**
	 * Static, so every caller shares it. It stays null when the singleton was first built by the
	 * no-argument getController and nothing has set it since.
	 */
	private static Context context;
	private CachePool cachePool;

	private static Controller controller = null;

	/**
	 * Builds the singleton with a null Context only if none exists yet. An existing instance keeps
	 * whatever Context it already holds.
	 */
	public static synchronized Controller getController() {
		if (controller == null) {
			controller = new Controller(null);
		}
		return controller;
	}

	/**
	 * On the first call this builds the singleton with the given Context. Later calls only swap
	 * the stored Context, so the most recent caller's Context wins. Synchronizing on the class
	 * stops two threads from each building an instance.
	 */
	public static synchronized Controller getController(Context context) {
		if (controller == null) {
			controller = new Controller(context);
		} else {
			controller.setCurrentContext(context);
		}
		return controller;
	}

	private Controller(Context context) {
		Controller.context = context;
		createComponent();
	}

	/**
	 * 初始化业务实例
	 * */
	private void createComponent() {
		cachePool = new CachePool();
	}

	public CachePool getCachePool() {
		return cachePool;
	}

	public static Context getCurrentContext() {
		return context;
	}

	public void setCurrentContext(Context context) {
		Controller.context = context;
	}

	/**
	 * 提示异常信息
	 */
	private void forwardErrorPage(Context con, Exception e) {
		// Shows the exception's message as a toast through the stored static Context.
		Toast.makeText(context, e.getMessage(), 2000).show();
	}

	/**
	 * 保存在线学习信息到SharedPreferences中
	 * @param context
	 * @param drivinrNo
	 * @param telphone
	 */
	public static void saveOnlineLearningData(Context context, String drivinrNo, String telphone){
		String file_name = "online_learning_data";
		//获取SharePreferences对象  
		SharedPreferences preferences = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
		//存入数据  
		SharedPreferences.Editor editor = preferences.edit();
		// clear() drops every earlier key in this file, so only the two new values remain after
		// the commit.
		editor.clear();
		editor.putString("driviner_no", drivinrNo).putString("telphone_no", telphone);
		// commit() writes to disk synchronously on the calling thread before returning.
		editor.commit();
	}

	/**
	 * 获取存储在SharedPreference中的在线学习信息
	 * @param context
	 * @return
	 */
	public static String[] getOnlineLearningData(Context context){
		String file_name = "online_learning_data";
		//获取SharePreferences对象  
		SharedPreferences preferences = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
		String drivinrNo = preferences.getString("driviner_no", null);
		String telphoneNo = preferences.getString("telphone_no", null);
		// Both values must be non-empty, or the caller gets null instead of a partial array. For
		// example, a stored driver number with no phone number returns null.
		if(StringUtils.isNotEmpty(drivinrNo) && StringUtils.isNotEmpty(telphoneNo)){
			String[] arrs = {drivinrNo, telphoneNo};
			return arrs;
		}else{
			return null;
		}
	}

	public void violationReport(Activity context) {
		// Each action method looks the service up again by its interface. The cast relies on
		// ServiceFactory returning an implementation of the requested interface.
		IViolationReportSV violationReportSV = (IViolationReportSV) ServiceFactory
				.getService(IViolationReportSV.class);
		violationReportSV.violationReport(context);
	}

	public void login(Activity context) {
		IOnlineLearningSV onlineLearningSV = (IOnlineLearningSV) ServiceFactory
				.getService(IOnlineLearningSV.class);
		onlineLearningSV.login(context);
	}

    public void register(Activity context){
    	IOnlineLearningSV onlineLearningSV = (IOnlineLearningSV) ServiceFactory
				.getService(IOnlineLearningSV.class);
		onlineLearningSV.register(context);
    }
    
    public void reservation(Activity context) {
    	IOnlineLearningSV onlineLearningSV = (IOnlineLearningSV) ServiceFactory
				.getService(IOnlineLearningSV.class);
		onlineLearningSV.reservation(context);
	}
    
    public void disclaimer(Activity context) {
    	IOnlineLearningSV onlineLearningSV = (IOnlineLearningSV) ServiceFactory
				.getService(IOnlineLearningSV.class);
		onlineLearningSV.disclaimer(context);
	}

	public void getExamReservationInfo(Activity context) {
		IOnlineLearningSV onlineLearningSV = (IOnlineLearningSV) ServiceFactory
				.getService(IOnlineLearningSV.class);
		onlineLearningSV.getExamReservationInfo(context);
	}
	
	public void isReservation(Activity context) {
		IOnlineLearningSV onlineLearningSV = (IOnlineLearningSV) ServiceFactory
				.getService(IOnlineLearningSV.class);
		onlineLearningSV.isReservation(context);
	}
	
	public void getVideoList(Context context) {
		IOnlineLearningSV onlineLearningSV = (IOnlineLearningSV) ServiceFactory
				.getService(IOnlineLearningSV.class);
		onlineLearningSV.videoList(context);
	}
	
	/**
	 * Writes a driver number to the "drivinerInfo" preferences file. When the argument is empty,
	 * it uses the value cached in the CachePool under "online_learning_drivenr_no" instead. A null
	 * context only logs an error and writes nothing.
	 */
	private void saveVideoInfo(Context context, String drivinerNo){
		if(context == null){
			Log.e(TAG, "context is empty in method saveVideoInfo of Class Controller");
			return;
		}
		String driviner_No; 
		if(StringUtils.isNotEmpty(drivinerNo)){
			driviner_No = drivinerNo;
		}else{
			driviner_No = (String)cachePool.getBusinessData("online_learning_drivenr_no");
		}
		SharedPreferences sp = context.getSharedPreferences("drivinerInfo", Context.MODE_APPEND);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("driviner_no", driviner_No);
		editor.commit();
	}
	
	public void getSubjectList(Activity context) {
		IOnlineLearningSV onlineLearningSV = (IOnlineLearningSV) ServiceFactory
				.getService(IOnlineLearningSV.class);
		onlineLearningSV.getSubjectList(context);
	}
	
	public void submitExaminationPaper(Activity context) {
		IOnlineLearningSV onlineLearningSV = (IOnlineLearningSV) ServiceFactory
				.getService(IOnlineLearningSV.class);
		onlineLearningSV.submitExaminationPaper(context);
	}
	
	public void NoteDebug(Context context, String showString) {
		Toast.makeText(context, showString, 2000).show();
	}
}
