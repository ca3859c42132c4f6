/*
 * Collects a feedback message and submits it together with the phone number passed in by the
 * launching screen. onCreate wires the back button to finish() and then calls init. init fills a
 * disabled phone field from the intent extra "userphone", so the user cannot change that number.
 * Tapping the submit button checks the phone length first and the message text second, showing an
 * inline hint plus a toast on the first failure, and otherwise calls uploadLiuYan. The upload runs
 * as a BaseTask that shows a progress dialog before the request and clears the message box when
 * the server reports success.
 */
package cmcc.gz.gyjj.jmhd.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.task.BaseTask;
import cmcc.gz.app.common.util.MyProgressBarUtil;
import cmcc.gz.app.common.util.toast.ToastUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.umeng.GyjjBaseVerificationActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 留言
 *
 */
public class LiuyanActivity extends GyjjBaseVerificationActivity {
	Button liuyan_btn;
	EditText liuyan_content,phone;
	TextView liuyan_content_txt,phone_txt;
	//定义内容
	String content="";
	String phoneNumber="";
	String userphone;
	String phoneNo = "";//电话号码
	String liuyanContent = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jmhd_liuyan_activity);
		findViewById(R.id.bt_setting_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		init();
	}
	/**
	 * 初始化数据
	 */
	public void init(){
		liuyan_content = (EditText)findViewById(R.id.liuyan_content);
		// The launching intent must carry extras, because getExtras() returns null otherwise and
		// the get call would throw.
		userphone=(String) this.getIntent().getExtras().get("userphone");
		phone = (EditText)findViewById(R.id.phone);
		liuyan_btn = (Button)findViewById(R.id.liuyan_btn);
		/*获取用户手机号码填入手机号码后的editText中*/
		phone.setEnabled(false);
		phone.setText(userphone);
		liuyan_content_txt = (TextView)findViewById(R.id.liuyan_content_txt);
		phone_txt = (TextView)findViewById(R.id.phone_txt);
		//给editText添加监听事件
		liuyan_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				content = s.toString();
			}
		});
		//给editText添加监听事件
		phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				phoneNumber = s.toString();
			}
		});
		liuyan_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//获取到文本框的文本
				phoneNumber = phone.getText().toString() ;
				// Both values are reread from the widgets on every tap, so the watcher copies
				// above do not affect what is validated or sent.
				content = liuyan_content.getText().toString() ;
				// A trimmed length under 11 fails. An empty field keeps the first hint, while a
				// partial entry such as "1381234" (7 characters) overwrites it with the length
				// hint. Any 11 or more trimmed characters pass.
				if(phoneNumber.trim().length()<11){
					phone_txt.setText("请输入手机号");
					if(phoneNumber.trim().length()>0){
						phone_txt.setText("请输入正确的手机位数");
					}
					// The toast repeats whichever hint text was set just above.
					ToastUtil.showShortToast(LiuyanActivity.this, phone_txt.getText().toString());
					phone_txt.setVisibility(View.VISIBLE);
				}else{
					phone_txt.setVisibility(View.GONE);
					// Whitespace-only text counts as empty, because it is trimmed before the
					// comparison.
					if("".equals(content.trim())){
						liuyan_content_txt.setText("请输入意见内容");
						liuyan_content_txt.setVisibility(View.VISIBLE);
						ToastUtil.showShortToast(LiuyanActivity.this, liuyan_content_txt.getText().toString());
					}else{
						liuyan_content_txt.setVisibility(View.GONE);
						// Sends the untrimmed strings; trimming was used only for the checks.
						uploadLiuYan(content,phoneNumber);
					}
				}
			}
		});
	}


	/**
	 * 留言
	 */
	public void uploadLiuYan(String content,String phoneNumber) {
		BaseTask t = new BaseTask(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is created in onPreExecute, which runs before onPostExecute, so the
                // dismiss call below finds it set.
                progressDialog=new MyProgressBarUtil(LiuyanActivity.this);
                progressDialog.showCustomProgessDialog("", "", true);
            }
			private MyProgressBarUtil progressDialog;
            @Override
            protected void onPostExecute(Map result) {
            	super.onPostExecute(result);
        		Log.e("lcl06", "---result--->" + result);
                progressDialog.dismissCustomProgessBarDialog();
            	// The response map must hold a Boolean under "success". When it is false, the
            	// dialog closes and no message is shown.
            	boolean success = (Boolean) result.get("success");
        		if (success) {
                	try{
                		// The box is cleared only on success, so text from a failed attempt stays
                		// for a retry.
                		liuyan_content.setText("");
    					Toast.makeText(LiuyanActivity.this, "反馈留言成功", Toast.LENGTH_SHORT).show();
    				}catch(Exception e){
    					e.printStackTrace();
    				}
        		}
            }
        };
        RequestBean requestBean = new RequestBean();
        Map<String, Object> reqParamMap = new HashMap<String, Object>();
        // The server reads the message from "leaveContent" and the number from "phone".
        reqParamMap.put("leaveContent", content);
        reqParamMap.put("phone", phoneNumber);
        requestBean.setReqParamMap(reqParamMap);
        requestBean.setReqUrl("/app/submitMessage.app");
        t.execute(requestBean);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.liuyan, menu);
		// Returning true lets the inflated menu be displayed.
		return true;
	}

}
