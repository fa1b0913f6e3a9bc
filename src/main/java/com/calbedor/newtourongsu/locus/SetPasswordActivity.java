/*
 * Lets the user draw a new gesture pattern on a LocusPassWordView, first verifying the current
 * pattern when one is stored. needverify starts true. It is cleared up front when the view or the
 * "passwordForLoginLook" preference holds no pattern, or later after one correct drawing. Each
 * completed drawing is kept in password. Save pushes that pattern into the view, stores it in the
 * preference, and appends a number#pattern record to the private "yinwa" file, then finishes.
 * Reset only clears the drawing.
 */
package com.calbedor.newtourongsu.locus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.calbedor.newtourongsu.R;
import com.calbedor.newtourongsu.locus.LocusPassWordView.OnCompleteListener;
import com.util.StringUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class SetPasswordActivity extends Activity {
	private LocusPassWordView lpwv;

	private String password;
	private Button back;

	private Toast toast;

	/**
	 * Reuses one Toast, so a new message replaces the visible text instead of queuing another
	 * toast behind it.
	 */
	private void showToast(CharSequence message) {
		if (null == toast) {
			toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}
		toast.show();
	}

	private boolean needverify = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setpassword_activity);
		lpwv = (LocusPassWordView) this.findViewById(R.id.mLocusPassWordView);
		back = (Button) findViewById(R.id.backback);
		final Intent i = getIntent();
		boolean clearmima = i.getBooleanExtra("clearMima", false);
		if (clearmima) {
			showToast("请设置新密码!");
		} else {
			showToast("请输先输入原密码!");
		}
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Started with the change extra, it just closes; otherwise it first reports
				// RESULT_OK to the starting activity.
				if (i.getBooleanExtra("change", false)) {
					finish();
				} else {

					setResult(RESULT_OK);
					finish();
				}

			}
		});
		String theLockPass = this
				.getApplicationContext()
				.getSharedPreferences("personal", Context.MODE_PRIVATE)
				.getString("passwordForLoginLook", "");
		if (lpwv.isPasswordEmpty() || StringUtil.isEmpty(theLockPass)) {
			needverify = false;
			showToast("请输入密码");
		}
		lpwv.setOnCompleteListener(new OnCompleteListener() {

			@Override
			public void onComplete(String mPassword) {
				// Assigned before verification, so after a correct check password still holds the
				// old pattern until the next drawing replaces it.
				password = mPassword;
				if (needverify) { // 进行原密码验证
					if (lpwv.verifyPassword(mPassword)) {
						showToast("密码输入正确,请输入新密码!");
						lpwv.clearPassword();
						needverify = false;
					} else {
						showToast("错误的密码,请重新输入!");
						lpwv.clearPassword();
						// A wrong drawing blanks password, so the save button refuses to store it.
						password = "";
					}
				}

			}
		});

		View.OnClickListener mOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tvReset:
					lpwv.clearPassword();
					break;
				case R.id.tvSave:
					// An empty or blanked password takes the else branch and asks for a fresh
					// drawing instead of saving.
					if (StringUtil.isNotEmpty(password)) {
						lpwv.resetPassWord(password);
						lpwv.clearPassword();
						showToast("密码修改成功,请记住密码.");
						SharedPreferences sp = SetPasswordActivity.this
								.getSharedPreferences("personal",
										Context.MODE_PRIVATE);
						String number = sp.getString("phonenum", "");
						Editor editor = sp.edit();
						editor.putString("passwordForLoginLook", password);
						editor.commit();
						
						// read returns null when the yinwa file does not exist yet, so the first
						// save writes a fixed leading record before this user's entry. Each write
						// adds one line, and entries after the first start with a semicolon.
						if (read() == null) {
							write("12345678901#0,1,2,5,8");
							write(";" + number + "#" + password);
						} else {
							write(";" + number + "#" + password);
						}
						finish();
					} else {
						lpwv.clearPassword();
						showToast("密码太短，或密码为空,请重输入密码.");
					}
					break;
				}
			}
		};

		Button buttonSave = (Button) this.findViewById(R.id.tvSave);

		buttonSave.setOnClickListener(mOnClickListener);
		Button tvReset = (Button) this.findViewById(R.id.tvReset);
		tvReset.setOnClickListener(mOnClickListener);

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * MODE_APPEND keeps earlier records, and println ends each record with a line break.
	 */
	public void write(String content) {
		try {
			FileOutputStream fos = openFileOutput("yinwa",
					Context.MODE_APPEND);
			PrintStream ps = new PrintStream(fos);
			ps.println(content);// 往文件中写入字符串
			ps.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the whole yinwa file in 1024-byte chunks using the platform default charset. A missing
	 * file or a read error yields null, which the save handler treats as a first save.
	 */
	public String read() {
		try {
			FileInputStream fins = openFileInput("yinwa");
			byte[] buff = new byte[1024];
			StringBuffer sb = new StringBuffer("");
			int hadRead = 0;
			while ((hadRead = fins.read(buff)) > 0) {
				sb.append(new String(buff, 0, hadRead));
			}
			fins.close();
			return sb.toString();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false without calling super, so this method does no key handling of its own.
		return false;
	}
}
