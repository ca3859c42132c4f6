/*
 * Sets up app-wide state when the process starts. It fills fields inherited from Constants and a
 * static field of SessionManager, calls the superclass onCreate, then publishes itself as a static
 * singleton. It then loads the app's own properties into mapAppInfo and uses a configured flag to
 * decide whether to install exception capture. The logged-in user object is cached in memory and
 * read from shared preferences when the cache is null.
 */
package cmcc.gz.app.common.base.application;

import android.util.Log;

import cmcc.gz.app.common.base.exception.BaseAppException;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;

import com.do1.minaim.apptool.Constants;
import com.do1.minaim.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用程序Application：用于保存和调用全局应用配置
 */

public class BaseApplication extends Constants{

    private Object appUserBean;//用于存储登录人信息
    private final int GOLBLE_EXCEPTION=1;
    private final int DEVELOPER_MODE_EXCEPTION=2;
    public Map<String, Object> mapAppInfo=new HashMap<String, Object>();//用于存放App自身的一些属性
    // 单例
    public static BaseApplication instance;
	/**
	 * The environment fields are assigned before super.onCreate() so they are already set when the
	 * superclass's startup code runs.
	 */
	@Override
	public void onCreate() {
        //初始化环境
        this.serverLocation = 1;
        this.defaultPlay="0";
        this.showNodeContact=false;
        this.appType="4";
        this.appId="YOUR_APP_ID";
        this.orgId = "YOUR_ORG_ID";
        SessionManager.appId="YOUR_SESSION_APP_ID";
		super.onCreate();
        // Set only after super.onCreate(), so getInstance() returns null until this point has been
        // reached.
        instance=this;
        initAppInfo();
        getAppContextInfo();
	}
    public static BaseApplication getInstance() {
        return instance;
    }
    /**
     * 初始化APP App自身的一些相关信息
     */
    public void initAppInfo(){
        mapAppInfo=AndroidUtils.getAppInfo();
    }
    /**
     * 获取APP用户信息
     * @return
     */
    public Object getAppUserBean() {
        // A null cache, whether never set or set to null, makes every call re-read shared
        // preferences until a non-null bean is stored.
        if(null==appUserBean){
            setAppUserBean(SharedPreferencesUtils.getAppUserBean());
        }
        return appUserBean;
    }
    /**
     * 设置APP用户信息
     */
    public void setAppUserBean(Object bean) {
        this.appUserBean=bean;
    }
    public void getAppContextInfo(){
        // Integer.parseInt throws NumberFormatException if the configured flag is not a decimal
        // integer. Flag 1 turns on exception capture, flag 2 only logs developer mode, and any
        // other value does nothing.
        int exceptionFlag=Integer.parseInt(AndroidUtils.getExceptionFlag());//获取配置文件中是否开启捕获异常标志
        //初始化异常处理
        if(exceptionFlag== GOLBLE_EXCEPTION){//开启异常捕获
            Log.d("yly", "----->开启日志捕获功能");
            BaseAppException l_exception=BaseAppException.getInstance();
            //程序启动时把以前存储在disk中、尚未发送的异常信息发送到服务器上
            l_exception.init(getApplicationContext());
            // Saved reports are sent on startup only when the configured send type is exactly "1";
            // otherwise capture is installed but nothing is sent.
            if(AndroidUtils.getExceptionSendType().equals("1")){
                l_exception.sendPreviousReportsToServer();
            }
        }else if(exceptionFlag== DEVELOPER_MODE_EXCEPTION){//开发者调试模式
            Log.i("pmp", "当前是开发者调试模式");
        }
    }
}
