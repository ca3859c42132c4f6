/*
 * Login screen that, on creation, inflates the account_user_login layout; it keeps fields for the
 * username and password inputs, the submit button, the reset-password text and a progress dialog,
 * and has a private submit handler.
 */
package cmcc.gz.gyjj.main.account.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.umeng.GyjjBaseActivity;

public class AccountUserLoginActivity extends GyjjBaseActivity{
	private Activity thisActivity = this;
	private String TAG=AccountUserLoginActivity.class.getSimpleName();
    private EditText et_username;
    private EditText et_password;
    private Button bt_submit;
    private TextView tv_resetPassword;
    
    private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_user_login);
		
	}
	
	private void bt_submit_onclick(){
		
	}

}
