/*
 * Lets the user compose a picture-and-text share: a sticker-enabled text field, a row of chosen
 * contacts, a grid of picked photos and a location label. Taps arrive at onClick, which opens the
 * contact picker, the camera, the gallery or location lookup. Their results come back through
 * onActivityResult and locationSuccess, which call refreshPerson or refreshPic to rebuild the
 * matching views. The contact row and the photo grid both hand work to the shared handler, which
 * loads avatars after a delay. Bottom dialogs reuse the same onClick by giving their buttons the
 * ID_ constants as view ids.
 */
package com.do1.minaim.activity.together;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.do1.minaim.R;
import com.do1.minaim.activity.common.ButtonDialog;
import com.do1.minaim.activity.contact.ContactBaseActivity;
import com.do1.minaim.activity.contact.Wechat;
import com.do1.minaim.activity.contact.addfriends.FriendsUtil;
import com.do1.minaim.activity.together.adapter.TogetherSharePicAdapter;
import com.do1.minaim.apptool.ActivityNames;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.interfaces.BDLoctionInterface;
import com.do1.minaim.parent.util.DensityUtil;
import com.do1.minaim.parent.util.ImageViewTool;
import com.do1.minaim.parent.util.ListenerHelper;
import com.do1.minaim.parent.util.SDCardUtil;
import com.do1.minaim.parent.util.ThumbnailUtil;
import com.do1.minaim.parent.util.ViewUtil;
import com.ywqc.show.sdk.StickerButton;
import com.ywqc.show.sdk.StickerConfig;
import com.ywqc.show.sdk.StickerEditText;
import com.ywqc.show.sdk.StickerInputView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TogetherSharePicAndTextActivity extends BaseActivity implements BDLoctionInterface {
	public static final String TOGETHER_ID = "together_id";

	// 常规控件
	protected StickerInputView _panel;
	protected StickerEditText _edit;
	protected StickerButton _btnEmo;
	
	//变量
	String togetherId = "";
	/**
	 * Request codes for startActivityForResult; onActivityResult tells the three returning screens
	 * apart by these values.
	 */
	final int RETURN_PEOPLE_CODE = 100;
	final int RETUREN_OK = 1;
	final int CAMERA_WITH_DATA = 3021;
	final int LOCAL_WITH_DATA = 3023;
	final int CORP_RESULT = 3024;
	/**
	 * Ids given to dialog buttons so that onClick can route them like layout views; they must not
	 * clash with any R.id value that onClick also checks.
	 */
	final int ID_CAMEAL = 999001;
	final int ID_LOCAL = 999002;
	final int ID_CANCEL = 999003;
	final int ID_DELETE = 999004;
	
	TogetherSharePicAdapter sharePicadapter;
	ButtonDialog logoDialog;
	/**
	 * Set by a long press on a grid item and read when the dialog's delete button reaches onClick,
	 * so it holds the picture chosen last.
	 */
	String deletePathUrl = "";
	/**
	 * Written just before the camera starts and read when its result comes back, because the image
	 * goes to this file and not into the result intent.
	 */
	String cameraPhotoPath = "";
	Button inputbutton;
	/**
	 * Each map carries at least "userId" and "personName", which refreshPerson reads with
	 * toString, so neither may be null.
	 */
	List<Map<String,Object>> personList = new ArrayList<Map<String,Object>>();
	/**
	 * 地理位置相关
	 */
	BDLocation location = null;

	/**
	 * 加载界面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StickerConfig.registerApp(TogetherSharePicAndTextActivity.this, "YOUR_STICKER_APP_ID",
				"YOUR_STICKER_APP_KEY"); // 注册sdk
		setContentView(R.layout.together_share_pic_text);

		// The extra is optional; without it togetherId stays the empty string.
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey(TOGETHER_ID)) {
			togetherId = getIntent().getStringExtra(TOGETHER_ID);
		}

		// initView runs before initEmojiInfo, so the focus and text listeners attach to the edit
		// field before the sticker panel is linked to it.
		initView();
		initEmojiInfo();
		setHeadView(aq.id(R.id.headLayout).getView(), R.drawable.btn_back, "",
				"图文分享", R.drawable.btn_green, "发布", TogetherSharePicAndTextActivity.this,
				TogetherSharePicAndTextActivity.this);
	}

	/*
	 * 初始化UI
	 */
	void initView() {
		ListenerHelper.bindOnCLickListener(TogetherSharePicAndTextActivity.this,
				TogetherSharePicAndTextActivity.this, R.id.clear, R.id.heart_layout,
				R.id.address_layout, R.id.add,R.id.inputbutton);
		// initEmojiInfo looks up the same R.id.inputText view again, so both assignments refer to
		// one widget.
		_edit = (StickerEditText) aq.id(R.id.inputText).getView();
		inputbutton = aq.id(R.id.inputbutton).getButton();
		inputbutton.setOnClickListener(this);
		_edit.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// Focusing the text field closes the sticker panel so it does not stay open over
				// the keyboard.
				if (hasFocus) {
					goneHideLayout();
				}
			}
		});
		_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// The clear button shows only when the trimmed text is non-empty; typing just
				// spaces, such as "  ", keeps it hidden.
				if (_edit.getText().toString().trim().length() >0) {
					aq.id(R.id.clear).visible();
				}else{
					aq.id(R.id.clear).gone();
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) { }
			@Override
			public void afterTextChanged(Editable s) { }
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RETURN_PEOPLE_CODE:
				// The picker leaves its selection in the static Wechat.idlist; it is copied into
				// personList and then cleared so the shared list does not carry over to the next
				// use.
				personList.clear();
				personList.addAll(Wechat.idlist);
				Wechat.clear();
				refreshPerson();
				break;
			case CAMERA_WITH_DATA:
				// The file path stored in onClick is turned into a file URI so the camera photo
				// and a gallery pick both go through the same thumbnail lookup.
				Uri cameralUri = Uri.fromFile(new File(cameraPhotoPath));
			    String cameralImageThumbnailPath =  ThumbnailUtil.getImageThumbnailPath(this, this.getContentResolver(), cameralUri.toString());
				refreshPic(cameralImageThumbnailPath, true);
				break;
			case LOCAL_WITH_DATA:
				// A gallery pick reports its image as the content URI from the result intent.
				Uri uri = data.getData();
				String imageThumbnailPath =  ThumbnailUtil.getImageThumbnailPath(this, this.getContentResolver(), uri.toString());
				refreshPic(imageThumbnailPath, true);
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view.getId() == R.id.clear) {
			aq.id(R.id.inputText).text("");
		} else if (view.getId() == R.id.heart_layout) {
			Intent i = new Intent(ActivityNames.ChooseContactActivity);
			i.putExtra("from", "1");
			i.putExtra("is_choose_self", true);
			// Seeds the shared picker list with the people already chosen so they show as
			// selected, and takes the current user out of it before the picker opens.
			Wechat.clear();
			Wechat.idlist.addAll(personList);
			Wechat.skipClearOnce = true;
			Wechat.removeUserId(uservo.userId);
			startActivityForResult(i, RETURN_PEOPLE_CODE);
			overridePendingTransition(R.anim.activity_open,
					R.anim.activity_pause);
		} else if (view.getId() == R.id.address_layout) {
			startGetLocation();
		} else if(view.getId() == R.id.add){
			ViewUtil.hideInputMethod(TogetherSharePicAndTextActivity.this);
			// Clicking btnEmo programmatically lets the sticker button open or close its linked
			// panel; the keyboard is hidden first so the two do not overlap.
			aq.id(R.id.btnEmo).click();
		} else if(view.getId() == R.id.inputbutton){
			ViewUtil.hideInputMethod(TogetherSharePicAndTextActivity.this);
			aq.id(R.id.btnEmo).click();
		} else if(view.getId() == ID_CAMEAL){
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
	        String fileName = SDCardUtil.getPhotoFileName();
	        String sdpath = SDCardUtil.getTakingPhotoDir() + File.separator
					+ fileName;
	        // The same directory and file name form both the string path kept in cameraPhotoPath
	        // and the file URI given to the camera as EXTRA_OUTPUT.
	        File file = new File(SDCardUtil.getTakingPhotoDir(), fileName);
		    intent.putExtra("imagePath", sdpath);
		    cameraPhotoPath = sdpath;
	        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
	                    .fromFile(file));
	        startActivityForResult(intent, CAMERA_WITH_DATA);
		    return;
		} else if(view.getId() == ID_LOCAL){
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			startActivityForResult(intent, LOCAL_WITH_DATA);
		} else if(view.getId() == ID_DELETE){
			// Removes whichever picture the last long press stored in deletePathUrl.
			refreshPic(deletePathUrl, false);
		}
	}

	/**
	 * 加入默认的默认持有的表情和动画元素
	 */
	protected void initEmojiInfo() {
		_btnEmo = (StickerButton) findViewById(R.id.btnEmo);
		_panel = (StickerInputView) findViewById(R.id.hideLayout);
		_edit = (StickerEditText) findViewById(R.id.inputText);
		// Links button, panel and edit field both ways, so the button toggles the panel and the
		// panel writes stickers into the field.
		_btnEmo.setStickerInputView(_panel);
		_panel.setStickerEditText(_edit);
		_panel.setStickerButton(_btnEmo);
	}
	/**
	 * 隐藏显示窗口
	 */
	public void goneHideLayout() {
		if (_panel != null && _panel.isPopup()) {
			_panel.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StickerConfig.onResume(this);
		// The static location callback points at this activity only between onResume and onPause,
		// and is cleared when it leaves the foreground.
		Constants.BDLocationInterface = this;
	}

	@Override
	protected void onPause() {
		super.onPause();
		StickerConfig.onPause(this);
		Constants.BDLocationInterface = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 刷新心目中的人
	 */
	protected void refreshPerson() {
		// Rebuilds the whole row from personList each time, so repeat calls do not stack duplicate
		// avatars.
		LinearLayout linearLayout = (LinearLayout) aq.id(R.id.heart_con_layout).getView();
		linearLayout.removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(this, 35), DensityUtil.dip2px(this, 35));
		for (int i = 0; i < personList.size(); i++) {
			ImageView imageView = new ImageView(TogetherSharePicAndTextActivity.this);
			imageView.setScaleType(ScaleType.FIT_XY);
			// The untagged value holds the avatar URL that the handler reads later; the keyed tags
			// carry userId and personName for the click listener.
			imageView.setTag(getImgUrl(personList.get(i).get("userId").toString()));
			imageView.setTag(-1, personList.get(i).get("userId").toString());
			imageView.setTag(-2, personList.get(i).get("personName").toString());
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = null;
					// Opens the configured contact detail screen when one is set, and the detail
					// activity from FriendsUtil otherwise.
					if (ContactBaseActivity.contactDetailClass != null) {
						intent = new Intent(ContactBaseActivity.contactDetailClass);
					}else{
						intent = new Intent(FriendsUtil.getInstance().getDetailActivity());
					}
					intent.putExtra("userId", v.getTag(-1).toString());
					intent.putExtra("personName", v.getTag(-2).toString());
					TogetherSharePicAndTextActivity.this.startActivity(intent);
				}
			});
			imageView.setImageResource(R.drawable.logo_default);
			linearLayout.addView(imageView,params);
			Message msg = new Message();
			msg.what = 1;
			msg.obj = imageView;
			// Each avatar starts with the default logo and is loaded about 200 ms later by the
			// handler's case 1.
			handler.sendMessageDelayed(msg, 200);
		}
	}
	
	/**
	 * 添加或删除分享图片，并按行数调整表格高度
	 */
	protected void refreshPic(String picPath , boolean isAdd) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.height = DensityUtil.dip2px(this, 60);
		// On the first call the adapter is built around the single path and the grid gets a fixed
		// 60 dp height, which equals the one-row value of the formula below; later calls only add
		// or remove and resize.
		if (sharePicadapter == null) {
			List<String> list = new ArrayList<String>();
			list.add(picPath);
			sharePicadapter = new TogetherSharePicAdapter(this, list, handler);
			aq.id(R.id.gridView).adapter(sharePicadapter);
			aq.id(R.id.gridView).getGridView().setLayoutParams(params);
			aq.id(R.id.gridView).itemClicked(new OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long longId) {
					// The only item, or the last one, opens the photo source dialog instead of a
					// preview, and any other item opens the preview with the full list.
					if (sharePicadapter.getCount() == 1 || position == sharePicadapter.getCount()-1) {
						showChoosePic();
						return;
					}
					Intent intent = new Intent(adapterView.getContext(), TogetherPicPreviewActivity.class);
					intent.putExtra("clickImageUrl", sharePicadapter.getItem(position));
					intent.putStringArrayListExtra("imageList", sharePicadapter.picList);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});
			aq.id(R.id.gridView).getGridView().setOnItemLongClickListener(new OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> adapterView, View view,
						int position, long longId) {
					// The last item cannot be deleted, and returning false leaves the press
					// unconsumed.
					if (sharePicadapter.getCount() == 1 || position == sharePicadapter.getCount()-1) {
						return false;
					}
					deletePathUrl = sharePicadapter.getItem(position);
					showDeleteDialog();
					return false;
				}
			});
		}else{
			if (isAdd) {
				sharePicadapter.addSharePic(picPath);
			}else{
				sharePicadapter.removeSharePic(picPath);
			}
			// Rows are the ceiling of count/3 and height is rows*50+10 dp; for example 4 items
			// give 2 rows and 110 dp, and 6 items give 2 rows as well.
			int x= 0;
			if(sharePicadapter.getCount()%3 == 0){
				x = sharePicadapter.getCount()/3;
			}else{
				x = sharePicadapter.getCount()/3;
				x++;
			}
			params.height = DensityUtil.dip2px(this, x*50+10);
			aq.id(R.id.gridView).getGridView().setLayoutParams(params);
		}
	}

	/**
	 * 刷新位置
	 */
	protected void refreshAddress() {
		startGetLocation();
	}
	
	/**
	 * 删除图片的对话框
	 */
	void showDeleteDialog(){
		// Both dialogs store themselves in logoDialog, so each cancel listener closes whichever
		// dialog was created last.
		logoDialog = new ButtonDialog(TogetherSharePicAndTextActivity.this,R.style.dialog);
		logoDialog.show();
		
		// The delete button's listener is this activity, so its press reaches onClick as
		// ID_DELETE.
		logoDialog.addSubmitButton(ID_DELETE, "删除", this);
		
		logoDialog.addCancelButton(ID_CANCEL, "取消", new OnClickListener() {
			@Override
			public void onClick(View v) {
				logoDialog.dismiss();
			}
		});
		
		logoDialog.setCanceledOnTouchOutside(false);
		logoDialog.setPosition(Gravity.BOTTOM);
		logoDialog.setFullWidth();
	}

	/**
	 * 选择图片
	 */
	void showChoosePic(){
		logoDialog = new ButtonDialog(TogetherSharePicAndTextActivity.this,R.style.dialog);
		logoDialog.show();
		
		// Both source buttons are routed to onClick, which starts the camera or the gallery by
		// their ids.
		logoDialog.addSubmitButton(ID_CAMEAL, "拍照", this);
		
		logoDialog.addSubmitButton(ID_LOCAL, "从本地照片选取", this);
		
		logoDialog.addCancelButton(ID_CANCEL, "取消", new OnClickListener() {
			@Override
			public void onClick(View v) {
				logoDialog.dismiss();
			}
		});
		
		logoDialog.setCanceledOnTouchOutside(false);
		logoDialog.setPosition(Gravity.BOTTOM);
		logoDialog.setFullWidth();
	}

	/**
	 * 得到地址的success
	 */
	@Override
	public void locationSuccess(BDLocation location) {
		if (location!=null) {
			// Shows the street address when the location has one, and otherwise shows
			// "(longitude,latitude)".
			if (location.hasAddr()) {
				aq.id(R.id.address_txt).text(location.getAddrStr());
			} else {
				aq.id(R.id.address_txt)
						.text("(" + location.getLongitude() + ","
								+ location.getLatitude() + ")");
			}
			// The latest fix is stored only when it is non-null, so a null callback keeps the
			// earlier one.
			this.location = location;
		}
	}

	@Override
	public void locationFailed(String failDesc) {
	}

	/**
	 * 延时异步加载头像
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Case 1 comes only from refreshPerson; it loads the URL from the view's untagged
			// value into that ImageView and keeps the default logo as the fallback.
			case 1:
				ImageView imageView =  (ImageView)msg.obj;
				String path = imageView.getTag().toString();
				ImageViewTool.getAsyncImageBg(path, imageView, R.drawable.logo_default, true);
				break;
			default:
				break;
			}
		}
	};
}
