/*
 * Each time the tab comes to the front, onResume reads the saved login id and phone number from
 * the "personal" preferences and starts GetAmount. GetAmount fetches the held products on a worker
 * thread, then on the UI thread shows their total and stores it in money. onClick passes loginId,
 * or loginId and money, to the page the tapped view opens. money reflects only the last finished
 * request, so a tap before the current one ends sends the previous value.
 */
package com.calbedor.newtourongsu.newmsgforyinwa;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calbedor.newtourongsu.R;
import com.calbedor.newtourongsu.mineyinwo.Less3000;
import com.calbedor.newtourongsu.models.AssectListModel;
import com.util.Str2Model;
import com.util.WSDL2Str;
import com.util.WebProperty;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的银宝: the logged-in user's page (tab2 of FinanceGroupActivity). Shows the sum of the products
 * held (getMyProduct) and opens the asset list, the transfer page, the pay password and the
 * reward gate.
 */
public class MineYinbao extends Activity implements View.OnClickListener {

	private SharedPreferences sp;
	private String loginId;
	private TextView amountSum;
	/** 已购金额之和，单位为分（Less3000 去掉末两位） */
	private String money = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mineyinbao);
		sp = getSharedPreferences("personal", MODE_PRIVATE);
		amountSum = (TextView) findViewById(R.id.amountSum);
		findViewById(R.id.zichang).setOnClickListener(this);
		findViewById(R.id.zhuanrang).setOnClickListener(this);
		findViewById(R.id.setmiao).setOnClickListener(this);
		findViewById(R.id.allmoney).setOnClickListener(this);
	}

	/** The host shows this tab again without a new onCreate: read the user and ask the server each time. */
	@Override
	protected void onResume() {
		super.onResume();
		// This is an empty string when no one has logged in, and it is still sent as userid.
		loginId = sp.getString("loginId", "");
		((TextView) findViewById(R.id.name)).setText(sp.getString("phonenum", ""));
		Map<String, Object> property = new LinkedHashMap<String, Object>();
		property.put("phone", "Android");
		property.put("userid", loginId);
		new GetAmount("getMyProduct", WebProperty.getMyProduct, property).execute();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.zichang:
			intent.setClass(this, zichanmingxi.class);
			intent.putExtra("loginId", loginId);
			break;
		case R.id.zhuanrang:
			intent.setClass(this, zhuanrang.class);
			intent.putExtra("loginId", loginId);
			break;
		case R.id.setmiao:
			intent.setClass(this, SetzheCheckmima.class);
			break;
		case R.id.allmoney:
			intent.setClass(this, Less3000.class);
			intent.putExtra("log", loginId);
			intent.putExtra("money", money);
			break;
		default:
			// Any other view id starts nothing, since the intent has no target class.
			return;
		}
		startActivity(intent);
	}

	// 异步获取已购产品，合计金额
	class GetAmount extends AsyncTask<String, String, String> {
		private String METHOD_NAME;
		private String URL;
		private Map<String, Object> property;

		public GetAmount(String METHOD_NAME, String URL, Map<String, Object> property) {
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
			// The sum starts at zero, so an empty, "false" or null reply shows 0.00 and sets money
			// to "0".
			BigDecimal sum = BigDecimal.ZERO;
			if (result != null && !result.equals("") && !result.equals("false")) {
				List<AssectListModel> list = Str2Model.strForzichanList(result);
				for (AssectListModel m : list) {
					try {
						// Catching RuntimeException also skips a row whose amount is null, not
						// only one whose text is not a number.
						sum = sum.add(new BigDecimal(m.getAmount().replace("元", "")));
					} catch (RuntimeException e) {
						// 金额不是数字时不计入
					}
				}
			}
			// Example: amounts "1000.50元" and "200元" sum to 1200.50, which is shown as "1200.50".
			amountSum.setText(sum.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
			// movePointRight(2) turns yuan into cents and ROUND_DOWN drops anything smaller. For
			// example, 1200.50 gives "120050" and 12.345 gives "1234".
			money = sum.movePointRight(2).setScale(0, BigDecimal.ROUND_DOWN).toPlainString();
		}
	}
}
