/*
 * Collects a driving licence number and a phone number for online learning and hands them to the
 * shared Controller to log in. onResume prefills both fields from data the controller returns.
 * Confirm runs login, which needs a signed-in app account whose login name equals the entered
 * phone. It then runs checkParams, and only then writes both values into the CachePool under the
 * keys the main learning screen reads, before calling controller.login. The change button opens
 * the registration screen and leaves this one open.
 */
package cmcc.gz.gyjj.zxxx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.gz.app.common.base.bean.AppUserBean;
import cmcc.gz.app.common.util.toast.ToastUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.application.GyjjApplication;
import cmcc.gz.gyjj.common.umeng.GyjjBaseActivity;
import cmcc.gz.gyjj.common.utils.AnimUtils;
import cmcc.gz.gyjj.common.utils.StringUtils;
import cmcc.gz.gyjj.controller.CachePool;
import cmcc.gz.gyjj.controller.Controller;
import cmcc.gz.gyjj.main.account.ui.activity.AccountLoginMainActivity;

public class OnlineLearningLoginActivity extends GyjjBaseActivity implements View.OnClickListener{
   
	Controller controller;  
	CachePool cachePool;
	Activity context;
	EditText ctl_et_driving_no, ctl_et_tel_no;
	TextView ctl_tv_confirm, ctl_tv_change;
	RelativeLayout layout;
	String drivinrNo, telphoneNo;
	ImageView back_step;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onlinelearning_login);
       
        // init must run before the listeners are attached, because it fills back_step and the two
        // buttons, which are null until then.
        init();
        back_step.setOnClickListener(this);
        ctl_tv_confirm.setOnClickListener(this);
        ctl_tv_change.setOnClickListener(this);
        
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	String[] datas = controller.getOnlineLearningData(this);
    	// Prefill happens only when exactly two values come back, licence number first and phone
    	// second; a null or differently sized array leaves the fields as they are.
    	if (datas != null && datas.length == 2) {
			String drivinrNo = datas[0];
			String telNo = datas[1];
			ctl_et_driving_no.setText(drivinrNo);
			ctl_et_tel_no.setText(telNo);
		}
    }
    
    private void login() {
        	drivinrNo = ctl_et_driving_no.getText().toString();	
        	telphoneNo = ctl_et_tel_no.getText().toString();	 
        	
        	//设置手机号码
        	String phone = null;
        	// Any exception while reading the app user, such as the bean being absent, ends the
        	// login attempt with no message shown.
        	try {
        		AppUserBean appUserbean =(AppUserBean) GyjjApplication.getInstance().getAppUserBean();
        		phone = appUserbean.getUserLoginName();
			} catch (Exception e) {
				return;
			}
        	// A null or empty login name means there is no app session, so the user is sent to the
        	// account login screen instead of going on.
        	if (phone == null || phone.length()<=0) {
        		ToastUtil.showShortToast(this,"请登录~！");
        		Intent intent = new Intent(this, AccountLoginMainActivity.class);
				startActivity(intent);
				AnimUtils.animAction(this);
				return;
			}
			//判断请求过来登录的手机号码是当前用户的手机号码
        	if (!phone.equals(telphoneNo)) {
        		ToastUtil.showShortToast(this, "手机号不是当前用户的手机号，请重新输入~！");
        		return;
			}
        	
        	// The cache writes and the controller call happen only when both fields pass; the keys
        	// must match the ones OnlineLearningMainActivity reads in its init.
        	if (this.checkParams()) {
 	    		cachePool.addBusinessData("online_learning_drivenr_no", drivinrNo);
 	    		cachePool.addBusinessData("online_learning_telphone_no", telphoneNo);
 	       		controller.login(this);
			}       	
    }
    
    private boolean checkParams() {
        	boolean res = false;
        	// The licence number is checked first, so when both fields are empty only the licence
        	// hint is shown.
        	if (!StringUtils.isNotEmpty(drivinrNo)) {        		
        		NoteDebug(getString(R.string.hint_driving_no_not_empty));
        	} else if (!StringUtils.isNotEmpty(telphoneNo)){
        		NoteDebug(getString(R.string.hint_telphone_no_not_empty));
        	} else {
        		res = true;
        	}         		
        	return res;
    }
    
    private void init() {
    	controller  = Controller.getController();  
		cachePool   = controller.getCachePool();
    	context = this;
    	ctl_et_driving_no = (EditText)findViewById(R.id.ctl_et_driving_no);
    	ctl_et_tel_no = (EditText)findViewById(R.id.ctl_et_tel_no);
    	ctl_tv_confirm = (TextView)findViewById(R.id.ctl_tv_confirm);
    	ctl_tv_change = (TextView)findViewById(R.id.ctl_tv_change);
    	TextView actionBarView = (TextView)findViewById(R.id.center_head_text);
		actionBarView.setText(getString(R.string.user_login).toString());
    	
    	back_step = (ImageView)findViewById(R.id.back_step);
    }
    
    public void NoteDebug(String showString) {
		Toast.makeText(this, showString,  2000).show();
    }

    @Override
    /** Android本身的回退键作用跟你指定的Actionbar上面回退键一样 */
    public void onBackPressed() {
    	super.onBackPressed();
    	// The activity finishes in super first, then the exit transition is applied, the same
    	// order the back_step button uses.
    	AnimUtils.animActionFinish(context);
    }
    
    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
    	case R.id.back_step:
    		context.finish();
    		AnimUtils.animActionFinish(context);		
    		break;
	    case R.id.ctl_tv_confirm:
	
	    	login();
	    	break;
	    	
	    case R.id.ctl_tv_change:
	    	
	    	// Registration opens on top of this screen, which stays on the back stack.
	    	Intent intent = new Intent(context, OnlineLearningRegisterActivity.class);
			context.startActivity(intent);
			AnimUtils.animAction(context);
	    	break;
		}

    }


}
