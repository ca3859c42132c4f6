/*
 * Collects the accident details for cars passed in as "carListStr": district and road spinners
 * filled from "/app/getAreaList.app", accident type, time, address, description and photos.
 * myReceiveLocation sets the address and requests districts with parentId "0". The district result
 * selects an entry, and that selection requests the district's roads. Photos come from the camera
 * (then cropped) or the gallery (cropped while picking) and are saved as JPEG files; their paths
 * go into listData and thumbnails into imgGallery. The submit button checks district and road and
 * passes the fields to KckpCarinfoPhoto1Activity, while startUpload uploads listData one file at a
 * time and then calls submit().
 */
package cmcc.gz.gyjj.kckp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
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
import cmcc.gz.gyjj.common.umeng.GyjjBaiduGPSActivity;
import cmcc.gz.gyjj.common.utils.AnimUtils;
import cmcc.gz.gyjj.kckp.bean.District;
import cmcc.gz.gyjj.kckp.bean.Road;
import cmcc.gz.gyjj.kckp.ui.view.MyDateTimePickerDialog;
import cmcc.gz.gyjj.kckp.ui.view.MyDateTimePickerDialog.OnDateTimeSetListener;
import cmcc.gz.gyjj.kckp.ui.view.SelectPicPopupWindow;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加车辆完成后停车事故描述
 */
