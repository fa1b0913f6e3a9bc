/*
 * Re-checks the account credentials saved in the "personal" preferences. The login button compares
 * the typed user name with the stored "phonenum". It also compares the uppercased MD5 of the typed
 * password with the stored "passWordForYinWa". On a match the activity returns RESULT_OK, and the
 * back area returns RESULT_CANCELED. initView must run after setContentView, because it looks up
 * the views and reads the preferences that checkZheMima later uses.
 */
package com.calbedor.newtourongsu.locus;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.newtourongsu.R;
import com.util.Encrypt;

public class Forgetshoushi extends Activity {
	SharedPreferences sp;
	private EditText usercode;
	private EditText username;
	private TextView otherbtn;
	private TextView forget;
	private TextView register;
	private Button loginbtn;
	private LinearLayout back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logincheck);
		initView();
	}

	private void initView() {
		sp = getApplicationContext().getSharedPreferences("personal",
				Context.MODE_PRIVATE);
		loginbtn = (Button) findViewById(R.id.loginbtn);
		loginbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = username.getText().toString();
				String code = usercode.getText().toString();
				// Blank fields are rejected before any hashing, so checkZheMima only ever sees two
				// non-empty inputs.
				if (name.equals("") || code.equals("")) {
					Toast toast = Toast.makeText(Forgetshoushi.this, "请输入用户名和密码",
							Toast.LENGTH_LONG);
					toast.show();
				} else {
					checkZheMima();
					// matched is set by checkZheMima just above, and RESULT_OK is what the
					// starting activity treats as a passed check.
					if (matched) {
						setResult(RESULT_OK);
						finish();
					} else {
						Toast toast = Toast.makeText(Forgetshoushi.this,
								"您输入的用户名和密码不匹配", Toast.LENGTH_LONG);
						toast.show();
					}
				}
			}
		});
		otherbtn = (TextView) findViewById(R.id.otherbtn);
		forget = (TextView) findViewById(R.id.forget);

		register = (TextView) findViewById(R.id.register);
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		username = (EditText) findViewById(R.id.username);
		usercode = (EditText) findViewById(R.id.usercode);
		// When a phone number is stored it fills the user name field, so normally only the
		// password must be typed.
		String phone = sp.getString("phonenum", "");
		if (!phone.equals("")) {
			username.setText(phone);
		}
	}

	boolean matched = false;

	private void checkZheMima() {
		String name = username.getText().toString();
		// The digest is uppercased because the stored value is compared in that case, and
		// String.equals is case-sensitive.
		String code = Encrypt.md5(usercode.getText().toString()).toUpperCase();
		String nameIn = sp.getString("phonenum", "");
		String codeIn = sp.getString("passWordForYinWa", "");
		if (name.equals(nameIn) && code.equals(codeIn)) {
			matched = true;
		}

	}
}
