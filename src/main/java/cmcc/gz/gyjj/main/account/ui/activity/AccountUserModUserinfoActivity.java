/*
 * Lets the user edit account details. On create it fetches the current profile into the form, and
 * the location callback loads the district list, whose selection in turn loads that district's
 * roads into a second spinner. Districts and roads come from one area endpoint. A parent id of "0"
 * fills the district lists and any other id fills the road lists, each kept as a bean list in the
 * same order as the name list the spinner adapter shows. Submitting validates the form and posts
 * the text fields plus the selected district and road ids. A flag makes the licence-number field
 * follow the id-number field while the licence number is empty.
 */
package cmcc.gz.gyjj.main.account.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.task.BaseTask;
import cmcc.gz.app.common.util.toast.ToastUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.umeng.GyjjBaiduGPSActivity;
import cmcc.gz.gyjj.kckp.bean.District;
import cmcc.gz.gyjj.kckp.bean.Road;
import cmcc.gz.gyjj.wfcx.ui.activity.WfcxBDCLXXActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账号管理-修改账户信息
 */
public class AccountUserModUserinfoActivity extends GyjjBaiduGPSActivity
{
	
	private EditText et_Name;
	private EditText et_idno;
	/**
	 * Phone is shown read-only in a TextView and filled from the profile reply; submit neither
	 * reads nor sends it.
	 */
	private TextView et_phone;
	private EditText et_driverno;
	private EditText et_yhsqbh;
	
	/**
	 * Shared by the submit and profile tasks. Each task's onPreExecute stores a new dialog here
	 * and its onPostExecute dismisses whatever is stored, so the field holds the dialog of the
	 * task that started last.
	 */
	private ProgressDialog progressDialog;
	
	private Button bt_submit;
	private Button	btn_back;
	/**
	 * Outer activity reference for use inside anonymous listeners and tasks, where this would mean
	 * the inner object.
	 */
	private Activity thisActivity = this;
	
	private Spinner sp_district;
	private Spinner sp_road;
	
	/**
	 * Kept parallel to districtNamelist, so index i of the spinner, of districtNamelist and of
	 * this list all name the same district; submit relies on this to map the selected position to
	 * an id.
	 */
	private List<District> districtlist = new ArrayList<District>();
	
	/**
	 * Same pairing for roads, with roadNamelist and sp_road.
	 */
	private List<Road> roadlist = new ArrayList<Road>();
	
	private List<String> districtNamelist = new ArrayList<String>();
	
	private List<String> roadNamelist = new ArrayList<String>();
	
