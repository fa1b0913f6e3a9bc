package com.calbedor.newtourongsu.newmsgforyinwa;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.newtourongsu.R;
import com.util.IDCard;

import java.text.ParseException;

public class SetPersonCheck extends Activity {
	private EditText firstjiaoyi;
	private EditText secondjiaoyi;
	private Button okButton;
	private TextView title;
	SharedPreferences sharedPreferences;
	private LinearLayout back;
	private TextView zheMsg;
	private TextView otherMsg;
	private String checkResult;// 判断输入的内容是否是正确的身份证等内容

	private boolean isTrue = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setzhecheck);
		sharedPreferences = getSharedPreferences("payMoney", Activity.MODE_PRIVATE);
		initView();

	}

	private void initView() {
		SharedPreferences sp = getSharedPreferences("personal", Activity.MODE_PRIVATE);
		back = (LinearLayout) findViewById(R.id.back);
		firstjiaoyi = (EditText) findViewById(R.id.firstcheck);
		
		String name = sp.getString("personNames","");
		if(name.equals("")){
			firstjiaoyi.setHint("请输入您的真实姓名");
		}else{
			firstjiaoyi.setText(name);
		}

		secondjiaoyi = (EditText) findViewById(R.id.secondcheck);
		String IdCard = sp.getString("IdCard","");
		if(IdCard.equals("")){
			secondjiaoyi.setHint("请输入您的身份证号");
		}else{	
			secondjiaoyi.setText(IdCard);
		}
		// 分别找到id
		zheMsg = (TextView) findViewById(R.id.zhename);
		otherMsg = (TextView) findViewById(R.id.othermsg);

		zheMsg.setText("您还未进行身份认证，请先认证");
		otherMsg.setText("* 监管部门规定，购买理财产品需提供真实姓名信息以确保投资安全");

		title = (TextView) findViewById(R.id.title111);
		title.setText("身份认证");

		okButton = (Button) findViewById(R.id.ok);
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					checkResult = IDCard.IDCardValidate(secondjiaoyi.getText().toString());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (!checkResult.equals("true")) {
					Toast.makeText(SetPersonCheck.this, checkResult, Toast.LENGTH_LONG).show();

				} else {
					// 把身份证号和姓名保存在一块
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("personName",firstjiaoyi.getText().toString());
					editor.putString("IdCard",secondjiaoyi.getText().toString());
					editor.commit();
					
					SharedPreferences.Editor editor11 = sp.edit();
					editor11.putString("personNames",firstjiaoyi.getText().toString());
					editor11.putString("IdCard",secondjiaoyi.getText().toString());
					editor11.commit();

					Intent intent = new Intent(SetPersonCheck.this, PutBankCard.class);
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

}
