/*
 * Runs a form where the user enters a plate number and the last six characters of the engine
 * number, attaches up to four photos from the camera or gallery, and submits an application. Each
 * photo is downscaled, saved again as a JPEG, and its path is kept per slot. On submit, each saved
 * photo is uploaded by its own task, and the main-thread handler collects the returned URLs. The
 * registration request is sent only once the pending-upload list is empty, carrying the joined
 * URLs. Its reply either opens the pass query screen or shows the server message inline.
 * mCurrentId ties the picker popup to the slot that the activity result fills.
 */
package cmcc.gz.gyjj.passcheck;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cmcc.gz.app.common.base.bean.FileBean;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.task.BaseFileUploadTask;
import cmcc.gz.app.common.base.task.BaseTask;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.util.MyProgressBarUtil;
import cmcc.gz.app.common.util.toast.ToastUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.ui.ActivityHelper;
import cmcc.gz.gyjj.kckp.ui.view.SelectPicPopupWindow;
import cmcc.gz.gyjj.passcheck.listener.OnSingleClickListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 注册和通行证申请界面
 * @ClassName: RegisterPassCheckUI
 */
public class RegisterPassCheckUI extends Activity implements View.OnClickListener {
	private String TAG = "RegisterPassCheckUI";
	/**
	 * Handler message codes. One is for the registration reply and one is for a single successful
	 * photo upload; both are posted from the tasks' onPostExecute.
	 */
	private static final int MSG_REGISTER_RESULT = 1000;
	private static final int MSG_REGISTER_UPLOAD_RESULT = 1001;
	/**
	 * Created in onCreate on the UI thread, so the no-argument Handler delivers messages on the
	 * main looper.
	 */
	private MyHandler mHandler;
	
	private Button mTitleLeftBtn;
	private TextView mTitleRightBtn;
	private EditText mCarNumEdt, mMotorNumEdt;
	private String mCarNumStr, mMotorNumStr;
	private Button mRegisterBtn;
	private TextView mResultTip;

	private SelectPicPopupWindow menuWindow;
	/**
	 * Slots 0 to 3 match mImageViews. A slot stays null until a photo is saved and holds an empty
	 * string if saving failed; uploadFile skips both cases.
	 */
	private ImageView[] mImageViews = new ImageView[4];
	/**
	 * Set by ShowPickDialog before the popup opens, and read in onActivityResult to choose which
	 * slot the returned picture fills.
	 */
	private int mCurrentId = 0;
	private String[] mLocalImagePath = new String[4];
	/**
	 * The camera writes its full-size image here through EXTRA_OUTPUT, and request 129 decodes it
	 * from this path.
	 */
	private File sdcardTempFile;
	private MyProgressBarUtil progressDialog;
	
