package com.cmcc.omp.sdk.rest.qrcodec;

import android.content.Context;
import android.graphics.Bitmap;

import com.cmcc.omp.sdk.rest.qrcodec.common.Function;
import com.inspiry.decoder.QrcodeDecoderApi;

import java.nio.ByteBuffer;

public class Qr_decoder {
	private Context context;
	
	public Qr_decoder(Context context){
		this.context=context;
	}
	
	/**
	 * 解码方法
	 * @param bmp 待解码的图片
	 * @param text 写入长度前缀和解码内容的缓冲区
	 * @return 1表示成功，0表示失败
	 */
	public int qr_decode(Bitmap bmp,byte[] text){
		// A null bitmap returns 0 without calling the decoder.
		int i=0;
		if(bmp!=null){
			DecodeHolder dh=getRGB565(bmp);
			i=DecodeRGB565Data(dh,text);
		}
		return i;
	}
	
	/**
	 * 本地解码接口(方式2)
	 * @param width
	 * @param height
	 * @param stride
	 * @param imageInfo
	 * @param barcodeInfo
	 * @return
	 */
	public int qr_decode(int width,int height,int stride,byte[] imageInfo,byte[] barcodeInfo){
		QrcodeDecoderApi decoderApi=new QrcodeDecoderApi();
		return decoderApi.decoder(width, height, stride, imageInfo, barcodeInfo);
		
	}
	
	/**
	 * 对RGB_565类型图片的解码方法
	 * @param dh 图片数据及宽高
	 * @param array 写入解码结果的缓冲区
	 * @return 1表示成功，0表示失败
	 */
	private int DecodeRGB565Data(DecodeHolder dh,byte[] array){
		QrcodeDecoderApi decoderApi=new QrcodeDecoderApi();//创建解码对象
		int result=-1;
		//解码
		byte[] barcodeInfo=new byte[1024];
		
		try {
		    result=decoderApi.decoderRgb565(dh.w, dh.h, dh.w,1,dh.bb,barcodeInfo);

		} catch (Exception e) {
			e.printStackTrace();
		}
			
		// Only a negative result from the first attempt, with flag 1, leads to a second attempt
		// with flag 0. A first attempt that succeeds is copied into the caller's buffer, else the
		// second attempt is.
		if(result<0){
			try {
				result=decoderApi.decoderRgb565(dh.w, dh.h, dh.w,0,dh.bb,barcodeInfo);
				int type=1;
				if(this.decoder(dh.bitmap, result, barcodeInfo,type,array)==1){
					return 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(this.decoder(dh.bitmap, result, barcodeInfo,1,array)==1){
			return 1;
		}
		return 0;
	}
	
	
	private int decoder(Bitmap img,int result,byte[] barcodeInfo,int type,byte[] array){
		String rst  = null;
		try {
			String strlen = new String(barcodeInfo,0,4);
			int len=Integer.parseInt(strlen);
			// Bytes that are not valid UTF-8 are read as GBK. The text is then re-encoded with the
			// default charset before copying.
			if(Function.BytesIsUTF8(barcodeInfo))
				rst = new String(barcodeInfo,4,len,"UTF-8");
			else
				rst = new String(barcodeInfo,4,len,"GBK");
			
			String arrlen=String.valueOf(array.length);
			int len2=rst.getBytes().length;
			if(len2<=Integer.parseInt(arrlen)){
				String pval="";
				for(int i=0;i<arrlen.getBytes().length-String.valueOf(len2).getBytes().length;i++){
					pval+=String.valueOf("0");
				}
				String strlen0=pval+String.valueOf(len2);
				
				for(int i=0;i<strlen0.getBytes().length;i++){
					array[i]=strlen0.getBytes()[i];
				}
				
				byte[] _val=rst.getBytes();
				for(int i=0;i<_val.length;i++){
					if(!(array.length>(strlen0.getBytes().length+i))){
						break;
					}
					
					array[strlen0.getBytes().length+i]=_val[i];
				}
				return 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return 0;
	}

	/**
	 * 内部类，用于保存RGB565数据、图片、宽、高
	 */
	private class DecodeHolder {

	    public byte[] bb;
		public Bitmap bitmap;
		public int w;
		public int h;
	}

	private DecodeHolder getRGB565(Bitmap bitImg){
		DecodeHolder dh=null;
		if(bitImg!=null){
			// Converting to RGB_565 gives two bytes per pixel, which the RGB565 decoder expects.
			// The caller's bitmap is left unchanged.
			Bitmap bitmap=bitImg.copy(Bitmap.Config.RGB_565, false);
			// Example: a 640x480 image needs 640*480*2 = 614400 bytes.
			ByteBuffer bBuffer=ByteBuffer.allocate(bitmap.getWidth()*bitmap.getHeight()*2);
			bitmap.copyPixelsToBuffer(bBuffer);
		        dh = new DecodeHolder();
			dh.bb = bBuffer.array();
			dh.w = bitmap.getWidth();
			dh.h =bitmap.getHeight();
			dh.bitmap = bitmap;
		}
		return dh;
	}
}
