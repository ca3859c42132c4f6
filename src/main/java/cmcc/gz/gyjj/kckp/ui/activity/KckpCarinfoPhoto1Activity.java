/*
 * Runs one step of a multi-step accident photo sequence. The user opens a popup to take a picture
 * with the camera or pick one from the gallery, and the result is decoded into a thumbnail. The
 * submit button forwards all incoming extras plus the growing photo path list to the next step.
 * Subclasses override getExampleImage, getHint and getNextActivity to reuse the same flow. The
 * path list arrives as the "listData" extra, and each step appends its own single path before
 * starting the next activity.
 */
package cmcc.gz.gyjj.kckp.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.util.toast.ToastUtil;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.umeng.GyjjBaseVerificationActivity;
import cmcc.gz.gyjj.common.utils.AnimUtils;
import cmcc.gz.gyjj.kckp.ui.view.SelectPicPopupWindow;

import java.io.File;
import java.util.ArrayList;

/**
 * 拍照第1步（第2~4步继承本类，只换示例图、提示和下一步）：按示例拍一张必需的照片（相机或相册），
 * 把照片路径加到 listData 后，连同上一步传来的事故信息交给下一步
 */
public class KckpCarinfoPhoto1Activity extends GyjjBaseVerificationActivity
		implements View.OnClickListener {
	private SelectPicPopupWindow menuWindow; // 自定义的弹出框类
	/**
	 * Target file handed to the camera; onActivityResult reads the camera photo from this file
	 * rather than from the returned intent, so its path is kept across recreation through
	 * onSaveInstanceState.
	 */
	private File sdcardTempFile;
	private static final int CODE_PHOTO = 100; // 图库请求码
	private static final int CODE_CAMERA = 101; // 相机请求码
	/**
	 * Stays null until a chosen photo decodes successfully, and submit is refused while it is
	 * null.
	 */
	private String filePath; // 本步照片的路径
	private ImageView iv_photo;
	/**
	 * Paths collected by earlier steps; never changed in place, because submit sends a copy with
	 * this step's path appended.
	 */
	private ArrayList<String> listData;

	/** 本步的示例照片 */
	protected int getExampleImage() {
		return R.drawable.accident_example1;
	}

	/** 本步的拍照要求 */
	protected String getHint() {
		return "第1步：请在车辆前方拍摄事故现场全景，包含双方车辆及车牌";
	}

	/** 下一步 */
	protected Class<?> getNextActivity() {
		return KckpCarinfoPhoto2Activity.class;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this step in the static list held by KckpMainActivity.
		KckpMainActivity.list.add(this);
		// 第1步没有 listData，从空列表开始
		listData = getIntent().getStringArrayListExtra("listData");
		if (listData == null) {
			listData = new ArrayList<String>();
		}
		setContentView(R.layout.kckp_carinfo_photo);
		findViewById(R.id.img).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		iv_photo.setOnClickListener(this);
		((ImageView) findViewById(R.id.iv_photo_example)).setImageResource(getExampleImage());
		((TextView) findViewById(R.id.tv_hint)).setText(getHint());
		// Both paths must be restored: if the camera returns into a recreated activity, a freshly
		// named file would not match the file the camera wrote.
		if (savedInstanceState != null && savedInstanceState.getString("sdcardTempFile") != null) {
			sdcardTempFile = new File(savedInstanceState.getString("sdcardTempFile"));
			filePath = savedInstanceState.getString("filePath");
		} else {
			// A new name is made for each fresh creation from the current millisecond count, under
			// the app root directory.
			sdcardTempFile = new File(AndroidUtils.getRootDirPath() + System.currentTimeMillis() + ".jpg");
		}
		findViewById(R.id.b_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				AnimUtils.animActionFinish(KckpCarinfoPhoto1Activity.this);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Any open popup is closed first, so tapping its camera or gallery button, which is routed
		// back here, also hides the menu.
		if (menuWindow != null && menuWindow.isShowing()) {
			menuWindow.dismiss();
		}
		switch (v.getId()) {
		case R.id.img:
			// The popup uses this activity as its listener, so its camera and gallery buttons land
			// in the cases below.
			menuWindow = new SelectPicPopupWindow(this, this);
			menuWindow.showAtLocation((View) findViewById(R.id.btn_submit),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.btn_take_photo: // 相机把照片写到 sdcardTempFile
			Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sdcardTempFile));
			startActivityForResult(cameraintent, CODE_CAMERA);
			break;
		case R.id.btn_pick_photo:
			Intent pickIntent = new Intent();
			pickIntent.setType("image/*");
			pickIntent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(pickIntent, CODE_PHOTO);
			break;
		// Opens the full-screen viewer with only this step's photo.
		case R.id.iv_photo:
			Intent intentViewPager = new Intent(this, KckpViewPagerActivity.class);
			ArrayList<String> photo = new ArrayList<String>();
			photo.add(filePath);
			intentViewPager.putStringArrayListExtra("localUrl", photo);
			startActivity(intentViewPager);
			AnimUtils.animAction(this);
			break;
		case R.id.btn_submit:
			if (filePath == null) {
				ToastUtil.showShortToast(this, "请先按示例拍摄照片！");
				break;
			}
			// 事故信息原样传下去，listData 多一张本步的照片
			ArrayList<String> photos = new ArrayList<String>(listData);
			photos.add(filePath);
			Intent intent = new Intent(this, getNextActivity());
			// Copies every extra of the incoming intent, including the old listData, which the
			// next line overwrites.
			intent.putExtras(getIntent());
			intent.putStringArrayListExtra("listData", photos);
			startActivity(intent);
			AnimUtils.animAction(this);
			break;
		default:
			break;
		}
	}

	// 相机或相册返回：记下照片路径并显示缩略图，重拍则替换
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed pick leaves the previous photo in place.
		if (resultCode != RESULT_OK) {
			return;
		}
		String path = null;
		if (requestCode == CODE_CAMERA) {
			path = sdcardTempFile.getAbsolutePath();
		} else if (requestCode == CODE_PHOTO && data != null && data.getData() != null) {
			// Resolves the gallery content URI to a file path through the MediaStore DATA column;
			// the path stays null if the cursor is null, empty or lacks that column.
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(data.getData(), filePathColumn, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst() && cursor.getColumnIndex(filePathColumn[0]) >= 0) {
					path = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
				}
				cursor.close();
			}
		}
		if (path == null) {
			return;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes a reduced thumbnail only; the decoder rounds inSampleSize down to a power of
		// two, so 6 acts as 4, e.g. a 4000x3000 photo gives a 1000x750 bitmap.
		options.inSampleSize = 6;
		Bitmap bitMap = BitmapFactory.decodeFile(path, options);
		// filePath changes only when the file decodes, so an unreadable pick keeps the earlier
		// photo.
		if (bitMap != null) {
			filePath = path;
			iv_photo.setVisibility(View.VISIBLE);
			iv_photo.setImageBitmap(bitMap);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so onCreate can restore the same camera target and the chosen photo.
		outState.putString("sdcardTempFile", sdcardTempFile.getAbsolutePath());
		outState.putString("filePath", filePath);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimUtils.animActionFinish(this);
	}
}
