/*
 * Lets the user confirm a first card binding by asking the server for the user's card records. The
 * button shows a progress dialog and starts SetCode with the login id. A reply of "false" sends
 * the user back to identity checking; any other reply forwards the bind id and card text to
 * hadGetBankCard.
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
import android.widget.Toast;

import com.calbedor.newtourongsu.R;
import com.util.WSDL2Str;
import com.util.WebProperty;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 第一次绑卡成功
 * 
 */
public class SetCheckBankcardSuccess extends Activity {
	private Button finishs;
	SharedPreferences sp;
	ProgressDialog dialog;
	FirstCheckCardDialog theFirstDialog;
	long currentTimeMillis, timeForWait;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkbankcardsuccess);
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在获取数据");
		// The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it,
		// whichever way the reply goes.
		dialog.setCancelable(false);
		sp = getApplicationContext().getSharedPreferences("personal", MODE_PRIVATE);
		finishs = (Button) findViewById(R.id.button3);
		finishs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.show();
				SharedPreferences sp = getApplicationContext()
						.getSharedPreferences("personal", MODE_PRIVATE);
				Map<String, Object> property = new LinkedHashMap<String, Object>();
				// 查询绑卡结果
				property.put("userid", sp.getString("loginId", ""));
				new SetCode("getCardsRecord", WebProperty.yinwaBank, property)
						.execute();
			}
		});
	}

	class SetCode extends AsyncTask<String, String, String> {
		private String URL, METHOD_NAME;

		private Map<String, Object> property;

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
		protected String doInBackground(String... arg0) {
			return WSDL2Str.getRemoteInfo(METHOD_NAME, URL, property,
					1);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			
			//若未绑卡成功，提示并返回身份验证页面
			if (result.equals("false")) {
				Intent i = new Intent(SetCheckBankcardSuccess.this,
						SetPersonCheck.class);
				Toast.makeText(SetCheckBankcardSuccess.this, "您绑卡尚未成功",
						Toast.LENGTH_SHORT).show();
				startActivity(i);
				finish();
			} else {
				// Any reply other than "false" is read as at least two parts split on ';'. For
				// example, "abc;xyz" gives bindId "abc" and bankCardAndMsg "xyz"; any parts after
				// the second are ignored.
				String[] str = result.split(";");
				Intent intent = new Intent(SetCheckBankcardSuccess.this,
						hadGetBankCard.class);
				// first is always true from this screen; userid and pid are copied from the
				// personal preferences.
				intent.putExtra("first", true);
				intent.putExtra("bindId", str[0]);
				intent.putExtra("bankCardAndMsg", str[1]);
				intent.putExtra("userid", sp.getString("loginId", ""));
				intent.putExtra("pid", sp.getString("pid_chanping", ""));
				startActivity(intent);
				finish();
			}
		}
	}
}
