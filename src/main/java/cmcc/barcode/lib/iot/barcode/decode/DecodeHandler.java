/*
 * Decodes QR codes from camera frames sent as messages to this handler's looper. A message with
 * what 1 carries the frame bytes in obj, the width in arg1 and the height in arg2. decode builds a
 * luminance source through CameraManager, runs Qr_decoder on its matrix, and posts what 3 with the
 * text and a greyscale bitmap, or what 4, to the activity's handler. What 2 stops the handler and
 * quits its looper.
 */
package cmcc.barcode.lib.iot.barcode.decode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cmcc.barcode.lib.iot.barcode.decode.camera.CameraManager;

import com.cmcc.omp.sdk.rest.qrcodec.Qr_decoder;

import java.util.Hashtable;

final class DecodeHandler extends Handler {

	private final CaptureActivity activity;
	/**
	 * Once false, every later message is dropped unprocessed.
	 */
	private boolean running = true;

	DecodeHandler(CaptureActivity activity,
			Hashtable<DecodeHintType, Object> hints) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		if (!running) {
			return;
		}
		switch (message.what) {
		case 1: // decode
			decode((byte[]) message.obj, message.arg1, message.arg2);
			break;
		case 2: // quit
			running = false;
			Looper.myLooper().quit();
			break;
		}
	}

	/**
	 * The buffer starts with four ASCII digits giving the payload length, so "0005hello" yields
	 * length 5 and bytes 4 to 8. Those bytes are read as UTF-8 when BytesIsUTF8 accepts the buffer
	 * and as GBK otherwise. Any exception, such as non-numeric length digits, is printed and no
	 * message is sent.
	 */
	private void decoder(PlanarYUVLuminanceSource source, int result,
			byte[] barcodeInfo, int version) {
		// Packet the result.
		try {
			Bitmap img = source.renderCroppedGreyscaleBitmap();
			int length = Integer.parseInt(new String(barcodeInfo, 0, 4));
			
			String barData;
			boolean hasUtf8 = BytesIsUTF8(barcodeInfo);
			if(hasUtf8){
				// UTF-8 字符串
				barData = new String(barcodeInfo, 4, length, "UTF-8");
			}else{
				// GBK 字符串
				barData = new String(barcodeInfo, 4, length, "GBK");
			}

			// 3: decode succeeded
			Message message = Message.obtain(activity.getHandler(),
					3, barData);
			Bundle bundle = new Bundle();
			bundle.putParcelable("barcode_bitmap", img);
			message.setData(bundle);
			message.sendToTarget();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/// <summary>  
	/// 判断是否是UTF字符  
	/// </summary>  
	public Boolean BytesIsUTF8(byte[] inputStream){  
	// Scans the whole buffer, including the length prefix and any trailing zeros. Take lead byte
	// 0xE4 (1110 0100): it sets the count to 1, and shifting it left by two still leaves a top 1
	// bit, so the count becomes 2. The next two bytes must each start with bits 10. An unfinished
	// sequence returns false, and so does pure ASCII.
	int encodingBytesCount = 0;    
	Boolean allTextsAreASCIIChars = true;    

	for (int i = 0; i < inputStream.length; i++) {
	    byte current = inputStream[i];  
	    // 判断最高位是否为0  
	    if((current&0x80) == 0x80){  
	        allTextsAreASCIIChars = false;  
	    }  
	    // 按位于（&）最高两位是否为11（表示非ASCII值）  
	    if(encodingBytesCount == 0){  
	        // 不是ASCII码  
	        if((current&0x80) != 0){        
	            // 判断最高位是否为11开产  
	            if ((current&0xC0) == 0xC0){    
	                encodingBytesCount = 1;  
	                current = (byte) (current << 2);  
	                // 计算”1“的个数  
	                while((current&0x80) == 0x80){  
	                    current = (byte) (current << 1);  
	                    encodingBytesCount++;  
	                }  
	            }  
	            else{  
	                // 如果不是则说明不是utf-8字符串  
	                return false;  
	            }  
	        }  
	    } else{  
	        // 多字节判断第一位是否为10  
			if (!((current & 0xC0) == 0x80)) {
				return false;
			}
	        encodingBytesCount--;  
	    }  
	}  

	if (encodingBytesCount != 0) {
		return false;
	}
	
	if (allTextsAreASCIIChars) {
		return false;
	}
	return true;
	}
	

	private void decode(byte[] data, int width, int height) {

		// Stays -1 if qr_decode throws, so an exception is reported as a failed decode.
		int result = -1;
		PlanarYUVLuminanceSource source = CameraManager.get()
				.buildLuminanceSource(data, width, height);

		// Decoder Version.
		int version = 1;
		byte[] barcodeInfo = new byte[1024];
		Qr_decoder decoderQRApi = new Qr_decoder(activity);
		try {
			result = decoderQRApi.qr_decode(source.getWidth(),
					source.getHeight(), source.getWidth(), source.getMatrix(),
					barcodeInfo);
		} catch (Exception err) {
			err.printStackTrace();
		}

		if (result >= 0) {
			// decode success
			decoder(source, result, barcodeInfo, version);
		} else {
			// 4: decode failed
			Message message = Message.obtain(activity.getHandler(),
					4);
			message.sendToTarget();
		}
	}

}
