/*
 * Shows two financial products side by side, read from the FinanceModel extras "model1" and
 * "model2", with one column of text views per product. Each bank logo is looked up at run time:
 * the bank name goes through UniCodeUtil.toUnicodeString, backslashes are stripped, and the result
 * is used as a drawable resource name in this package. The two detail buttons open
 * XiangQingActivity_TAB when the product's kind is 1 and XiangQingActivity2_TAB otherwise, passing
 * the model under "details".
 */
package com.calbedor.newtourongsu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.newtourongsu.models.FinanceModel;
import com.util.UniCodeUtil;

public class CompareActivity extends Activity implements View.OnClickListener {

	/**
	 * The left and right products. Both must be present in the intent, because initViews reads
	 * their fields directly.
	 */
	FinanceModel model1, model2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.compare);
		model1 = (FinanceModel) getIntent().getSerializableExtra("model1");
		model2 = (FinanceModel) getIntent().getSerializableExtra("model2");
		initViews();
	}

	private void initViews() {

		LinearLayout back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);

		Button detail = (Button) findViewById(R.id.detail);
		Button mdetail = (Button) findViewById(R.id.mdetail);

		detail.setOnClickListener(this);
		mdetail.setOnClickListener(this);

		ImageView logo = (ImageView) findViewById(R.id.logo);
		TextView bankname = (TextView) findViewById(R.id.bankname);
		TextView pronum = (TextView) findViewById(R.id.pronum);
		TextView ratevalue = (TextView) findViewById(R.id.ratevalue);
		TextView typevalue = (TextView) findViewById(R.id.typevalue);
		TextView day = (TextView) findViewById(R.id.day);
		TextView price = (TextView) findViewById(R.id.price);
		TextView area = (TextView) findViewById(R.id.area);
		TextView sdate = (TextView) findViewById(R.id.sdate);
		TextView edate = (TextView) findViewById(R.id.edate);

		String packageName = getPackageName();
		// Backslashes from the escaped form are removed, so the drawable name is the bare code
		// sequence. getIdentifier returns 0 when no drawable has that name.
		String iconName = UniCodeUtil.toUnicodeString(model1.bankName)
				.replace("\\", "");
		logo.setImageResource(getResources().getIdentifier(iconName,
				"drawable", packageName));
		bankname.setText(model1.bankName);
		pronum.setText(model1.proNum);
		// Units: rate in percent, term in days (天), purchase price in ten-thousands of yuan (万元).
		ratevalue.setText(model1.profitrate + "%");
		typevalue.setText(model1.guarantee);
		day.setText(model1.deadline + "天");
		price.setText(model1.buyprice + "万元");
		// Concatenating with "" turns the non-string fields into text.
		area.setText(model1.salearea + "");
		sdate.setText(model1.salestarttime + "");
		edate.setText(model1.saleendtime + "");

		ImageView mlogo = (ImageView) findViewById(R.id.mlogo);
		TextView mbankname = (TextView) findViewById(R.id.mbankname);
		TextView mpronum = (TextView) findViewById(R.id.mpronum);
		TextView mratevalue = (TextView) findViewById(R.id.mratevalue);
		TextView mtypevalue = (TextView) findViewById(R.id.mtypevalue);
		TextView mday = (TextView) findViewById(R.id.mday);
		TextView mprice = (TextView) findViewById(R.id.mprice);
		TextView marea = (TextView) findViewById(R.id.marea);
		TextView msdate = (TextView) findViewById(R.id.msdate);
		TextView medate = (TextView) findViewById(R.id.medate);

		mbankname.setText(model2.bankName);
		mpronum.setText(model2.proNum);
		mratevalue.setText(model2.profitrate + "%");
		mtypevalue.setText(model2.guarantee);
		mday.setText(model2.deadline + "天");
		mprice.setText(model2.buyprice + "万元");
		marea.setText(model2.salearea + "");
		msdate.setText(model2.salestarttime + "");
		medate.setText(model2.saleendtime + "");

		// The same name-to-drawable lookup as for the first logo, applied to the second bank.
		iconName = UniCodeUtil.toUnicodeString(model2.bankName).replace("\\", "");
		mlogo.setImageResource(getResources().getIdentifier(iconName,
				"drawable", packageName));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.detail:
			Intent intent = null;
			// Product kind 1 opens the first detail screen; every other kind opens the second.
			if (model1.getProductkind() == 1) {
				intent = new Intent(CompareActivity.this,
						XiangQingActivity_TAB.class);
			} else {
				intent = new Intent(CompareActivity.this,
						XiangQingActivity2_TAB.class);
			}
			// The detail screen reads the model from the "details" extra.
			Bundle bundle = new Bundle();
			bundle.putSerializable("details", model1);
			intent.putExtras(bundle);

			startActivity(intent);
			break;

		case R.id.mdetail:
			Intent intent2 = null;
			if (model2.getProductkind() == 1)
				intent2 = new Intent(CompareActivity.this,
						XiangQingActivity_TAB.class);
			else {
				intent2 = new Intent(CompareActivity.this,
						XiangQingActivity2_TAB.class);
			}
			Bundle bundle2 = new Bundle();
			bundle2.putSerializable("details", model2);
			intent2.putExtras(bundle2);

			startActivity(intent2);

			break;

		}
	}
}
