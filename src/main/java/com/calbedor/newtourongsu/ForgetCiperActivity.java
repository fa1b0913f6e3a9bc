/*
 * Shows a password-reset screen for the phone number passed in the "telephone" extra and asks the
 * server, through ChangePwAsyncTask, to send that number a verification message as soon as the
 * screen opens. A 60-second CountDown greys the send button and toggles the shared isFinish flag,
 * so onClick only sends a new request once the previous countdown has ended. A successful reply is
 * parsed as JSON and its user fields are written to the "personal" SharedPreferences, the same
 * store that other screens read "uid" from.
 */
package com.calbedor.newtourongsu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.newtourongsu.signup.LoginActivity;
import com.util.WSDL2Str;
import com.util.WebProperty;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ForgetCiperActivity
 * @Description: 重置密码
 * 
 */
public class ForgetCiperActivity extends Activity implements View.OnClickListener {

	/**
	 * True while no countdown is running; CountDown.onTick clears it and onFinish sets it again,
	 * and this gates resending.
	 */
	private boolean isFinish = true;
	private Button send;
	private LinearLayout back;
	private CountDown mc;
	private String teleStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_forgetcode);
		InitViews();
		send.setBackgroundResource(R.drawable.gray);
		// The countdown starts together with the first request, so the user has to wait for it to
		// end before resending.
		mc.start();
		Map<String, Object> property = new LinkedHashMap<String, Object>();
		property.put("type", 0);
		property.put("phoneNum", teleStr);
		new ChangePwAsyncTask("changePwd", WebProperty.registerUrl,
				property).execute();
	}

	/**
	 * 初始化控件
	 */
	private void InitViews() {
		TextView txtView=(TextView)findViewById(R.id.textview);
		teleStr = getIntent().getStringExtra("telephone");
		String words="验证短信已发送至"+teleStr+"请于半小时内查看您的手机处理";
		SpannableString spannable = new SpannableString(words);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLUE);
		// The text before the number is exactly 8 characters, so the span from 8 to 8 plus its
		// length colours only the phone number; for an 11-digit number that is characters 8 to 19.
		spannable.setSpan(colorSpan, 8, 8+teleStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		txtView.setText(spannable);
		// 60000 ms in total with a 1000 ms tick gives one label update per second for about a
		// minute.
		mc = new CountDown(60000, 1000);
		back = (LinearLayout) findViewById(R.id.back);
		send = (Button) findViewById(R.id.send);
		back.setOnClickListener(this);
		send.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			Intent intent = new Intent(ForgetCiperActivity.this,
					LoginActivity.class);
			// Returns RESULT_CANCELED to whichever activity started this one for a result, then
			// closes.
			setResult(RESULT_CANCELED, intent);
			finish();
			break;
		// 发送验证码
		case R.id.send:
			// Taps are ignored while a countdown is running, which limits sending to one request
			// per countdown.
			if (isFinish == true) {
				Map<String, Object> property = new LinkedHashMap<String, Object>();
				property.put("type", 0);
				property.put("phoneNum", teleStr);
				new ChangePwAsyncTask("changePwd", WebProperty.registerUrl,
						property).execute();
				send.setBackgroundResource(R.drawable.gray);
				mc.start();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer so that onTick and onFinish no longer touch the button after the
		// activity is gone.
		mc.cancel();
	}

	/**
	 * 发送验证码-倒计时
	 */
	class CountDown extends CountDownTimer {
		public CountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			send.setText("发送结束");
			send.setBackgroundColor(Color.rgb(26, 163, 241));
			isFinish = true;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			isFinish = false;
			// Integer division truncates, so 45300 ms remaining shows as 45.
			send.setText("重新发送(" + millisUntilFinished / 1000 + ")");
		}

	}

	/**
	 * @ClassName: ChangePwAsyncTask
	 * @Description:重置密码
	 * 
	 */
	class ChangePwAsyncTask extends AsyncTask<String, String, String> {
		private String METHOD_NAME;
		private String URL;
		private Map<String, Object> property;

		ChangePwAsyncTask(String METHOD_NAME, String URL,
				Map<String, Object> property) {
			super();
			this.METHOD_NAME = METHOD_NAME;
			this.URL = URL;
			this.property = property;
		}

		@Override
		protected String doInBackground(String... params) {
			// Runs the blocking web-service call off the main thread; onPostExecute handles the
			// reply string.
			return WSDL2Str.getRemoteInfo(METHOD_NAME, URL, property,1);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The reply is matched in order: "false" means the account does not exist, an empty
			// string means the call failed, and anything else is treated as the user record in
			// JSON.
			if (result.equals("false")) {
				Toast.makeText(ForgetCiperActivity.this, "该用户不存在，不能重置用户信息 ",
						Toast.LENGTH_LONG).show();
			} else if (result.equals("")) {
				Toast.makeText(ForgetCiperActivity.this, "发送失败,网络出现异常 ",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(ForgetCiperActivity.this, "短信已经发往到您手机中，请耐心等待 ",
						Toast.LENGTH_LONG).show();
				
				try {
					JSONObject jsonObject = new JSONObject(result);
					SharedPreferences sp = ForgetCiperActivity.this.getApplicationContext().getSharedPreferences("personal", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					// Each getString throws JSONException if its key is absent, so a reply that
					// lacks any field skips the commit below and leaves the stored profile
					// unchanged.
					editor.putString("uid",jsonObject.getString("uid"));
					editor.putString("name",jsonObject.getString("name"));
					editor.putString("phonenum",jsonObject.getString("phonenum"));
					editor.putString("password",jsonObject.getString("password"));
					editor.putString("email",jsonObject.getString("email"));
					editor.putString("gender",jsonObject.getString("gender"));
					editor.putString("contactphone",jsonObject.getString("contactphone"));
					editor.putString("qqnum",jsonObject.getString("qqnum"));
					editor.putString("address",jsonObject.getString("address"));
					editor.putString("photopath",jsonObject.getString("photopath"));
					editor.putString("accesstoken", jsonObject.getString("accesstoken"));
					editor.putString("regtime", jsonObject.getString("regtime"));
					editor.putString("lastLogintime", jsonObject.getString("lastLogintime"));
					editor.putString("devicetoken", jsonObject.getString("devicetoken"));
					editor.putString("mobileCode", jsonObject.getString("mobileCode"));
					// Nothing is stored until this commit, so all fifteen values are saved
					// together.
					editor.commit();
				} catch (JSONException e) {
					 e.printStackTrace();
				}
			}
		}

	}
}
