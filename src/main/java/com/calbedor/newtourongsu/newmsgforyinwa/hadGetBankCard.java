/*
 * Confirms a card payment. onCreate reads the binding, card text, user and product from the
 * intent, reads the amount and bank name from the "payMoney" preferences, and prepares a progress
 * dialog. Tapping ok opens the countdown dialog when this is a first payment whose waiting time
 * has not yet passed; otherwise it sends doPayByBindCard through PayTask. PayTask's onPostExecute
 * closes the dialog, then either opens SetFinish and closes this screen or shows a toast saying
 * why the payment failed.
 */
package com.calbedor.newtourongsu.newmsgforyinwa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.newtourongsu.R;
import com.util.WSDL2Str;
import com.util.WebProperty;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 确认支付: pays the amount in "payMoney" (jine) for product "pid" with the card already bound
 * ("bindId", shown as "bankCardAndMsg"), then shows SetFinish. Started by ManagementForMoney and,
 * right after a binding ("first" true), by SetCheckBankcardSuccess; a first payment waits until
 * the time PutBankCard/SetUserCode saved as "secondTime" (FirstCheckCardDialog counts it down).
 */
public class hadGetBankCard extends Activity {
	private LinearLayout back;
	private TextView bankName, cardMsg, money;
	private Button ok;
	private String bindId, bankCardAndMsg, userid, pid, jine;
	private boolean first;
	SharedPreferences sp;
	ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.havegetbankcard);
		Intent intent = getIntent();
		first = intent.getBooleanExtra("first", false);
		bindId = intent.getStringExtra("bindId");
		bankCardAndMsg = intent.getStringExtra("bankCardAndMsg");
		userid = intent.getStringExtra("userid");
		pid = intent.getStringExtra("pid");
		SharedPreferences payMoney = getSharedPreferences("payMoney", MODE_PRIVATE);
		// The amount comes from preferences, not the intent, so whoever starts this screen must
		// have saved "jine" first.
		jine = payMoney.getString("jine", "");
		sp = getSharedPreferences("personal", MODE_PRIVATE);
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在支付,请稍候");
		// Because the dialog cannot be cancelled, it covers the screen for the whole request; only
		// onPostExecute dismisses it.
		dialog.setCancelable(false);

		back = (LinearLayout) findViewById(R.id.back);
		bankName = (TextView) findViewById(R.id.banknm);
		cardMsg = (TextView) findViewById(R.id.bankcardmsg);
		money = (TextView) findViewById(R.id.money);
		ok = (Button) findViewById(R.id.ok);
		bankName.setText(payMoney.getString("bankcard", ""));
		cardMsg.setText(bankCardAndMsg);
		money.setText(jine + "元");
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This is the milliseconds left until the saved time. With no saved time it is
				// negative, so the payment goes ahead.
				long wait = sp.getLong("secondTime", 0) - System.currentTimeMillis();
				// Only a first payment waits; a card bound earlier ignores secondTime.
				if (first && wait > 0) {
					// Example: 4500 ms left shows 4500 / 1000 + 1 = 5 seconds. The count is
					// rounded up and never starts at 0.
					FirstCheckCardDialog theFirstDialog = new FirstCheckCardDialog(hadGetBankCard.this,
							R.style.ShareDialog, wait / 1000 + 1);
					theFirstDialog.show();
					return;
				}
				dialog.show();
				Map<String, Object> property = new LinkedHashMap<String, Object>();
				property.put("bindId", bindId);
				property.put("userid", userid);
				property.put("pid", pid);
				// The amount is sent as an Integer, so jine must be plain whole digits such as
				// "5000".
				property.put("buyPrice", Integer.valueOf(jine));
				new PayTask("doPayByBindCard", WebProperty.yinwaBank, property).execute();
			}
		});
	}

	class PayTask extends AsyncTask<String, String, String> {
		private String METHOD_NAME;
		private String URL;
		private Map<String, Object> property;

		public PayTask(String METHOD_NAME, String URL, Map<String, Object> property) {
			this.METHOD_NAME = METHOD_NAME;
			this.URL = URL;
			this.property = property;
		}

		@Override
		protected String doInBackground(String... params) {
			return WSDL2Str.getRemoteInfo(METHOD_NAME, URL, property, 1);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// "success" is paid; "false" a refused card; other text says why the amount is refused
			if (result.equals("success")) {
				startActivity(new Intent(hadGetBankCard.this, SetFinish.class));
				// Finishing removes the confirm screen, so Back from SetFinish does not return to
				// an already paid order.
				finish();
			} else if (result.equals("")) {
				Toast.makeText(hadGetBankCard.this, "亲，网络不给力，连接失败", Toast.LENGTH_SHORT).show();
			} else if (result.equals("false")) {
				Toast.makeText(hadGetBankCard.this, "支付失败", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(hadGetBankCard.this, result, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
