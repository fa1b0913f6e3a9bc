/*
 * Picks storage locations and handles image files, using external storage when it is mounted and
 * the app's cache directory otherwise. The trload and trsimg subfolders are created on demand. Two
 * overloads check free space, readPngRes decodes a folder's images at half size, and saveToSDCard
 * writes bytes into the trsimg folder returned by getCacheDir.
 */
package com.calbedor.trdata;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TraverSdCard {
	
	/**
	 * 外接读取图片的方法
	 */
	public static Bitmap[] readPngRes(String path) {
		// Each file in the folder is decoded and redrawn through a 0.5 scale matrix, so an 800x600
		// image comes back 400x300; files that fail to decode leave a null slot, and a missing
		// path returns null instead of an array.
		File tuyaFile = new File(path);
		Matrix matrix = new Matrix();
		matrix.postScale(0.5f, 0.5f);
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inSampleSize = 0;
		Bitmap[] bitmapList = null;
		if (tuyaFile != null && tuyaFile.exists()) {
			File[] files = tuyaFile.listFiles();
			bitmapList = new Bitmap[files.length];
			for (int i = 0; i < files.length; i++) {
				Bitmap mBitmap = BitmapFactory.decodeFile(files[i]
						.getAbsolutePath().toString());
				if (mBitmap != null)
					bitmapList[i] = Bitmap.createBitmap(mBitmap, 0, 0,
							mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);

			}
		}
		return bitmapList;
	}

	/**
	 * 判断SD卡是否已挂载且可用空间大于sizeb
	 */

	public static boolean isAvaiableSpace(long sizeb) {
		boolean ishasSpace = false;
		String sdcard = Environment.getExternalStorageState();
		if (sdcard.equals(Environment.MEDIA_MOUNTED)) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			long blockSize = sf.getBlockSize();
			long blockCount = sf.getAvailableBlocks();
			long availCount = blockSize * blockCount;
			Log.d("\u02a3\ufffd\ufffd\u057c\ufffd", "availableSpare = " + availCount);
			if (availCount > sizeb) {
				ishasSpace = true;
			} else {
				ishasSpace = false;
			}
		}
		return ishasSpace;
	}

	/**
	 * Measures whatever cacheDir picks and accepts an exact match: 100 free blocks of 4096 bytes
	 * against a sizeb of 409600 returns true here, where the other overload would return false.
	 */
	public static boolean isAvaiableSpace(long sizeb, Context context) {
		boolean ishasSpace = false;
		String ccpath = cacheDir(context).getPath();
		StatFs stateFs = new StatFs(ccpath);
		long blockSize = stateFs.getBlockSize();
		long blockCount = stateFs.getAvailableBlocks();
		long availSize = blockCount * blockSize;
		if ((availSize - sizeb) >= 0) {
			ishasSpace = true;
		} else {
			ishasSpace = false;
		}
		return ishasSpace;
	}

	/**
	 * When external storage is mounted, this returns its root itself, not a subfolder.
	 */
	public static File cacheDir(Context context) {
		File dir = null;
		File SDdir = Environment.getExternalStorageDirectory();
		File ChaFiles = context.getCacheDir();
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			dir = SDdir;
		} else {
			dir = ChaFiles;
		}
		return dir;
	}

	/**
	 * 
	 * @param context
	 * @return 返回该应用程序的下载目录
	 */
	public static File getDownDir(Context context) {
		File mfile = null;
		File SDdir = Environment.getExternalStorageDirectory();
		File ChaFiles = context.getCacheDir();
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			mfile = new File(SDdir, "trload");
			if (!mfile.exists()) {
				mfile.mkdirs();
			}
		} else {
			mfile = new File(ChaFiles, "trload");
			if (!mfile.exists()) {
				mfile.mkdirs();
			}
		}
		return mfile;
	}

	/**
	 * 
	 * @param context
	 * @return 返回该目录下的该应用程序的长期缓存目录
	 */
	public static File getCacheDir(Context context) {
		File mfile = null;
		File SDdir = Environment.getExternalStorageDirectory();
		File ChaFiles = context.getCacheDir();
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			mfile = new File(SDdir, "trsimg");
			if (!mfile.exists()) {
				mfile.mkdirs();
			}
		} else {
			mfile = new File(ChaFiles, "trsimg");
			if (!mfile.exists()) {
				mfile.mkdirs();
			}
		}
		return mfile;
	}
    
	
	/*
	 * 将图片数据存入缓存目录
	 */
	public static File saveToSDCard(byte[] data,Context context) {

		String fileName;
		Date date = new Date();
		File jpgFile = null;
		// File names have one-second resolution, so two saves within the same second go to the
		// same file.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		fileName = dateFormat.format(date) + ".jpg";
		jpgFile = new File(getCacheDir(context), fileName);
			try {
				FileOutputStream outputStream = new FileOutputStream(jpgFile);// 文件输出流
				outputStream.write(data); // 写入文件
				outputStream.close(); // 关闭输出流

			} catch (Exception e) {
				Toast.makeText(context, "保存失败", Toast.LENGTH_LONG).show();
				e.printStackTrace();
				jpgFile.delete();
				jpgFile = null;
			}
		return jpgFile;
	}


}
