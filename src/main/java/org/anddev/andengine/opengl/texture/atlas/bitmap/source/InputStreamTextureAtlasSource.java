/*
 * Supplies a texture bitmap by decoding an InputStream, and builds a Paint with bitmap filtering
 * at construction. onLoadBitmap decodes the stream with BitmapFactory and then closes it, so one
 * instance can decode only once. deepCopy handles that by draining the stream into a byte array
 * and giving both this instance and the copy their own ByteArrayInputStream over those bytes.
 */
package org.anddev.andengine.opengl.texture.atlas.bitmap.source;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class InputStreamTextureAtlasSource extends PictureBitmapTextureAtlasSource {
// ===========================================================
// Fields
// ===========================================================

private InputStream inputStream = null;
private Paint paint = null;

// ===========================================================
// Constructors
// ===========================================================

public InputStreamTextureAtlasSource(InputStream inputStream,  int pWidth, int pHeight) {
    super(pWidth, pHeight);
    
    this.inputStream = inputStream;
    this.paint = new Paint(Paint.FILTER_BITMAP_FLAG);
}

// ===========================================================
// Methods for/from SuperClass/Interfaces
// ===========================================================

@Override
public PictureBitmapTextureAtlasSource deepCopy() {
    // The copy gets its own stream over the same bytes, since onLoadBitmap closes a stream after one decode.
    try {
        final byte[] bytes = readAll(this.inputStream);
        this.inputStream = new ByteArrayInputStream(bytes);
        return new InputStreamTextureAtlasSource(new ByteArrayInputStream(bytes), mWidth, mHeight);
    } catch (IOException e) {
        e.printStackTrace();
        // If reading fails, the copy shares this instance's stream, so only one of the two can
        // decode it.
        return new InputStreamTextureAtlasSource(this.inputStream, mWidth, mHeight);
    }
}

/**
 * Reads in 8192-byte chunks until read returns -1, then closes the input, so the passed stream is
 * used up after this call.
 */
private static byte[] readAll(final InputStream pInputStream) throws IOException {
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    final byte[] buffer = new byte[8192];
    int read;
    while ((read = pInputStream.read(buffer)) != -1) {
        out.write(buffer, 0, read);
    }
    pInputStream.close();
    return out.toByteArray();
}

@Override
public Bitmap onLoadBitmap(final Bitmap.Config pBitmapConfig) {	
    // The requested bitmap config is not passed to the decoder.
    Bitmap result = BitmapFactory.decodeStream(inputStream);	
      
    try {
        inputStream.close();
    } catch (IOException e) {
        e.printStackTrace();
    }
    
    return result; 
}
}
