package org.anddev.andengine.opengl.texture.atlas.bitmap.source;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;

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
    // The copy shares this same stream, which onLoadBitmap closes after one decode.
    return new InputStreamTextureAtlasSource(this.inputStream, mWidth, mHeight);
}

@Override
public Bitmap onLoadBitmap(final Bitmap.Config pBitmapConfig) {	
    // Gives null when the stream can't be decoded.
    Bitmap result = BitmapFactory.decodeStream(inputStream);	
      
    try {
        // The stream is closed even if decoding failed. A close failure is only logged, and the
        // bitmap is still returned.
        inputStream.close();
    } catch (IOException e) {
        e.printStackTrace();
    }
    
    return result; 
}
}
