/*
 * Base class for effects attached to one sprite. Each instance holds its sprite and gets three
 * draw-time hooks, which BehaviourSprite calls around its own setup and drawing.
 */
package com.elromex.platoMap.component;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.sprite.Sprite;

public abstract class Behaviour {

	private Sprite sprite = null;
	
	public Behaviour(Sprite sprite) {
		this.sprite = sprite;
	}

	public Sprite getSprite(){
		return sprite;
	}
	
	public abstract void onInitDraw_Before(GL10 pGL);
	
	public abstract void onInitDraw_After(GL10 pGL);
	
	public abstract void doDraw(GL10 pGL, Camera pCamera);
	
}
