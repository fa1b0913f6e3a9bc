/*
 * Shows the sale-area string passed in the "diqu" extra, which the detail page sends when its
 * sale-area field is tapped. Tapping the back bar finishes this screen.
 */
package com.calbedor.newtourongsu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Xiaoshoudiqu extends Activity{
	private TextView textView;
	private LinearLayout back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiaoshoudiqu);
		back=(LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		textView=(TextView) findViewById(R.id.diqu);
		Intent intent=getIntent();
		String diqu=intent.getStringExtra("diqu");
		textView.setText(diqu);
	}
}
