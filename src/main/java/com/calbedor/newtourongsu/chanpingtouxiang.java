/*
 * Shows one picture, loaded from the URL in the extra touxiang through the shared ImageLoader that
 * FinanceApplication initialised; the back view closes the screen.
 */
package com.calbedor.newtourongsu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 产品头像：显示extra "touxiang" 地址的图片，返回键关闭
 */
public class chanpingtouxiang extends Activity implements OnClickListener {

	private LinearLayout back;
	private ImageView touxiang;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, because Android throws once
		// content has been set.
		setContentView(R.layout.chanpingtouxiang);
		back = (LinearLayout) findViewById(R.id.back);
		touxiang = (ImageView) findViewById(R.id.img1);
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("touxiang"), touxiang);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only back is registered as a click source, so every click here means close.
		finish();
	}
}
