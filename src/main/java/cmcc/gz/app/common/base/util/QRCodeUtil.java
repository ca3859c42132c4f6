package cmcc.gz.app.common.base.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QRCodeUtil {


    /** 名片  */
    private static final int BUSINESSCARD =1;
    /** 网址  */
    private static final int THEURL=2;

    /**
     * 根据内容生成二维码
     * @param l_type  类型
     * @param l_content 内容
     * @param widthPix	宽
     * @param heightPix 高
     * @return
     */
    public static Bitmap getQRCode(int l_type ,String l_content ,int widthPix ,int heightPix )
    {
        Bitmap l_bitmap=null;

        // 判空
        if(l_content!=null && !"".equals(l_content) && l_content.length()>=1){
            String l_head=null;
            String l_info=l_content;

            switch(l_type){
                case BUSINESSCARD://名片
                    l_head="BEGIN:VCARD\nVERSION:3.0\n";
                    break;
                case THEURL://网址
                    l_head="http://";
                    break;
                // Any type other than 1 or 2 returns null before anything is encoded.
                default:
                    return null;
            }
            // The prefix is added only when it is missing, and never to an https:// URL, so a
            // scheme is not doubled.
            if(!l_content.startsWith(l_head) && !(l_type==THEURL && l_content.startsWith("https://"))){
                l_info=l_head+l_content;
            }

            // 生成二维码
            try{
                Hashtable<EncodeHintType, String> hints=new Hashtable<EncodeHintType, String>();
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");//内容所使用字符集编码

                QRCodeWriter qRCodeWriter=new QRCodeWriter();
                BitMatrix bitMatrix=qRCodeWriter.encode(l_info, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
                // Pixels are stored row-major at i*widthPix+j. With a width of 200, row 3 and
                // column 5 map to index 605. bitMatrix.get takes x (column j) first, then y (row
                // i).
                int[] pixels=new int[widthPix*heightPix];

                for(int i=0;i<heightPix;i++){
                    for(int j=0;j<widthPix;j++){
                        if(bitMatrix.get(j, i)){
                            // Set modules become opaque black and unset modules opaque white, so
                            // the bitmap has no transparency.
                            pixels[i*widthPix+j]=0xff000000;
                        }
                        else
                        {
                            pixels[i*widthPix+j]=0xffffffff;
                        }
                    }
                }
                l_bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
                l_bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            }catch(WriterException e){
                e.printStackTrace();
            }
        }else{
            return null;
        }
        return l_bitmap;
    }
}
