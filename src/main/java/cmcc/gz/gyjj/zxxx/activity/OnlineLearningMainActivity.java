/*
 * Shows daily online-learning progress for the licence and phone cached by the login screen. It
 * covers how many exam days are done out of seven, whether each of the two videos has been
 * studied, and how many questions have been answered. onResume rebuilds the handler and then calls
 * updateView, which reads the submit and return-from-exam flags from the CachePool. It moves the
 * progress bar through a Handler message. Tapping a video asks for confirmation and opens
 * VideoStudyActivity with that video's index. The answer button opens ExamActivity only after both
 * videos count as studied and the stored paper is not fully answered.
 */
package cmcc.gz.gyjj.zxxx.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.umeng.GyjjBaseActivity;
import cmcc.gz.gyjj.common.utils.AnimUtils;
import cmcc.gz.gyjj.common.utils.StringUtils;
import cmcc.gz.gyjj.controller.CachePool;
import cmcc.gz.gyjj.controller.Controller;
import cmcc.gz.gyjj.zxxx.activity.bean.User;
import cmcc.gz.gyjj.zxxx.activity.bean.VideoInfo;

import java.util.List;

public class OnlineLearningMainActivity extends GyjjBaseActivity{
	
	ImageView back_step, ctl_iv_video, ctl_iv_video2;
	TextView  ctl_tv_driving_no, ctl_tv_pass_no, ctl_tv_answered_no;
	TextView ctl_tv_state, ctl_tv_state2, ctl_tv_answered_txt, ctl_tv_start_answer;
	RelativeLayout layout;
	LinearLayout layout_ly_ll, layout_ly_ll2;
	Activity context;
	Controller controller;
	CachePool cachePool;
	Handler guiHandler;
	MyProgress progressBar1;
	String drivinrNo, telNo;
	int examTotal, learningTotal;
	User user;
	//提交试卷标识
	boolean answerComplete;
	List<VideoInfo> videoInfos;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.onlinelearning_main);
		
		init();
		onClick();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The handler is created here, before updateView, because updateView calls sendMessage,
		// which posts to guiHandler; built on the main thread, it delivers progress there.
		guiHandler = new ClientGUIHandler();
		updateView();
	}

	//视频url获取
	private void initVideoList() {
		controller.getVideoList(this);
	}
	
	/*** 监听 */
	private void onClick() {
		back_step.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				AnimUtils.animActionFinish(context);
			}
		});
		
		ctl_iv_video.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Only the first video's click reloads videoInfos from Utils; the second video and
				// the answer button use the list as last loaded.
				videoInfos = Utils.getVideInfos(drivinrNo, getBaseContext());
				// Two entries are expected, one per video image; with any other list nothing
				// opens, and the only feedback is a notice when today's paper is already
				// submitted.
				if (videoInfos != null && videoInfos.size() == 2) {
					
					showVideoSafetyHint(0);
				} else if (answerComplete) {
					NoteDebug("您今天已经学习完成，明天继续！");					
				}
			}
		});
		
		//点击第二个视频
		ctl_iv_video2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (videoInfos != null && videoInfos.size() == 2) {						
					showVideoSafetyHint(1);
				} else if (answerComplete) {
					NoteDebug("您今天已经学习完成，明天继续！");					
				}
			}
		});
			
		
		ctl_tv_start_answer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				if (videoInfos != null && videoInfos.size() == 2) {	
					// Answering is allowed only after video indices 0 and 1 are both recorded as
					// studied.
					boolean video1 = Utils.isVideoStudy(context, 0);
					boolean video2 = Utils.isVideoStudy(context, 1);
					if(video1 && video2){
						// answerCount holds the answered questions at index 0 and the total
						// questions at index 1.
						int answerCount[] = Utils.getAnswerCount(drivinrNo, context);
						int yetAnswerCount = answerCount[0];
						int totalAnswerCount = answerCount[1];
						// A fully answered, non-empty paper, such as 10 of 10, clears the stored
						// questions and blocks another try, while 0 of 0 or 3 of 10 goes on to the
						// confirmation dialog and the exam.
						if(yetAnswerCount==totalAnswerCount && totalAnswerCount!=0){
							//清空考试题
							Utils.clearExamList(context);
							Toast.makeText(getBaseContext(), "您今天已经回答完试题，请明天再来...", Toast.LENGTH_SHORT).show();
						}else{
							//考试题未回答完，或重新考 
							showAnswerSafetyHint();
						}
					}else{
						Toast.makeText(getBaseContext(), "请看完视频再进行答题", Toast.LENGTH_SHORT).show();
					}		
					
				} else if (answerComplete) {
					NoteDebug("您今天已经学习完成，明天继续！");					
				}
			}
		});
		
	}
	
	/** 初始化view */
	private void init() {
		controller  = Controller.getController();
		cachePool   = controller.getCachePool();
		context = this;
		TextView actionBarView = (TextView)findViewById(R.id.center_head_text);
		actionBarView.setText(getString(R.string.video_learning));
		back_step = (ImageView)findViewById(R.id.back_step);
		layout = (RelativeLayout)findViewById(R.id.action_layout);		
		ctl_tv_driving_no = (TextView)findViewById(R.id.ctl_tv_driving_no);
		ctl_tv_pass_no = (TextView)findViewById(R.id.ctl_tv_pass_no);		
		// These values come from the keys OnlineLearningLoginActivity stores before it calls the
		// controller.
		drivinrNo = (String)cachePool.getBusinessData("online_learning_drivenr_no");
		telNo = (String)cachePool.getBusinessData("online_learning_telphone_no");
		//记录学习天数
		String strDays = cachePool.getBusinessData("examTotal")==null ? "" : ""+cachePool.getBusinessData("examTotal");
		if (StringUtils.isNotEmpty(strDays)) {
			examTotal = Integer.parseInt(strDays);
		}
		// The bar spans seven steps and examTotal is its position, so an examTotal of 3 draws it
		// three sevenths full.
		learningTotal = 7;
		// The licence and phone are appended to the text the labels already hold from the layout,
		// not swapped in for it.
		ctl_tv_driving_no.setText(ctl_tv_driving_no.getText().toString() + drivinrNo);
		ctl_tv_pass_no.setText(ctl_tv_pass_no.getText().toString() + telNo);
		user = new User();
		user.setAccount(drivinrNo);
		user.setTelephone(telNo);
		user.setExamTotal(examTotal);
		
		progressBar1 = (MyProgress)findViewById(R.id.progressBar1);
		progressBar1.setMax(learningTotal);
		ctl_tv_start_answer = (TextView)findViewById(R.id.ctl_tv_start_answer);
		ctl_tv_answered_txt = (TextView)findViewById(R.id.ctl_tv_answered_txt);
		ctl_tv_answered_no = (TextView)findViewById(R.id.ctl_tv_answered_no);
		
		//视频列表
		layout_ly_ll = (LinearLayout)findViewById(R.id.layout_ly_ll2);
		// Both video rows use the same child ids, so each image and state label is looked up
		// inside its own container.
		ctl_iv_video = (ImageView)layout_ly_ll.findViewById(R.id.ctl_iv_video);
		ctl_tv_state = (TextView)layout_ly_ll.findViewById(R.id.ctl_tv_state);
		
		layout_ly_ll2 = (LinearLayout)findViewById(R.id.layout_ly_ll3);
		ctl_iv_video2 = (ImageView)layout_ly_ll2.findViewById(R.id.ctl_iv_video);
		ctl_tv_state2 = (TextView)layout_ly_ll2.findViewById(R.id.ctl_tv_state);
		//第二个视频图
		ctl_iv_video2.setImageResource(R.drawable.video_bg2);
		
	}
	
	public void setProgressValue(int val) {
		progressBar1.setProgress(val);
	}
	
	/** 更新view，从缓存中获得数据 */
	private void updateView() {
		//完成标识
		answerComplete = cachePool.getBusinessData("isSubmit")==null ? false : Boolean.valueOf(String.valueOf(cachePool.getBusinessData("isSubmit")));
		if (!answerComplete) {
			
			videoInfos = Utils.getVideInfos(drivinrNo, this);
			
			// When no complete pair of videos is stored locally, the list is requested through the
			// controller.
			if(videoInfos == null || videoInfos.size() != 2) {
				initVideoList();							
			} 
		} else {
			videoInfos = Utils.getVideInfos(drivinrNo, this);
			//判断是否从考试页面返回
			boolean isReleaseWorks = cachePool.getBusinessData("Source_From_Exam_Activity")==null ? false : Boolean.valueOf(String.valueOf(cachePool.getBusinessData("Source_From_Exam_Activity")));
			// The flag is cleared right after the increment, so a later onResume does not count
			// the same exam again; examTotal 3 becomes 4 once and shows as 4 of 7.
			if (isReleaseWorks) {
				examTotal++;
				cachePool.addBusinessData("Source_From_Exam_Activity", false);
			}
		}
		sendMessage(examTotal);			
		
		//判断视频是否学习
		boolean video1 = Utils.isVideoStudy(this, 0);
		if (video1) {
			ctl_tv_state.setText(getString(R.string.done));
			ctl_tv_state.setTextColor(getResources().getColor(R.color.ty_blue));
			
		}else{
			ctl_tv_state.setText(getString(R.string.undone));
			ctl_tv_state.setTextColor(getResources().getColor(R.color.ty_gray));
		}
		
		boolean video2 = Utils.isVideoStudy(this, 1);
		if (video2) {
			ctl_tv_state2.setText(getString(R.string.done));	
			ctl_tv_state2.setTextColor(getResources().getColor(R.color.ty_blue));
		}else{
			ctl_tv_state2.setText(getString(R.string.undone));	
			ctl_tv_state2.setTextColor(getResources().getColor(R.color.ty_gray));
		}
		
		//显示试题做答完成状态
		int answerCount[] = Utils.getAnswerCount(drivinrNo, this);
		int yetAnswerCount = answerCount[0];
		int totalAnswerCount = answerCount[1];
		// A total of zero means no questions are stored for today, so the ratio label is hidden
		// and the count view shows the not-finished text instead.
		if(totalAnswerCount!=0){
			ctl_tv_answered_txt.setVisibility(View.VISIBLE);
			ctl_tv_answered_no.setVisibility(View.VISIBLE);
			ctl_tv_answered_no.setText(yetAnswerCount+"/"+totalAnswerCount);
		}else{
			ctl_tv_answered_txt.setVisibility(View.INVISIBLE);
			ctl_tv_answered_no.setVisibility(View.VISIBLE);
			ctl_tv_answered_no.setText("今日学习未完成");
		
		}	
	}
	

	public void sendMessage(int value) {
		Message meg = new Message();
		Bundle bundle = new Bundle();
		// "Value" is the key handleMessage reads back in ClientGUIHandler.
		bundle.putInt("Value", value);
		meg.setData(bundle);
		guiHandler.sendMessage(meg);
	}
	
	private class ClientGUIHandler extends Handler {
		  
        @Override  
        public void handleMessage(Message msg) {  
            super.handleMessage(msg); 
            int value = msg.getData().getInt("Value"); 
            setProgressValue(value);
           
        }
	}
	
	public void NoteDebug(String showString) {
		Toast.makeText(this, showString,  2000).show();
    }
	
	@Override
    /** Android本身的回退键作用跟你指定的Actionbar上面回退键一样 */
    public void onBackPressed() {
    	super.onBackPressed();
    	AnimUtils.animActionFinish(this);
    }
	
	/**
	 * i is the video index, 0 or 1, carried through the dialog to videoStart.
	 */
	private void showVideoSafetyHint(final int i) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);  
	      
        builder.setMessage(R.string.video_safety_hint);  
        builder.setTitle(R.string.safety_hint);  
        builder.setPositiveButton(R.string.UI_OK, new DialogInterface.OnClickListener() {  
            public void onClick(DialogInterface arg0, int arg1) {  
                arg0.dismiss();  
                videoStart(i);
            }
        });  
    	
        builder.create().show(); 
	}
	
	private void videoStart(int i) {
		// The list is checked again because onResume can reload videoInfos between showing the
		// dialog and confirming it.
		if (videoInfos != null && videoInfos.size() == 2) {
			Log.d("OnlineLearning","-----!!!!!!size"+videoInfos.size());
			Intent intent = new Intent(OnlineLearningMainActivity.this, VideoStudyActivity.class);
			Log.d("OnlineLearning","-----!!!!!!"+videoInfos.get(i).getPath());
			// The chosen VideoInfo, its index and the licence number are passed to
			// VideoStudyActivity as extras.
			intent.putExtra("video_info", videoInfos.get(i));
			intent.putExtra("index", i);
			intent.putExtra("drivinrNo", drivinrNo);
			startActivity(intent);
		} else if (answerComplete) {
			NoteDebug("您今天已经学习完成，明天继续！");					
		}
	}

	private void showAnswerSafetyHint() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);  
	      
        builder.setMessage(R.string.answer_safety_hint);  
        builder.setTitle(R.string.safety_hint);  
        builder.setPositiveButton(R.string.UI_OK, new DialogInterface.OnClickListener() {  
            public void onClick(DialogInterface arg0, int arg1) {  
                arg0.dismiss();  
                Intent intent = new Intent(context, ExamActivity.class);
                // The exam screen gets the licence number under the extra "jszid".
                intent.putExtra("jszid", drivinrNo);
    			startActivity(intent);	
            }
        });  
    	
        builder.create().show(); 
	}
}