	/**
	 * When true, text typed into the id-number field is copied into the licence-number field. It
	 * is set from whether the licence field is empty, first in onCreate and again after the
	 * profile loads.
	 */
	private boolean mExitFlag = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.account_user_mod_userinfo);
        et_phone = (TextView) findViewById(R.id.et_phone);
        et_Name = (EditText) findViewById(R.id.et_Name);
        et_idno = (EditText) findViewById(R.id.et_idno);
        et_driverno = (EditText) findViewById(R.id.et_driverno);
        et_yhsqbh = (EditText) findViewById(R.id.et_yhbh);
        //如果驾驶证号为空,则可以和身份证号一致
        String driverno = et_driverno.getText().toString().trim();
        // At this point only the inflated layout has set the field's text, so the flag starts true
        // unless the layout gives the field text.
        if("".equals(driverno) || driverno == null) {
        	mExitFlag = true;
        }
        
        et_idno.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Mirrors both ways while the flag is set: non-empty id text is copied, and
				// clearing the id also clears the licence field. With the flag false, nothing
				// changes.
				String contentStr = s+""; 
				if(!"".equals(contentStr)) {
					if(mExitFlag) {
						et_driverno.setText(contentStr);
					}
				}else if(mExitFlag) {
					et_driverno.setText("");
				}
			}
		});
        
        // Starts the profile request; its reply overwrites the form fields and recomputes
        // mExitFlag.
        getUserInfo();
        
        btn_back = (Button) this.findViewById(R.id.btn_back);		
        btn_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) 
			{
				finish();
			}
        });

        bt_submit = (Button) findViewById(R.id.bt_submit); 		
		bt_submit.setOnClickListener(new View.OnClickListener()	{
			@Override
			public void onClick(View v)
			{
				bt_submit_onclick();
				
			}
		});
        
		findViewById(R.id.tv_bd).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent1 = new Intent(thisActivity, WfcxBDCLXXActivity.class);
				startActivity(intent1);
			}
		});
		
		//区域和路段
		sp_district = (Spinner)findViewById(R.id.sp_usermod_district);
	    sp_road = (Spinner)findViewById(R.id.sp_usermod_road);
	    
	    sp_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
	            if(parent != null)
	            {
		    		//参数--“父节点id”、“父节点名称”+"子节点名称",""
	            	loadDistrictAndRoads(districtlist.get(position).id+"", "", "");
	            }
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
				
			}
		});
	    
	    
	}
	
	@Override
	public void myReceiveLocation()
	{
		// Top-level districts load with parent id "0". When LOCATION_DISTRICT is set, its name is
		// passed so the matching district is preselected.
		if(LOCATION_DISTRICT == null)
		{
			loadDistrictAndRoads("0", "", "");
		}
		else
		{
			loadDistrictAndRoads("0", LOCATION_DISTRICT, LOCATION_ADDRESS);
		}
		
	}
	/**
	 * Requests the children of parentId from the area endpoint and rebuilds one spinner from the
	 * reply: the district spinner when parentId is "0", otherwise the road spinner. pSelectionname
	 * picks the district to preselect by exact name match; an empty string means no preselection.
	 */
	private void loadDistrictAndRoads(final String parentId,final String pSelectionname,final String pAddressName)
	{
		RequestBean requestBean=new RequestBean();
		requestBean.setReqUrl("/app/getAreaList.app");
		Map<String, Object> l_params = new HashMap<String, Object>();
		l_params.put("parentId", parentId);
		requestBean.setReqParamMap(l_params);
		BaseTask baseTask = new BaseTask()
		{
			@Override
			protected void onPostExecute(Map result)
			{
				super.onPostExecute(result);
				try
				{
					// The reply is nested: the outer success flag covers the request, responseData
					// holds the server's own success flag and msg, and its inner responseData
					// holds the list of area maps. A missing flag or a wrong type throws, and the
					// catch below shows it as a toast.
					Boolean success = (Boolean)result.get("success");
					if(success)
					{
						Map map = (Map)result.get("responseData");
						Boolean success1=(Boolean) map.get("success");
						if(success1)
						{
							ArrayList data = (ArrayList)map.get("responseData");
							
							if(parentId.equals("0"))
							{
								// Both lists are cleared before refilling so their indices stay in
								// step with the new adapter.
								districtlist.clear();
								districtNamelist.clear();
								boolean gFlag = true;
								int gSelectionItem = 0;
								for (int i = 0; i < data.size(); i++)
								{
						        	District district = new District();
									Map m = (Map)data.get(i);
									district.name = (String)m.get("name");
									district.id = (Integer)m.get("id");
									district.parentId = (Integer)m.get("parentId");
									district.areaType = (Integer)m.get("areaType");
									
									districtlist.add(district);
									districtNamelist.add((String)m.get("name"));
									
									// Counts the entries before the first name equal to
									// pSelectionname. Example: names A, B, C with pSelectionname B
									// give a count of 1 from A; gFlag turns false at B and
									// counting stops, so index 1 is selected.
									if(!"".equals(pSelectionname))
									{
										if(pSelectionname.equals((String)m.get("name"))){
											gFlag=false;
										}
										if(gFlag)
										{
											gSelectionItem ++;
										}
									}
						        }
								ArrayAdapter<String> spinnerAdapter = 
										new ArrayAdapter<String>(thisActivity, android.R.layout.simple_spinner_item, districtNamelist);
								spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								sp_district.setAdapter(spinnerAdapter);
								// No match, or an empty pSelectionname, leaves gFlag true, so the
								// first district at index 0 is selected.
								if(gFlag)
								{
									gSelectionItem = 0;
								}
								sp_district.setSelection(gSelectionItem, true);
								
							}
							else
							{
								// Road entries carry the same fields as districts and replace the
								// whole road list. No setSelection is made here.
								roadlist.clear();
								roadNamelist.clear();
								for (int i = 0; i < data.size(); i++)
								{
									Road road = new Road();
									Map m = (Map)data.get(i);
									road.name = (String)m.get("name");
									road.id = (Integer)m.get("id");
									road.parentId = (Integer)m.get("parentId");
									road.areaType = (Integer)m.get("areaType");
									
									roadlist.add(road);
									roadNamelist.add((String)m.get("name"));
						        }
								ArrayAdapter<String> spinnerAdapter = 
										new ArrayAdapter<String>(thisActivity, android.R.layout.simple_spinner_item, roadNamelist);
								spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								sp_road.setAdapter(spinnerAdapter);
								
							}
							
						}
						else {
							// A server-side refusal is shown as the server's msg, and the spinners
							// keep their previous contents.
							String msg = (String) map.get("msg");
							ToastUtil.showShortToast(thisActivity, msg);
							if(parentId.equals("0"))
							{
							}
							
						}
					}
					else
					{
						String msg = (String) result.get("msg");
						ToastUtil.showShortToast(thisActivity, msg);
						if(parentId.equals("0"))
						{
						}
					}	
				}
				catch (Exception e){
					ToastUtil.showShortToast(thisActivity, "发生错误:" + e.getMessage());
					e.printStackTrace();
				}
			}
			
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
			}
		};
		baseTask.execute(requestBean);
	}
	
    /**
     * 提交
     */
	private void bt_submit_onclick()
	{
		// Checks run in order and stop at the first failure, with one toast each: name, id number,
		// licence number, then that districts and roads have been loaded. The lottery number is
		// sent as is, even when empty.
		String name = et_Name.getText().toString().trim();				
		final String idno = et_idno.getText().toString().trim();
		String driverno = et_driverno.getText().toString().trim();
		String sqbh   = et_yhsqbh.getText().toString().trim();

		if(name==null || name.length()<=0)
		{
			ToastUtil.showShortToast(thisActivity, "请输入姓名");
		}
		else if(idno==null || idno.length()<=0)
		{
			ToastUtil.showShortToast(thisActivity, "请输入身份证号");			
		}
		else if(driverno==null || driverno.length()<=0)
		{
			ToastUtil.showShortToast(thisActivity, "请输入驾驶证号");			
		}
		else if(districtlist==null || districtlist.size()==0)
		{
			ToastUtil.showShortToast(thisActivity, "区域不能为空！");	
		}
		else
		{
			// The selected position indexes districtlist because that list was filled in the same
			// order as the spinner's names.
			District dist = districtlist.get(sp_district.getSelectedItemPosition());
			if(dist==null)
			{
				ToastUtil.showShortToast(thisActivity, "区域不能为空！");	
			}
			else
			{
				if(roadlist==null || roadlist.size()==0)
				{
					ToastUtil.showShortToast(thisActivity, "路段不能为空！");	
				}
				else
				{
					Road roa = roadlist.get(sp_road.getSelectedItemPosition());
					if(roa==null)
					{
						ToastUtil.showShortToast(thisActivity, "路段不能为空！");	
					}
					else
					{
									RequestBean requestBean = new RequestBean();
									// Sends the district and road ids, not their names.
									requestBean.setReqUrl(getResources().getString(R.string.http_url_account_modUserInfo));
									Map<String, Object> params = new HashMap<String, Object>();
									params.put("identityCard", idno);
									params.put("userName", name);
									params.put("lotteryNumber", sqbh);
									params.put("licenceNumber", driverno);
									params.put("region", dist.id);
									params.put("road_number", roa.id);
									
									requestBean.setReqParamMap(params);
									BaseTask baseTask = new BaseTask(){

										@SuppressWarnings("rawtypes")
										@Override
										protected void onPostExecute(final Map result) {
											super.onPostExecute(result);
											// The dialog is dismissed before the result is
											// checked, so it closes on every outcome, including a
											// caught exception.
											progressDialog.dismiss();
											try {
												Boolean success = (Boolean) result.get("success");//获取认证结果
												Log.i("pmp", result+"");
												if (success)
												{
													Map responseDataMap = (Map) result.get("responseData");// 获取认证信息
													Boolean responseDataSuccess = (Boolean) responseDataMap.get("success");
													if (responseDataSuccess) 
													{
														// On success only the server's message is shown; the
														// form stays as entered.
														String msg = (String) responseDataMap.get("msg");
														ToastUtil.showShortToast(thisActivity, msg);
														
													} 
													else 
													{
														// On a server-side refusal, the server message is
														// shown followed by a request to call 122 to change
														// the details.
														String msg = (String) responseDataMap.get("msg") + "请拨打122修改相关信息。";
														ToastUtil.showShortToast(thisActivity, msg);
													}
												} 
												else
												{
													String msg = (String) result.get("msg");
													ToastUtil.showShortToast(thisActivity, msg);
												}
											} catch (Exception e) {
												ToastUtil.showShortToast(thisActivity, "发生错误:" + e.getMessage());
												e.printStackTrace();
											}
										}

										@Override
										protected void onPreExecute() {
											super.onPreExecute();
											
											progressDialog = new ProgressDialog(thisActivity);
											progressDialog.setTitle("请等待");
											progressDialog.setMessage("正在加载，请稍后...");
											progressDialog.show();
										}
										
									};
									baseTask.execute(requestBean);
					}
				}
			}
		}
		
	}
	//获取用户信息
	private void getUserInfo()
	{
		// Fetches the current user's profile with an empty parameter map.
		RequestBean requestBean = new RequestBean();
		requestBean.setReqUrl(getResources().getString(R.string.http_url_account_getUserInfo));
		Map<String, Object> params = new HashMap<String, Object>();
		requestBean.setReqParamMap(params);
		BaseTask baseTask = new BaseTask(){

			@SuppressWarnings("rawtypes")
			@Override
			protected void onPostExecute(final Map result)
			{
				super.onPostExecute(result);
				progressDialog.dismiss();
				try
				{
					Boolean success = (Boolean) result.get("success");//获取认证结果
					if (success) 
					{
						Map responseDataMap = (Map) result.get("responseData");// 获取认证信息
						Boolean responseDataSuccess = (Boolean) responseDataMap.get("success");
						if (responseDataSuccess) 
						{
							Map responseData = (Map) responseDataMap.get("responseData");// 获取认证信息
							String phone = (String) responseData.get("phone");// 用户手机号
							String name = (String) responseData.get("userName");
							String idno = (String) responseData.get("identityCard");// 身份证号
							String sqbh = (String) responseData.get("lotteryNumber");// 摇号编号
							String driverno = (String) responseData.get("licenceNumber");// 驾驶证号
							
							//显示信息
							et_phone.setText(phone);
							et_Name.setText(name);
							// Setting the id text can fire the watcher and copy it into the
							// licence field while mExitFlag is still true; the next call then
							// overwrites that with the server's licence number.
							et_idno.setText(idno);
							et_yhsqbh.setText(sqbh);
							et_driverno.setText(driverno);
							//驾驶证号为空时才随身份证号填写
							mExitFlag = "".equals(et_driverno.getText().toString().trim());
							
							
							
						} 
						else 
						{
							String msg = (String) responseDataMap.get("msg");
							ToastUtil.showShortToast(thisActivity, msg);
						}
					} 
					else
					{
						String msg = (String) result.get("msg");
						ToastUtil.showShortToast(thisActivity, msg);
					}
				} catch (Exception e) {
					ToastUtil.showShortToast(thisActivity, "发生错误:" + e.getMessage());
					e.printStackTrace();
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
				// Created here and dismissed first thing in onPostExecute, so the dialog covers
				// the whole request.
				progressDialog = new ProgressDialog(thisActivity);
				progressDialog.setTitle("请等待");
				progressDialog.setMessage("正在加载，请稍后...");
				progressDialog.show();
			}
		};
		
		baseTask.execute(requestBean);
		
	}
	
	
	
}
