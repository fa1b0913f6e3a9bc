/*
 * Checks the settings screen for the shake feature. It covers a default label, the choices made in
 * an amount dialog and in two screens started for a result, each written at once to the static
 * TouYiTouSettings, and the rule that the last enabled product group cannot be switched off.
 */
package com.calbedor.newtourongsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calbedor.newtourongsu.models.TouYiTouSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TouYiTouSettingActivityTest {

	@After
	public void defaultSettings() {
		TouYiTouSettings.setYinhang_power("1");
		TouYiTouSettings.setYinhang("X全部银行");
		TouYiTouSettings.setJijin("0");
		TouYiTouSettings.setDiqu("杭州");
		TouYiTouSettings.setBaobao_power("1");
	}

	private static String text(TouYiTouSettingActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void choicesAreShownAndKeptForTheNextShake() {
		TouYiTouSettingActivity a = Robolectric.buildActivity(TouYiTouSettingActivity.class).setup().get();
		assertEquals("全部银行", text(a, R.id.licai_bank));
		ShadowActivity shadow = shadowOf(a);

		a.findViewById(R.id.setting_view_2).performClick();
		// Item 3 of the amount list is stored as its index, "3", while its label is shown on
		// screen.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertEquals("20万内", text(a, R.id.licai_jijin));
		assertEquals("3", TouYiTouSettings.getJijin());

		a.findViewById(R.id.setting_view_1).performClick();
		Intent banks = shadow.getNextStartedActivityForResult().intent;
		assertEquals("settings_licai", banks.getStringExtra("activity"));
		// Several banks returned with request code 2 are joined, each followed by a comma.
		shadow.receiveResult(banks, 2, new Intent().putExtra("bankArry", new String[] { "招商银行", "浦发银行" })
				.putExtra("bank", "licai"));
		assertEquals("招商银行,浦发银行,", TouYiTouSettings.getYinhang());
		// A single group choice is stored with an X prefix instead, and the label on screen drops
		// the prefix.
		shadow.receiveResult(banks, 2, new Intent().putExtra("bankArry", new String[] { "国有银行" }).putExtra("bank", "licai"));
		assertEquals("X国有银行", TouYiTouSettings.getYinhang());
		assertEquals("国有银行", text(a, R.id.licai_bank));

		a.findViewById(R.id.setting_view_45).performClick();
		Intent city = shadow.getNextStartedActivityForResult().intent;
		// The city comes back with request code 3 and is stored as it is.
		shadow.receiveResult(city, 3, new Intent().putExtra("city", "上海"));
		assertEquals("上海", TouYiTouSettings.getDiqu());
	}

	@Test
	public void theLastSwitchOnCannotBeTurnedOff() {
		TouYiTouSettingActivity a = Robolectric.buildActivity(TouYiTouSettingActivity.class).setup().get();
		((CheckBox) a.findViewById(R.id.set_licai_btn)).performClick();
		((CheckBox) a.findViewById(R.id.set_baobao_btn)).performClick();
		// Turning off the bank products stores "0". Turning off the bank babies then leaves only
		// the internet babies on, so their switch stops taking clicks.
		assertEquals("0", TouYiTouSettings.getYinhang_power());
		assertFalse(a.findViewById(R.id.netbaobao_power).isClickable());
	}
}