public class KckpCarinfoActivity extends GyjjBaiduGPSActivity implements
		OnClickListener {

	/**
	 * Sent as accidentType code equal to spinner position plus one, so the order matters: the
	 * first entry is sent as 1, the last as 9.
	 */
	private static final String[] accidentTypeList = new String[] { "追尾",
			"逆行", "倒车", "停车时未挂抵挡，未控驻车制动，导致车辆滑行", "开关车门的", "违法交通信号", "未按规定让行", "依法应付全责的其他情形",
			"不符合前八款规定或者双方那同时具有上诉情形" };

	/**
	 * Recreated on each image-button click and dismissed at the start of every onClick.
	 */
	private SelectPicPopupWindow menuWindow; // 自定义的弹出框类
	private LinearLayout imgGallery;// 已选图片的列表
	private Spinner road, district;
	private Spinner accidentType;
	private TextView accidentTime;
	private EditText accidentAddress, accidentDescription, accidentGps;
	private String timeString;
	private MyProgressBarUtil progressDialog;
	/**
	 * Index in listData of the next file to upload; raised once per successful upload and reset to
	 * 0 when the submit response arrives.
	 */
	private int submitPositon = 0;
	/**
	 * districts/districtNames and roads/roadNames are parallel lists, so a spinner position picks
	 * the bean at the same index.
	 */
	private List<District> districts = new ArrayList<District>();
	private List<Road> roads = new ArrayList<Road>();
	private List<String> districtNames = new ArrayList<String>();
	private List<String> roadNames = new ArrayList<String>();
	/**
	 * Server paths of uploaded images, each map holding only "imgUrl"; serialized to JSON as
	 * imgListStr in submit().
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	/**
	 * Local paths of saved photos in the order taken, while the gallery shows them newest first.
	 */
	private ArrayList<String> listData = new ArrayList<String>();
	private String carListStr;
	/**
	 * Shared scratch file that the camera and the cropping gallery pick both write into.
	 */
	private File sdcardTempFile;
	private static final int CODE_PHOTO = 100;// 相册Result Code
	private static final int CODE_CAMERA = 101;// 照相机Result Code
	private static final int CODE_CROP = 102; // 裁剪Result Code

	/**
	 * 300x400 matches the 3:4 aspectX/aspectY passed to both crop requests.
	 */
	private int cropWid = 300;
	private int cropHei = 400;
	/**
	 * Set in onDestroy so uploadFile stops the upload chain once the activity is gone.
	 */
	private boolean flag = false;

	@SuppressLint("WrongViewCast")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KckpMainActivity.list.add(this);
		setContentView(R.layout.kckp_carinfo);
		// The root directory must exist before temp.jpg or any saved photo can be written there.
		File file = new File(AndroidUtils.getRootDirPath());
		if (!file.exists()) {
			file.mkdirs();
		}
		imgGallery = (LinearLayout) findViewById(R.id.imglist);
		sdcardTempFile = new File(AndroidUtils.getRootDirPath() + "temp.jpg");
		// getExtras() is dereferenced at once, so the starting intent must carry extras.
		carListStr = getIntent().getExtras().getString("carListStr");
		district = (Spinner) findViewById(R.id.district);
		road = (Spinner) findViewById(R.id.road);
		accidentType = (Spinner) findViewById(R.id.accidentType);
		accidentTime = (TextView) findViewById(R.id.accident_time);
		accidentAddress = (EditText) findViewById(R.id.accident_addr_detail);
		accidentGps = (EditText) findViewById(R.id.accident_addr);
		accidentDescription = (EditText) findViewById(R.id.accident_info);
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, accidentTypeList);
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		accidentType.setAdapter(spinnerAdapter);
		findViewById(R.id.b_back).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		findViewById(R.id.img).setOnClickListener(this);
		findViewById(R.id.btn_img).setOnClickListener(this);
		findViewById(R.id.imglist).setOnClickListener(this);
		findViewById(R.id.accident_time).setOnClickListener(this);
		findViewById(R.id.btn_simple).setOnClickListener(this);

		// Each district choice, including the one made by setSelection after districts load,
		// requests that district's roads using its id as parentId.
		district.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				loadDistrictAndRoads("" + districts.get(position).id, "");
				Log.i("KckpCarinfoActivity", "onItemSelected" + position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		// The first format is only for display; timeString keeps the form sent to the server.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
		String datestr = sdf.format(new Date());
		accidentTime.setText(datestr);

		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String datest1r = sdf1.format(new Date());
		timeString = datest1r;
	}

	/**
	 * parentId "0" requests districts; any other value requests the roads under that district id.
	 */
	private void loadDistrictAndRoads(final String parentId,
			final String pSelectionname) {
		RequestBean requestBean = new RequestBean();
		requestBean.setReqUrl("/app/getAreaList.app");
		Map<String, Object> l_params = new HashMap<String, Object>();
		l_params.put("parentId", parentId);
		requestBean.setReqParamMap(l_params);
		BaseTask baseTask = new BaseTask() {
			@Override
			protected void onPostExecute(Map result) {
				super.onPostExecute(result);
				if (progressDialog != null)
					progressDialog.dismissCustomProgessBarDialog();
				try {
					// Two levels of success: the outer map reports the request, the inner
					// "responseData" map reports the server result. On failure at either level, or
					// any exception, a toast is shown, and when districts were requested the
					// activity finishes, since the form cannot proceed without them.
					Boolean success = (Boolean) result.get("success");
					if (success) {
						Map map = (Map) result.get("responseData");
						Boolean success1 = (Boolean) map.get("success");
						if (success1) {
							ArrayList data = (ArrayList) map.get("responseData");
							if (parentId.equals("0")) {
								districts.clear();
								districtNames.clear();
								// Stays 0 unless a name equals LOCATION_DISTRICT; if the located
								// district is the third entry, temp becomes 2 and that entry is
								// preselected.
								int temp = 0;
								for (int i = 0; i < data.size(); i += 1) {
									District district = new District();
									Map m = (Map) data.get(i);
									if(LOCATION_DISTRICT != null && LOCATION_DISTRICT.equals((String)m.get("name"))){
										temp = i;
									}
									district.name = (String) m.get("name");
									district.id = (Integer) m.get("id");
									district.parentId = (Integer) m
											.get("parentId");
									district.areaType = (Integer) m.get("areaType");
									districts.add(district);
									districtNames.add((String) m.get("name"));
								}

								ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(
										KckpCarinfoActivity.this,
										android.R.layout.simple_spinner_item,
										districtNames);
								spinnerAdapter
										.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								district.setAdapter(spinnerAdapter);
								// Selecting here fires the district listener, which then loads the
								// roads.
								district.setSelection(temp);
							} else {
								roads.clear();
								roadNames.clear();
								for (int i = 0; i < data.size(); i += 1) {
									Road road = new Road();
									Map m = (Map) data.get(i);
									road.name = (String) m.get("name");
									road.id = (Integer) m.get("id");
									road.parentId = (Integer) m.get("parentId");
									road.areaType = (Integer) m.get("areaType");
									roads.add(road);
									roadNames.add((String) m.get("name"));
									Log.v("wzy",
											"roadid:"
													+ ((Integer) m.get("id"))
															.toString());
								}
								// An empty road list gets a placeholder with no id so the spinner
								// is not empty; submit compares against this exact text to leave
								// out accidentStreet.
								if (roads.size() == 0) {
									Road road = new Road();
									road.name = "没获取到相关路段，谢谢";
									roads.add(road);
									roadNames.add(road.name);
								}
								ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(
										KckpCarinfoActivity.this,
										android.R.layout.simple_spinner_item,
										roadNames);
								spinnerAdapter
										.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								road.setAdapter(spinnerAdapter);
							}
						} else {
							String msg = (String) map.get("msg");
							ToastUtil.showShortToast(
									KckpCarinfoActivity.this, msg);
							if (parentId.equals("0")) {
								KckpCarinfoActivity.this.finish();
							}
						}
					} else {
						String msg = (String) result.get("msg");

						ToastUtil.showShortToast(
								KckpCarinfoActivity.this, msg);
						if (parentId.equals("0")) {
							KckpCarinfoActivity.this.finish();
						}
					}
				} catch (Exception e) {
					ToastUtil.showShortToast(KckpCarinfoActivity.this,
							"发生错误,获取数据失败");
					e.printStackTrace();
					if (parentId.equals("0")) {
						KckpCarinfoActivity.this.finish();
					}
				}

			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Each request makes a new dialog and stores it in the shared field that
				// onPostExecute dismisses.
				progressDialog = new MyProgressBarUtil(KckpCarinfoActivity.this);
				progressDialog.showCustomProgessDialog("", "", true);
			}
		};
		baseTask.execute(requestBean);
	}

	/**
	 * Decodes the whole file and shows it 100 px wide at index 0, so the newest photo is first; a
	 * path that cannot be decoded leaves an empty ImageView.
	 */
	void addImageView(String filePath) {
		ImageView iv = new ImageView(this);
		Bitmap bmp = BitmapFactory.decodeFile(filePath);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setImageBitmap(bmp);
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				100, LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 20, 10, 20);
		iv.setLayoutParams(params);
		imgGallery.addView(iv, 0);
	}

	@Override
	public void onClick(View v) {

		// 为弹出窗口实现监听类
		if (menuWindow != null && menuWindow.isShowing()) {
			menuWindow.dismiss();
		}
		switch (v.getId()) {
		case R.id.b_back:
			KckpCarinfoActivity.this.finish();
			AnimUtils.animActionFinish(KckpCarinfoActivity.this);
			break;

		// 添加图片
		case R.id.img:
		case R.id.btn_img:
			// 实例化SelectPicPopupWindow
			menuWindow = new SelectPicPopupWindow(KckpCarinfoActivity.this,
					this);
			// 显示窗口
			menuWindow.showAtLocation(
					(View) KckpCarinfoActivity.this.findViewById(R.id.btn_submit), // 要依附的控件
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
			break;

		// The camera writes into sdcardTempFile; onActivityResult then sends that file to the crop
		// screen.
		case R.id.btn_take_photo:
			Intent cameraintent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(sdcardTempFile));
			startActivityForResult(cameraintent, CODE_CAMERA);
			break;
		// 相册选择图片
		case R.id.btn_pick_photo:
			// Picks with crop extras and EXTRA_OUTPUT so the cropped image lands in
			// sdcardTempFile, which onActivityResult decodes.
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(sdcardTempFile));
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 3);
			intent.putExtra("aspectY", 4);
			intent.putExtra("outputX", cropWid);
			intent.putExtra("outputY", cropHei);
			startActivityForResult(intent, CODE_PHOTO);
			break;
		case R.id.accident_time:
			new MyDateTimePickerDialog(KckpCarinfoActivity.this, new OnDateTimeSetListener() {
						@Override
						public void onDateTimeSet(int year, int monthOfYear,
								int dayOfMonth, int hour, int minute) {
							// Values are not zero-padded: month 3, day 5 at 9:07 gives "-3-5
							// 9:7:00" in timeString.
							accidentTime.setText(year + "年" + monthOfYear + "月"
									+ dayOfMonth + "日 " + hour + "时" + minute + "分");
							timeString = year+"-"+monthOfYear+"-"+dayOfMonth+" "+hour+":"+minute+":00";
						}
					}).show();
			break;
		// 预览图片
		case R.id.imglist:
			// The preview opens only when at least one photo is stored.
			if (listData == null || listData.size() == 0) {
			} else {
				Intent intentViewPager = new Intent(this,
						KckpViewPagerActivity.class);
				intentViewPager.putStringArrayListExtra("localUrl", listData);
				startActivity(intentViewPager);
				AnimUtils.animAction(KckpCarinfoActivity.this);
			}
			break;
		case R.id.btn_simple: {
			initPopImageView();
		}

			break;
		// 提交信息
		case R.id.btn_submit:
			// 区域
			if (districts != null && districts.size() != 0) {
				District dist = districts.get(district
						.getSelectedItemPosition());
				if (dist != null) {
					if (roads != null && roads.size() != 0) {
						Road roa = roads
								.get(road.getSelectedItemPosition());
						if (roa != null) {
							// 事故时间
							if ("".equalsIgnoreCase(accidentTime.getText().toString())) {
								ToastUtil.showShortToast(KckpCarinfoActivity.this,
										"事故时间不能为空！");
							} else {
								Intent intent2 = new Intent(KckpCarinfoActivity.this,
										KckpCarinfoPhoto1Activity.class);
								intent2.putExtra("carListStr", carListStr);
								intent2.putExtra("accidentArea", dist.id);
								
								//传路段ID
								if(!roads.get((int)road.getSelectedItemId()).name.equals("没获取到相关路段，谢谢")){
									intent2.putExtra("accidentStreet", roads.get((int)road.getSelectedItemId()).id);
								}
								Log.v("wzy","---1---"+road.getId()+"-----"+road.getSelectedItem().toString()+"----"+roads.get(road.getSelectedItemPosition()).id);
								Log.v("wzy", "---2---"+accidentGps.getText().toString().trim());
								Log.v("wzy", "---3---"+accidentAddress.getText().toString().trim());
								// GPS 传空
								intent2.putExtra("accidentGps", "");
								intent2.putExtra("accidentAddress", accidentAddress.getText().toString().trim());
								intent2.putExtra("accidentType", (accidentType.getSelectedItemId() + 1));
								intent2.putExtra("accidentTimeStr", timeString);
								intent2.putExtra("accidentDescription",accidentDescription.getText().toString());
								startActivity(intent2);
								AnimUtils.animAction(KckpCarinfoActivity.this);
							}

						} else {
							ToastUtil.showShortToast(KckpCarinfoActivity.this,
									"路段不能为空！");
						}
					} else {
						ToastUtil.showShortToast(KckpCarinfoActivity.this,
								"路段不能为空！");
					}
				} else {
					ToastUtil.showShortToast(KckpCarinfoActivity.this,
							"区域不能为空！");
				}
			} else {
				ToastUtil.showShortToast(KckpCarinfoActivity.this,
						"区域不能为空！");
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Shows image_item full screen over a grey background; any touch dismisses it, and returning
	 * false lets the touch go on.
	 */
	private void initPopImageView() {
		View view = LayoutInflater.from(KckpCarinfoActivity.this).inflate(
				R.layout.image_item, null);
		final PopupWindow mPopupWindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		// 设置动画效果
		mPopupWindow.setAnimationStyle(R.style.AnimationPreview);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(
				getResources().getColor(android.R.color.darker_gray)));
		mPopupWindow.setFocusable(true);
		mPopupWindow.showAtLocation((View) findViewById(R.id.btn_simple),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 50);

		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mPopupWindow.dismiss();
				return false;
			}
		});
	}

	/**
	 * 将bmp 转为 file返回
	 * 
	 * @param bmp
	 * @return
	 */
	private String saveBitmap2file(Bitmap bmp) {
		// The result is a file under the root directory named IMG_ followed by yyyyMMdd_HHmmss and
		// .jpg. The method returns "" when the file cannot be created or compression fails.
		CompressFormat format = Bitmap.CompressFormat.JPEG;
		int quality = 100;
		OutputStream stream = null;
		String filename = AndroidUtils.getRootDirPath()
				+ getPhotoFileName();
		try {
			stream = new FileOutputStream(filename);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return "";
		}
		// Quality 100 JPEG; the bitmap is recycled in both branches, so callers must not use it
		// afterwards.
		if (bmp.compress(format, quality, stream)) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			bmp.recycle();
		} else {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			bmp.recycle();
			return "";
		}
		return filename;
	}

	/**
	 * The crop request sets "return-data", so the cropped bitmap arrives as the "data" parcelable,
	 * not as a file.
	 */
	private void sentPicToNext(Intent picdata) {
		Bundle bundle = picdata.getExtras();
		if (bundle != null) {
			Bitmap photo = bundle.getParcelable("data");
			String filePath = saveBitmap2file(photo);
			addImageView(filePath);
			listData.add(filePath);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A gallery result counts whenever data is non-null; resultCode is not checked here.
		if (requestCode == CODE_PHOTO) {// 调用相册后返回
			if (data != null) {// 用户未取消
				Bitmap bmp = BitmapFactory.decodeFile(sdcardTempFile.getAbsolutePath());
				String filePath = saveBitmap2file(bmp);
				addImageView(filePath);
				listData.add(filePath);				
			}

		} else if (requestCode == CODE_CAMERA) {
			// Only a completed capture goes on to cropping; the crop result then comes back as
			// CODE_CROP.
			if (resultCode == RESULT_OK) {
				startPhotoZoom(Uri.fromFile(sdcardTempFile));
			}
		} else if (requestCode == CODE_CROP) {
			if (data != null) {
				sentPicToNext(data);
			}
		}
	}

	private void startPhotoZoom(Uri uri) {
		// Asks the system crop activity for a 3:4 crop scaled to cropWid x cropHei, returned
		// inline as a bitmap.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");// uri是已经选择的图片Uri
		// 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
		intent.putExtra("crop", "true");
		// aspectX , aspectY 是宽高的比例
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 4);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", cropWid);
		intent.putExtra("outputY", cropHei);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true); // no face detection

		startActivityForResult(intent, CODE_CROP);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any upload chain still running, because uploadFile checks this flag before each
		// upload.
		flag = true;
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		AnimUtils.animActionFinish(KckpCarinfoActivity.this);
	};

	/**
	 * 上传图片到服务器
	 */
	public void uploadFile(final String filePath) {
		Log.d("yly", "uploadFile");
		// An empty path means saveBitmap2file failed; the chain ends here and submit() is never
		// reached.
		if (filePath.equals("") || flag)
			return;

		BaseFileUploadTask task = new BaseFileUploadTask(KckpCarinfoActivity.this) {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Only the first upload creates the dialog, so one dialog spans the whole chain
				// until the last upload clears it.
				if (progressDialog == null) {
					progressDialog = new MyProgressBarUtil(KckpCarinfoActivity.this);
					progressDialog.showCustomProgessDialog("", "", true);
				}
			};

			@SuppressWarnings("unchecked")
			@Override
			protected void onPostExecute(Map result) {
				super.onPostExecute(result);
				try {
					boolean success = (Boolean) result.get("success");
					if (success) {
						Map map = (Map) result.get("responseData");

						// With two photos, startUpload sends index 0; on success submitPositon
						// becomes 1, so index 1 is sent; on its success it becomes 2 and submit()
						// runs. A failed upload stops the chain without raising the counter and
						// leaves the dialog showing.
						submitPositon++;

						Map<String, String> mapData = new HashMap<String, String>();
						mapData.put("imgUrl", map.get("fileSavePath").toString());
						list.add(mapData);
						if (submitPositon >= listData.size()) {
							progressDialog.dismissCustomProgessBarDialog();
							progressDialog = null;
							submit();
						} else {
							uploadFile(listData.get(submitPositon));
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		};
		FileBean bean = new FileBean();
		// The server stores the file under "gyjj/upload" and answers with fileSavePath, which
		// becomes the next "imgUrl".
		bean.setUrl(AndroidUtils.getRemoteUrl()
				+ "/toFileUpload/file/upload.app");
		bean.setFilePath(filePath);
		bean.setSaveFilePath("gyjj/upload");
		task.execute(bean);

	}

	/**
	 * Needs at least one photo in listData, or get() throws IndexOutOfBoundsException.
	 */
	void startUpload() {
		uploadFile(listData.get(submitPositon));
	}

	private void submit() {
		BaseTask task = new BaseTask() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void onPostExecute(Map result) {
				super.onPostExecute(result);
				Log.d("yly", result.toString());
				boolean success = (Boolean) result.get("success");
				// Reports success only when both the outer and inner success flags are true, then
				// closes the form.
				if (success) {
					boolean successFlag = (Boolean) ((Map) result.get("responseData"))
							.get("success");
					if (successFlag) {
						ToastUtil.showLongToast(KckpCarinfoActivity.this,
								"信息已提交完成！");
						KckpCarinfoActivity.this.finish();
					} else {
						ToastUtil.showLongToast(KckpCarinfoActivity.this,
								"信息提交失败！");
					}
				} else {
					ToastUtil.showLongToast(KckpCarinfoActivity.this,
							"信息提交失败！");
				}
				// Reset in every branch so a later startUpload begins with the first file again.
				submitPositon = 0;

			}

		};
		RequestBean params = new RequestBean();
		Map<String, Object> reqParamMap = new HashMap<String, Object>();

		reqParamMap.put("carListStr", carListStr);
		reqParamMap.put("accidentArea", accidentAddress.getText().toString());
		reqParamMap.put("accidentGps", accidentGps.getText().toString());
		reqParamMap.put("imgListStr", JsonUtil.toJson(list));
		reqParamMap
				.put("accidentAddress", accidentAddress.getText().toString());
		reqParamMap.put("accidentType", (accidentType.getSelectedItemId() + 1));
		reqParamMap.put("accidentTimeStr",timeString);
		reqParamMap.put("accidentDescription", accidentDescription.getText()
				.toString());


		params.setReqParamMap(reqParamMap);
		params.setReqUrl("/app/accidentInfoSubmit.app");
		task.execute(params);
	}

	/**
	 * 获取照片名称
	 * 
	 * @return
	 */
	private String getPhotoFileName() {
		// Names have one-second resolution, so two photos saved in the same second share a file
		// name and the later one overwrites the earlier.
		String fileName = AndroidUtils.getCurDate("'IMG'_yyyyMMdd_HHmmss")
				+ ".jpg";
		return fileName;
	}

	@Override
	public void myReceiveLocation() {
		// The shown code loads districts only from here, with LOCATION_DISTRICT used to preselect
		// the matching one.
		accidentAddress.setText(LOCATION_ADDRESS);
		loadDistrictAndRoads("0", LOCATION_DISTRICT);
		
	}

	

}
