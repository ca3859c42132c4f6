/*
 * Holds the float coordinates of a Polygon outline; update copies a whole coordinate array into
 * the float buffer and then marks the hardware buffer for re-upload.
 */
package org.anddev.andengine.opengl.vertex;

import org.anddev.andengine.opengl.util.FastFloatBuffer;

public class PolygonVertexBuffer extends VertexBuffer {
// ===========================================================
// Constructors
// ===========================================================

public PolygonVertexBuffer(final int pVerticesCount, final int pDrawType, final boolean pManaged) {
    super(pVerticesCount * 2, pDrawType, pManaged);
}

// ===========================================================
// Methods
// ===========================================================

public synchronized void update(final float[] vertices) {
    final FastFloatBuffer buffer = this.getFloatBuffer();
    // Rewinds before the put so writing starts at the first float, and again after it so readers
    // see the data from the start.
    buffer.position(0);

    // copy vertices to buffer
    buffer.put(vertices);
    buffer.position(0);

    super.setHardwareBufferNeedsUpdate();
}
}
