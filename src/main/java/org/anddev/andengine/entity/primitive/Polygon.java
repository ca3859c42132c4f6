/*
 * Draws an outline through a list of 2D points as a closed loop of lines, placed at an (x, y)
 * position. The constructor stores the flat coordinate array, registers a PolygonVertexBuffer with
 * the active BufferObjectManager and copies the coordinates into it. The three-argument
 * setPosition swaps in a new array and copies it the same way. At draw time onInitDraw turns off
 * texturing and sets the line width, then drawVertices issues a single GL_LINE_LOOP over the
 * stored points. Size, collision, containment and culling queries all answer zero or false.
 */
package org.anddev.andengine.entity.primitive;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.util.GLHelper;
import org.anddev.andengine.opengl.vertex.PolygonVertexBuffer;
import org.anddev.andengine.opengl.vertex.VertexBuffer;

public class Polygon extends Shape {
// ===========================================================
// Fields
// ===========================================================

private final PolygonVertexBuffer polyVertexBuffer;
private float pLineWidth = 1.0f;
/**
 * Flat array of alternating x and y values, so a triangle has six entries.
 */
private float[] vertices;

// ===========================================================
// Constructors
// ===========================================================

public Polygon(final float pX, final float pY, float[] pVertices, float lineWidth) {
    super(pX, pY);
    
    pLineWidth = lineWidth;
    vertices = pVertices;
    
    this.polyVertexBuffer = new PolygonVertexBuffer(pVertices.length, GL11.GL_STATIC_DRAW, true);
    BufferObjectManager.getActiveInstance().loadBufferObject(this.polyVertexBuffer);
    
    this.updateVertexBuffer();
}

// ===========================================================
// Getter & Setter
// ===========================================================

@Override
@Deprecated
public void setPosition(final float pX, final float pY) {
	super.setPosition(pX, pY);
}

public void setPosition(final float pX, final float pY, final float[] newVertices) {
	vertices = newVertices;
	super.setPosition(pX, pY);
	
	// Copies the new coordinates into the vertex buffer; without this the previous outline would
	// keep being drawn.
	this.updateVertexBuffer();
}

@Override
public float getWidth() {
	return 0;
}

@Override
public float getHeight() {
	return 0;
}

@Override
public float getBaseWidth() {
	return 0;
}

@Override
public float getBaseHeight() {
	return 0;
}

// ===========================================================
// Methods for/from SuperClass/Interfaces
// ===========================================================

@Override
public boolean collidesWith(IShape pOtherShape) {
	return false;
}

@Override
public boolean contains(float pX, float pY) {
	return false;
}

@Override
protected void onUpdateVertexBuffer() {
	this.polyVertexBuffer.update(vertices);
}

@Override
protected void drawVertices(final GL10 pGL, final Camera pCamera) {
	// Two floats per point, so a six-entry array draws three points, and the line loop closes the
	// last point back to the first.
	pGL.glDrawArrays(GL10.GL_LINE_LOOP, 0, vertices.length / 2);
}

@Override
protected VertexBuffer getVertexBuffer() {
	return this.polyVertexBuffer;
}

@Override
protected boolean isCulled(Camera pCamera) {
	return false;
}

@Override
protected void onInitDraw(GL10 pGL) {
    super.onInitDraw(pGL);
    
    GLHelper.disableTextures(pGL);
    GLHelper.disableTexCoordArray(pGL);
    GLHelper.lineWidth(pGL, pLineWidth);
}
}
