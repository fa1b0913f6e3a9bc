/*
 * Collects the bank-card details needed to bind a card before a purchase and submits them as a
 * remote bind request. onCreate opens the "payMoney" preferences, and initView fills the ID, name,
 * amount, bank, card number and phone from them, leaving hints where values are empty. The OK
 * button stays disabled until the agreement box is ticked. Its click runs the three check methods,
 * which set the phoneFlag, cardFlag and bankFlag fields it then tests. On success it saves the
 * card details, starts SetCode in the background, stores "secondTime" in the "personal"
 * preferences and moves on to SetUserCode.
 */
package com.calbedor.newtourongsu.newmsgforyinwa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.newtourongsu.R;
import com.calbedor.trdata.MatchFormat;
import com.util.DeviceUuidFactory;
import com.util.IDCard;
import com.util.StringUtil;
import com.util.WSDL2Str;
import com.util.WebProperty;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URI;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;

public class PutBankCard extends Activity implements View.OnClickListener {
	SharedPreferences sharedPreferences;
	private TextView personN, nameText, money;
	private String IdCard, name;
	private EditText bankNumble, phoneNumble;
	private Button bankcard, ok, zheMsg;
	private LinearLayout back;
	/**
	 * Each of phoneFlag, cardFlag and bankFlag is rewritten by its check method on every OK click,
	 * so a result from an earlier click never carries over.
	 */
	boolean phoneFlag, cardFlag, bankFlag, isBankNumber = false;
	private CheckBox checkBox;
	DeviceUuidFactory deviceUuidFactory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setbankcard);
		// These preferences are shared: SetFinish reads the amount under "jine" from them, and
		// SetCode below writes "requestid" into them.
		sharedPreferences = getSharedPreferences("payMoney", MODE_PRIVATE);
		initView();
	}

	private void initView() {
		// 身份证
		personN = (TextView) findViewById(R.id.pnumber);
		// The ID and name come only from preferences and are only displayed here; the same values
		// later go into the request as idcardno, identityid and username.
		IdCard = sharedPreferences.getString("IdCard", "");
		personN.setText(IdCard);
		// 用户名
		nameText = (TextView) findViewById(R.id.zhename);
		name = sharedPreferences.getString("personName", "");
		nameText.setText(name);

		checkBox = (CheckBox) findViewById(R.id.checkBox);
		zheMsg = (Button) findViewById(R.id.button6);
		// 返回
		back = (LinearLayout) findViewById(R.id.back);
		// 选择银行和银行卡号
		bankcard = (Button) findViewById(R.id.t11);
		bankNumble = (EditText) findViewById(R.id.t22);
		phoneNumble = (EditText) findViewById(R.id.t33);
		money = (TextView) findViewById(R.id.t44);
		
		//金额
		final String moneys = sharedPreferences.getString("jine", "");
		// Only the text is filled. An empty amount leaves a hint; OK refuses an amount that is not
		// a whole number of yuan.
		if (moneys.equals("")) {
			money.setHint("111111");
		} else {
			money.setText(moneys);
		}
		
		//银行
		String bCard = sharedPreferences.getString("bankcard", "");
		if (bCard.equals("")) {
			bankcard.setHint("请选择银行");
		} else {
			bankcard.setText(bCard);
		}
		
		//银行卡号
		String bNumber = sharedPreferences.getString("bankNumble", "");
		if (bNumber.equals("")) {
			bankNumble.setHint("请输入您的银行卡号");
		} else {
			bankNumble.setText(bNumber);
		}
		
		//手机号
		String pNumber = sharedPreferences.getString("phoneNumble", "");
		if (pNumber.equals("")) {
			phoneNumble.setHint("请输入银行预留的手机号");

		} else {
			phoneNumble.setText(pNumber);
		}

		ok = (Button) findViewById(R.id.ok);

		// The separate "personal" preferences supply the login id and product id for the request,
		// and they receive "secondTime".
		final SharedPreferences sp = getSharedPreferences("personal", MODE_PRIVATE);

		// 第一次绑卡
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// All three checks run before any flag is tested, so each one shows its own error
				// or toast on the same click even when an earlier one fails.
				checkTele();
				checkCardNumber();
				checkBank();
				final long currentTimeMillis = System.currentTimeMillis();
				// The amount is tested only after all three fields pass, so bad fields plus a bad
				// amount show just the field errors. Integer.valueOf(moneys) further down is
				// reached only when StringUtil.isNumeric accepts moneys.
				if (phoneFlag && cardFlag && bankFlag && !StringUtil.isNumeric(moneys)) {
					Toast.makeText(PutBankCard.this, "请正确输入购买金额", Toast.LENGTH_SHORT).show();
				} else if (phoneFlag && cardFlag && bankFlag) {
					//如果都通过的话，则保存前面的银行卡信息
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("bankcard", bankcard.getText().toString());
					editor.putString("bankNumble", bankNumble.getText().toString());
					editor.putString("phoneNumble", phoneNumble.getText().toString());
					editor.commit();
					// LinkedHashMap keeps entries in the order they are put, so anything iterating
					// this map sees the keys in this order.
					Map<String, Object> property = new LinkedHashMap<String, Object>();
					
					//保存后，将需要的信息封装
					property.put("userid", sp.getString("loginId", ""));
					property.put("pid", sp.getString("pid_chanping", ""));
					property.put("cardno", bankNumble.getText().toString());
					property.put("pin", "1");
					property.put("idcardtype","01");
					property.put("idcardno", IdCard);
					property.put("username", name);
					property.put("phone", phoneNumble.getText().toString());
					property.put("requestid","1");
					property.put("userip", getPsdnIp());
					property.put("productcatalog","1");
					property.put("identityid", IdCard);
					property.put("identitytype", 5);
					property.put("terminaltype", 0);
					String imei = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
					property.put("terminalid", imei);
					property.put("bankbranch", "1");
					property.put("province", "1");
					property.put("city", "杭州");
					property.put("buyPrice", Integer.valueOf(moneys));
					// SetCode runs asynchronously, so this activity goes on and finishes without
					// waiting for the reply; the reply is only written to preferences.
					new SetCode("doBindCardRequest", WebProperty.yinwaBank,
							property).execute();
					SharedPreferences.Editor personalEditor = sp.edit();
					// Stores a time 50000 ms ahead of the click: a click at time t stores t +
					// 50000, which is 50 seconds later.
					personalEditor.putLong("secondTime", currentTimeMillis + 50000);
					personalEditor.commit();
					Intent i = new Intent(PutBankCard.this, SetUserCode.class);
					startActivity(i);
					finish();

				}
			}
		});
		// setOnClickListener made it clickable: it waits for the agreement's tick
		ok.setClickable(false);
		ok.setBackgroundColor(Color.GRAY);
		setOnClickListen();
	}

	private void setOnClickListen() {
		back.setOnClickListener(this);
		bankcard.setOnClickListener(this);
		// The two text fields are registered too, but onClick has no case for their ids, so
		// tapping them triggers nothing in onClick.
		bankNumble.setOnClickListener(this);
		phoneNumble.setOnClickListener(this);
		zheMsg.setOnClickListener(this);
		
		//点了同意协议后按钮才可以使用
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				// Ticking enables OK and paints it blue; unticking restores the gray, disabled
				// state set in initView, so the colour always matches whether OK can be clicked.
				if (isChecked) {
					ok.setClickable(true);
					ok.setBackgroundColor(Color.rgb(26, 163, 241));
				} else {
					ok.setClickable(false);
					ok.setBackgroundColor(Color.GRAY);
				}

			}
		});

	}

	@Override
	public void onClick(View v) {
		// Only back, the agreement button and the bank button have cases; any other id passes
		// through the switch with no effect.
		switch (v.getId()) {
		case R.id.back:
			// Back goes explicitly to SetPersonCheck and finishes this screen rather than relying
			// on the back stack.
			Intent intent1 = new Intent(this, SetPersonCheck.class);
			startActivity(intent1);
			finish();
			break;
		case R.id.button6:
			Intent intent2 = new Intent(this, WebViewFor.class);
			intent2.putExtra("url",
					"http://finance-app.example:8080/FinanceApp/morejsp/privacyInfo.jsp");
			intent2.putExtra("title", "服务协议");
			startActivity(intent2);
			break;
		case R.id.t11:
			// 选择银行
			Intent intent = new Intent(this, GetBankBack.class);
			// onActivityResult never checks the request code 0; it looks only at the result code
			// and the data.
			startActivityForResult(intent, 0);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// GetBankBack must return result code 0 with a "bank" extra. Any other code, no data or no
		// bank empties the button and shows the prompt as its hint, so checkBank refuses it.
		if (resultCode == 0 && data != null) {
			String s = data.getStringExtra("bank");
			if(s == null || "".equals(s)){
				s="";
				bankcard.setHint("请选择银行");
			}
			bankcard.setText(s);
		} else {
			bankcard.setText("");
			bankcard.setHint("请选择银行");
		}
	}

	/**
	 * 判断手机号码
	 */
	private void checkTele() {
		// The tests run in order: empty, then MatchFormat.spirt, then MatchFormat.telephone. The
		// first failure sets an error on the field and clears phoneFlag; only passing all three
		// sets it.
		String tele = phoneNumble.getText().toString();
		if (tele.equals("")) {
			phoneNumble.setError("请输入手机号码");
			phoneFlag = false;
		} else {
			// A true result from MatchFormat.spirt rejects the number with the slash message.
			if (MatchFormat.spirt(tele)) {
				phoneNumble.setError("不能出现斜杠和反斜杠特殊字符");
				phoneFlag = false;
			} else {
				if (!MatchFormat.telephone(tele)) {
					phoneNumble.setError("手机号码必须是11位阿拉伯数字");
					phoneFlag = false;

				} else {
					phoneFlag = true;
				}
			}
		}
	}

	/**
	 * 判断银行卡信息
	 */
	private void checkCardNumber() {
		String bankc = bankNumble.getText().toString();
		// An empty number gives only a toast and no field error. A non-empty number is judged
		// wholly by IDCard.checkBankCard, whose result becomes cardFlag.
		if ("".equals(bankc)) {
			Toast.makeText(this, "请正确输入银行卡号", Toast.LENGTH_SHORT).show();
			cardFlag = false;
		} else {
			cardFlag = IDCard.checkBankCard(bankc);

			if (!cardFlag) {
				bankNumble.setError("请正确输入银行卡号");
			} 
		}
	}

	/**
	 * 判断银行
	 */
	private void checkBank() {
		// This reads the button's text, not its hint, so a button showing only the select-bank
		// prompt still counts as empty and fails.
		String bank = bankcard.getText().toString();
		if ("".equals(bank)) {
			bankFlag = false;
			Toast.makeText(this, "请选择银行", Toast.LENGTH_SHORT).show();
		} else {
			bankFlag = true;
		}
	}
	
	/**
	 * 获取当前用户的手机IP地址
	 */
	public static String getPsdnIp() {
		// Walks every interface and address in enumeration order and returns the first
		// non-loopback IPv4 address, skipping IPv6. Any exception ends the walk silently.
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						if (inetAddress instanceof Inet4Address) {
							return inetAddress.getHostAddress().toString();
						}
					}
				}
			}
		} catch (Exception ex) {
		}
		// This fixed value is returned when no interface yields a non-loopback IPv4 address or the
		// lookup throws, so the caller always gets a string.
		return "203.0.113.10";
	}
	
	/**
	 * 使用assets中的证书通过HTTPS请求页面，返回响应内容
	 * 
	 * @param mUrl
	 * @return
	 */
	String requestHTTPSPage(String mUrl) {
		InputStream ins = null;
		String result = "";
		try {
			// Builds a key store holding only the certificate read from this asset and gives it to
			// SSLSocketFactory as the store it trusts.
			ins = this.getAssets().open("base64.cer");
			CertificateFactory cerFactory = CertificateFactory
					.getInstance("X.509");
			Certificate cer = cerFactory.generateCertificate(ins);
			KeyStore keyStore = KeyStore.getInstance("PKCS12", "BC");
			// load(null, null) initialises an empty store, which is required before
			// setCertificateEntry can add to it.
			keyStore.load(null, null);
			keyStore.setCertificateEntry("trust", cer);

			SSLSocketFactory socketFactory = new SSLSocketFactory(keyStore);
			// The socket factory is registered for https on port 443 in this client's scheme
			// registry only.
			Scheme sch = new Scheme("https", socketFactory, 443);

			HttpClient mHttpClient = new DefaultHttpClient();
			mHttpClient.getConnectionManager().getSchemeRegistry()
					.register(sch);

			BufferedReader reader = null;
			try {
				Log.d("", "executeGet is in,murl:" + mUrl);
				HttpGet request = new HttpGet();
				request.setURI(new URI(mUrl));
				HttpResponse httpResponse = mHttpClient.execute(request);
				// Only status 200 is read. Any other status aborts the request and leaves the
				// result empty.
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					reader = new BufferedReader(new InputStreamReader(
							httpResponse.getEntity().getContent()));
					StringBuffer buffer = new StringBuffer();
					String line = "";
					// readLine drops line breaks, so a multi-line body comes back joined on a
					// single line.
					while ((line = reader.readLine()) != null) {
						buffer.append(line);
					}
					result = buffer.toString();
					Log.d("", "mUrl=" + mUrl + "\nresult = " + result);
				} else {
					request.abort();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					reader.close();
				}
			}
		} catch (Exception e) {
			// A failure while loading the certificate or building the client returns the empty
			// result at once; the finally block still closes ins.
			return result;
		} finally {
			if (ins != null) {
				try {
					ins.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		return result;
	}

	/**
	 * 提交绑卡请求，成功后保存返回的requestid
	 */
	class SetCode extends AsyncTask<String, String, String> {
		private String URL;
		private String METHOD_NAME;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		private Map<String, Object> property;

		public SetCode(String METHOD_NAME, String URL,
				Map<String, Object> property) {
			this.METHOD_NAME = METHOD_NAME;
			this.URL = URL;
			this.property = property;
		}

		@Override
		protected String doInBackground(String... arg0) {
			// Runs the remote call off the UI thread with the values given to the constructor.
			// execute() passes no arguments, so arg0 is empty.
			return WSDL2Str.getRemoteInfo(METHOD_NAME, URL, property,
					1);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Both an empty reply and the literal "false" are shown as a connection failure. Any
			// other text is kept as the request id under "requestid" in the payMoney preferences.
			if (result.equals("")) {
				Toast.makeText(PutBankCard.this, "亲，网络不给力，连接失败", Toast.LENGTH_SHORT).show();
			} else {
				if (result.equals("false")) {
					Toast.makeText(PutBankCard.this, "亲，网络不给力，连接失败", Toast.LENGTH_SHORT).show();
				} else {
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("requestid", result);
					editor.commit();
				}
			}
		}

	}
}
