/*
 * Collects the user's real name and ID card number before card binding. Both fields are filled
 * from the "personal" preferences when values are stored there, and otherwise they show input
 * hints. On confirmation, IDCard.IDCardValidate checks the ID number, and only a result of exactly
 * "true" lets the name and number be saved. The screen then opens PutBankCard and closes itself.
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
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.newtourongsu.R;
import com.util.IDCard;

import java.text.ParseException;

public class SetPersonCheck extends Activity {
	private EditText nameInput;
	private EditText idCardInput;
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
		// The payment screens read the identity fields from this "payMoney" store. SetUserCode
		// takes "personName" and "IdCard" from it when it builds the bind request.
		sharedPreferences = getSharedPreferences("payMoney", Activity.MODE_PRIVATE);
		initView();

	}

	private void initView() {
		SharedPreferences sp = getSharedPreferences("personal", Activity.MODE_PRIVATE);
		back = (LinearLayout) findViewById(R.id.back);
		nameInput = (EditText) findViewById(R.id.firstcheck);
		
		// The name is stored under "personNames" in this store, while the "payMoney" copy uses
		// "personName". Both keys are written on a successful confirmation.
		String name = sp.getString("personNames","");
		if(name.equals("")){
			nameInput.setHint("请输入您的真实姓名");
		}else{
			nameInput.setText(name);
		}

		idCardInput = (EditText) findViewById(R.id.secondcheck);
		String IdCard = sp.getString("IdCard","");
		if(IdCard.equals("")){
			idCardInput.setHint("请输入您的身份证号");
		}else{	
			idCardInput.setText(IdCard);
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
					// IDCardValidate returns the text "true" for an accepted number. For any other
					// input it returns a message, which is shown to the user unchanged in a toast.
					checkResult = IDCard.IDCardValidate(idCardInput.getText().toString());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (!checkResult.equals("true")) {
					Toast.makeText(SetPersonCheck.this, checkResult, Toast.LENGTH_LONG).show();

				} else {
					// 把身份证号和姓名保存在一块
					SharedPreferences.Editor editor = sharedPreferences.edit();
					// The same name and number go into two stores, so both the payment flow and
					// the personal profile can read them. Each editor is committed before the next
					// screen starts.
					editor.putString("personName",nameInput.getText().toString());
					editor.putString("IdCard",idCardInput.getText().toString());
					editor.commit();
					
					SharedPreferences.Editor personalEditor = sp.edit();
					personalEditor.putString("personNames",nameInput.getText().toString());
					personalEditor.putString("IdCard",idCardInput.getText().toString());
					personalEditor.commit();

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
