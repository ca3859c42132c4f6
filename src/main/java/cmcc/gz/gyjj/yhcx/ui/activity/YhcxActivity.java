/*
 * Queries lottery results for a mobile number and lists them. On start it fills the input with the
 * logged-in user's login name and runs the query at once; the OK button reruns it with whatever
 * was typed. getlistitemdata posts the number and an encoded phone$time key as JSON from an
 * AsyncTask, packs the outcome into a map with success and result keys, and onPostExecute parses
 * the reply into YhcxBean rows in the shared list_item that YhcxAdapter shows. A no-data panel and
 * a won panel are hidden before each query and shown according to the reply.
 */
package cmcc.gz.gyjj.yhcx.ui.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cmcc.gz.app.common.base.bean.AppUserBean;
import cmcc.gz.app.common.base.util.PropertyUtil;
import cmcc.gz.app.common.util.MyProgressBarUtil;
import cmcc.gz.app.common.util.toast.ToastUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.application.GyjjApplication;
import cmcc.gz.gyjj.common.umeng.GyjjBaseActivity;
import cmcc.gz.gyjj.common.utils.AnimUtils;
import cmcc.gz.gyjj.xkcgl.ui.activity.CarManagerActivity;
import cmcc.gz.gyjj.xkcgl.util.DesEcbUtil;
import cmcc.gz.gyjj.yhcx.adapter.YhcxAdapter;
import cmcc.gz.gyjj.yhcx.bean.YhcxBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class YhcxActivity extends GyjjBaseActivity implements View.OnClickListener {

	/**
	 * A field initializer runs at construction, so this already refers to the activity before
	 * onCreate.
	 */
	private Activity thisActivity=YhcxActivity.this;
	private ListView mPullRefreshListView;
    //adp
    private YhcxAdapter listItemAdapter;
    //data
    private List<YhcxBean> list_item;
    private EditText et_yhcx_text;
    private String phone;
    //circle progress bar
 	private MyProgressBarUtil progressDialog;
	private View ll_nodata;
	private View ll_success;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.yhcxactivity);
		// Any failure reading the user leaves phone null, which leaves the input empty and skips
		// the automatic query.
		try {
			AppUserBean appUserbean = (AppUserBean) GyjjApplication.getInstance().getAppUserBean();
			phone = appUserbean.getUserLoginName();
		} catch (Exception e) {
			phone = null;
		}
		ll_nodata = findViewById(R.id.layout_ll_nodata);
		ll_nodata.setVisibility(View.GONE);

		ll_success = findViewById(R.id.ll_yhcx_zq);
		ll_success.setVisibility(View.GONE);

		progressDialog = new MyProgressBarUtil(thisActivity);
		findViewById(R.id.bt_yhcx_back).setOnClickListener(this);
		findViewById(R.id.bt_yhcx_ok).setOnClickListener(this);
		et_yhcx_text = (EditText) findViewById(R.id.et_yhcx_Edit);
		if(phone != null){
			et_yhcx_text.setText(phone);
		}
		
        initlistview();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_yhcx_back:
				thisActivity.finish();
				AnimUtils.animActionFinish(thisActivity);
				break;
			case R.id.bt_yhcx_ok:
				String yhcx_text = et_yhcx_text.getText().toString().trim();
				// The text is trimmed first, so input made only of whitespace also counts as empty
				// and sends no request.
				if("".equalsIgnoreCase(yhcx_text)){
					ToastUtil.showShortToast(thisActivity, "内容不能为空！");
				}else{
					getlistitemdata(yhcx_text);
				}
				break;
			default:
				break;
		}
	}

	private void initlistview(){
		mPullRefreshListView = (ListView) findViewById(R.id.lv_yhcx_list);
        list_item = new ArrayList<YhcxBean>();
        listItemAdapter = new YhcxAdapter(thisActivity, list_item);
        mPullRefreshListView.setAdapter(listItemAdapter);
        // Runs after the adapter is attached, because the query's onPreExecute clears list_item
        // and notifies listItemAdapter.
        initdata();
	}
	
	private void initdata(){
		if(phone != null){
			getlistitemdata(phone);
		}
	}

	/**
	 * The parameter shadows the phone field, so the typed text, not the login name, is both sent
	 * and encoded into the key.
	 */
	private void getlistitemdata(final String phone) {//获取摇号查询数据
 		new AsyncTask<String, Void, Map<String, Object>>() {
 			@Override
 			protected Map<String, Object> doInBackground(String... params) {
 				// The URL comes from the XKCGL_YHCX property, falling back to the string resource
 				// of the same name.
 				HttpPost request = new HttpPost(PropertyUtil.getPropertyValue("app.properties", "XKCGL_YHCX", getResources().getString(R.string.XKCGL_YHCX)));
 				Map<String, Object> resultmap = new HashMap<String, Object>();
 				HttpClient httpClient = null;
 				try {
 					JSONObject jsonobject = new JSONObject();
 					// params[0] is the number and params[1] its key, in the order given to
 					// execute.
 					jsonobject.put("MobileTel",params[0]);
					jsonobject.put("SecurityKey",params[1]);

 					StringEntity stringentity = new StringEntity(jsonobject.toString());
					request.setEntity(stringentity);
					httpClient = new DefaultHttpClient();

					HttpResponse response = httpClient.execute(request); 
					// A non-200 status stores the status line text as result, which onPostExecute
					// shows as a toast.
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						String s_response = EntityUtils.toString(response.getEntity()); 
						resultmap.put("result", s_response);
						resultmap.put("success", true);
					} else {
						String s_response = response.getStatusLine().toString();
						resultmap.put("result", s_response);
						resultmap.put("success", false);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A null result tells onPostExecute to show the maintenance message instead of
					// a server text.
					resultmap.put("result", null);
					resultmap.put("success", false);
				} finally {
					if (httpClient != null) {
						// Runs whether or not the request succeeded.
						httpClient.getConnectionManager().shutdown();
					}
				}
				return resultmap;
			}
 			@Override
 			protected void onPreExecute() {
 				ll_nodata.setVisibility(View.GONE);
 				ll_success.setVisibility(View.GONE);
				progressDialog.showCustomProgessDialog("", "",true);
				// Clearing the shared list before the request keeps an earlier result from staying
				// visible while the new one loads.
				list_item.clear();
				listItemAdapter.notifyDataSetChanged();
			}
			@Override
			protected void onPostExecute(Map<String, Object> map) {
				progressDialog.dismissCustomProgessBarDialog();
				//数据处理
				//首先判断网络连接是否成功
				try {
					// success false means the request itself failed and result holds the status
					// text or null; success true means result holds the response body.
					boolean success = (Boolean) map.get("success");
					String result = (String) map.get("result");
					if(!success){
						if (result != null) {
							ToastUtil.showShortToast(thisActivity,result);
						} else {
							ToastUtil.showShortToast(thisActivity,"系统正在维护，请稍后再试...");
						}
						return;
					}else{
						// JSON 解析
						JSONObject jsonObject = new JSONObject(result);
						// Success false in the body shows Message and stops. After that, Status 0
						// shows the no-data panel, 9 shows Message as a toast, and any other value
						// reads the ProposalNos array.
						success = jsonObject.getBoolean("Success");
						String msg = jsonObject.getString("Message");
						if(!success){
							ToastUtil.showShortToast(thisActivity,msg);
							return;
						}
						
						String statu = jsonObject.getString("Status");
						if(statu.equals("0") ){
							ll_nodata.setVisibility(View.VISIBLE);
						} else if(statu.equals("9")){
							ToastUtil.showShortToast(thisActivity, msg);
    					} else{
							boolean iszq = false;
							String ProposalNos = jsonObject.getString("ProposalNos");
							// getString returns the array as text, which is parsed again into a
							// JSONArray.
							JSONArray jsonarr = new JSONArray(ProposalNos);
							int num = jsonarr.length();
							for(int i=0;i<num;i++){
								// Each entry is parsed on its own, so a malformed entry is skipped
								// while the others still appear.
								try {
									YhcxBean bean = new YhcxBean();
									jsonObject = jsonarr.getJSONObject(i);
									String proposalNo = jsonObject.getString("ProposalNo");
									String proposerName = jsonObject.getString("ProposerName");
									String IsGagnerUnLot = jsonObject.getString("IsGagnerUnLot");
									String Month = jsonObject.getString("Month");
									// Android's org.json getString returns a JSON null as the text
									// null, so that text is replaced with 暂无 for period and serial
									// number; the other fields are kept as sent.
									if(Month==null || "null".equals(Month)){
										Month = "暂无";
									}
									String SerialNumber = jsonObject.getString("SerialNumber");
									if(SerialNumber==null || "null".equals(SerialNumber)){
										SerialNumber = "暂无";
									}
									// A single entry marked 已中签 is enough to show the won panel.
									if(IsGagnerUnLot!=null && IsGagnerUnLot.equals("已中签")){
										iszq = true;
									}
									String Region = jsonObject.getString("Region");
									
									bean.setProposalNo(proposalNo);
									bean.setProposerName(proposerName);
									bean.setIsGagnerUnLot(IsGagnerUnLot);
									bean.setMonth(Month);
									bean.setSerialNumber(SerialNumber);
									bean.setRegion(Region);
									list_item.add(bean);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							if(iszq){
								ll_success.setVisibility(View.VISIBLE);
							}
							// The adapter already holds this same list, so the call's effect here
							// is the refresh.
							listItemAdapter.setData(list_item);
    					}
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showShortToast(thisActivity,
							"系统正在维护，请稍后再试...");
				}
			}
		}.execute(new String[] {phone, getSecurityKey(phone) });
	}
	
	/**
	 * 加密传递信息
	 */
	private String getSecurityKey(String phone) {
		// The key is phone$time with the time to the second, without the nickname or URL encoding
		// used in CarManagerActivity's token.
		String time = CarManagerActivity.getTimeMsg(new Date().getTime(), "yyyy-MM-dd HH:mm:ss");
		String str = phone +"$"+ time;
		try {
			str = DesEcbUtil.encode("DES_KEY_PLACEHOLDER", str);
		} catch (Exception e) {
			// If encoding fails, the plain phone$time text is sent as the key.
			e.printStackTrace();
		}
		return str;
	}
	
    @Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the same finish animation as the back button in onClick.
		AnimUtils.animActionFinish(YhcxActivity.this);
	}
}
