/*
 * Registration form for online learning that reuses the login layout, relabelling its title and
 * two buttons in init. The fields can be prefilled from the "driverno" and "phone" intent extras.
 * Confirm checks that both fields are non-empty, caches them under registration keys and calls
 * controller.register. The change button switches to the login screen and closes this one.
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

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.umeng.GyjjBaseActivity;
import cmcc.gz.gyjj.common.utils.AnimUtils;
import cmcc.gz.gyjj.common.utils.StringUtils;
import cmcc.gz.gyjj.controller.CachePool;
import cmcc.gz.gyjj.controller.Controller;

public class OnlineLearningRegisterActivity extends GyjjBaseActivity implements View.OnClickListener{
   
	Controller controller;  
	CachePool cachePool;
	Activity context;
	EditText ctl_et_driving_no, ctl_et_tel_no;
	TextView ctl_tv_confirm, ctl_tv_change;
	RelativeLayout layout;
	String drivinrNo, telphone;
	ImageView back_step;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same layout as the login screen is used, so the same view ids are looked up in init.
        setContentView(R.layout.onlinelearning_login);
       
        init();
        back_step.setOnClickListener(this);
        ctl_tv_confirm.setOnClickListener(this);
        ctl_tv_change.setOnClickListener(this);
        
    }
    
    private void register() {
    	drivinrNo = ctl_et_driving_no.getText().toString();	
    	telphone = ctl_et_tel_no.getText().toString();
    	     	
    	if (this.checkParams()) {
    		// Values are cached under registration-specific keys, not the login ones, and only
    		// after both fields pass checkParams.
    		cachePool.addBusinessData("online_learning_drivenr_no_register", drivinrNo);
    		cachePool.addBusinessData("telphone_no", telphone);
       		controller.register(this);
		}
    	
    }
    
    private boolean checkParams() {
    	boolean res = false;
    	// The licence number is checked first, so with both fields empty only its hint appears.
    	if (!StringUtils.isNotEmpty(drivinrNo)) {
    		
    		NoteDebug(getString(R.string.hint_driving_no_not_empty));
		}else if (!StringUtils.isNotEmpty(telphone)){
			NoteDebug(getString(R.string.hint_telphone_no_not_empty));
		}else {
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
    	Intent l_ntent = getIntent();
    	
    	// Missing or empty extras leave the matching field blank.
    	String driverno = l_ntent.getStringExtra("driverno");
		String phone = l_ntent.getStringExtra("phone");
		if (StringUtils.isNotEmpty(driverno)){
			ctl_et_driving_no.setText(driverno);
		}
    	if (StringUtils.isNotEmpty(phone)){
    		ctl_et_tel_no.setText(phone);
		}
    	
    	ctl_tv_confirm = (TextView)findViewById(R.id.ctl_tv_confirm);
    	ctl_tv_confirm.setText(getString(R.string.b_register).toString());
    	ctl_tv_change = (TextView)findViewById(R.id.ctl_tv_change);
    	ctl_tv_change.setText(getString(R.string.change_login).toString());
    	TextView actionBarView = (TextView)findViewById(R.id.center_head_text);
		actionBarView.setText(getString(R.string.user_register).toString());
    	
    	back_step = (ImageView)findViewById(R.id.back_step);
    }
    
    public void NoteDebug(String showString) {
		Toast.makeText(this, showString, Toast.LENGTH_LONG).show();
    }

    @Override
    /** Android本身的回退键作用跟你指定的Actionbar上面回退键一样 */
    public void onBackPressed() {
    	super.onBackPressed();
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
	    	register();
	    	break;
	    	
	    case R.id.ctl_tv_change:
	    	// Login is opened and this screen finished, so going back from login does not return
	    	// here, unlike the login screen, which stays open when it opens registration.
	    	Intent intent = new Intent(context, OnlineLearningLoginActivity.class);
	    	context.startActivity(intent);
	    	context.finish();
			AnimUtils.animAction(context);
	    	break;
		}

    }


}
