/*
 * Screen that collects optional accident photos and then submits an accident report. It starts
 * from the file paths passed in the "listData" extra. Each gallery pick or camera shot is
 * downsampled, saved again as a new JPEG, previewed in iv_photo and appended to that list.
 * Pressing submit uploads the files one at a time, with each upload's success handler starting the
 * next and recording the server's address for the file in list. After the last upload, submit()
 * posts the report fields from the launching intent together with those addresses.
 */
package cmcc.gz.gyjj.kckp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cmcc.gz.app.common.base.bean.FileBean;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.task.BaseFileUploadTask;
import cmcc.gz.app.common.base.task.BaseTask;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.JsonUtil;
import cmcc.gz.app.common.util.MyProgressBarUtil;
import cmcc.gz.app.common.util.toast.ToastUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.umeng.GyjjBaseVerificationActivity;
import cmcc.gz.gyjj.common.utils.AnimUtils;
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

public class KckpCarinfoPhoto5Activity extends GyjjBaseVerificationActivity
		implements View.OnClickListener {
	// 压缩显示图片中参数
	private Bitmap bitMap;
	/**
	 * Output size requested by startPhotoZoom; 400 by 300 matches the 4:3 aspect it also asks for.
	 */
	private int cropWid = 400;
	private int cropHei = 300;
	private SelectPicPopupWindow menuWindow; // 自定义的弹出框类
	/**
	 * Where the camera is told to write its shot. It is kept across recreation by
	 * onSaveInstanceState, so the result handler decodes the same path the camera wrote to.
	 */
	private File sdcardTempFile;
	private static final int CODE_PHOTO = 100; // 自定义的图库请求码
	private static final int CODE_CAMERA = 101; // 系统相机请求码
	private static final int CODE_CROP = 102; // 系统裁剪请求码
	/**
	 * Holds the most recently saved JPEG copy, which is what tapping iv_photo opens; earlier
	 * copies remain only in listData.
	 */
	private String filePath; // 文件路径;

	private ImageView iv_photo;

	/**
	 * Paths to upload, in order: those from the launching intent first, then one per picked or
	 * captured photo. The list is saved with the instance state and restored from it.
	 */
	private ArrayList<String> listData;
	/**
	 * Index in listData of the next file to upload. It advances only after a successful upload and
	 * is reset to 0 when the report request returns.
	 */
	private int submitPositon = 0;
	/**
	 * Uploaded file addresses, one map with the single key imgUrl per file, in upload order;
	 * submit() sends them as imgListStr.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	/**
	 * One dialog spans the whole upload chain: it is created only while this is null, and it is
	 * cleared when the chain ends or an upload fails.
	 */
	private MyProgressBarUtil progressDialog;
	/**
	 * Set in onDestroy; from then on uploadFile starts no further upload.
	 */
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listData = getIntent().getStringArrayListExtra("listData");
		setContentView(R.layout.kckp_carinfo_photo);
		findViewById(R.id.img).setOnClickListener(this);
		((Button) findViewById(R.id.btn_submit)).setText("提交");
		findViewById(R.id.btn_submit).setOnClickListener(this);
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		iv_photo.setOnClickListener(this);

		findViewById(R.id.ll_photo_example).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_hint)).setText("根据情况自行决定是否需要拍照");		
		// The saved path exists only after onSaveInstanceState has run. In that case the saved
		// listData replaces the intent's copy, keeping photos added before the screen was
		// recreated.
		if (savedInstanceState != null && savedInstanceState.getString("sdcardTempFile") != null) {
			sdcardTempFile = new File(savedInstanceState.getString("sdcardTempFile"));
			listData = savedInstanceState.getStringArrayList("listData");
		} else {
			// A millisecond timestamp gives each freshly created screen its own camera target file
			// under the root directory.
			sdcardTempFile = new File(AndroidUtils.getRootDirPath()+ System.currentTimeMillis() + ".jpg");
		}
		Button btn = (Button) findViewById(R.id.b_back);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				KckpCarinfoPhoto5Activity.this.finish();
			}
		});
	}

	// 实现OnClickListener接口重写的方法
	@Override
	public void onClick(View v) {
		// 隐藏弹出窗口
		if (menuWindow != null && menuWindow.isShowing()) {
			menuWindow.dismiss();
		}
		// Any click first closes the popup, including clicks on the popup's own take and pick
		// buttons, because their ids are handled in this same switch.
		switch (v.getId()) {
		case R.id.img:
			// 实例化SelectPicPopupWindow
			menuWindow = new SelectPicPopupWindow(this, this);
			// 显示窗口
			menuWindow.showAtLocation((View) findViewById(R.id.btn_submit),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
			break;
		// 图片选择菜单
		case R.id.btn_take_photo: // 进入相机获取图像
			// The camera writes the full image to sdcardTempFile through EXTRA_OUTPUT, and the
			// result returns under CODE_CAMERA.
			Intent cameraintent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(sdcardTempFile));
			startActivityForResult(cameraintent, CODE_CAMERA);
			break;
		case R.id.btn_pick_photo: // 进入相册选择图像
			// Accepts an image of any type from any app offering content; onActivityResult
			// resolves the returned Uri to a file path.
			Intent pickIntent = new Intent();
			pickIntent.setType("image/*");
			pickIntent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(pickIntent, CODE_PHOTO);
			break;

		case R.id.btn_submit:
			Intent intent2 = getIntent();
			Map<String, Object> reqParamMap = new HashMap<String, Object>();
			reqParamMap.put("carListStr", intent2.getStringExtra("carListStr"));
			reqParamMap.put("accidentArea",
					intent2.getIntExtra("accidentArea", 0));
			reqParamMap.put("accidentStreet",
					intent2.getIntExtra("accidentStreet", 0));
			reqParamMap.put("accidentGps", intent2.getStringExtra("accidentGps"));
			reqParamMap.put("accidentAddress",
					intent2.getStringExtra("accidentAddress"));
			reqParamMap.put("accidentType",
					intent2.getLongExtra("accidentType", 0));
			reqParamMap.put("accidentTimeStr",
					intent2.getStringExtra("accidentTimeStr"));
			reqParamMap.put("accidentDescription",
					intent2.getStringExtra("accidentDescription"));
			Log.i("ParamMap", reqParamMap.toString());
			Log.i("ParamMap", listData.toString());
			// All files uploaded: the report is on its way.
			if (submitPositon >= listData.size()) {
				break;
			}
			// Only the first upload starts here; every later upload, and the final submit(), is
			// started from the previous upload's success handler.
			uploadFile(listData.get(submitPositon));
			break;
		case R.id.iv_photo:
			// The preview becomes visible only after a photo is set, and by then filePath points
			// at that photo's saved copy.
			if (iv_photo.isShown()) {
				File file = new File(filePath);
				Intent intent = new Intent();
				// 指定intent要启动的类型
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "image/*");
				/* 启动画面 */
				startActivity(intent);
				AnimUtils.animAction(KckpCarinfoPhoto5Activity.this);
			}
			break;
		default:
			break;
		}
	}

	// 从相册或相机取得图片后压缩显示，并加入待上传列表
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery results are judged by whether data and a Uri are present rather than by
		// resultCode; a result without them adds nothing.
		if (requestCode == CODE_PHOTO) {
			if (data != null) {
				Uri selectedImageUri = data.getData();

				if (null != selectedImageUri) {
					if (bitMap != null) {
						bitMap.recycle();
						bitMap = null;
					}

					// Asks the provider for the DATA column, the file path behind a media Uri. A
					// provider lacking that column yields a columnIndex of -1, and the pick is
					// then dropped.
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(
							selectedImageUri, filePathColumn, null, null, null);
					// A file address from a file manager has no provider to ask.
					if (cursor == null) {
						return;
					}
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String picturePath = columnIndex >= 0 ? cursor.getString(columnIndex) : null;
					cursor.close();
					if (picturePath == null) {
						return;
					}
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inDither = false;// 不进行图片抖动处理
					options.inPreferredConfig = Bitmap.Config.RGB_565;// 以RGB_565格式解码
					// 设置缩放比例
					options.inSampleSize = 6;
					// BitmapFactory rounds inSampleSize down to a power of two, so 6 acts as 4.
					// For example, a 4000x3000 picture decodes to 1000x750, about 1.5 MB at
					// RGB_565's 2 bytes per pixel.
					bitMap = BitmapFactory.decodeFile(picturePath, options);
					if (bitMap == null) {
						return;
					}
					// What gets uploaded is this downsampled, re-encoded copy, not the original
					// picture file.
					filePath = saveBitmap2file(bitMap);

					iv_photo.setVisibility(View.VISIBLE);
					// The preview is a thumbnail cropped and scaled to the view's current width
					// and height.
					iv_photo.setImageBitmap(ThumbnailUtils.extractThumbnail(
							bitMap, iv_photo.getWidth(), iv_photo.getHeight()));
					// Each accepted pick appends one path, so every photo chosen on this screen is
					// uploaded on submit.
					listData.add(filePath);

				}
			}
		} else if (requestCode == CODE_CAMERA) {
			// Unlike the gallery branch, this checks resultCode, because the camera delivers its
			// image through the file rather than through data.
			if (sdcardTempFile != null && resultCode == RESULT_OK) {
				if (bitMap != null) {
					bitMap.recycle();
					bitMap = null;
				}

				// 这里需要对图片进行压缩,否则bitmap数组过大
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inDither = false;// 不进行图片抖动处理
				options.inPreferredConfig = Bitmap.Config.RGB_565;// 以RGB_565格式解码
				// 设置缩放比例
				options.inSampleSize = 6;// 调整这个值越大图片越小

				// Decodes the camera's file with the same sampling as the gallery branch.
				// sdcardTempFile is reused, so the next shot overwrites it, but the copy saved
				// below is kept.
				bitMap = BitmapFactory.decodeFile(
						sdcardTempFile.getAbsolutePath(), options);
				// A decode that yields null, such as when the camera wrote no file, adds nothing.
				if (bitMap != null) {
					iv_photo.setVisibility(View.VISIBLE);
					filePath = saveBitmap2file(bitMap);
					iv_photo.setImageBitmap(ThumbnailUtils.extractThumbnail(
							bitMap, iv_photo.getWidth(), iv_photo.getHeight()));
					listData.add(filePath);
				}
			}
		} else if (requestCode == CODE_CROP) {
			// Crop results come from startPhotoZoom, which asks for the cropped bitmap inside the
			// result's extras.
			if (data != null) {
				sentPicToNext(data);
			}
		}

	}

	/**
	 * Writes the bitmap as a JPEG at quality 100 and returns the path, or "" if the file cannot be
	 * created or compress fails.
	 * uploadFile skips "" paths.
	 */
	private String saveBitmap2file(Bitmap bmp) {
		int quality = 100;
		OutputStream stream = null;
		// getPhotoFileName adds a timestamp to each name, so each call writes a new file rather
		// than overwriting the camera target.
		String filename = AndroidUtils.getRootDirPath()+ getPhotoFileName();
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		try {
			stream = new FileOutputStream(filename);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return "";// 文件无法创建
		}
		if (bmp.compress(format, quality, stream)) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			filename = "";// 保存失败
		}
		return filename;
	}

	/**
	 * Takes the bitmap a crop returned under the "data" extra, saves it, shows the saved file
	 * decoded at full size and queues its path. A result without extras adds nothing.
	 */
	private void sentPicToNext(Intent picdata) {
		Bundle bundle = picdata.getExtras();
		if (bundle != null) {
			Bitmap photo = bundle.getParcelable("data");
			filePath = saveBitmap2file(photo);
			iv_photo.setVisibility(View.VISIBLE);
			iv_photo.setImageBitmap(BitmapFactory.decodeFile(filePath));
			listData.add(filePath);
		}
	}

	/**
	 * 裁剪图片
	 *
	 * @param uri 要裁剪的图片
	 */
	private void startPhotoZoom(Uri uri) {
		// Requests a 4:3 crop scaled to cropWid by cropHei. With return-data set, the bitmap comes
		// back inside the result intent instead of a file, and it is handled under CODE_CROP.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 4);
		intent.putExtra("aspectY", 3);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", cropWid);
		intent.putExtra("outputY", cropHei);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, CODE_CROP);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Once set, uploadFile starts nothing further. An upload already running still reaches its
		// onPostExecute.
		flag = true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the camera target and the queued paths; onCreate restores both only when the
		// target path is present.
		outState.putString("sdcardTempFile", sdcardTempFile.getAbsolutePath());
		outState.putStringArrayList("listData", listData);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the closing transition after the default back handling has finished the screen.
		AnimUtils.animActionFinish(this);
	}

	private String getPhotoFileName() {
		// The date pattern's finest field is seconds, and the quoted IMG is kept as literal text
		// in front of the date.
		return AndroidUtils.getCurDate("'IMG'" + "_yyyyMMdd_HHmmss")+".jpg";
	}

	public void uploadFile(String filePath) {
		Log.d("yly", "uploadFile");
		// An empty path, or a set flag, makes this do nothing. Because nothing then calls the next
		// step, the chain stops at that file.
		if (!filePath.equals("") && !flag) {
			BaseFileUploadTask task = new BaseFileUploadTask(this) {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					// Only the first upload of a chain finds this null, so it alone creates and
					// shows the dialog.
					if (progressDialog == null) {
						progressDialog = new MyProgressBarUtil(
								KckpCarinfoPhoto5Activity.this);
						progressDialog.showCustomProgessDialog("", "", true);
					}

				}

				@Override
				protected void onPostExecute(Map result) {
					super.onPostExecute(result);

					try {

						// Both levels must report success: the task's own result and the server's
						// responseData. A missing key or a value of the wrong type throws, the
						// exception is only printed, and the chain stops.
						boolean success = (Boolean) result.get("success");
						Map map = (Map) result.get("responseData");
						if (success && (Boolean) map.get("success")) {
							// With 3 files, uploads run at 0, 1 and 2, and submit runs when this
							// reaches 3. A failed upload leaves the position unchanged, and the
							// chain halts; the next submit goes on from that file.
							submitPositon++;
							Map<String, String> mapData = new HashMap<String, String>();
							// fileVisitPath is the server's address for the stored file, and it is
							// what the report later refers to.
							mapData.put("imgUrl", map.get("fileVisitPath")
									.toString());
							Log.v("wzy", map.get("fileVisitPath").toString());
							list.add(mapData);
							if (submitPositon >= listData.size()) {
								progressDialog.dismissCustomProgessBarDialog();
								progressDialog = null;
								submit();
							} else {
								uploadFile(listData.get(submitPositon));
							}
						} else {
							// Clearing the dialog here lets the first upload after the next submit
							// press create a fresh one.
							progressDialog.dismissCustomProgessBarDialog();
							progressDialog = null;
							ToastUtil.showLongToast(
									KckpCarinfoPhoto5Activity.this, "图片上传失败！");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			};

			FileBean bean = new FileBean();
			// The endpoint is the remote base URL plus the upload path, and the server is asked to
			// store the file under gyjj/upload.
			bean.setUrl(AndroidUtils.getRemoteUrl()
					+ "/toFileUpload/file/upload.app");
			bean.setFilePath(filePath);
			bean.setSaveFilePath("gyjj/upload");
			task.execute(bean);
		}
	}

	private void submit() {

		// Posts the report once all files have been uploaded; the handler reports the outcome by
		// toast.
		BaseTask task = new BaseTask() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(Map result) {
				super.onPostExecute(result);
				Log.d("yly", result.toString());
				// The report counts as submitted only when both the task result and responseData
				// say success.
				boolean success = (Boolean) result.get("success");
				if (success) {
					Map map = (Map) result.get("responseData");
					boolean success_flag = (Boolean) map.get("success");
					if (success_flag) {
						ToastUtil.showLongToast(
								KckpCarinfoPhoto5Activity.this, "提交成功！");
						// Finishes each activity recorded in KckpMainActivity.list before the map
						// screen opens, so those screens close along with this one.
						for (Activity activity : KckpMainActivity.list) {
							activity.finish();
						}

						Intent intent = new Intent(
								KckpCarinfoPhoto5Activity.this, Kckp_map.class);
						startActivity(intent);
						finish();
					} else {
						ToastUtil.showLongToast(
								KckpCarinfoPhoto5Activity.this, "信息提交失败！");
					}
				} else {
					ToastUtil.showLongToast(KckpCarinfoPhoto5Activity.this,
							"信息提交失败！");
				}
				// Runs on success and failure alike, so the next submit starts again from the
				// first file with no uploaded addresses.
				submitPositon = 0;
				list.clear();
			};
		};
		RequestBean params = new RequestBean();

		Intent intent2 = getIntent();
		Map<String, Object> reqParamMap = new HashMap<String, Object>();
		// Area and street are read as int extras and the type as a long extra. Android returns the
		// default 0 when an extra was stored under a different type, so the sender must use these
		// same types.
		reqParamMap.put("carListStr", intent2.getStringExtra("carListStr"));
		reqParamMap.put("accidentArea",
				intent2.getIntExtra("accidentArea", 0));
		reqParamMap.put("accidentStreet",
				intent2.getIntExtra("accidentStreet", 0));
		reqParamMap.put("accidentGps", intent2.getStringExtra("accidentGps"));
		// Carries one imgUrl map per uploaded file, in the order of listData.
		reqParamMap.put("imgListStr", JsonUtil.toJson(list));
		reqParamMap.put("accidentAddress",
				intent2.getStringExtra("accidentAddress"));
		reqParamMap.put("accidentType",
				intent2.getLongExtra("accidentType", 0));
		reqParamMap.put("accidentTimeStr",
				intent2.getStringExtra("accidentTimeStr"));
		reqParamMap.put("accidentDescription",
				intent2.getStringExtra("accidentDescription"));
		Log.v("wzy","1.carListStr:"+intent2.getStringExtra("carListStr"));
		Log.v("wzy","2.accidentArea:"+intent2.getIntExtra("accidentArea",0));
		Log.v("wzy","3.accidentStreet:"+intent2.getIntExtra("accidentStreet", 0));
		Log.v("wzy","4.accidentGps:"+intent2.getStringExtra("accidentGps"));
		Log.v("wzy","5.imgListStr(需要转成jison):"+JsonUtil.toJson(list));
		Log.v("wzy","6.accidentAddress:"+intent2.getStringExtra("accidentAddress"));
		Log.v("wzy","7.accidentType:"+intent2.getLongExtra("accidentType", 0));
		Log.v("wzy","8.accidentTimeStr:"+intent2.getStringExtra("accidentTimeStr"));
		Log.v("wzy","9.accidentDescription:"+intent2.getStringExtra("accidentDescription"));
		
		
		params.setReqParamMap(reqParamMap);

		params.setReqUrl("/app/accidentInfoSubmit.app");

		task.execute(params);
	}
}
