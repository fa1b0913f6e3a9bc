/*
 * Shows the paid amount from the "payMoney" preferences and closes the payment flow. Either the
 * finish button or the back key sets "hadfinish" in the "personal" preferences, then finishes.
 * Before finishing, it reports a purchase event through MobclickAgent unless the intent's "bank"
 * extra is true.
 */
package com.calbedor.newtourongsu.newmsgforyinwa;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calbedor.newtourongsu.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 支付成功
 * 
 */
public class SetFinish extends Activity {

	private Button finishs;
	private TextView moneyNomber;
	String paymoney;
	private SharedPreferences sharedPreferences;
	boolean bankcard = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setfinish);
		bankcard = getIntent().getBooleanExtra("bank", false);

		sharedPreferences = getSharedPreferences("payMoney", MODE_PRIVATE);
		finishs = (Button) findViewById(R.id.button3);
		finishs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences sp = getSharedPreferences("personal", MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("hadfinish", true);
				editor.commit();
				reportBuyEvent();
				finish();
			}
		});
		moneyNomber = (TextView) findViewById(R.id.textView104);
		paymoney = sharedPreferences.getString("jine", "");
		moneyNomber.setText(paymoney);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SharedPreferences sp = getSharedPreferences("personal", MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("hadfinish", true);
			editor.commit();
			reportBuyEvent();
			finish();
		}
		// Returns false for every key, back included, so the event is never marked as consumed and
		// default key handling still runs.
		return false;
	}

	private void reportBuyEvent() {
		if (!bankcard) {
			SharedPreferences sp = getSharedPreferences("personal", MODE_PRIVATE);
			String number = sp.getString("phonenum", "");
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("place", "baidu");
			// The event text is the amount without its last two characters, then a plus sign, then
			// the stored phone number. For example, "5000" with phone "p" gives "50+p", while the
			// numeric value sent is the full 5000.
			map.put("baidu+peopleBuyMoney", paymoney.substring(0,
					paymoney.length() - 2)
					+ "+" + number);
			MobclickAgent.onEventValue(this, "buy", map,
					Integer.valueOf(paymoney));
		}
	}
}
