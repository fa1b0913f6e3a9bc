/*
 * Acts as a hub with three buttons and a back view. It reads loginId from the personal preferences
 * once in onCreate and hands it to the game; the red-packet page and the game are started with
 * request code 1, the more menu without a result.
 */
package com.calbedor.newtourongsu.mineyinwo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.calbedor.newtourongsu.MoreActivity;
import com.calbedor.newtourongsu.R;

/**
 * 银娃之家: the third tab button's page (started for a result by FinanceGroupActivity, which goes
 * back to the first tab when it closes). Opens the new-user red packets, the red-packet game and
 * the more menu.
 */
public class YinHome extends Activity implements View.OnClickListener {

	private String loginId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yinhome);
		SharedPreferences sp = getSharedPreferences("personal", MODE_PRIVATE);
		// Gives "" when the key is absent; because it is read only once, a value stored later is
		// not seen until the screen is created again.
		loginId = sp.getString("loginId", "");
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.button2).setOnClickListener(this);
		findViewById(R.id.button3).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.button1:
			startActivityForResult(new Intent(this, ExclusiveHongbao.class), 1);
			break;
		case R.id.button2:
			Intent intent = new Intent(this, GameActivity.class);
			// The extra key is lower-case "loginid", unlike the preference key "loginId".
			intent.putExtra("loginid", loginId);
			startActivityForResult(intent, 1);
			break;
		case R.id.button3:
			startActivity(new Intent(this, MoreActivity.class));
			break;
		default:
			break;
		}
	}
}
