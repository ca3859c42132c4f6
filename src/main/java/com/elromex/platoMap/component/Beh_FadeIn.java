package com.elromex.platoMap.component;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.sprite.Sprite;

public class Beh_FadeIn extends Behaviour{

	private float alpha = 0.0f;
	private float maxAlpha = 1.0f;
	
	public Beh_FadeIn(Sprite sprite) {
		super(sprite);
	}

	public void onInitDraw_Before(GL10 pGL) {
		// Called from the sprite's onInitDraw, so the fade advances one step for each drawn frame.
		setAlphaOnDraw();
	}

	public void onInitDraw_After(GL10 pGL) {
	}

	public void doDraw(GL10 pGL, Camera pCamera) {
	}
	
	/**
	 * Caps alpha at maxAlpha, applies it, then raises it by 0.1 while it is below 1. Starting from
	 * 0, the sprite is fully opaque after about ten frames.
	 */
	private void setAlphaOnDraw(){
		if(alpha > maxAlpha){
			alpha = maxAlpha;
		}
		if (alpha <= maxAlpha){
			getSprite().setAlpha(alpha);
		}
		if (alpha < 1.0f){
			alpha += 0.1f;
		}
	}

	/**
	 *  重置alpha，使fade再次有效
	 */
	public void resetAlpha() {
		alpha = 0.0f;
	}

	/**
	 * upper bound of the alpha applied to the sprite
	 * 
	 * @return the maxAlpha
	 */
	public float getMaxAlpha() {
		return maxAlpha;
	}

	/**
	 * upper bound of the alpha applied to the sprite
	 * 
	 * @param maxAlpha
	 *            the maxAlpha to set
	 */
	public void setMaxAlpha(float maxAlpha) {
		this.maxAlpha = maxAlpha;
	}
	
	
	
}
