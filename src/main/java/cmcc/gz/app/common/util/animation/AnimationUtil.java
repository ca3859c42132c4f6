/*
 * Starts activities from the held Activity and picks their enter and exit transitions by integer
 * code. It can also fade a view and navigate when the fade ends. The fixed 3000 ms overload
 * navigates through ButtonUtil.buttonsForIntent with only the target class. The parameterized
 * overload navigates through animationForIntent with the given code, so the transition applies
 * there.
 */
package cmcc.gz.app.common.util.animation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import cmcc.gz.app.common.base.R;
import cmcc.gz.app.common.util.button.ButtonUtil;

public class AnimationUtil {
	private Activity activity;
	public AnimationUtil(Activity activity){
		this.activity=activity;
	}
	//动画效果
	//透明动画效果
	public final static int ANIM_FADE_OUT_IN=0;
	//缩放动画效果 1
	public final static int ANIM_GAIN_FADE_OUT_STYLE1=1;
	//旋转动画效果 1(旋转)
	public final static int ANIM_TURN_AROUND_STYLE1=2;
	//旋转动画效果 2(旋转+平移)
	public final static int ANIM_TURN_AROUND_STYLE2=3;
	//缩小+渐渐消失
	public final static int ANIM_TOP_LEFT_FADE_OUT=4;
	//压缩消失
	public final static int ANIM_COMPRESS_FADE_OUT=5;
	//从右向左
	public final static int ANIM_RIGHT_TO_LEFT=6;
	//从底到顶
	public final static int ANIM_BOTTOM_TO_TOP=7;
	//左右交叉
	public final static int ANIM_LEFT_RIGHT_CROSS=8;
	//缩放动画效果 2
	public final static int ANIM_GAIN_FADE_OUT_STYLE2=9;
	//放大消失
	public final static int ANIM_REDUCE=10;
	//上下交叉
	public final static int ANIM_TOP_BOTTOM_CROSS=11;
	//由上往下
	public final static int ANIM_TOP_TO_BOTTOM = 12;
	//没动画效果
	public final static int NO_ANIM=13;
	/**
	 * overridePendingTransition is called right after startActivity, because Android applies the
	 * override to the transition that was just requested.
	 */
	public void animationForIntent(Class obj,int animType){
		
		Intent intent = new Intent(activity, obj);  
		activity.startActivity(intent);
		switch(animType){
		case ANIM_FADE_OUT_IN:
	        //渐渐出现，渐渐消失
			activity.overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		case ANIM_GAIN_FADE_OUT_STYLE1:
	        //缩放+渐渐消失 style1
	    	activity.overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
			break;
		case ANIM_TURN_AROUND_STYLE1:
	        //旋转+渐渐消失 style1
	    	activity.overridePendingTransition(R.anim.scale_rotate, R.anim.my_alpha_action);
			break;
		case ANIM_TURN_AROUND_STYLE2:
	        //旋转+渐渐消失 style2
	    	activity.overridePendingTransition(R.anim.scale_translate_rotate, R.anim.my_alpha_action);
			break;
		case ANIM_TOP_LEFT_FADE_OUT:
	        //缩小+渐渐消失
	    	activity.overridePendingTransition(R.anim.scale_translate, R.anim.my_alpha_action);
			break;
		case ANIM_COMPRESS_FADE_OUT:
	        //压缩消失
	    	activity.overridePendingTransition(R.anim.hyperspace_in, R.anim.hyperspace_out);
			break;
		case ANIM_RIGHT_TO_LEFT:
		    //从右向左
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case ANIM_BOTTOM_TO_TOP:
			//从底到顶
			activity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);

			break;
		case ANIM_LEFT_RIGHT_CROSS:
			//交叉从左向右
			activity.overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
			break;	
		case ANIM_GAIN_FADE_OUT_STYLE2:
	        //缩放+渐渐消失 style2
	    	activity.overridePendingTransition(R.anim.wave_scale, R.anim.my_alpha_action);
			break;
		case ANIM_REDUCE:
			//放大消失
			activity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;	
		case ANIM_TOP_BOTTOM_CROSS:
			//交叉由上往下
			activity.overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
			break;	
		case ANIM_TOP_TO_BOTTOM:
			//由上往下
			activity.overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
			break;	
		// NO_ANIM and any unrecognised code skip the override, leaving the system's default
		// transition.
		default:
			break;
		}
	}
	public void getAlphaAnimation(final Class obj,View view,final int animType){
		// Fades linearly from 0.4 to 0.9 opacity over 3000 ms. Halfway, at 1500 ms, the alpha is
		// 0.65.
		AlphaAnimation aa = new AlphaAnimation(0.4f, 0.9f);

		aa.setInterpolator(new LinearInterpolator());
		aa.setDuration(3000);
		// startAnimation only schedules the animation to begin on a later frame, so the fill
		// setting and listener added right after still apply to this run.
		view.startAnimation(aa);
		// Keeps the view at the final 0.9 opacity after the animation ends instead of restoring
		// it.
		aa.setFillAfter(true);
		aa.setAnimationListener(new Animation.AnimationListener() {  
		      
		    @Override  
		    public void onAnimationStart(Animation animation) {  
		          
		    }  
		      
		    @Override  
		    public void onAnimationRepeat(Animation animation) {  
		          
		    }  
		     
		    @Override  
		    public void onAnimationEnd(Animation animation) {  
	           //动画结束时的操作
		    	new ButtonUtil(activity).buttonsForIntent(obj);
		    }  
		});
	}
	/**
	 * For example, x1 = 1, x2 = 0 and duration = 500 fades the view out over half a second, then
	 * opens obj with the transition chosen by animType.
	 */
	public void getAlphaAnimation(final Class obj,View view,float x1,float x2,int duration,final int animType){
		AlphaAnimation aa = new AlphaAnimation(x1, x2);
		aa.setInterpolator(new LinearInterpolator());
		aa.setDuration(duration);
		view.startAnimation(aa);
		aa.setFillAfter(true);
		aa.setAnimationListener(new Animation.AnimationListener() {  
		      
		    @Override  
		    public void onAnimationStart(Animation animation) {  
		          
		    }  
		      
		    @Override  
		    public void onAnimationRepeat(Animation animation) {  
		          
		    }  
		     
		    @Override  
		    public void onAnimationEnd(Animation animation) {  
	           //动画结束时的操作
		    	animationForIntent(obj, animType);
		    }  
		});
	}
}
