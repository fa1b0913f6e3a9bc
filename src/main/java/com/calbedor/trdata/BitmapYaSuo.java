/*
 * Reads the picture's size first and picks a power-of-two shrink factor. It then decodes at that
 * size, compresses to JPEG at quality 80 and returns the bytes as Base64.
 */
package com.calbedor.trdata;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片压缩: a picture file scaled down to at most MAX_SIDE pixels a side, as JPEG, in Base64 for
 * sending with a comment.
 */
public class BitmapYaSuo {
	private static final int MAX_SIDE = 800;

	/**
	 * @return the Base64 text of the compressed picture, or null when the file is not a picture
	 */
	public static String getBASE64(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int scale = 1;
		// Example: 3000 x 2000 doubles scale to 4, giving about 750 x 500. An unreadable file
		// reports -1 sides, so scale stays 1 and the decode below returns null.
		while (options.outWidth / scale > MAX_SIDE || options.outHeight / scale > MAX_SIDE) {
			scale *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		// The pixels are freed right after compressing, since only the bytes are kept.
		bitmap.recycle();
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}
}
