/*
 * A sprite that runs a keyed set of Behaviour objects during its own draw cycle. onInitDraw calls
 * every behaviour's before-hook, then the sprite's own init, then every after-hook. doDraw calls
 * each behaviour's doDraw before the sprite draws itself. Behaviours are added and removed through
 * the live map that getBehaviours returns, so each key holds at most one behaviour.
 */
package com.elromex.platoMap.component;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.vertex.RectangleVertexBuffer;

public abstract class BehaviourSprite extends Sprite{

	/**
	 * HashMap iteration order is unspecified, so behaviours under different keys run in no fixed
	 * order relative to each other.
	 */
	private final HashMap<String, Behaviour> behaviours = new HashMap<String, Behaviour>();
	
	public BehaviourSprite(float pX, float pY, float pWidth, float pHeight,
			TextureRegion pTextureRegion) {
		super(pX, pY, pWidth, pHeight, pTextureRegion);
	}

	public BehaviourSprite(float pX, float pY, float pWidth, float pHeight,
			TextureRegion pTextureRegion,
			RectangleVertexBuffer pRectangleVertexBuffer) {
		super(pX, pY, pWidth, pHeight, pTextureRegion,
				pRectangleVertexBuffer);
	}

	public BehaviourSprite(float pX, float pY,
			TextureRegion pTextureRegion,
			RectangleVertexBuffer pRectangleVertexBuffer) {
		super(pX, pY, pTextureRegion,
				pRectangleVertexBuffer);
	}
	

	public BehaviourSprite(float pX, float pY,
			TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
	}

	@Override
	protected void onInitDraw(GL10 pGL) {
		Set<Map.Entry<String, Behaviour>> entries = behaviours.entrySet();
		for (Map.Entry<String, Behaviour> entry : entries) {
			entry.getValue().onInitDraw_Before(pGL);
		}
		
		// Sits between the two loops so before-hooks can change the sprite ahead of the parent's
		// setup, and after-hooks run once it is done.
		super.onInitDraw(pGL);
		
		for (Map.Entry<String, Behaviour> entry : entries) {
			entry.getValue().onInitDraw_After(pGL);
		}
		
	}
	
	@Override
	protected void doDraw(GL10 pGL, Camera pCamera) {
		Set<Map.Entry<String, Behaviour>> entries = behaviours.entrySet();
		for (Map.Entry<String, Behaviour> entry : entries) {
			entry.getValue().doDraw(pGL, pCamera);
		}
		super.doDraw(pGL, pCamera);
	}

	public HashMap<String, Behaviour> getBehaviours() {
		return behaviours;
	}
	
}
