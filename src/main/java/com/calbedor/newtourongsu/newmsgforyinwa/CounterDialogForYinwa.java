/*
 * Dialog that estimates the return on an investment amount for one product and compares it with
 * two fixed reference rates. On creation it fills the views, starts three background threads that
 * step three progress bars up to fixed targets, and shows the constructor's amount, the two
 * reference returns from count, and the product's return from counter. The plus and minus controls
 * change the shown amount by one without recomputing; the count control reads the shown amount
 * back and recomputes the product's return. The targets, payMoney and model are set before the
 * threads start, and each p*start counter is advanced only by its own thread.
 */
package com.calbedor.newtourongsu.newmsgforyinwa;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbedor.newtourongsu.R;
import com.calbedor.newtourongsu.models.Product_WinwowVO;

import java.math.BigDecimal;

public class CounterDialogForYinwa extends Dialog implements View.OnClickListener {
	private ProgressBar p1;
	int p1max;
	int p1start;
	private ProgressBar p2;
	int p2max;
	int p2start;
	// 银行活期利率进度条
	private ProgressBar p3;
	/**
	 * A double target, so the whole-number counter that ProgressRunable3 steps stops at 4, the
	 * first whole number not below 3.5.
	 */
	double p3max;
	int p3start;
	private Product_WinwowVO model;
	private LinearLayout closedilog;
	private TextView zifubao;
	private TextView bankm;
	private TextView money;
	private TextView rate;
	private TextView deadline;
	private TextView count;
	private TextView hadmoney, hadmoneys;
	private ImageView plus, reduce;
	private Button closebutton;

	private Context context;
	/**
	 * Starting amount; an empty string from the caller becomes 10000, while any other text has to
	 * parse as a whole number for Long.valueOf.
	 */
	private long payMoney;

