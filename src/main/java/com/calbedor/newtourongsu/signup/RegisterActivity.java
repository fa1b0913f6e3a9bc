/*
 * Drives a sign-up screen: the user fills in password, confirmation, phone, email and an SMS code,
 * picks a gender and accepts the terms before submitting. Focus loss and the submit button run
 * check methods that set one boolean flag per field. RegisterAsyncTask makes the remote call in
 * the background; the same class handles both the request for an SMS code and the final
 * registration, chosen by its isIdentify flag. While the screen is started, a broadcast receiver
 * reads incoming SMS and fills in the code, and a Chronometer countdown blocks repeat code
 * requests. A successful registration writes the returned user into the "personal" preferences and
 * moves on to FinanceGroupActivity.
 */
package com.calbedor.newtourongsu.signup;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.newtourongsu.FinanceGroupActivity;
import com.calbedor.newtourongsu.R;
import com.calbedor.newtourongsu.models.RegisterModel;
import com.calbedor.newtourongsu.models.sysUser;
import com.calbedor.newtourongsu.newmsgforyinwa.WebViewFor;
import com.calbedor.trdata.MatchFormat;
import com.umeng.analytics.MobclickAgent;
import com.util.Encrypt;
import com.util.Model2Json;
import com.util.NetWorkUtil;
import com.util.Str2Model;
import com.util.WSDL2Str;
import com.util.WebProperty;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class RegisterActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener {
	
	private TextView userid;
	private EditText usercode;// 用户密码
	private EditText uscode;// 确认密码
	private EditText phone;
	private EditText email;
	private EditText identify;
	private Button yes;// 注册按钮
	/**
	 * Validity flags, each written only by its check method. They start false, so a field the user
	 * never left stays invalid until submit runs every check.
	 */
	private boolean codeFlag = false,nowcodeFlag = false,phoneFlag = false, emailFlag = false,
			identifyFlag = false;
	private Button get_identify;// 获取验证码按钮
	private LinearLayout back;
	private Button login;
	private SharedPreferences.Editor editor;
	/**
	 * Written by RegisterAsyncTask.doInBackground on the worker thread with the raw reply of the
	 * remote call.
	 */
	String result;
	/**
	 * Set only when registration is submitted (the code-request path uses a local of the same
	 * name). It is read again in onPostExecute for the analytics event and the stored "phonenum".
	 */
	String tele;
	private CheckBox checkBox;
	private Button xieyi;
	private String gender;//性别
	private Button man;//男
	private Button woman;//女
	/**
	 * False from the moment a code is requested until the countdown reaches zero in the tick
	 * listener.
	 */
	private boolean canGet = true;// 防止短时间内重新获取验证码
	/**
	 * Receiver and filter are built once and registered in onStart and unregistered in onStop, so
	 * SMS autofill runs only while the screen is started.
	 */
	private IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
    private smsBroadcastReceiver smsBR = new smsBroadcastReceiver();
    private Chronometer timer;
    private TextView setTime;
    private long timeTotalInS = 0;
	/**
	 * Seconds left in the code countdown; set by initTimer and decremented once per Chronometer
	 * tick.
	 */
	private long timeLeftInS = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_register);
		initViews();
		setListener();
		
	}
	@Override
    protected void onStart() {
    super.onStart();
        //注册广播接收器
        registerReceiver(smsBR, intentFilter);
    }
 
    @Override
    protected void onStop() {
        super.onStop();
        //释放广播接收器
        unregisterReceiver(smsBR);
    }

	private void initViews() {
		timer=(Chronometer) findViewById(R.id.ctime);
		timer.setVisibility(View.GONE);
		// Default gender sent on submit unless the woman button is pressed.
		gender="男";
		userid = (TextView) findViewById(R.id.userid);
		usercode = (EditText) findViewById(R.id.usercode);
		uscode = (EditText) findViewById(R.id.uscode);
		phone = (EditText) findViewById(R.id.phone);
		email = (EditText) findViewById(R.id.email);
		identify = (EditText) findViewById(R.id.identify);
		yes = (Button) findViewById(R.id.yes);
		login = (Button) findViewById(R.id.login);
		back = (LinearLayout) findViewById(R.id.back);
		get_identify = (Button) findViewById(R.id.get_identify);
		setTime=(TextView) findViewById(R.id.setmiao);
		setTime.setText("s后重新获取");
		xieyi=(Button)findViewById(R.id.button6);
		setTime.setVisibility(View.GONE);
		checkBox=(CheckBox) findViewById(R.id.checkBox);
		man=(Button) findViewById(R.id.man1);
		woman=(Button) findViewById(R.id.woman1);
	}

	private void setListener() {
		uscode.setOnFocusChangeListener(this);
		userid.setOnFocusChangeListener(this);
		usercode.setOnFocusChangeListener(this);
		phone.setOnFocusChangeListener(this);
		email.setOnFocusChangeListener(this);
		identify.setOnFocusChangeListener(this);
		yes.setOnClickListener(this);
		login.setOnClickListener(this);
		back.setOnClickListener(this);
		get_identify.setOnClickListener(this);
		man.setOnClickListener(this);
		woman.setOnClickListener(this);
		xieyi.setOnClickListener(this);
		// The register button is clickable and shown in colour only while the terms checkbox is
		// ticked.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if(isChecked==true){
					yes.setClickable(true);
					yes.setBackgroundColor(Color.rgb(26, 163, 241));
				}else{
					yes.setClickable(false);
					yes.setBackgroundColor(Color.GRAY);
				}
			}
		});
	}

	// 注册模块对应的控件点击事件监听
	@Override
	public void onClick(View view) {
		String name;
		switch (view.getId()) {
		case R.id.back:// 返回键
			finish();
			break;
		case R.id.yes:// 注册按钮
			// All checks run again here so fields that never lost focus also get validated and
			// show their errors before the flags are read.
			checkUserCode(); checkSencondCode();
			checkTele();
			CheckEmail();
			CheckIdentify();
			if (!codeFlag || !nowcodeFlag ||!phoneFlag ||!identifyFlag ) {
				Toast.makeText(RegisterActivity.this, "请正确输入您的信息", Toast.LENGTH_LONG)
						.show();
			} else {
				name = userid.getText().toString();
				String nowCode=uscode.getText().toString();
				tele = phone.getText().toString();
				String em = email.getText().toString();
				String identiCode = identify.getText().toString();
				RegisterModel rm;
				rm = new RegisterModel();
				sysUser sysUser= new sysUser();
							sysUser.setName(name);
							// The confirmation field is hashed with Encrypt.md5 and upper-cased.
							// Once nowcodeFlag is true it holds the same text as usercode, which
							// is hashed again when the result is saved.
							sysUser.setPasswordForLogin(Encrypt.md5(nowCode).toUpperCase());
							sysUser.setPhonenum(tele);
							sysUser.setMobileCode(identiCode);
							sysUser.setGender(gender);
							sysUser.setChannel("baidu");
				String jsonStr = Model2Json.model2Json(sysUser);

				// LinkedHashMap keeps the parameters in insertion order for the remote call.
				Map<String, Object> property = new LinkedHashMap<String, Object>();
				property.put("sysUserVO", jsonStr);

				new RegisterAsyncTask("registerUser",
						WebProperty.registerUrl, property, false)
						.execute();
			}
			break;
		case R.id.login:
			Intent intent = new Intent(RegisterActivity.this,LoginActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.get_identify:
			// 获取验证码
			checkTele();
			//检查网络
			if(!NetWorkUtil.isNetWorkAliable(this)){
				Toast.makeText(this, "没有可用的网络,获取验证码失败", Toast.LENGTH_LONG)
				.show();
			}else{
				String tele = phone.getText().toString();
				if (!phoneFlag || !canGet ) {
					Toast.makeText(RegisterActivity.this, "请确保手机号和用户名已经输入，并且按照正确格式输入",
							Toast.LENGTH_LONG).show();
				} else {
					// Locks the button and starts a 60-second countdown before the request goes
					// out, so a second tap during the wait is refused by canGet.
					canGet = false;
					get_identify.setBackgroundColor(Color.rgb(238, 238, 238));
					get_identify.setText("正在获取中");
					get_identify.setClickable(false);
					get_identify.setVisibility(View.INVISIBLE);
					timer.setVisibility(View.VISIBLE);
					setTime.setVisibility(View.VISIBLE);
					timer=(Chronometer) findViewById(R.id.ctime);
					initTimer(60);
					timer.start();
					
					Map<String, Object> property = new LinkedHashMap<String, Object>();
					property.put("phoneNumber", tele);
					// isIdentify is true, so onPostExecute reads the reply as the outcome of a
					// code request.
					new RegisterAsyncTask("sendMobileCode", WebProperty.registerUrl,
							property, true).execute();
				}
			}
			
			break;
		case R.id.man1:
			gender="男";
			man.setTextColor(Color.WHITE);
			man.setBackgroundColor(Color.rgb(17, 213, 236));
			woman.setTextColor(Color.rgb(193, 193, 193));
			woman.setBackgroundColor(Color.rgb(238, 238, 238));
			break;
		case R.id.woman1:
			gender="女";
			woman.setTextColor(Color.WHITE);
			woman.setBackgroundColor(Color.rgb(17, 213, 236));
			man.setTextColor(Color.rgb(193, 193, 193));
			man.setBackgroundColor(Color.rgb(238, 238, 238));
			break;
		case R.id.button6:
			Intent agreement = new Intent(RegisterActivity.this,WebViewFor.class);
			// WebViewFor receives the page address and its title through the "url" and "title"
			// extras.
			agreement.putExtra("url", "http://app.example:8080/app/morejsp/privacyInfo.jsp");
			agreement.putExtra("title", "服务协议");
			startActivity(agreement);
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Each field is checked when it loses focus, so errors show while the user moves through
		// the form.
		switch (v.getId()) {
		case R.id.phone:
			if (!hasFocus) {
				checkTele();
			}
			break;
		case R.id.usercode:
			if(!hasFocus){
				checkUserCode();
			}
			break;
		case R.id.identify:// 验证码
			if (!hasFocus) {
				CheckIdentify();
			}
			break;
		case R.id.uscode:
			if (!hasFocus) {
				checkSencondCode();
			}
			break;
		case R.id.email:
			if (!hasFocus) {
				CheckEmail();
			}
		}
	}

	// 判断字符串是否只由数字组成
	public static boolean isNumeric(String str) {
		// "[0-9]*" also matches an empty string. The SMS receiver always passes a single
		// character, so there it means "is a digit".
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	/**
	 * 验证用户密码合法性
	 */
	private void checkUserCode() {
		String userpassword = usercode.getText().toString();
		if (userpassword.equals("")) {
			usercode.setError("请输入用户密码");
			codeFlag = false;
		} else {
			// A true result from MatchFormat.spirt rejects the password, as the error text
			// describes.
			if(MatchFormat.spirt(userpassword)==true){
				usercode.setError("不能出现斜杠和反斜杠特殊字符");
				codeFlag = false;
			}else{
				codeFlag = true;
			}
			
		}
	}

	/**
	 * 验证密码的合法性
	 */
	private void checkSencondCode() {
		String usspasword = uscode.getText().toString();
		String userpassword= usercode.getText().toString();
		if (usspasword.equals("")) {
			uscode.setError("请输入用户密码");
			nowcodeFlag = false;
		}
		// Runs even after the empty case above and decides the final flag from the equality of the
		// two fields.
		if (!usspasword.equals(userpassword)) {
			uscode.setError("密码输入与上一次不一致");
			nowcodeFlag = false;
		} else {
			nowcodeFlag = true;
		}
	}

	/**
	 * 验证手机号码是否合法
	 */
	private void checkTele() {
		String userphone = phone.getText().toString();
		if (userphone == null || userphone.equals("")) {
			phone.setError("请输入手机号码");
			phoneFlag = false;
		}else if(MatchFormat.spirt(userphone)==true){
			phone.setError("不能出现斜杠和反斜杠特殊字符");
			phoneFlag = false;
		}else if (MatchFormat.telephone(userphone)==false) {
			phone.setError("手机号码必须是11位阿拉伯数字");
			phoneFlag = false;
		} else {
			phoneFlag = true;
		}
	}

	/**
	 * 邮箱检测
	 */
	private void CheckEmail() {
		String mail = email.getText().toString();
		if (mail.equals("")) {
			email.setError("请输入邮箱地址");
			emailFlag = false;
		}else if(MatchFormat.mail(mail)==false){
			email.setError("邮箱地址格式不正确");
			emailFlag = false;
		}else {
			emailFlag = true;
		}
	}

	/**
	 * 验证码检测
	 */
	private void CheckIdentify() {
		String idf = identify.getText().toString();
		if (idf.equals("")) {
			identify.setError("请输入验证码");
			identifyFlag = false;
		} else {
			identifyFlag = true;
		}
	}

	/**
	 * Makes one remote call through WSDL2Str.getRemoteInfo with a method name, endpoint and
	 * ordered parameters. The isIdentify flag selects which set of reply strings onPostExecute
	 * expects.
	 */
	class RegisterAsyncTask extends AsyncTask<String, String, String> {
		private String METHOD_NAME;
		private String URL;
		private Map<String, Object> property;
		private boolean isIdentify = false;

		public RegisterAsyncTask(String METHOD_NAME, String URL,
				Map<String, Object> property, boolean isIdentify) {
			super();
			this.METHOD_NAME = METHOD_NAME;
			this.URL = URL;
			this.property = property;
			this.isIdentify = isIdentify;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}

		@Override
		protected String doInBackground(String... arg0) {
			// Also stores the reply in the activity's result field before returning it to
			// onPostExecute.
			result = WSDL2Str.getRemoteInfo(METHOD_NAME, URL,
					property,1);

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Code requests can fail on "PhoneRepeat", "NameRepeat" or an empty reply (treated as
			// timeout). Any other reply means the code is on its way.
			if (isIdentify) {
				if (result.equals("PhoneRepeat")) {
					Toast.makeText(RegisterActivity.this,
							"验证码获取失败,该手机号已注册过", Toast.LENGTH_LONG)
							.show();
				} else if (result.equals("NameRepeat")) {
					Toast.makeText(RegisterActivity.this,
							"验证码获取失败,该用户名已注册过", Toast.LENGTH_LONG)
							.show();
				} else if (result.equals("")) {
					Toast.makeText(RegisterActivity.this, "网络超时，验证码获取失败",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(RegisterActivity.this, "验证码正发往您的手机,请耐心等待",
							Toast.LENGTH_LONG).show();
				}
			} else {
				// For registration, an empty reply counts as a timeout, "PhoneRepeat" as an
				// existing account and "false" as a wrong SMS code. Any other reply is parsed as
				// the new user.
				if (result.equals("")) {
					Toast.makeText(RegisterActivity.this, "网络超时，连接失败",
							Toast.LENGTH_LONG).show();
				} else if (result.equals("PhoneRepeat")) {
					Toast.makeText(RegisterActivity.this,
							"注册失败,该用户已注册过", Toast.LENGTH_LONG).show();
				} else if (result.equals("false")) {
					Toast.makeText(RegisterActivity.this, "请检查验证码是否正确", Toast.LENGTH_LONG).show();
				} else {
					// Success path: send an analytics event, store the user in preferences, then
					// open the next screen and close this one.
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("yinger", "baidu");
					map.put("baidu+phoneNumber", tele);
					MobclickAgent.onEventValue(RegisterActivity.this, "newRegister", map, 1);
					Toast.makeText(RegisterActivity.this, "注册成功",
							Toast.LENGTH_LONG).show();
					SharedPreferences sp = getApplicationContext()
							.getSharedPreferences("personal",
									MODE_PRIVATE);
					editor = sp.edit();
					// Str2Model.strForRegistResult turns the reply into a sysUser whose getters
					// supply the stored values.
					sysUser sysUser = Str2Model
							.strForRegistResult(result);
					// The stored hash is taken from the password field, the same text that was
					// hashed for the request.
					editor.putString("passWordForYinWa", Encrypt.md5(usercode.getText().toString()).toUpperCase());
					editor.putString("uid", sysUser.getid());
					editor.putString("loginId", sysUser.getid());
					editor.putString("name",  sysUser.getName());
					editor.putString("phonenum", tele);
					editor.putString("password",  sysUser.getPasswordForLogin());
					editor.putString("gender", sysUser.getGender());
					// Marks the session as logged in, so the next screen starts with the new
					// account.
					editor.putBoolean("isLogin", true);
					editor.putString("passwordForOpen", sysUser.getPasswordForOpen());
					editor.putString("passwordForLogin", sysUser.getPasswordForLogin());
					editor.putInt("identitytype", sysUser.getIdentitytype());
					// commit writes synchronously, so the values are saved before
					// FinanceGroupActivity starts.
					editor.commit();
					Intent i=new Intent(RegisterActivity.this,FinanceGroupActivity.class);
					i.putExtra("yesRegister", true);
					i.putExtra("shoushi", true);
					startActivity(i);
					finish();
				}
			}

		}

	}
	
	private class smsBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) 
        {
        	// Incoming SMS arrive as an array of raw PDUs under the "pdus" extra; each is turned
        	// into an SmsMessage.
        	Object[] pdus = (Object[]) intent.getExtras().get("pdus");
        		SmsMessage[] smsMessage = new SmsMessage[pdus.length];
        		for (int n = 0; n < pdus.length; n++)
        		{
        			smsMessage[n] = SmsMessage.createFromPdu((byte[]) pdus[n]);
        	        Log.v("number", smsMessage[n].getOriginatingAddress());
        	        // Only messages whose body contains the verification-code keyword are used.
        	        if(smsMessage[n].getMessageBody().contains("验证码")){
        	        	// 从第一个数字开始截取6位作为验证码
        	        	for(int i=0; i<smsMessage[n].getMessageBody().length(); i++){
        	        		String s= smsMessage[n].getMessageBody().substring(i, i+1);
        	        		boolean isnumber = isNumeric(s);
        	        		if(isnumber){
        	        			String body = smsMessage[n].getMessageBody();
        	        			// Takes up to six characters from the first digit. For example, in
        	        			// a body of length 20 whose first digit is at index 4, this gives
        	        			// substring(4, 10). If the first digit is at index 17 of a
        	        			// 19-character body, Math.min limits the end to 19 and only two
        	        			// characters are taken.
        	        			String code = body.substring(i, Math.min(i+6, body.length()));
        	        			identify.setText(code);
        	        			// Stops at the first code found, so later PDUs in the same
        	        			// broadcast are ignored.
        	        			return;
        	        		}
        	        	}
        	        }
        		}
 
	    }
        }


@Override
protected void onResume() {
	super.onResume();
	// Analytics session tracking is paired with onPause.
	MobclickAgent.onResume(this);
}
@Override
protected void onPause() {
	super.onPause();
	MobclickAgent.onPause(this);
}
	
	/**
	 * 60秒倒计时设置
	 */
	private void initTimer(long total) {
		timeLeftInS = total; 
		// The Chronometer ticks about once per second. Each tick either counts down one second or,
		// at zero, stops the timer and restores the code button.
		timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

			@Override
			public void onChronometerTick(Chronometer chronometer) {

				// With a start of 60, ticks show 59 down to 0, and the next tick unlocks requests,
				// so the wait is about 61 ticks.
				if (timeLeftInS <= 0) {

					timer.stop();
					canGet=true;
					get_identify.setClickable(true);
					get_identify.setText("获取验证码");
					get_identify.setBackgroundColor(Color.rgb(17, 213, 236));
					timer.setVisibility(View.INVISIBLE);
					setTime.setVisibility(View.INVISIBLE);
					get_identify.setVisibility(View.VISIBLE);

				} else {
					timeLeftInS--;
					refreshTimeLeft();
				}
			}
		});
	}
	
	/**
	 * 60秒倒计时修改
	 */

	private void refreshTimeLeft() {
		// Shows the remaining seconds in place of the Chronometer's own time text; %60 leaves
		// values from 0 to 59 unchanged.
		timer.setText(""+timeLeftInS%60);
		timer.setTextColor(Color.BLACK);
	}
			
}
