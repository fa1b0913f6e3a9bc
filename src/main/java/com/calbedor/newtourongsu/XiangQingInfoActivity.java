/*
 * Shows, full screen and without a title bar, the text passed in the "info" extra (the product
 * contents sent by the detail page), and finishes when the back bar is tapped.
 */
package com.calbedor.newtourongsu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class XiangQingInfoActivity extends Activity implements OnClickListener{

    private LinearLayout back;
    private TextView info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiangqinginfo);
		back=(LinearLayout) findViewById(R.id.back);
		info=(TextView) findViewById(R.id.info);
		Intent intent=getIntent();
		// getStringExtra gives null when the extra is missing, and setText(null) then shows an
		// empty view.
		String content=intent.getStringExtra("info");
		info.setText(content);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

}