	/**
	 * Local paths still waiting for a successful upload. The handler removes one entry per success
	 * and sends registration when the list becomes empty.
	 */
	private ArrayList<String> mUploadPathList;
	/**
	 * Grows by each uploaded file's visit path plus a semicolon, so uploads returning a and b give
	 * "a;b;". It is sent as imgpatch.
	 */
	private String mImgUrls = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_register_passcheck);

		mTitleLeftBtn = (Button) findViewById(R.id.bt_title_back);
		mCarNumEdt = (EditText) findViewById(R.id.pass_check_car_num_edt);
		mMotorNumEdt = (EditText) findViewById(R.id.pass_check_motor_num_edt);
		mRegisterBtn = (Button) findViewById(R.id.pass_check_register_btn);
		mResultTip = (TextView) findViewById(R.id.regiser_result_tip);
		mTitleRightBtn = (TextView) findViewById(R.id.btn_query_passcheck);

		mImageViews[0] = (ImageView) findViewById(R.id.regiser_ctl_iv_picture1);
		mImageViews[1] = (ImageView) findViewById(R.id.regiser_ctl_iv_picture2);
		mImageViews[2] = (ImageView) findViewById(R.id.regiser_ctl_iv_picture3);
		mImageViews[3] = (ImageView) findViewById(R.id.regiser_ctl_iv_picture4);

		mImageViews[0].setOnClickListener(this);
		mImageViews[1].setOnClickListener(this);
		mImageViews[2].setOnClickListener(this);
		mImageViews[3].setOnClickListener(this);

		mTitleLeftBtn.setOnClickListener(this);
		mRegisterBtn.setOnClickListener(this);
		// The title-bar query button opens the query screen directly, without validating input or
		// saving the plate.
		mTitleRightBtn.setOnClickListener(new MySingalClick());

		mHandler = new MyHandler();
		mUploadPathList = new ArrayList<String>();
		progressDialog = new MyProgressBarUtil(this);
		mResultTip.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		// The popup's two buttons use this same listener, so any click handled here closes the
		// popup first.
		if (menuWindow != null && menuWindow.isShowing()) {
			menuWindow.dismiss();
		}
		switch (v.getId()) {
		case R.id.btn_take_photo:
			// 调用相机拍照部分
			Intent cameraintent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);// "android.media.action.IMAGE_CAPTURE"
			if (sdcardTempFile != null && sdcardTempFile.exists()) {
				sdcardTempFile.deleteOnExit();// 如果存在则删除
			}
            //在根目录下创建
			sdcardTempFile = new File(AndroidUtils.getRootDirPath()
					+ getPhotoFileName());
			// 转为Uri类型数据
			cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(sdcardTempFile));
			// Activity返回结果
			startActivityForResult(cameraintent, 129);
			break;

		case R.id.btn_pick_photo:
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent, 128);
			break;
		case R.id.bt_title_back:
			finish();
			break;
		case R.id.regiser_ctl_iv_picture1:
			ShowPickDialog(0, this);
			break;
		case R.id.regiser_ctl_iv_picture2:
			ShowPickDialog(1, this);
			break;
		case R.id.regiser_ctl_iv_picture3:
			ShowPickDialog(2, this);
			break;
		case R.id.regiser_ctl_iv_picture4:
			ShowPickDialog(3, this);
			break;
		case R.id.pass_check_register_btn:
			this.uploadFile();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap mbitMap = null;
		boolean isAlbumFile = false;
		
		// Neither branch checks resultCode. If no readable image exists at the path, decodeFile
		// returns null and the slot keeps its earlier path.
		switch (requestCode) {
		case 128:
			if (data == null)
				return;
			Uri selectedImageUri = data.getData();
			Log.d(TAG, "test_upload_pic selectedImageUri="+selectedImageUri);
			if (selectedImageUri != null) {
				if (isAlbumFile) {
					mbitMap.recycle();
				}
				mImageViews[mCurrentId].setVisibility(View.VISIBLE);
				// The content Uri is resolved to a file path through the DATA column. If the
				// provider lacks that column, the index is -1, the path is null and the branch
				// stops.
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				Cursor cursor = getContentResolver().query(selectedImageUri,
						filePathColumn, null, null, null);
				cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = columnIndex >= 0 ? cursor.getString(columnIndex) : null;
				cursor.close();
				if (picturePath == null)
					break;

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inDither = false; // Disable Dithering mode
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				// inSampleSize 4 decodes at a quarter of each dimension, so 4000x3000 becomes
				// 1000x750. RGB_565 stores two bytes per pixel, which keeps both the preview and
				// the upload small.
				options.inSampleSize = 4;
				mbitMap = BitmapFactory.decodeFile(picturePath, options);
				if (mbitMap != null) {
					// saveBitmap2file recycles the bitmap it is given, so the preview is decoded
					// again from the saved file instead of reusing mbitMap.
					mLocalImagePath[mCurrentId] = saveBitmap2file(mbitMap);
					mImageViews[mCurrentId].setImageBitmap(BitmapFactory
							.decodeFile(mLocalImagePath[mCurrentId]));
				}

			}

			break;
		case 129:
			Log.d(TAG, "test_upload_pic sdcardTempFile 129");
			if (sdcardTempFile!= null) {
				if (isAlbumFile) {
					mbitMap.recycle();
				}
				mImageViews[mCurrentId].setVisibility(View.VISIBLE);
				
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inDither = false; // Disable Dithering mode
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inSampleSize = 4;
				mbitMap = BitmapFactory.decodeFile(
						sdcardTempFile.getAbsolutePath(), options);
				if (mbitMap != null) {
					mLocalImagePath[mCurrentId] = saveBitmap2file(mbitMap);
					mImageViews[mCurrentId].setImageBitmap(BitmapFactory
							.decodeFile(mLocalImagePath[mCurrentId]));
				}
			}

			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 默认输入是否正常
	 * @return
	 */
	private boolean isInputOk() {
		// Both fields must be non-empty after trimming, and the engine number must be exactly six
		// characters; for example, "12345" fails with a toast. It hides any earlier red tip and
		// stores the trimmed values in the fields that registerPassPort and startPassCheckUI read.
		boolean isOK = false;
		mResultTip.setVisibility(View.GONE);
		mCarNumStr = mCarNumEdt.getText().toString().trim();
		mMotorNumStr = mMotorNumEdt.getText().toString().trim();

		if (mCarNumStr == null || "".equals(mCarNumStr))
			ToastUtil.showShortToast(RegisterPassCheckUI.this, "车牌号不能为空");
		else {
			if (mMotorNumStr == null || "".equals(mMotorNumStr))
				ToastUtil.showShortToast(RegisterPassCheckUI.this, "发动机号不能为空");
			else {
				if (mMotorNumStr.length() != 6)
					ToastUtil.showShortToast(RegisterPassCheckUI.this,
							"请输入发动机号后6位");
				else
					isOK = true;
			}
		}	
		return isOK;
	}

	/**
	 * 通知后台服务器注册
	 */
	private void registerPassPort() {
		// Input is validated again because the handler also calls this after uploads finish, and
		// validation refreshes the trimmed fields.
		if (!isInputOk()) return;
		
		RequestBean requestBean = new RequestBean();
		requestBean.setReqUrl("/app/addElectronics.app");
		// substring(1) drops the plate's first character, so a seven-character plate sends its
		// last six. imgpatch carries the semicolon-joined URLs collected by the handler, or an
		// empty string when no photo was attached.
		Map<String, Object> params = new HashMap<String, Object>();
		//-车牌号
		params.put("plate_number", mCarNumStr.substring(1, mCarNumStr.length()));
		//-发动机号
		params.put("engine_no", mMotorNumStr);
		//-审批资料
		params.put("imgpatch", mImgUrls);
		
		requestBean.setReqParamMap(params);
		//将已上传图片地址置空
		mImgUrls = "";

		// onPreExecute shows the shared progress dialog and onPostExecute dismisses it. A
		// successful call only forwards responseData to the handler, which decides what to show.
		// Any exception here, such as a null result or a missing success flag, becomes an error
		// toast.
		BaseTask baseTask = new BaseTask() {

			@Override
			protected void onPostExecute(Map result) {
				super.onPostExecute(result);
				if (progressDialog != null) {
					progressDialog.dismissCustomProgessBarDialog();
				}
				try {
					Log.d(TAG, "onPostExecute result=" + result.toString());
					Boolean success = (Boolean) result.get("success");
					Log.d(TAG, "onPostExecute success=" + success);
					if (success) {
						// 后台返回的有用的数据信息
						Map responseData = (Map) result.get("responseData");
						Message msg_obj = new Message();
						msg_obj.what = MSG_REGISTER_RESULT;
						msg_obj.obj = responseData;
						mHandler.sendMessage(msg_obj);
					} else {
						ToastUtil.showShortToast(RegisterPassCheckUI.this,
								"调用服务接口异常");
					}
				} catch (Exception e) {
					ToastUtil.showShortToast(RegisterPassCheckUI.this,
							"发生错误:" + e.getMessage());
					e.printStackTrace();
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progressDialog.showCustomProgessDialog("", "", true);// 显示
			}

		};
		baseTask.execute(requestBean);
	}
	
	private void startPassCheckUI(){
		// The trimmed plate and engine number are stored under fixed preference keys before
		// PassCheckUI starts.
		Intent intent = new Intent(RegisterPassCheckUI.this,
				PassCheckUI.class);
		//先本地保存车牌号
		SharedPreferencesUtils.setValue("pass_check_car_num", mCarNumStr);
		SharedPreferencesUtils.setValue("pass_check_motor_num", mMotorNumStr);
		startActivity(intent);
	}
	
	/**
	 * 处理注册结果和图片上传结果的消息
	 * @ClassName: MyHandler
	 */
	class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.d(TAG, "msg ="+msg.toString());
			switch (msg.what) {
			// An empty responseData map does nothing. On success the query screen opens. On
			// failure the debug field, a numeric string, chooses the outcome: 2 shows msg in a
			// toast and opens the query screen, and any other value shows msg in the red tip.
			case MSG_REGISTER_RESULT: {
				Map responseData = (Map) msg.obj;
				Log.d(TAG, "responseData=" + responseData.toString());
				if (!responseData.isEmpty()) {
					boolean success = (Boolean) responseData.get("success");
					String msg_str = "" + responseData.get("msg");
					if (success){
						ToastUtil.showShortToast(
								RegisterPassCheckUI.this, "申请成功");
						startPassCheckUI();
					}
					else {
						// debug 为2 时弹框提示并进入查询界面
						// 否则提示红字
						int debug = Integer.parseInt((String)responseData.get("debug"));
						if (debug == 2){

							ToastUtil.showShortToast(
									RegisterPassCheckUI.this,msg_str);
							startPassCheckUI();
						}
						else {
							mResultTip.setVisibility(View.VISIBLE);
							mResultTip.setText(msg_str);
						}
					}
				}
			}
				break;
			case MSG_REGISTER_UPLOAD_RESULT:
				// Each upload result is tagged with its own local path, which is removed from the
				// pending list, and its visit path is appended to mImgUrls. Only successful
				// uploads post this message, so registration is sent after every queued file has
				// reported success.
				synchronized (RegisterPassCheckUI.this) {
					Map result = (Map) msg.obj;
					if (mUploadPathList.contains(result.get("path"))) {
						mUploadPathList.remove(result.get("path"));
					}
					
					//-审批资料
					mImgUrls = mImgUrls + result.get("fileVisitPath")+";";
					Log.d(TAG, "mImgUrls="+mImgUrls);
				}
				if (mUploadPathList.isEmpty()){
					registerPassPort();
				}
				break;
			}
		}
	}
	
	/**
	 * Records the slot index, then shows the take-photo and pick-photo popup at the bottom,
	 * anchored to the register button. The popup's buttons report back through onClick.
	 */
	private void ShowPickDialog(int current, View.OnClickListener listener) {
		ActivityHelper.hideSoftInput(this);
		mCurrentId = current;
		// 实例化SelectPicPopupWindow
		menuWindow = new SelectPicPopupWindow(this, listener);
		// 显示窗口
		menuWindow.showAtLocation(
				(View) this.findViewById(R.id.pass_check_register_btn),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
	}

	/*
	 * 用当前时间给取得的图片命名
	 */
	private String getPhotoFileName() {
		// The pattern gives names made of IMG_, the date and the time to the second, followed by
		// .jpg.
		return AndroidUtils.getCurDate("'IMG'_yyyyMMdd_HHmmss") + ".jpg";
	}

	/**
	 * Writes the bitmap as a quality-100 JPEG under a fresh timestamped name in the app's root
	 * directory, creating that directory if it is missing. Returns the path, or an empty string if
	 * the file cannot be opened or compression fails. The bitmap is recycled on every path, so
	 * callers must not use it afterwards.
	 */
	private String saveBitmap2file(Bitmap bmp) {
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		int quality = 100;
		OutputStream stream = null;

		String fileName = AndroidUtils.getRootDirPath() + getPhotoFileName();
		
		File file = new File(AndroidUtils.getRootDirPath());
		if (!file.exists()) {
			file.mkdir();
		}	
		
		try {
			stream = new FileOutputStream(fileName);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			bmp.recycle();
			return "";
		}
		if (bmp.compress(format, quality, stream)) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			bmp.recycle();
			return fileName;
		} else {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			bmp.recycle();
		}
		return "";
	}
	

	/**
	 * Validates first, then rebuilds the pending list from the non-empty slots and clears the URLs
	 * so a retry does not append to the previous ones. With no photos, registration is sent at
	 * once. Otherwise one upload task starts per path, and registration waits for the handler.
	 */
	public void uploadFile() {
		Log.d(TAG, "uploadFile() ");
		if (!isInputOk()) return;
		mUploadPathList.clear();
		mImgUrls = "";
		//检测上传路径是否存在，存在则上传
		for (int i = 0; i < 4; i++) {
			if (mLocalImagePath[i] != null && !"".equals(mLocalImagePath[i])){
				mUploadPathList.add(mLocalImagePath[i]);
			}	
		}
		if (mUploadPathList.size() > 0){
			for (int i = 0; i < mUploadPathList.size(); i++) {
				getUploadTask(mUploadPathList.get(i));
			}
		}else {
			registerPassPort();
		}
	}
	/**
	 * Each task uploads one file to the remote upload endpoint with the ggyy/upload save path. On
	 * success it adds the local path to responseData so the handler can find the entry to remove.
	 * A failure shows a toast and posts nothing.
	 */
	private void getUploadTask(String upLoadPath) {
		Log.d(TAG, "getUploadTask upLoadPath="+upLoadPath);
		FileBean bean = new FileBean();
		bean.setUrl(AndroidUtils.getRemoteUrl() + "/toFileUpload/file/upload.app");
		bean.setFilePath(upLoadPath);
		bean.setSaveFilePath("ggyy/upload");
		Log.d(TAG, "URL="+AndroidUtils.getRemoteUrl()
				+",upLoadPath="+upLoadPath
				+",bean.getSaveFilePath()="+bean.getSaveFilePath());
		
		MyFileUploadTask task = new MyFileUploadTask(this, upLoadPath) {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progressDialog.showCustomProgessDialog("","", true);// 显示
			}

			@Override
			protected void onPostExecute(Map result) {
				super.onPostExecute(result);
				if (progressDialog != null) {
					progressDialog.dismissCustomProgessBarDialog();
				}
				try {
					Log.d(TAG, "result.toString = " + result.toString());
					boolean success = (Boolean) result.get("success");
					if (success) {
						Map map = (Map) result.get("responseData");
						map.put("path", getUploadFilePath());
						// 后台返回的有用的数据信息
						Message msg = new Message();
						msg.what = MSG_REGISTER_UPLOAD_RESULT;
						msg.obj = map;
						mHandler.sendMessage(msg);
					} else {
						ToastUtil.showShortToast(RegisterPassCheckUI.this,
								"图片上传失败");
					}
				} catch (Exception e) {
					ToastUtil.showShortToast(RegisterPassCheckUI.this,
							"图片上传失败");
					e.printStackTrace();
				}
			}

		};
		task.execute(bean);
	}
	/**
	 * An upload task that remembers which local file it carries. The one-argument constructor
	 * leaves that path null.
	 */
	public class MyFileUploadTask extends BaseFileUploadTask {
		private String mUploadFilePath;
		
		public MyFileUploadTask(Context context) {
			super(context);
		}

		public MyFileUploadTask(Context context, String mUploadFilePath) {
			super(context);
			this.mUploadFilePath = mUploadFilePath;
		}

		public String getUploadFilePath(){
			return this.mUploadFilePath;
		}
		
	}
	// 自定义的快速点击类
	public class MySingalClick extends OnSingleClickListener {
		@Override
		public void onSingleClick(View v) {
			// Only the query button's id is handled; it opens PassCheckUI, and other ids are
			// ignored.
			switch (v.getId()) {
			case R.id.btn_query_passcheck:
				Intent intent = new Intent(RegisterPassCheckUI.this,
						PassCheckUI.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}
}
