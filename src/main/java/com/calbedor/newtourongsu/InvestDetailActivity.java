/*
 * Shows a titled block of text chosen by the "activity" extra: "prodetail", "law", "rate" and
 * "use" each select a fixed title and text from string resources, and tapping back closes the
 * screen.
 */
package com.calbedor.newtourongsu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InvestDetailActivity extends Activity implements View.OnClickListener{
	private TextView textView,titleview;
	private LinearLayout back;
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_invest_instruction);
		initViews();
		setValues();
		// Runs the selection again after setValues has put the "contents" extra into the text
		// view, so for the four known keys the resource text replaces it; only an unknown key
		// leaves "contents" showing.
		setIntentText();
	}
	private void initViews()
	{
		textView=(TextView)findViewById(R.id.content);
		back=(LinearLayout)findViewById(R.id.back);
		titleview=(TextView)findViewById(R.id.titleview);
	}
	private void setValues()
	{
		intent=getIntent();
		setIntentText();
		String contents=intent.getStringExtra("contents");
		textView.setText(contents);
		back.setOnClickListener(this);
	}
	private void setIntentText()
	{
		String activity=intent.getStringExtra("activity");
		if(activity.equals("prodetail"))
		{
			titleview.setText(getString(R.string.instruction));
			textView.setText(getString(R.string.invest_instruction));
		}
		else if(activity.equals("law")){
			titleview.setText(getString(R.string.law));
			textView.setText(getString(R.string.law_text));
		}
		else if(activity.equals("rate")){
			titleview.setText(getString(R.string.rate_instruction));
			textView.setText(getString(R.string.rate_text));
		}
		else if(activity.equals("use")){
			titleview.setText(getString(R.string.use_instruction));
			textView.setText(getString(R.string.use_text));
		}
		
	}
	@Override
	public void onClick(View v) {
		finish();
	}
}
