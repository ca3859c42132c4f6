/*
 * Shows the result of an exam reservation lookup and a draggable map image. init registers a
 * Handler in the cache pool under "online_learning_get_reservation_hander" and then asks the
 * controller to fetch the reservation. A message with what 1 copies "reservation_no" and
 * "reservation_time" from the cache pool into the text views. A message with what 2 switches the
 * icon and texts to the failure state. Separately, a map bitmap sized to the window is loaded into
 * the DragImageView, and after the first layout it is given the screen size minus the status bar.
 */
package cmcc.gz.gyjj.zxxx.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.umeng.GyjjBaseActivity;
import cmcc.gz.gyjj.common.utils.AnimUtils;
import cmcc.gz.gyjj.common.utils.BitmapUtil;
import cmcc.gz.gyjj.common.utils.StringUtils;
import cmcc.gz.gyjj.controller.CachePool;
import cmcc.gz.gyjj.controller.Controller;

/**
 * @Description 考试预约界面
 */
public class OnlineLearningReservationResultActivity extends GyjjBaseActivity implements View.OnClickListener{

	ImageView ctl_iv_is_success;
	TextView ctl_tv_is_success;
	TextView ctl_tx_reservation_time;
	TextView ctl_tv_reservation_no;
	TextView ctl_tv_reservation_content;
	ImageView back_step;
	
	Activity context;
	Controller controller; 
	CachePool cachePool;
	/**
	 * Created on the main thread in init, so it binds to the main Looper and handleMessage can
	 * update views directly.
	 */
	Handler dialogHander; //处理器
	
	private DragImageView dragImageView;
	private int window_width, window_height;// 窗口宽高
	private ViewTreeObserver viewTreeObserver;
	private int state_height;// 状态栏的高度

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.onlinelearning_reservation_result);
		init();
		back_step.setOnClickListener(this);
	}  
	
	private void init(){
		controller = Controller.getController(); 
		cachePool = controller.getCachePool();
		context = this;
		// Must exist before getExamReservationInfo, which puts this handler into the cache pool.
		dialogHander = new DialogHander();
		
		ctl_iv_is_success = (ImageView) this.findViewById(R.id.ctl_iv_is_success);
		ctl_tv_is_success = (TextView) this.findViewById(R.id.ctl_tv_is_success);
		ctl_tx_reservation_time = (TextView) this.findViewById(R.id.ctl_tx_reservation_time);
		ctl_tv_reservation_no = (TextView) this.findViewById(R.id.ctl_tv_reservation_no);
		ctl_tv_reservation_content = (TextView) this.findViewById(R.id.ctl_tv_reservation_content);
		ctl_tv_is_success = (TextView) this.findViewById(R.id.ctl_tv_is_success);
		
		TextView actionBarView = (TextView) findViewById(R.id.center_head_text); 
		actionBarView.setText(getString(R.string.exam_reservation).toString()); 
		back_step = (ImageView) findViewById(R.id.back_step);
		// The views are looked up before the lookup starts, so a reply handled later finds them
		// assigned.
		getExamReservationInfo();
		dragImageView();
	}
	
	/**
	 * @Description 获取考试预约信息
	 */
	private void getExamReservationInfo(){
			// The handler travels through the cache pool, and the replies it handles are what 1
			// (found) and what 2 (not found).
			cachePool.addBusinessData("online_learning_get_reservation_hander", dialogHander);
			controller.getExamReservationInfo(context);
	}

	
	public void NoteDebug(String showString) {
		Toast.makeText(this, showString, 2000).show();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimUtils.animActionFinish(this);
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.back_step:
			context.finish();
			AnimUtils.animActionFinish(context);
			break;	
		}
	}
	
	
	private class DialogHander extends Handler{

		@Override
		public void handleMessage(Message msg) {
			// Any other what value is ignored and leaves the screen unchanged.
			switch (msg.what) {
			
			case 1:
				updateView();
				break;
				
			case 2:
				ctl_iv_is_success.setImageResource(R.drawable.report_submit_btn);
				ctl_tv_is_success.setText(context.getString(R.string.reservation_fail));
				ctl_tv_reservation_content.setText("没有查询到您的预约信息，如您确定已经预约，请联系管理员，谢谢！");
				break;
			
			}
		}
		
		private void updateView(){
			// Both values are read when the message arrives. A null or empty value leaves that
			// view with its layout text.
			String reservation_no = (String) cachePool.getBusinessData("reservation_no");
			String reservation_time = (String) cachePool.getBusinessData("reservation_time");
			if(StringUtils.isNotEmpty(reservation_time)){
				ctl_tx_reservation_time.setText(reservation_time);
			}
			if(StringUtils.isNotEmpty(reservation_no)){
				ctl_tv_reservation_no.setText(reservation_no);
			}
		}
		
	}
	
	private void dragImageView() {

		WindowManager wm = getWindowManager();// 获得窗口属性
		window_width = wm.getDefaultDisplay().getWidth();// 获得窗口宽度
		window_height = wm.getDefaultDisplay().getHeight();// 获得窗口高度
		dragImageView = (DragImageView) findViewById(R.id.ctl_iv_baidumap);
		// The bitmap is decoded against the window dimensions rather than at the drawable's full
		// size.
		Bitmap bmp = BitmapUtil.ReadBitmapById(this, R.drawable.baidumap_reservation,
				window_width, window_height);
		dragImageView.setImageBitmap(bmp);
		dragImageView.setmActivity(this);

		viewTreeObserver = dragImageView.getViewTreeObserver();
		viewTreeObserver
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// state_height starts at 0, so only the first layout pass measures it, and
						// later global layouts skip the block. For example, with a window height
						// of 1920 and a visible frame top of 72, setScreen_H receives 1848.
						if (state_height == 0) {
							// 获取状态栏高度
							Rect frame = new Rect();
							getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
							state_height = frame.top;
							dragImageView.setScreen_H(window_height - state_height);
							dragImageView.setScreen_W(window_width);
						}
					}
				});
	}

}
