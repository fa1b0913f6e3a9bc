/*
 * Lets the user set a payment password by typing it twice, and the two entries must be non-empty
 * and equal. checkSencondCode compares them, marks the failing field with an error, and records
 * the outcome in codesMatch. The confirm handler reads codesMatch right after calling it. On a
 * match, the hashed password is saved in the "mima" store and the flow moves on to SetPersonCheck.
 */
package com.calbedor.newtourongsu.newmsgforyinwa;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calbedor.newtourongsu.R;
import com.util.Encrypt;

public class SetzheCheckmima extends Activity {
	private EditText firstjiaoyi;
	private EditText secondjiaoyi;
	private Button okButton;
	private LinearLayout back;

	/**
	 * Only checkSencondCode writes this field, and the confirm handler reads it, so it has to be
	 * refreshed before each read.
	 */
	private boolean codesMatch = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the same layout as SetPersonCheck, with its firstcheck and secondcheck fields
		// holding the two password entries.
		setContentView(R.layout.setzhecheck);
		initView();

	}

	private void initView() {

		back = (LinearLayout) findViewById(R.id.back);

		firstjiaoyi = (EditText) findViewById(R.id.firstcheck);
		secondjiaoyi = (EditText) findViewById(R.id.secondcheck);

		okButton = (Button) findViewById(R.id.ok);
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				checkSencondCode();
				if (!codesMatch) {
					// 如果输入的两次内容不一样，则让其重新输入
					Toast.makeText(SetzheCheckmima.this, "二次输入的内容不一致",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(SetzheCheckmima.this, "保存密码成功",
							Toast.LENGTH_LONG).show();
					SharedPreferences sharedPreferences = getSharedPreferences(
							"mima", Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					// kept as its MD5, upper-case like the login password, not as typed
					editor.putString("mimaForzhifu",
							Encrypt.md5(firstjiaoyi.getText().toString()).toUpperCase());
					editor.commit();
					Intent intent = new Intent(SetzheCheckmima.this,
							SetPersonCheck.class);
					startActivity(intent);
					// 结束本会话，并讲其从任务栈中抹除
					finish();
				}

			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	private void checkSencondCode() {
		String firstCode = firstjiaoyi.getText().toString();
		// 第一次输入
		String secondCode = secondjiaoyi.getText().toString();// 第二次的输入

		// An empty first entry fails before any comparison, so two empty fields never count as a
		// match. A mismatch puts the error on the second field.
		if (firstCode.equals("")) {
			firstjiaoyi.setError("请输入您的密码");
			codesMatch = false;
		} else if (!firstCode.equals(secondCode)) {
			secondjiaoyi.setError("密码输入与上一次不一致");
			codesMatch = false;
		} else {
			codesMatch = true;
		}
	}
}
