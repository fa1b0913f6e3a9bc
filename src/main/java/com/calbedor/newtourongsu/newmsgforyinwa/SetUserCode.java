/*
 * Runs the SMS step of binding a bank card: it requests a verification code, runs a 60-second
 * resend countdown, and submits the code the user enters. The bind and confirmation calls are
 * SetCode tasks, which send a parameter map through WSDL2Str off the main thread. A successful
 * bind request stores its reply as "requestid" in the "payMoney" store, and the confirmation sends
 * that value back with the code. The countdown deadline is kept in preferences, so onStart can
 * resume the countdown when the screen returns. While the screen is started, a broadcast receiver
 * reads incoming SMS and fills in the first six-digit code it finds.
 */
package com.calbedor.newtourongsu.newmsgforyinwa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.newtourongsu.R;
import com.util.WSDL2Str;
import com.util.WebProperty;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class SetUserCode extends Activity {
	private EditText userCode;
	private Chronometer chronometer;
	private Button get;
	private Button ok;
	private TextView timers;
	/**
	 * Holds the seconds still to count down. initTimer sets it, and each chronometer tick lowers
	 * it by one.
	 */
	private long timeLeftInS;
	private TextView phone;
	SharedPreferences sharedPreferences;
	SharedPreferences sp;
	private LinearLayout back;
	long currentTimeMillis;
	/**
	 * Matches incoming SMS broadcasts. Its priority is raised in onCreate, and the receiver that
	 * uses it is registered only between onStart and onStop.
	 */
	private IntentFilter intentFilter = new IntentFilter(
			"android.provider.Telephony.SMS_RECEIVED");
	private smsBroadcastReceiver smsBR = new smsBroadcastReceiver();
	 ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setusecode);
		intentFilter.setPriority(Integer.MAX_VALUE);
		sharedPreferences = getSharedPreferences("payMoney",
				Activity.MODE_PRIVATE);
		sp = getSharedPreferences("personal", Activity.MODE_PRIVATE);
		initView();
	}

	private void initView() {
		
		dialog=new ProgressDialog(this);
		dialog.setMessage("正在处理,请稍候");
		dialog.setCancelable(false);
		
		String moneys = sharedPreferences.getString("jine", "");
		currentTimeMillis = System.currentTimeMillis();
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The deadline is written here, before onStart runs. The first onStart therefore finds
		// about 60 seconds left and restarts the countdown from that value.
		editor.putLong("startTime", currentTimeMillis + 60000);
		editor.commit();

		userCode = (EditText) findViewById(R.id.textView98);
		timers = (TextView) findViewById(R.id.textView96);
		timers.setText("S后重新获取");
		timers.setTextSize(12);
		phone = (TextView) findViewById(R.id.textView97);
		String pNumber = sharedPreferences.getString("phoneNumble", "");
		// The masking keeps characters 0–2 and 7–10, so the stored number needs at least 11
		// characters. An 11-digit number shows its first three and last four digits around "****".
		if (!pNumber.equals("")) {
			phone.setText("支付验证码已经发到您的手机 " + pNumber.substring(0, 3)
					+ "****" + pNumber.substring(7, 11));
		}

		chronometer = (Chronometer) findViewById(R.id.chronometer);

		get = (Button) findViewById(R.id.get_id);
		get.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 方法：开启倒数数字
				get.setClickable(false);
				get.setBackgroundColor(Color.rgb(238, 238, 238));
				chronometer.setVisibility(View.VISIBLE);
				timers.setVisibility(View.VISIBLE);
				initTimer(60);
				chronometer.start();

				// LinkedHashMap keeps entries in the order they are put, so the service call
				// receives the parameters in the order written below.
				Map<String, Object> property = new LinkedHashMap<String, Object>();
				property.put("userid", sp.getString("loginId", ""));
				property.put("pid", sp.getString("pid_chanping", ""));
				property.put("cardno",
						sharedPreferences.getString("bankNumble", ""));
				property.put("pin", "");
				property.put("idcardtype", "01");
				property.put("idcardno",
						sharedPreferences.getString("IdCard", ""));
				property.put("username",
						sharedPreferences.getString("personName", ""));
				property.put("phone",
						sharedPreferences.getString("phoneNumble", ""));
				property.put("requestid", "");
				property.put("userip", getPsdnIp());
				property.put("productcatalog", "");
				// identityid reuses the ID card number saved by SetPersonCheck, the same value
				// sent as idcardno.
				property.put("identityid",
						sharedPreferences.getString("IdCard", ""));
				property.put("identitytype", 5);
				property.put("terminaltype", 0);// 终端类型
				TelephonyManager tm = (TelephonyManager) SetUserCode.this
						.getSystemService(Context.TELEPHONY_SERVICE);
				// terminalid is the device ID reported by TelephonyManager.
				String imei = tm.getDeviceId();
				property.put("terminalid", imei);
				property.put("bankbranch", "");
				property.put("province", "");
				property.put("city", "");
				// "jine" must hold a whole-number string, because Integer.valueOf throws
				// NumberFormatException on empty or non-numeric text. The confirmation request
				// sends the same value.
				property.put("buyPrice", Integer.valueOf(moneys));

				new SetCode("doBindCardRequest",
					WebProperty.yinwaBank,property).execute();
				//编辑时间
				SharedPreferences.Editor editor = sp.edit();
				// secondTime is counted from currentTimeMillis, which was taken when initView ran,
				// not when this click happened. It is written to the "personal" store, not to
				// "payMoney".
				editor.putLong("secondTime", currentTimeMillis + 55000);
				editor.commit();
			}
		});

		// The screen opens already counting down with the get button locked, in the same state as
		// right after a click.
		get.setClickable(false);
		get.setBackgroundColor(Color.rgb(238, 238, 238));
		chronometer.setVisibility(View.VISIBLE);
		timers.setVisibility(View.VISIBLE);
		initTimer(60);
		chronometer.start();
		// 返回键
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SetUserCode.this, PutBankCard.class);
				startActivity(intent);
				finish();
			}
		});
		// 提交按钮
		ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// The dialog cannot be cancelled by the user, so every branch below has to dismiss
				// it: empty input, a code that is not six characters long, and each kind of reply.
				dialog.show();
				

				if (userCode.getText().toString().equals("")) {
					dialog.dismiss();
					Toast.makeText(SetUserCode.this, "请输入验证码", Toast.LENGTH_SHORT).show();
				} else {
					// Only six-character input is sent. Any other length just closes the dialog
					// and shows no message.
					if(userCode.getText().toString().length()==6){
						Map<String, Object> property = new LinkedHashMap<String, Object>();
						property.put("requestid",
								sharedPreferences.getString("requestid", ""));
						property.put("validatecode", userCode.getText().toString());
						property.put("userid", sp.getString("loginId", ""));
						property.put("pid", sp.getString("pid_chanping", ""));
						property.put("buyPrice", Integer.valueOf(moneys));
						// the answer is read when it comes, so the screen and its dialog stay live
						new SetCode("doConfirmBinkCard",
								WebProperty.bankMsg,property) {
							@Override
							protected void onPostExecute(String result) {
								// A reply of "false" means the binding failed. A reply containing
								// "错误" is shown to the user as given, and any other reply counts
								// as success.
								if(result.equals("false")){
									dialog.dismiss();
									Toast.makeText(SetUserCode.this, "绑卡失败", Toast.LENGTH_SHORT)
									.show();
								}else{
									if(result.contains("错误")){
										dialog.dismiss();
										Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
									}else{
										//绑卡成功
										ok.setAlpha(0.1f);
										ok.setClickable(false);
										dialog.dismiss();
										Intent intent = new Intent(SetUserCode.this,
												SetCheckBankcardSuccess.class);
										startActivity(intent);
										finish();
									}
								}
							}
						}.execute();
					} else {
						dialog.dismiss();
					}
				}
			}
		});
	}

	/**
	 * Sets the count and replaces the tick listener. The countdown comes from counting ticks, one
	 * per second, not from the chronometer's base time. At zero it stops the chronometer and
	 * restores the get button. For example, initTimer(60) shows 59 after the first tick, and the
	 * button comes back on the tick after the count reaches 0.
	 */
	private void initTimer(long seconds) {
		timeLeftInS = seconds;
		chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
			@Override
			public void onChronometerTick(Chronometer chronometer) {

				if (timeLeftInS <= 0) {
					// 停止
					chronometer.stop();

					get.setClickable(true);
					get.setText("获取验证码");
					get.setBackgroundColor(Color.rgb(17, 213, 236));
					timers.setVisibility(View.INVISIBLE);
					chronometer.setVisibility(View.INVISIBLE);
					get.setVisibility(View.VISIBLE);
				} else {
					timeLeftInS--;
					refreshTimeLeft();
				}
			}
		});
	}

	private void refreshTimeLeft() {
		// The first tick decrements before the first refresh, so the shown value is never above 59
		// and the modulo leaves it unchanged.
		String sec = timeLeftInS % 60 + "";
		chronometer.setText(sec);
		chronometer.setTextColor(Color.BLACK);
	}

	/**
	 * Runs one web-service call on a background thread. METHOD_NAME and URL choose the operation
	 * and endpoint, property holds the parameters, and the string reply from
	 * WSDL2Str.getRemoteInfo arrives in onPostExecute on the main thread. The confirmation task
	 * overrides onPostExecute without calling super, so only bind requests update "requestid".
	 */
	class SetCode extends AsyncTask<String, String, String> {

		private Map<String, Object> property;
		private String METHOD_NAME;
		private String URL;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		public SetCode(String METHOD_NAME, String URL,
				Map<String, Object> property) {
			this.METHOD_NAME = METHOD_NAME;
			this.URL = URL;
			this.property = property;

		}

		@Override
		protected String doInBackground(String... prm) {
			return WSDL2Str.getRemoteInfo(METHOD_NAME,
					URL,
					property, 1);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// a re-sent bind request answers a new requestid, which the confirmation must send
			if (METHOD_NAME.equals("doBindCardRequest") && !result.equals("") && !result.equals("false")) {
				sharedPreferences.edit().putString("requestid", result).commit();
			}
		}
	}

	// 当退出界面的时候是需要重新加载上次的时间的，以免出现判断失误
	@Override
	protected void onStart() {
		super.onStart();
		registerReceiver(smsBR, intentFilter);
		// The default of -1 gives a negative remainder, which is handled the same way as an
		// expired deadline.
		long startTimeMillis = sharedPreferences.getLong("startTime", -1);
		long remainingMillis = startTimeMillis - System.currentTimeMillis();
		if (remainingMillis > 0) {
			get.setClickable(false);
			get.setBackgroundColor(Color.rgb(238, 238, 238));
			chronometer.setVisibility(View.VISIBLE);
			timers.setVisibility(View.VISIBLE);
			// The cast is applied before the division, so the remainder is cut down to whole
			// seconds. For example, returning 24.6 s after the screen opened leaves 35,400 ms, and
			// the countdown resumes at 35.
			int lastTime = ((int) remainingMillis / 1000);
			initTimer(Long.valueOf(lastTime));
			chronometer.start();
		} else {
			// Once the deadline has passed, it is removed from the store and the get button
			// becomes usable again.
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.remove("startTime");
			editor.commit();

			get.setClickable(true);
			get.setEnabled(true);
		}

	}

	@Override
	protected void onStop() {
		super.onStop();

		// Matches the registration in onStart, so the receiver is active only while the screen is
		// visible.
		unregisterReceiver(smsBR);
	}

	// 拦截短信中跳转过来的验证码
	private class smsBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Each "pdus" entry is one raw SMS PDU, and the loop decodes them in order.
			Object[] messages = (Object[]) intent.getExtras().get("pdus");
			SmsMessage[] smsMessage = new SmsMessage[messages.length];

			for (int n = 0; n < messages.length; n++) {
				smsMessage[n] = SmsMessage.createFromPdu((byte[]) messages[n]);

				// Only message bodies containing "码" are scanned for digits.
				if (smsMessage[n].getMessageBody().contains("码")) {
					for (int i = 0; i < smsMessage[n].getMessageBody()
							.length(); i++) {
						String k = smsMessage[n].getMessageBody().substring(i,
								i + 1);

						// the code is the first run of six digits
						boolean isnumber = i + 6 <= smsMessage[n].getMessageBody().length()
								&& isNumeric(smsMessage[n].getMessageBody().substring(i, i + 6));
						// The bound check keeps the six-character window inside the body, and a
						// longer run of digits yields its first six. The return stops at the first
						// code found, so later PDUs are ignored.
						if (isnumber) {
							String code = smsMessage[n].getMessageBody()
									.substring(i, i + 6);
							userCode.setText(code);
							return;
						}
					}

				}
			}
		}

	}

	/**
	 * 取手机第一个非回环的IPv4地址，取不到时返回默认地址
	 */
	public static String getPsdnIp() {
		// Interfaces and their addresses are checked in the order the system lists them, and the
		// first IPv4 address that is not loopback is returned. Any exception, or finding no such
		// address, falls through to the fixed fallback.
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (Exception e) {

		}
		return "203.0.113.157";
	}

	/**
	 * 判断字符串是否是数字
	 */
	public static boolean isNumeric(String str) {
		// "*" also accepts the empty string. The SMS scan passes only six-character windows, so a
		// match there always means six digits.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}
}
