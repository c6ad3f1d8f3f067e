/*
 * Decodes avatar images from a byte array or a stream, downsampled so the shorter side lands near
 * a target size of 65dp in pixels. Each public entry passes DEFAULT_SIZE to a private worker. The
 * worker first reads only the image bounds, derives an integer inSampleSize from the shorter side,
 * then decodes for real with that size.
 */
package com.raltazo.iweight.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.base.MyApplication;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageResizer {
	/**
	 * Computed once, at class initialisation, from the application's display metrics, so
	 * MyApplication.getInstance() must already be set by then. On a 2.0-density screen this is 130
	 * pixels.
	 */
	public static final int DEFAULT_SIZE=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, MyApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics());

public static Bitmap decodeSampledBitmapForByteArray(byte[] data){
	return decodeSampledBitmapForByteArray(data, ImageResizer.DEFAULT_SIZE);
}
/**
 * 用于获取byte数组类型的原始图片
 * @param data
 * @param reqSize 所需尺寸
 * @return Bitmap
 */
private static Bitmap decodeSampledBitmapForByteArray(byte[] data,int reqSize){
	Bitmap bitmap=null;
	if(data==null){
		// A null array yields the default avatar drawable instead of null.
		bitmap=BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), R.mipmap.iv_default_man);
	}else{
		BitmapFactory.Options options = new BitmapFactory.Options();  
        options.inJustDecodeBounds = true;  
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated.
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int reqMinSize=Math.min(options.outHeight, options.outWidth);
        if(reqMinSize>reqSize){  
            // For an 800x1000 image and a target of 130, the ratio is 800 / 130 = 6. The decoder
            // may round this down to a power of two, giving 4 and a 200x250 bitmap.
            int widthRatio = reqMinSize / reqSize;
              
            options.inSampleSize = widthRatio;  
        }  
        options.inJustDecodeBounds = false;  
         bitmap=BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
	return bitmap;
}

public static Bitmap decodeSampledBitmapForInputStream(InputStream in){
	return decodeSampledBitmapForInputStream(in, ImageResizer.DEFAULT_SIZE);
}
private static Bitmap decodeSampledBitmapForInputStream(InputStream in,int reqSize){
	BitmapFactory.Options options= new BitmapFactory.Options();
	Bitmap bitmap = null;
	// The buffered wrapper provides mark and reset even when the caller's stream cannot rewind,
	// which the two-pass decode needs.
	BufferedInputStream bi = new BufferedInputStream(in);
	try {
		// The mark limit covers the whole stream, so reset() returns to the start however far
		// the bounds pass reads. Both the caller's stream and the wrapper are
		// closed in every case.
		bi.mark(Integer.MAX_VALUE);
		options.inJustDecodeBounds = true;
		 BitmapFactory.decodeStream(bi, null, options);
		 int reqMinSize=Math.min(options.outHeight, options.outWidth);
		 if (reqMinSize > reqSize) {  
	            int widthRatio = reqMinSize / reqSize;
	              
	            options.inSampleSize = widthRatio;  
	        }
	        // Without this rewind, the second decode would start where the bounds pass stopped and
	        // could not read the image.
	        bi.reset();
	        options.inJustDecodeBounds = false;
	        bitmap= BitmapFactory.decodeStream(bi, null, options);
	} catch (IOException e) {
		e.printStackTrace();
	} catch (Exception e) {
		e.printStackTrace();
	}finally{
		try {
			in.close();
			bi.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	// Null when decoding fails or any exception was caught.
	return bitmap;
}

	
}
