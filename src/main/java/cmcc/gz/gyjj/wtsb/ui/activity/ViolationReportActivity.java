/*
 * Runs a screen for composing a traffic violation report: the user types a description, attaches
 * up to four photos from the camera or gallery, picks a district and road from server-loaded
 * spinners, and submits. The base class's location callback fills the address and loads the
 * top-level districts, preselecting the one whose name matches the located district. Choosing a
 * district then loads its roads. On submit, the content and at least one photo are checked, then
 * the photos are uploaded one at a time in slot order, each success appending its server path, and
 * after the last slot the report is posted. m_curr decides which slot the next photo fills, and
 * progressDialog is shared by every request.
 */
package cmcc.gz.gyjj.wtsb.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cmcc.gz.app.common.base.bean.AppUserBean;
import cmcc.gz.app.common.base.bean.FileBean;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.task.BaseFileUploadTask;
import cmcc.gz.app.common.base.task.BaseTask;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.util.MyProgressBarUtil;
import cmcc.gz.app.common.util.toast.ToastUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.application.GyjjApplication;
import cmcc.gz.gyjj.common.umeng.GyjjBaiduGPSActivity;
import cmcc.gz.gyjj.common.utils.AnimUtils;
import cmcc.gz.gyjj.common.utils.StringUtils;
import cmcc.gz.gyjj.kckp.bean.District;
import cmcc.gz.gyjj.kckp.bean.Road;
import cmcc.gz.gyjj.kckp.ui.view.SelectPicPopupWindow;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViolationReportActivity extends GyjjBaiduGPSActivity implements OnClickListener {
	
	/** 上下文 */
	private Activity thisActivity = ViolationReportActivity.this;
	/**
	 * Holds the most recently decoded bitmap. After saveBitmap2file returns, this field points to
	 * a recycled bitmap, which must not be drawn; it is recycled again and nulled before the next
	 * decode.
	 */
	private Bitmap mbitMap;	
	private String myfilePath;

	/**
	 * Fixed camera output file, temp.jpg under the root directory; each capture overwrites it.
	 */
	private File sdcardTempFile;
	
	/** 正在加载动画的提示框 */
	private MyProgressBarUtil progressDialog;
	
	private Spinner sp_district;
	private Spinner sp_road;
	/**
	 * Declared as a TextView but cast to EditText in onCreate; it holds the located address that
	 * is sent with the report.
	 */
	private TextView et_wfsb_addr;
	
	/**
	 * districtlist and districtNamelist are filled together and are index-parallel, so a spinner
	 * position indexes districtlist directly.
	 */
	private List<District> districtlist = new ArrayList<District>();
	private List<Road> roadlist = new ArrayList<Road>();
	
	private List<String> districtNamelist = new ArrayList<String>();
	/**
	 * roadNamelist feeds the road spinner and is index-parallel with roadlist, in the same way as
	 * the district pair.
	 */
	private List<String> roadNamelist = new ArrayList<String>();
	
	/** 照片显示控件 */
	private ImageView[] ctl_iv_mypicture = new ImageView[4];
	
	/**
	 * Slot index, 0 to 3, that the next camera or gallery result fills; set by ShowPickDialog
	 * before the picker popup opens.
	 */
	private int m_curr = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.violationreportactivity);
		
		// The path is formed by plain string concatenation, so the root path is expected to end
		// with a separator.
		sdcardTempFile = new File((AndroidUtils.getRootDirPath() + "temp.jpg")); 
		// Created here so the upload and submit tasks can show the dialog in onPreExecute without
		// a null check; loadDistrictAndRoads later replaces it.
		progressDialog = new MyProgressBarUtil(thisActivity);
		
		/** 顶部标题居中*/
		TextView tv_title = (TextView) findViewById(R.id.center_head_text);
		tv_title.setText(getString(R.string.violation_reported_text_button).toString());
		
		// Array positions match the myImageUrl slots, so m_curr addresses both the thumbnail and
		// its stored path.
		ctl_iv_mypicture[0] = (ImageView) findViewById(R.id.ctl_iv_picture1);
		ctl_iv_mypicture[1] = (ImageView) findViewById(R.id.ctl_iv_picture2);
		ctl_iv_mypicture[2] = (ImageView) findViewById(R.id.ctl_iv_picture3);
		ctl_iv_mypicture[3] = (ImageView) findViewById(R.id.ctl_iv_picture4);
		
		// The picker popup gets this activity as its listener, so its camera and gallery buttons
		// also arrive in onClick.
		findViewById(R.id.ctl_iv_picture1).setOnClickListener(this);
		findViewById(R.id.ctl_iv_picture2).setOnClickListener(this);
		findViewById(R.id.ctl_iv_picture3).setOnClickListener(this);
		findViewById(R.id.ctl_iv_picture4).setOnClickListener(this);
		findViewById(R.id.ctl_tv_report).setOnClickListener(this);
		findViewById(R.id.back_step).setOnClickListener(this);
		
		sp_district = (Spinner)findViewById(R.id.sp_wfsb_district);
		sp_road = (Spinner)findViewById(R.id.sp_wfsb_road);
		et_wfsb_addr = (EditText)findViewById(R.id.et_wfsb_addr);
		
		/** 区域监听 */
		sp_district.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if(parent != null) {
					// Uses the chosen district's id as parentId, which sends loadDistrictAndRoads
					// down its road branch; roads get no preselected name.
					loadDistrictAndRoads(districtlist.get(position).id +"","");
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
	}
	
	/***
	 * 道路加载
	 * @param parentId
	 */
	private void loadDistrictAndRoads(final String parentId,final String pSelectionname){
		// One endpoint serves both levels: parentId "0" fills the district lists, and any other
		// value fills the road lists. pSelectionname is used only for districts.
		RequestBean requestBean = new RequestBean();
		requestBean.setReqUrl("/app/getAreaList.app");
		Map<String, Object> l_params = new HashMap<String, Object>();
		l_params.put("parentId", parentId);
		requestBean.setReqParamMap(l_params);
		BaseTask baseTask = new BaseTask(){
			@Override
			protected void onPostExecute(Map pResult) {
				super.onPostExecute(pResult);
				if(progressDialog != null){
					progressDialog.dismissCustomProgessBarDialog();
				}
				try {
					// Both the outer result and its nested responseData map carry a success flag,
					// and both must be true. A missing flag unboxes to null and throws, which
					// lands in the catch below.
					Boolean success = (Boolean)(pResult.get("success"));
					if(success){
						Map map =(Map) pResult.get("responseData");
						Boolean success1 = (Boolean)(map.get("success"));
						if(success1){							
							ArrayList data = (ArrayList)map.get("responseData");
							if(parentId.equals("0")) {
								districtlist.clear();
								districtNamelist.clear();
								// gSelectionItem counts the entries that come before the first
								// name equal to pSelectionname. Example: names [A, B, C] with
								// selection "B": A raises it to 1, B clears gFlag, so the result
								// is 1. With no match it ends equal to the list size. With an
								// empty name it stays 0.
								int gSelectionItem = 0;
								boolean gFlag = true;
								for (int i = 0; i < data.size(); i++) {
									District district = new District();
									Map m = (Map)data.get(i);
									district.name = (String)m.get("name");
									district.id = (Integer)m.get("id");									
									district.parentId = (Integer)m.get("parentId");
									district.areaType = (Integer)m.get("areaType");;
									districtlist.add(district);									
									districtNamelist.add((String)m.get("name"));
									if(!"".equals(pSelectionname)) {										
										if(pSelectionname.equals(m.get("name"))) {
											gFlag = false;
										}
										if(gFlag) {
											gSelectionItem ++;
										}
									}									
								}	
								ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(
										thisActivity, 
										android.R.layout.simple_spinner_item, 
										districtNamelist);
						        spinnerAdapter.setDropDownViewResource(
						        		android.R.layout.simple_spinner_dropdown_item);
						        sp_district.setAdapter(spinnerAdapter);
						        // A count equal to the size means no name matched, so the first
						        // district is selected instead.
						        sp_district.setSelection(gSelectionItem < districtNamelist.size() ? gSelectionItem : 0, true);
							} else {
								// Replaces the road lists entirely, so any earlier road choice is
								// dropped whenever the district changes.
								roadlist.clear();
								roadNamelist.clear();
								for (int i = 0; i < data.size(); i++) {
									Road road = new Road();
									Map m = (Map)data.get(i);
									road.name = (String)m.get("name");
									road.id = (Integer)m.get("id");									
									road.parentId = (Integer)m.get("parentId");
									road.areaType = (Integer)m.get("areaType");;
									roadlist.add(road);									
									roadNamelist.add((String)m.get("name"));
								}	
								ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(
										thisActivity, 
										android.R.layout.simple_spinner_item, 
										roadNamelist);
						        spinnerAdapter.setDropDownViewResource(
						        		android.R.layout.simple_spinner_dropdown_item);
						        sp_road.setAdapter(spinnerAdapter);
							}
						}else{
							String msg = (String)map.get("msg");			
							ToastUtil.showShortToast(thisActivity, msg);
							if(parentId.equals("0")) {								
							}
						}
					}else{
						String msg = (String)pResult.get("msg");			
						ToastUtil.showShortToast(thisActivity, msg);
						if(parentId.equals("0")) {
						}
					}
				} catch (Exception e) {
					// A failed district load closes the screen, since no district could be chosen.
					// A failed road load only shows the toast.
					ToastUtil.showShortToast(thisActivity, "发生错误:" + e.getMessage());
					e.printStackTrace();
					if(parentId.equals("0")) {
						finish();
					}
				}
			}
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Each request dismisses the earlier dialog before a new one takes the shared field.
				if(progressDialog != null){
					progressDialog.dismissCustomProgessBarDialog();
				}
				progressDialog = new MyProgressBarUtil(thisActivity);
				progressDialog.showCustomProgessDialog("", "", true);
			}
		};
		baseTask.execute(requestBean);
	}
	
	/**
	 * 百度定位
	 */
	@Override
	public void myReceiveLocation() {
		// Called by the base class with its located address and district name. Each call reloads
		// the districts and resets the preselection.
		et_wfsb_addr.setText(LOCATION_ADDRESS);
		loadDistrictAndRoads("0",LOCATION_DISTRICT);
	}
	
	@Override
	public void onClick(View v) {
		// Any click first closes an open picker popup, so choosing camera or gallery dismisses it
		// before the next activity starts.
		if (menuWindow != null && menuWindow.isShowing()) {
			menuWindow.dismiss();
		}
		switch (v.getId()) {
		case R.id.back_step:
			thisActivity.finish();
			AnimUtils.animActionFinish(thisActivity);
			break;
		case R.id.btn_take_photo:
			// The camera writes its full-size image into sdcardTempFile. Request code 2 routes the
			// result to the camera case in onActivityResult.
			Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(sdcardTempFile));
			startActivityForResult(cameraintent, 2);
			break;
		case R.id.btn_pick_photo:
			// Gallery pick. Request code 1 routes the result to the Uri-resolving case in
			// onActivityResult.
			Intent pickIntent = new Intent();
            pickIntent.setType("image/*");
            pickIntent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(pickIntent, 1);
			break;
		case R.id.ctl_iv_picture1:
			ShowPickDialog(0,this);
			break;
		case R.id.ctl_iv_picture2:
			ShowPickDialog(1,this);
			break;
		case R.id.ctl_iv_picture3:
			ShowPickDialog(2,this);
			break;
		case R.id.ctl_iv_picture4:
			ShowPickDialog(3,this);
			break;
		case R.id.ctl_tv_report:
			//提交上报
			EditText ctl_et_content = (EditText)findViewById(R.id.ctl_et_content);
			// Kept in a field because breakLawSub runs only after the asynchronous uploads finish.
			content = ctl_et_content.getText().toString().trim();			
			String imgUrls = "";
			// Joins the non-empty local paths with ';' only to check that at least one photo
			// exists. Example: slots [a, null, c, null] give "a;c;" and then "a;c". The upload
			// reads myImageUrl directly.
			for(int i=0; i < 4; i++){
				if(StringUtils.isNotEmpty(myImageUrl[i])){
					imgUrls +=myImageUrl[i]+";";
				}
			}
			if(""!=imgUrls){
				imgUrls = imgUrls.substring(0,imgUrls.length()-1);
			}
			if(!StringUtils.isNotEmpty(content)){
				ToastUtil.showShortToast(thisActivity, "上报信息不能为空");
				return;
			}
			else if("".equals(imgUrls)){
				ToastUtil.showShortToast(thisActivity, "上报图片不能为空");
				return;
			}	
			else{
				// Clears the accumulated server paths so a repeated submit does not carry paths
				// from an earlier attempt.
				myimgUrls="";
				uploadFile(0);
			}
			break;
		}
		
	}
	
    private SelectPicPopupWindow menuWindow;
    
    /** 存放4张图片信息 */
    private String[] myImageUrl = new String[4];
    
    /** 上报内容 */
    private String content;

    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 1:
            // Gallery result: returns when no Intent came back. Otherwise the content Uri is
            // resolved to a file path through the MediaStore DATA column.
            if(data==null){
            	return;
            }
            Uri selectedImageUri =data.getData();
            Log.d("test_upload_pic", "selectedImageUri="+selectedImageUri);
            if (selectedImageUri != null) {
                if (mbitMap != null) {
                     mbitMap.recycle();
                     mbitMap = null;
                }
                ctl_iv_mypicture[m_curr].setVisibility(View.VISIBLE);
                String[] filePathColumn = { MediaStore.Images.Media.DATA };

                Cursor cursor = getContentResolver()
                        .query(selectedImageUri, filePathColumn, null, null,
                                null);
                cursor.moveToFirst();
         
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                // Without a DATA column the path stays null; the slot is made visible but keeps
                // its earlier path if nothing decodes.
                String picturePath = columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                cursor.close();
         
                BitmapFactory.Options options=new BitmapFactory.Options();
                options.inDither=false;
                options.inPreferredConfig=Bitmap.Config.RGB_565;
                // A sample size of 4 decodes a quarter of the width and height, and RGB_565 uses 2
                // bytes per pixel. Example: a 4000x3000 photo becomes 1000x750, about 1.5 MB.
                options.inSampleSize=4;
                mbitMap = BitmapFactory.decodeFile(picturePath,options);
                if (mbitMap != null) {
                // The thumbnail is decoded again from the saved file because saveBitmap2file
                // recycles mbitMap. Picking the same slot again overwrites its stored path.
                myfilePath = saveBitmap2file(mbitMap);
                ctl_iv_mypicture[m_curr].setImageBitmap(BitmapFactory
                    .decodeFile(myfilePath));
                myImageUrl[m_curr] = myfilePath;
                }
            }
            break;
        // Camera result. When decoding the temp file gives null, the slot's previous path and
        // image are kept. A cancelled capture leaves the fixed temp file of an earlier photo, so
        // only a completed capture is read.
        case 2:
            if (sdcardTempFile != null && resultCode == RESULT_OK) {
                if (mbitMap != null) {
                    mbitMap.recycle();
                    mbitMap = null;
               }
                ctl_iv_mypicture[m_curr].setVisibility(View.VISIBLE);
                BitmapFactory.Options options=new BitmapFactory.Options();
                options.inDither=false;
                options.inPreferredConfig=Bitmap.Config.RGB_565;
                options.inSampleSize=4;
                mbitMap = BitmapFactory.decodeFile(sdcardTempFile.getAbsolutePath(),options);
                if (mbitMap != null){
                	myfilePath = saveBitmap2file(mbitMap);
                   	ctl_iv_mypicture[m_curr].setImageBitmap(BitmapFactory.decodeFile(myfilePath));
                   	myImageUrl[m_curr] = myfilePath;
                }
            }
            break;
        }
        // The parent class still receives every result after this activity has handled the photo
        // cases.
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /***上报信息 
	 * @param uploadnum 最开始值为0 */
	private String myimgUrls = ""; 
	/**
	 * Slot currently being uploaded; the success callback advances it so the next uploadFile call
	 * scans from the following slot.
	 */
	private int submitPositon = 0;
	/**
	 * Scans from uploadnum to the first non-empty slot and uploads it; the success callback then
	 * calls this again, so uploads run one after another. Example: [a, null, c, null] uploads a,
	 * then c at slot 2, then the scan from 3 reaches 4 and the report is submitted. A failed or
	 * non-success upload stops the chain after closing the dialog, and nothing is submitted.
	 */
	public void uploadFile(int uploadnum){
		String uploadfilePath = "";
		while(uploadnum <4 ) {
			if(myImageUrl[uploadnum] != null && !"".equals(myImageUrl[uploadnum])) {
				uploadfilePath =  myImageUrl[uploadnum];
				submitPositon = uploadnum;
				break;
			}
			uploadnum ++;
		}
		// If the scan breaks early, uploadfilePath is always non-empty, so the second branch runs
		// in that case.
		if(uploadnum == 4) {			
			breakLawSub();
		} else if(!"".equals(uploadfilePath)) {
			BaseFileUploadTask task = new BaseFileUploadTask(this){
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					progressDialog.showCustomProgessDialog("", "", true);
				}
				@Override
				protected void onPostExecute(Map result) {
					super.onPostExecute(result);
					if(progressDialog != null){
						progressDialog.dismissCustomProgessBarDialog();
					}
					try {
						boolean success = (Boolean)(result.get("success"));
						if(success){		
							Map map = (Map)result.get("responseData");
							// Each returned server path is appended with a trailing ';', which
							// breakLawSub removes before sending.
							myimgUrls +=map.get("fileVisitPath") + ";";
							Log.d("ViolationReportActivity", "myimgUrls="+myimgUrls);
							submitPositon++;
							uploadFile(submitPositon);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			FileBean bean = new FileBean();
			// The upload URL joins the configured remote base with a fixed path; the save
			// directory is passed along with the file.
			bean.setUrl(AndroidUtils.getRemoteUrl()+"/toFileUpload/file/upload.app");
			bean.setFilePath(uploadfilePath);
			bean.setSaveFilePath("gyjj/upload");
			task.execute(bean);
		}
	}
	
	private void breakLawSub() {		
		// The address, district and road are read when the uploads finish, not when the button was
		// pressed. Only content was captured at click time.
		String addr = et_wfsb_addr.getText().toString().trim();
		String imgUrls = myimgUrls;
		// Coordinates come from the base class's located point and are sent under the keys "lng"
		// and "lnt".
		String lng = String.valueOf(LOCATION_GEOPOINT.longitude);
		String lnt = String.valueOf(LOCATION_GEOPOINT.latitude);
		// These checks run only after every photo has been uploaded, so a missing district or road
		// is reported after the uploads.
		if(districtlist == null || districtlist.size() ==0){
			ToastUtil.showShortToast(thisActivity, "区域不能为空！");
			return;
		}
		District dist = districtlist.get(sp_district.getSelectedItemPosition());
		if(dist == null) {
			ToastUtil.showShortToast(thisActivity, "区域不能为空！");
			return;
		}
		if(roadlist == null || roadlist.size() ==0){
			ToastUtil.showShortToast(thisActivity, "路段不能为空！");
			return;
		}
		Road roa = roadlist.get(sp_road.getSelectedItemPosition());
		if(roa == null) {
			ToastUtil.showShortToast(thisActivity, "路段不能为空！");
			return;
		}
		// Drops the final ';' from the joined server paths. Example: "p1;p2;" becomes "p1;p2".
		if(""!=imgUrls){
			imgUrls = imgUrls.substring(0,imgUrls.length()-1);
		}
		RequestBean requestBean = new RequestBean();
		requestBean.setReqUrl("/app/breakLawSub.app");
		Map<String, Object> l_params = new HashMap<String, Object>();
		l_params.put("content",content);
		l_params.put("imgUrls", imgUrls);
		l_params.put("address", addr);
		l_params.put("userId", ((AppUserBean)GyjjApplication.getInstance().getAppUserBean()).getUserId());
		// The server receives the selected district and road ids, not their names.
		l_params.put("area", dist.id);
		l_params.put("street", roa.id);
		l_params.put("lng", lng);
		l_params.put("lnt", lnt);
		requestBean.setReqParamMap(l_params);
		BaseTask baseTask = new BaseTask(){
			@Override
			protected void onPostExecute(Map pResult) {
				super.onPostExecute(pResult);
				if(progressDialog != null){
					progressDialog.dismissCustomProgessBarDialog();
				}
				try {
					Boolean success = (Boolean)(pResult.get("success"));
					if(success){
						Map map = (Map)pResult.get("responseData");
						Boolean success1 = (Boolean)(map.get("success"));
						if(success1){
							String msg = (String)map.get("msg");
							ToastUtil.showShortToast(thisActivity, msg);
							// The screen closes only on a full success. Otherwise the form stays
							// filled, and a new submit uploads every photo again.
							thisActivity.finish();
						}else{
							String msg = (String)map.get("msg");		
							ToastUtil.showShortToast(thisActivity, msg);
						}
					}else{
						String msg = (String)pResult.get("msg");			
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
				progressDialog.showCustomProgessDialog("", "", true);
			}
		};
		baseTask.execute(requestBean);
	}

    private void ShowPickDialog(int arr, OnClickListener pThis) {
        // The slot is recorded before the popup opens, because the later camera or gallery result
        // has only m_curr to tell where it belongs.
        m_curr = arr;
        // 实例化SelectPicPopupWindow 图片选择
        menuWindow = new SelectPicPopupWindow(thisActivity, pThis);
        // 显示窗口
        menuWindow.showAtLocation((View) findViewById(R.id.ctl_tv_report),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
    }
    
    
    /**
     * 得到图片文件名
     * 
     * @return
     */
    private String getPhotoFileName(){
        // Names have one-second resolution, so two saves within the same second map to the same
        // path.
        return AndroidUtils.getCurDate("'IMG'_yyyyMMdd_HHmmss")+ ".jpg";
    }
    
    /**
     * Writes bmp as a quality-100 JPEG under the root directory, using mkdir, which creates only
     * the last directory level. bmp is always recycled, and callers must not draw it afterwards.
     * Returns "" when the file cannot be created or compression fails.
     */
    private String saveBitmap2file(Bitmap bmp){
        String filename =  AndroidUtils.getRootDirPath() + getPhotoFileName();
        
        File file=new File(AndroidUtils.getRootDirPath());
        if(!file.exists()){
             file.mkdir();
        }
        
        Log.d("test_upload_pic", "saveBitmap2file AndroidUtils.getRootDirPath()="+AndroidUtils.getRootDirPath()+" filename="+filename);
        
        
        Bitmap.CompressFormat format=Bitmap.CompressFormat.JPEG;  
        int quality=100;  
        OutputStream stream = null;  
        try {
              stream = new FileOutputStream(filename);
        } catch (FileNotFoundException e1) {
                     e1.printStackTrace();
                     bmp.recycle();
                     return "";
        }  
        // Both branches close the stream and recycle bmp; the compression result only decides
        // whether the path or "" is returned.
        if (bmp.compress(format, quality, stream)) {
                try {
                        stream.close();
                } catch (IOException e) {
                        e.printStackTrace();
                }  
                bmp.recycle();  
         }else{
                 try {
                          stream.close();
                    } catch (IOException e) {
                           e.printStackTrace();
                    }  
                  bmp.recycle();
                  filename = "";
         }  
       return filename;
    }
	
	
	
	
	/** 点击返回按钮 */
	@Override
	public void onBackPressed() {
		// Adds the same exit animation that the on-screen back button uses after finishing.
		super.onBackPressed();
		AnimUtils.animActionFinish(this);
	}
	
	
}
