/*
 * Full-screen text viewer: shows the string passed as the "msg" Intent extra in textView8, and the
 * back layout closes the screen.
 */
package com.calbedor.newtourongsu.newmsgforyinwa;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.newtourongsu.R;

public class zichanMsg extends Activity {
	TextView textView;
	String msg;
	LinearLayout back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zichanmsg);
		textView = (TextView)findViewById(R.id.textView8);
		back = (LinearLayout) findViewById(R.id.back);
		// zichanmingxi fills this extra with a row's buy-protocol text.
		msg = getIntent().getStringExtra("msg");
		textView.setText(msg);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