	public CounterDialogForYinwa(Context context, int theme, Product_WinwowVO model, String payMoney) {
		super(context, theme);
		this.model = model;
		this.context = context;
		this.payMoney = Long.valueOf("".equals(payMoney) ? "10000" : payMoney);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jsqforyinwa);
		this.initViews();
		this.setValue();
	}

	private void initViews() {
		zifubao = (TextView) findViewById(R.id.textView13);
		bankm = (TextView) findViewById(R.id.textView14);
		p1 = (ProgressBar) findViewById(R.id.progressBar1);
		p2 = (ProgressBar) findViewById(R.id.progressBar2);
		p3 = (ProgressBar) findViewById(R.id.progressBar3);
		money = (TextView) findViewById(R.id.money);
		rate = (TextView) findViewById(R.id.rate);
		deadline = (TextView) findViewById(R.id.days);
		count = (TextView) findViewById(R.id.count);
		closedilog = (LinearLayout) findViewById(R.id.closeLout);
		closebutton = (Button) findViewById(R.id.button1);
		closedilog.setOnClickListener(this);
		closebutton.setOnClickListener(this);
		plus = (ImageView) findViewById(R.id.plus);
		reduce = (ImageView) findViewById(R.id.reduce);
		plus.setOnClickListener(this);
		reduce.setOnClickListener(this);
		count.setOnClickListener(this);
		hadmoney = (TextView) findViewById(R.id.hadmoney);
		hadmoneys = (TextView) findViewById(R.id.hadmoneys);
	}

	private void setValue() {
		// These targets double as rates: p2max feeds the first reference return and p3max the
		// second.
		p1max = 80;
		p2max = 45;
		p3max = 3.5;
		// Each thread runs on its own and sleeps between steps: bar 1 reaches 80 in about 1.6 s,
		// bar 2 reaches 45 in about 2.25 s, and bar 3 reaches 4 in about 0.8 s.
		new Thread(new ProgressRunable()).start();
		new Thread(new ProgressRunable2()).start();
		new Thread(new ProgressRunable3()).start();

		// onClick later parses this text back into a number, so it has to stay a plain number.
		money.setText("" + payMoney);

		// Both reference figures use the product's deadline, so they line up with the product
		// return.
		String zhi = this.count(payMoney, p2max, model.getDeadline());
		String bank = this.count(payMoney, p3max, model.getDeadline());
		zifubao.setText(zhi + "元");
		bankm.setText(bank + "元");
		rate.setText(model.getPro_Product() + "%");
		deadline.setText(model.getDeadline() + "天");
		// 计算当前投资金额的收益
		this.counter(payMoney, model.getPro_Product(), model.getDeadline());
	}

	private String count(double buyprice, double profitrate, double deadline) {
		// Example: 10000 at 45 for 30 days gives 450000 / 1000 / 365 * 30 = 36.986..., which
		// rounds to 36.99.
		double amount = buyprice * profitrate / 1000 / 365 * deadline;
		// BigDecimal rounds half up to two places before converting back, so the text shows at
		// most two decimals.
		double myNum = new BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		return "" + myNum;
	}


	private void counter(double buyprice, double profitrate, double deadline) {
		// The rate is a yearly percent spread over 365 days; e.g. 10000 at 8 for 30 days gives
		// 65.753..., shown as 65.75.
		double amount = buyprice * profitrate / 100 / 365 * deadline;
		double myNum = new BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		// Both text views get the same figure.
		hadmoney.setText(myNum + "元");
		hadmoneys.setText(myNum + "元");
	}

	private String doubleToInt(String value) {
		// Replaces the dot with a letter before splitting, because split takes a regular
		// expression in which a bare dot matches any character; e.g. "10001.0" becomes "10001",
		// while "10001.5" is returned unchanged.
		String[] doubleAtrr = value.replace(".", "m").split("m");
		if (doubleAtrr.length == 2 && doubleAtrr[1].equals("0")) {
			return doubleAtrr[0];
		} else {
			return value;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 投资金额加1
		case R.id.plus:
			String price = money.getText().toString();
			// Reads the current text back, so the amount builds up across taps; the shown return
			// stays the same until count is tapped.
			double mprice = Double.valueOf(price);
			mprice = mprice + 1;
			money.setText(""+ this.doubleToInt(String.valueOf(mprice)));
			break;
		// 投资金额减1
		case R.id.reduce:
			String price1 = money.getText().toString();
			double mprice1 = Double.valueOf(price1);
			// Nothing stops the amount from reaching zero or going below it.
			mprice1 = mprice1 - 1;
			money.setText(""+ this.doubleToInt(String.valueOf(mprice1)));
			break;
		// 根据投资金额计算收益
		case R.id.count:
			String price2 = money.getText().toString();
			// Parses whatever the plus and minus taps left in the money view.
			double mprice2 = Double.valueOf(price2);
			// rate and days show "%" and "天", so the numbers are taken from the product
			double mrateAmount = model.getPro_Product();
			double mdate = model.getDeadline();
			this.counter(mprice2, mrateAmount, mdate);
			break;
		// 关闭计算器
		case R.id.closeLout:
			this.dismiss();
			break;
		case R.id.button1:
			this.dismiss();
			break;
		}
	}

	// 隐藏键盘
	public void hideKeyboard(EditText v) {
		InputMethodManager imm = ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
		// Clears focus from the field, then hides the soft keyboard only when an input method is
		// active.
		v.clearFocus();
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}

	}

	@Override
	public void dismiss() {
		super.dismiss();
	}


	// 银行活期进度条
	class ProgressRunable3 implements Runnable {

		@Override
		public void run() {

			// p3start counts up from its default of 0 in whole steps, 200 ms apart.
			while (p3start < p3max) {
				p3start++;
				p3.setProgress(p3start);
				try {
					Thread.sleep(200);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}

	}

	// 第二个进度条的动画
	class ProgressRunable2 implements Runnable {

		@Override
		public void run() {

			// Steps from 0 to 45 at 50 ms intervals, about 2.25 s in all.
			while (p2start < p2max) {
				p2start++;
				p2.setProgress(p2start);
				try {
					Thread.sleep(50);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}

	}

	// 第一个进度条的动画
	class ProgressRunable implements Runnable {

		@Override
		public void run() {

			// Steps from 0 to 80 at 20 ms intervals, about 1.6 s in all.
			while (p1start < p1max) {
				p1start++;
				p1.setProgress(p1start);
				try {
					Thread.sleep(20);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}

	}

}
