package cmcc.gz.gyjj.zxxx.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.umeng.GyjjBaseActivity;
import cmcc.gz.gyjj.common.utils.NetworkUtils;
import cmcc.gz.gyjj.zxxx.activity.bean.VideoInfo;
import cmcc.gz.gyjj.zxxx.verificationcode.VerificationCodeUtil;
import cmcc.gz.gyjj.zxxx.verificationcode.VerificationCodeView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VideoStudyActivity extends GyjjBaseActivity implements View.OnClickListener{
	private static final String TAG = "cmcc.gz.gyjj.zxxx.activity.VideoStudyActivity";
	private static final int TIP_DIALOG = 1;
	private int msec;//视频播放暂停的位置
	private int time;
	private String path;
	private String name;
	private TextView tv_header;//标题
	private ImageView iv_back;//返回
	private View playbg;//播放图标背景
	private ImageView facePlay;//播放/暂停图标
	private ProgressBar progressBar;//加载图标
	private SurfaceView mSurfaceView;//视频播放界面
	private CustomDialog dialog;//验证码弹框
	private MediaPlayer mediaPlayer; // 播放器  
	private Timer task;
	Activity context;
	private List<VideoInfo> videoInfos;
	private int index = 0;
	private int index_1 = -1;
	private String drivinrNo = null;
	VerificationCodeView code_view;//验证码
	EditText input_code;
	TextView mSubmit,mRef;
	boolean refreshFlag = true;
	Thread verificationRefreshthread;
	int [] checkNum = new int[4];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
								WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
		setContentView(R.layout.zxxx_video);
		VideoInfo info = (VideoInfo)getIntent().getSerializableExtra("video_info");
		index = getIntent().getIntExtra("index", -1);//获取视频在列表中的位置
		drivinrNo = getIntent().getStringExtra("drivinrNo");
		name = info.getName();
		path=info.getPath();
		Log.d("videoplay", "!!!!!!"+path);
		// Fallback title when the video has no name.
		if(name == null)name = "视频学习";
		initUI();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// context is assigned in initUI, which onCreate runs before the first onResume. The hint
		// shows on every resume without Wi-Fi.
		if(!NetworkUtils.isWifi(context)){//当前wifi未连接，进入视频学习时弹框提醒
			showFlowHint();
		}
		Log.d("videoplay", "msec:"+msec);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (mediaPlayer != null&&mediaPlayer.isPlaying()) {
			// Saved so playback can continue from here when the surface is recreated.
			msec = mediaPlayer.getCurrentPosition();//记录暂停时的播放位置
			mediaPlayer.pause();
			facePlay.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the player when the activity is destroyed.
		stopPlay();
		onVerificationCodeStop();
		handler.removeCallbacksAndMessages(null);
	}
	/**
	 * 初始化UI
	 */
	private void initUI() {
		context = this;
		tv_header = (TextView) findViewById(R.id.tv_header);
		tv_header.setText(name);
		playbg = findViewById(R.id.playbg);
		mSurfaceView = (SurfaceView) findViewById(R.id.surfaceview);
		mSurfaceView.getHolder().addCallback(callback);
		iv_back = (ImageView)findViewById(R.id.iv_back);
		facePlay = (ImageView)findViewById(R.id.facePlay);
		iv_back.setOnClickListener(this);
		facePlay.setOnClickListener(this);
		mSurfaceView.setOnClickListener(this);
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		progressBar.setVisibility(View.GONE);
	}
	
	private SurfaceHolder.Callback callback = new SurfaceHolder.Callback(){

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// Resumes only when a position was saved; a first visit waits for the play button.
			if(msec > 0){
				play(msec);
			}
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			if(mediaPlayer != null&&mediaPlayer.isPlaying()){
				// The position is kept so surfaceCreated can resume from it; the player is
				// stopped, not released, and play() resets it.
				msec = mediaPlayer.getCurrentPosition();
				mediaPlayer.stop();
			}
		}
	};
	/**
	         *   初始化MediaPlayer  
	         */  
	protected void play(final int msec) {
		try {
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			}
			// A reused player must be reset before a new data source is set.
			mediaPlayer.reset();// 重置多媒体  
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC); //设置音频文件的类型  
			mediaPlayer.setDisplay(mSurfaceView.getHolder()); //设置显示视频的SurfaceHolder  
			mediaPlayer.setDataSource(VideoStudyActivity.this, Uri.parse(path));// 设置数据源  
			mediaPlayer.prepareAsync(); // 准备播放，异步  
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {  
				public void onPrepared(MediaPlayer player) {  
					startPlay(); // 启动播放  
					facePlay.setVisibility(View.GONE);
					progressBar.setVisibility(View.GONE);
					playbg.setVisibility(View.GONE);
				}   
			});  
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){

				@Override
				public void onCompletion(MediaPlayer mp) {
					facePlay.setVisibility(View.VISIBLE);
					onVerificationCodeStop();
					Utils.videoStudy(getBaseContext(),path,index);
					
					if(null!=task)task.cancel();
					String msg = "";
					videoInfos = Utils.getVideInfos(drivinrNo,getBaseContext());
					// Stays false for any index other than 0 or 1, so neither prompt below is
					// shown.
					boolean isStudy = false;
					// Only two videos are handled: finishing video 0 offers video 1 and the
					// reverse, so the list needs at least two entries.
					if(index == 0){
						index_1 = 1;
						VideoInfo info = videoInfos.get(index_1);
						isStudy = Utils.isVideoStudy(context,index_1);
						if(!isStudy && index_1 != -1){//当当前视频学完后，切在未学习的视频显示弹框提醒是否切换到该视频
							AlertDialog.Builder builder = new AlertDialog.Builder(context);
							builder.setMessage(msg);
							builder.setTitle("是否看下一个视频");
							builder.setPositiveButton(R.string.UI_OK, new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									arg0.dismiss();
									Intent intent = new Intent(context,VideoStudyActivity.class);//启动下一个要学习的视屏
									intent.putExtra("video_info", videoInfos.get(index_1));
									intent.putExtra("index", index_1);
									intent.putExtra("drivinrNo", drivinrNo);
									context.startActivity(intent);
									context.finish();
								}
								
							});
							builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									arg0.dismiss();
								}
							});
							builder.create().show();
						}
					}else if(index == 1) {
						index_1 = 0;
						VideoInfo info = videoInfos.get(index_1);
						isStudy = Utils.isVideoStudy(context,index_1);
						if(!isStudy && index_1 != -1 ){//当当前视频学完后，切在未学习的视频显示弹框提醒是否切换到该视频
							AlertDialog.Builder builder = new AlertDialog.Builder(context);
							builder.setMessage(msg);
							builder.setTitle("是否看下一个视频");
							builder.setPositiveButton(R.string.UI_OK, new android.content.DialogInterface.OnClickListener() {
	
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									arg0.dismiss();
									Intent intent = new Intent(context,VideoStudyActivity.class);//启动下一个要学习的视屏
									intent.putExtra("video_info", videoInfos.get(index_1));
									intent.putExtra("index", index_1);
									intent.putExtra("drivinrNo", drivinrNo);
									context.startActivity(intent);
									context.finish();
								}
								
							});
							builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									arg0.dismiss();
								}
							});
							builder.create().show();
						}
					}	
					// Reached when the other video is already studied, so both are done.
					if(isStudy && index_1 != -1){//当当前视频学完后，查看是否已全部学完
						Utils.clearVideInfos(context);
						int[] counts = Utils.getAnswerCount(drivinrNo,context);
						int i = counts[0];
						int j = counts[1];
						// counts[0] differing from counts[1], or counts[1] being 0, means the
						// exercises are not finished.
						if(i != j || j==0){//练习题未全部完成时，弹框提醒开始做练习题
							AlertDialog.Builder builder = new AlertDialog.Builder(context);
							builder.setMessage(msg);
							builder.setTitle("是否开始做练习题");
							builder.setPositiveButton(R.string.UI_OK, new android.content.DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									arg0.dismiss();
									showAnswerSafetyHint();
									context.finish();
								}
							});
							builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									arg0.dismiss();
								}
							});
							builder.create().show();
						}
						
					}
				}
				
			});
			
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener(){
	
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// The player is released and nulled, so the next play tap builds a new one
					// through play().
					mediaPlayer.release();
					facePlay.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					mediaPlayer = null;
					onVerificationCodeStop();
					// Returning true means the error is handled, so the completion listener is not
					// called after an error.
					return true;
				}
			});
		} catch (Exception e) {  
			e.printStackTrace();  
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
			facePlay.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		}  
	}
	
	/*安全提醒
	 */
	private void showAnswerSafetyHint() {
		Intent intent = new Intent(context,ExamActivity.class);
		// The driving number is passed under the key "jszid".
		intent.putExtra("jszid", drivinrNo);
		startActivity(intent);
	}
	/**
	 * 播放
	 */
	protected void startPlay() {
		mediaPlayer.start();
		// Restores the saved position; the value comes from the field msec.
		mediaPlayer.seekTo(msec);
		facePlay.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		playbg.setVisibility(View.GONE);
		// Every start or resume schedules a new verification prompt.
		onVerificationCodeStart();
	}
	
	 /**停止  
	          */  
	protected void stopPlay() {  
        if (mediaPlayer != null) {  
            if (mediaPlayer.isPlaying()) {//判断是否正在播放  
                mediaPlayer.stop();//停止播放 
            }
            mediaPlayer.release();//释放资源
            // Nulled so every other path sees that no player exists.
            mediaPlayer = null; 
        }
    }
	
	protected void replay(String path) {  
        // Seeks to the start only while playing.
        if (mediaPlayer!=null&&mediaPlayer.isPlaying()) {//判断是否正在播放
        	mediaPlayer.seekTo(0);
        }  
    }   
	     
	 /**暂停  
	          */  
	protected void pause() {  
        if (mediaPlayer != null) {  
            if (mediaPlayer.isPlaying()) {//判断是否正在播放 
            	msec = mediaPlayer.getCurrentPosition();
                mediaPlayer.pause();//暂停播放 
                facePlay.setVisibility(View.VISIBLE);
            }
            else{
            	// Not playing means paused, so this branch resumes.
            	startPlay();
            	facePlay.setVisibility(View.GONE);
            }
        }
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.submit:
				String result = input_code.getText().toString();
				if(VerificationCodeUtil.checkNum(result, checkNum)){
					Log.i("verifycode","通过");
					removeDialog(TIP_DIALOG);
					// Stops the refresh thread; clearing dialog lets the next prompt open.
					refreshFlag = false;
					dialog = null;
					time = 0;
					facePlay.setClickable(true);
					mSurfaceView.setClickable(true);
					// The player was paused when the prompt opened, so this resumes it.
					pause();
					// startPlay inside pause() has already scheduled a timer; this call cancels
					// and replaces it.
					onVerificationCodeStart();
				} else {
					Toast.makeText(this, "输入验证码不对", Toast.LENGTH_LONG).show();
				}
				break;
				
			case R.id.ref:
				initCheckNum();
				break;
			case R.id.iv_back://返回
				finish();
				break;
			case R.id.surfaceview:
				// Taps are ignored while the loading spinner is shown.
				if(!progressBar.isShown())
					pause();
				break;
			case R.id.facePlay://播放/暂停
				// No player yet, or it was released after an error: load from the saved position
				// and show the spinner.
				if(mediaPlayer == null){
					progressBar.setVisibility(View.VISIBLE);
					facePlay.setVisibility(View.GONE);
					play(msec);
				}else{
					pause();
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 *  随机弹出验证码
	 */
	public void onVerificationCodeStart(){
		int randomNum_min = Integer.parseInt(getString(R.string.learning_video_random_num_min));
		int randomNum_max = Integer.parseInt(getString(R.string.learning_video_random_num_max));
		if(mediaPlayer != null){
			int time = mediaPlayer.getDuration();
			time = time/1000;
			if(time > 0 && time < 60){
				randomNum_min = time*2/3;
				randomNum_max = time/2;
			}else if(time > 60 && time < 300){
				randomNum_min = 40;
				randomNum_max = 60;
			}else if(time > 300 && time < 660){
				randomNum_min = 180;
				randomNum_max = 210;
			}else if(time > 660){
				randomNum_min = 300;
				randomNum_max = 420;
			}
		}
		// Delay in seconds. For a 45 s video min=30 and max=22, so the delay falls between 22 and
		// 30 s. Durations of exactly 60, 300 or 660 s, or 0 or less, keep the string-resource
		// bounds.
		int randomNum = (int)(Math.random()*(randomNum_max-randomNum_min)+randomNum_min);
		Log.i("verifycode", "randomNum="+String.valueOf(randomNum));
		// Cancel any pending timer so only one prompt is ever scheduled.
		if(null!=task)task.cancel();
		task = new Timer();
		// Converted to milliseconds for the Timer.
		task.schedule(new ScrollTask(), randomNum*1000);
	}
	public void onVerificationCodeStop(){
		// 停止刷新验证码，取消待弹出的验证码
		refreshFlag = false;
		if(null!=task)task.cancel();
	}
	private class ScrollTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer thread, so the dialog is opened through the handler on the main
			// thread.
			Message message = new Message();
			message.what = VIEW_SHOW;
			handler.sendMessage(message);
		}
	}
	
	private void showVerificationDialog(){
		// Opens only when no prompt is showing and the video is playing.
		if (dialog == null && mediaPlayer != null&& mediaPlayer.isPlaying()) {
			// Taps are blocked so playback cannot resume behind the prompt.
			facePlay.setClickable(false);
			mSurfaceView.setClickable(false);
			pause();
			// showDialog runs onCreateDialog first, which assigns dialog; initDialog needs it to
			// be set.
			showDialog(TIP_DIALOG);
			initDialog();
			// Set after showDialog, but the countdown message queued in onCreateDialog is handled
			// later on the main thread, so it reads this value.
			time = Integer.parseInt(context.getString(R.string.dialog_close_time));
			//刷新标识（先置位，线程一开始就要读它）
			refreshFlag = true;
			//开启刷新验证码线程
			verificationRefreshthread = new Thread(new myThread());
			verificationRefreshthread.start();
		}
	}
	
	public void initCheckNum(){
		// The new code is kept in checkNum for checking the entry on submit.
		checkNum = VerificationCodeUtil.getCheckNum();
		code_view.setCheckNum(checkNum);
		code_view.invaliChenkNum();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case TIP_DIALOG:
				// Starts the once-per-second countdown for this prompt.
				dialog = new CustomDialog(this,R.style.dialog,R.layout.onlinelearning_video_dialog);
				handler.sendEmptyMessage(DIALOG_SHOW);
				break;
			}
		return dialog;
	}
	
	private void initDialog() {
		View view = dialog.getView();
		code_view = (VerificationCodeView)view.findViewById(R.id.code_view);
		input_code = (EditText)view.findViewById(R.id.input_code);
		mSubmit = (TextView)view.findViewById(R.id.submit);
		mRef = (TextView)view.findViewById(R.id.ref);
		initCheckNum();
		mSubmit.setOnClickListener(this);
		mRef.setOnClickListener(this);
	}
	
	protected void setMsg(TextView text, String string) {
		// Shows the remaining seconds on the submit button.
		text.setText(context.getString(R.string.UI_OK)+"(请在"+string+"秒内输入验证码)");
	}
	
	private static final int DIALOG_SHOW = 258;
	private static final int DIALOG_CLOSE = 259;
	/**
	 * Message codes for the handler; each value must stay distinct.
	 */
	private static final int VIEW_SHOW = 256;
	private static final int VIEW_REFRESH = 257;
	
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case VIEW_SHOW:
					if(!isFinishing())
					showVerificationDialog();
					break;
					
				case VIEW_REFRESH:
					code_view.invaliChenkNum();
					break;
					
				case DIALOG_SHOW:
					if(dialog!=null){
						// Counts down from time to 0 inclusive, then closes; a time of 60 shows 60
						// to 0 and closes after about 61 s. The loop ends once dialog is set to
						// null.
						if (time >= 0) {
							setMsg(mSubmit,time+"");
							time--;
							handler.sendEmptyMessageDelayed(DIALOG_SHOW, 1000);
						} else {
							handler.sendEmptyMessage(DIALOG_CLOSE);
						}
					}
					break;
					
				// Timeout path: the prompt is removed and the status dialog's OK finishes the
				// activity.
				case DIALOG_CLOSE:
					if(dialog!=null){
						time = 0;
						removeDialog(TIP_DIALOG);
						showPlayerStatus();
						dialog = null;
					}
					break;
				}
			super.handleMessage(msg);
		}
	};
	
	private void showPlayerStatus() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.player_status_hint);
		builder.setTitle(R.string.player_status);
		builder.setPositiveButton(R.string.UI_OK,
				new android.content.DialogInterface.OnClickListener() {

					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
						onVerificationCodeStop();
						context.finish();
					}
				});
		builder.create().show();
	}
	
	private void showFlowHint() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.flow_hint);
		builder.setTitle(R.string.net_conn_type);
		builder.setPositiveButton(R.string.UI_OK,
				new android.content.DialogInterface.OnClickListener() {

					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				});
		builder.setNegativeButton(R.string.UI_cannel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Cancelling the data-usage hint leaves the activity.
				context.finish();
			}
		});
		builder.create().show();
	}
	
	class myThread implements Runnable {
		public void run() {
			// Repaints the code every 1.2 s until a correct entry clears refreshFlag; an interrupt
			// alone does not end the loop.
			while (refreshFlag) {
				Message message = new Message();
				message.what = VIEW_REFRESH;
				handler.sendMessage(message);
				try {
					Thread.sleep(1200);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}
}
