/*
 * Runs an APK update inside a dialog that touches outside cannot close. onCreate starts the frame
 * animation and runs DownLoadAPK.loadNewApk on a new thread. Its listener callbacks become
 * Messages for mHandler, so SeekBar updates and dismissal happen on the handler's thread. On
 * success it opens the package installer for the downloaded file; back asks for confirmation and
 * then stops the download through setIsLoad(false).
 */
package com.calbedor.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.calbedor.newtourongsu.R;
import com.calbedor.trdata.TraverSdCard;
import com.util.WebProperty;

import java.io.File;

public class DownLoadDialog extends Dialog {
	private ImageView update_sofwraw_imageview;// 更新软件界面的图片
	private SeekBar update_sofware_seekbar;// 更新软件界面的进度条
	private AnimationDrawable ad;// 更新软件界面图片的帧动画
	private Context context;// 上下文
	private DownLoadAPK downLoadAPK;

	public DownLoadDialog(DownLoadAPK downLoadAPK, Context context, int theme) {
		super(context, theme);
		this.context = context;
		this.downLoadAPK = downLoadAPK;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.activity_updatesofware_popupwindow);
		initViews();
		// Needs initViews to have run first, because the animation is the ImageView's background
		// drawable.
		ad = (AnimationDrawable) update_sofwraw_imageview.getBackground();// 获取动画资源文件
		ad.start();
		new Thread(new Runnable() {

			@Override
			public void run() {
				downLoadAPK.loadNewApk(WebProperty.apkUrl, context,
						loadApkListener);
			}
		}).start();
	}

	/**
	 * 绑定xml中的控件
	 */
	private void initViews() {
		update_sofwraw_imageview = (ImageView) findViewById(R.id.update_sofwraw_imageview);
		update_sofware_seekbar = (SeekBar) findViewById(R.id.update_sofware_ceckbox);
	}

	LoadApkListener loadApkListener = new LoadApkListener() {

		@Override
		public void progressSize(int size) {
			// These callbacks arrive on the download thread; each only posts a Message whose arg1
			// picks the UI step: -1 error, 0 set maximum, 1 set progress, 2 install.
			Message msg = new Message();
			msg.arg1 = 0;
			msg.obj = size;
			mHandler.sendMessage(msg);
		}

		@Override
		public void progressChange(int size) {
			Message msg = new Message();
			msg.arg1 = 1;
			msg.obj = size;
			mHandler.sendMessage(msg);
		}

		@Override
		public void loadError() {
			Message msg = new Message();
			msg.arg1 = -1;
			mHandler.sendMessage(msg);
		}

		@Override
		public void loadSucces() {
			Message msg = new Message();
			msg.arg1 = 2;
			mHandler.sendMessage(msg);
		}
	};

	/**
	 * A no-argument Handler binds to the looper of the thread that constructs the dialog, and that
	 * is where the views get updated.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case -1:
				Toast.makeText(getContext(), "下载失败", Toast.LENGTH_LONG).show();
				ad.stop();
				dismiss();
				break;
			case 0:
				int size = (Integer) msg.obj;
				update_sofware_seekbar.setMax(size);
				break;
			case 1:
				size = (Integer) msg.obj;
				update_sofware_seekbar.setProgress(size);
				break;
			case 2:
				// The name must match the file DownLoadAPK writes into the same download
				// directory.
				setupAPK("/NewTouRongSu.apk");
				ad.stop();
				dismiss();
				break;
			}

		};
	};

	/**
	 * 对新软件进行安装
	 */
	public void setupAPK(String apkname) {
		String fileName = TraverSdCard.getDownDir(context) + apkname;

		Intent intent = new Intent(Intent.ACTION_VIEW);

		intent.setDataAndType(Uri.fromFile(new File(fileName)),

		"application/vnd.android.package-archive");
		context.startActivity(intent);

	}

	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(context).setTitle("提示")
				.setMessage("确定要退出下载吗？ ")
				.setPositiveButton("否", null)
				.setNegativeButton("是", new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						// Clearing the flag makes loadNewApk report loadError, which shows the
						// failure toast and dismisses the dialog.
						downLoadAPK.setIsLoad(false);
						DownLoadDialog.super.onBackPressed();
					}
				}).show();
	}
}
