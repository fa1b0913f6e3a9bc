/*
 * Shows a fixed explanation of applying for a transfer. It reads no extras, and onClick closes the
 * screen whichever of its two registered views is tapped.
 */
package com.calbedor.newtourongsu.newmsgforyinwa;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calbedor.newtourongsu.R;

/**
 * 申请转让: what applying for a transfer of a held product means; started by zhuanrang (which
 * passes no extras). The button and the back view close it.
 */
public class shenqingActivity extends Activity implements View.OnClickListener {
	private LinearLayout back;
	private Button ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shenqingzr);
		back = (LinearLayout) findViewById(R.id.back);
		ok = (Button) findViewById(R.id.ok);
		back.setOnClickListener(this);
		ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both back and ok end here, so the screen never acts on an application itself; it only
		// returns to the caller.
		finish();
	}
}
