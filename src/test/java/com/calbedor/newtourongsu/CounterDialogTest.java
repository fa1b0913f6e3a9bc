/*
 * Checks the income calculator dialog. It is built from a FinanceModel's buy price, profit rate
 * and deadline, it fills the amount field from the buy price, and each tap on count writes amount
 * × rate ÷ 365 × days into the income field.
 */
package com.calbedor.newtourongsu;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.calbedor.newtourongsu.models.FinanceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CounterDialogTest {

	@Test
	public void incomeIsAmountTimesRateOverTheTermInDays() {
		FinanceModel model = new FinanceModel();
		model.setBuyprice(5.0);
		model.setProfitrate(4.5);
		model.setDeadline(90L);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CounterDialog dialog = new CounterDialog(activity, R.style.ShareDialog, model);
		dialog.show();
		assertEquals("5", ((EditText) dialog.findViewById(R.id.invest)).getText().toString());
		// 50000 × 0.045 = 2250 a year; 2250 ÷ 365 × 90 ≈ 554.79.
		dialog.findViewById(R.id.count).performClick();
		// 5万 × 4.5% / 365 × 90 days
		assertEquals("554.79", ((TextView) dialog.findViewById(R.id.income)).getText().toString());
		dialog.findViewById(R.id.plus).performClick();
		((EditText) dialog.findViewById(R.id.deadline)).setText("365");
		dialog.findViewById(R.id.count).performClick();
		// The expected 2700.0 equals 60000 × 0.045 × 365 ÷ 365, so the earlier tap on plus must
		// have raised the amount from 5 to 6.
		assertEquals("2700.0", ((TextView) dialog.findViewById(R.id.income)).getText().toString());
		// a cleared amount counts nothing
		((EditText) dialog.findViewById(R.id.invest)).setText("");
		dialog.findViewById(R.id.count).performClick();
		dialog.findViewById(R.id.plus).performClick();
		// With the amount cleared, neither count nor plus changes the income, so the last result
		// still shows.
		assertEquals("2700.0", ((TextView) dialog.findViewById(R.id.income)).getText().toString());
	}
}
