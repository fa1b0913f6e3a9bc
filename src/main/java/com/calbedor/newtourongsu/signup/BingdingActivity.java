/*
 * Collects a phone number on the act_forgetpw screen and checks it. Only when the check passes
 * does it open ForgetCiperActivity with the number as the "telephone" extra and close itself. The
 * back view just finishes.
 */
package com.calbedor.newtourongsu.signup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calbedor.newtourongsu.ForgetCiperActivity;
import com.calbedor.newtourongsu.R;
import com.calbedor.trdata.MatchFormat;

public class BingdingActivity extends Activity implements
		View.OnClickListener {

	private Button   loginbtn;
	private LinearLayout back;
	private EditText phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_forgetpw);
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void  initViews(){
		phone=(EditText) findViewById(R.id.renew_password);
		loginbtn    = (Button) findViewById(R.id.loginbtn);
		back        = (LinearLayout) findViewById(R.id.back);
		loginbtn.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:finish();break;
		case R.id.loginbtn:{
			final  String tele=phone.getText().toString();
			 // checkTele re-reads the field and updates phoneFlag, so it must run before the flag
			 // is read; otherwise the flag would still hold the outcome of an earlier tap.
			 checkTele();
			 if (phoneFlag)
			 {
				 Intent intent=new Intent(this, ForgetCiperActivity.class);
				 intent.putExtra("telephone",tele);
				 startActivity(intent);
				 finish();
			 }
			break;
		}
		default:break;
		}
	}
	//检查手机号码的编辑框
	boolean phoneFlag=false;//编辑框的状态标记字母
	private void checkTele() {
		String tele=phone.getText().toString();

		// Checks run in order, and the first failure sets an error on the field and clears the
		// flag. An empty string fails first, then a true MatchFormat.spirt result, then a false
		// MatchFormat.telephone result.
		if (tele.equals(""))
		{
			phone.setError("请输入手机号码");
			phoneFlag=false;
		}
		else
		if (MatchFormat.spirt(tele))
		{
			phone.setError("不能出现斜杠和反斜杠特殊字符");
			phoneFlag=false;
		}
		else
		if (!MatchFormat.telephone(tele))
		{
			phone.setError("手机号码必须是11位阿拉伯数字");
			phoneFlag=false;
		}

		else
		{
			phoneFlag=true;
		}
	}



}
