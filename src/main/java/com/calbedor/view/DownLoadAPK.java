/*
 * Downloads a file over HTTP GET into the app's download directory as NewTouRongSu.apk. It reports
 * the total length, each running byte count, and a final error or success through a
 * LoadApkListener. It blocks, so callers run it on a worker thread; setIsLoad(false) from another
 * thread ends the copy loop.
 */
package com.calbedor.view;

import android.content.Context;

import com.calbedor.trdata.TraverSdCard;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadAPK {
	boolean isload = true;

	public void loadNewApk(String downLoadUrl, Context context,
			LoadApkListener loadListener) {

		String downloadPath = TraverSdCard.getDownDir(context).getPath();// 获取SD卡的路径,下载的路径名
		try {
			URL donwLoad_url = new URL(downLoadUrl);
			HttpURLConnection httpC = (HttpURLConnection) donwLoad_url
					.openConnection();
			httpC.setConnectTimeout(5000);// 设置网络连接超时的时间为5000毫秒
			httpC.setRequestMethod("GET");// 设置请求的方法为"GET"，因为这里是下载文件
			InputStream input_apk = httpC.getInputStream();// 通过输入流获得下载数据

			OutputStream output = new FileOutputStream(downloadPath
					+ "/NewTouRongSu.apk");// 设置apk的保存路径

			// Running total of bytes written, compared with the Content-Length once the loop ends.
			int seekBar_i = 0;
			int seebar_max = httpC.getContentLength();
			loadListener.progressSize(seebar_max);
			if (httpC.getResponseCode() == HttpURLConnection.HTTP_OK) {
				byte[] bb = new byte[1024];
				int c = 0;
				// read runs before isload is checked, so after a stop request one more chunk may
				// be read but is never written.
				while ((c = input_apk.read(bb)) != -1 && isload) {
					System.out.println("isload12:" + isload + " seebar_max"
							+ seebar_max + " seekBar_i" + seekBar_i);
					output.write(bb, 0, c);
					seekBar_i += c;
					if (loadListener != null) {
						loadListener.progressChange(seekBar_i);
					}
				}
				System.out.println("isload121:" + isload + " seebar_max"
						+ seebar_max + " seekBar_i" + seekBar_i);
				// Success needs the total to reach the reported length: a 3000-byte body read as
				// 1024, 1024 and 952 ends at 3000, which is not less than 3000, so loadSucces
				// fires; a stop request or a short body gives loadError.
				if (!isload || seekBar_i < seebar_max) {
					loadListener.loadError();
				} else {
					loadListener.loadSucces();
				}
			}
			input_apk.close();
			output.close();

		} catch (Exception e) {
			e.printStackTrace();
			loadListener.loadError();
		}
	}

	public void setIsLoad(boolean isload) {
		this.isload = isload;
		System.out.println("isload:" + isload);
	}
}
