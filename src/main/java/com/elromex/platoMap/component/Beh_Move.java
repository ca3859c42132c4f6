package com.elromex.platoMap.component;

import com.elromex.platoMap.vo.Vo_PX;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.sprite.Sprite;

/**
 * 移动动画特效，减速，直至不动
 * 
 */
public class Beh_Move extends Behaviour{
	
	/** 移动初速度 */
	private Vo_PX speedPx = null;
	private Vo_PX baseSpeed = null;
	
	/** speedPx因子, 可增大用以加快减速度，但总次数会减少 */
	private float attenuation = 0.1f;
	
	public Beh_Move(Sprite sprite) {
		super(sprite);
	}

	/**
	 * Each frame moves the sprite by speedPx, then cuts the speed by attenuation times the
	 * starting speed. With attenuation 0.1 and a start of (20, 10), the sprite travels 110 px in x
	 * and 55 px in y over ten frames.
	 */
	public void onInitDraw_Before(GL10 pGL) {
		if(speedPx != null){
			float x = getSprite().getX();
			float y = getSprite().getY();
			
			getSprite().setPosition(speedPx.x + x, speedPx.y + y);
			
			//增加一个变量，用以规格化减数speedPx的次数
			
			speedPx.x -= baseSpeed.x * attenuation;
			speedPx.y -= baseSpeed.y * attenuation;
			
			// The motion ends once neither axis still moves in the direction of its starting
			// speed.
			if(speedPx.x * baseSpeed.x <= 0 && speedPx.y * baseSpeed.y <= 0){
				speedPx = null;
			}
			
		}
		
	}

	public void onInitDraw_After(GL10 pGL) {
		
	}

	public void doDraw(GL10 pGL, Camera pCamera) {
		
	}

	/**
	 * @return the speedPx
	 */
	public Vo_PX getSpeedPx() {
		return speedPx;
	}

	/**
	 * @param speedPx the speedPx to set
	 */
	public void setSpeedPx(Vo_PX speedPx) {
		this.speedPx = speedPx;
		// The copy of the starting speed fixes the per-frame decrement. speedPx must not be null
		// here.
		baseSpeed = new Vo_PX(speedPx.x, speedPx.y);
	}


	
}
