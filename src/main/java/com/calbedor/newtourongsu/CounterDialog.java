/*
 * Dialog that estimates interest on a product. setValue pre-fills amount, rate and term from the
 * FinanceModel; the plus and minus icons change the amount by one; the count button computes the
 * income and shows it rounded to two decimals. The amount is in ten-thousands, the rate is a
 * yearly percentage and the term is in days over a 365-day year. Every dismiss, including both
 * close controls, also hides the soft keyboard.
 */
package com.calbedor.newtourongsu;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.newtourongsu.models.FinanceModel;

import java.math.BigDecimal;

public class CounterDialog extends Dialog implements View.OnClickListener {

	private FinanceModel model;
	private EditText invest, rate, deadline;
	private ImageView plus, reduce;
	private TextView count, income;
	private LinearLayout closedilog;
	private Button closebutton;
	/**
	 * Set only by the three-argument constructor.
	 */
	private Context context;

	public CounterDialog(Context context, int theme,FinanceModel model) {
		super(context, theme);

		this.model = model;
		this.context=context;
	}

	public CounterDialog(Context context,FinanceModel model) {
		super(context);
		
		this.model = model;
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.counter_dialog);
		// Views must be found before listeners and values are attached to them.
		initViews();
		setListener();
		setValue();
	}

	private void initViews() {
		plus = (ImageView) findViewById(R.id.plus);
		reduce = (ImageView) findViewById(R.id.reduce);
		invest = (EditText) findViewById(R.id.invest);
		rate = (EditText) findViewById(R.id.rate);
		deadline = (EditText) findViewById(R.id.deadline);
		income = (TextView) findViewById(R.id.income);
		count = (TextView) findViewById(R.id.count);
		closedilog = (LinearLayout) findViewById(R.id.closeLout);
		closebutton = (Button) findViewById(R.id.button1);
	}

	private void setListener() {
		plus.setOnClickListener(this);
		reduce.setOnClickListener(this);
		count.setOnClickListener(this);
		closedilog.setOnClickListener(this);
		closebutton.setOnClickListener(this);
	}

	private void setValue() {
		// Shows a whole amount such as 5.0 as "5".
		invest.setText(doubleToInt(String.valueOf(model.buyprice)));
		rate.setText(model.profitrate+"");
		deadline.setText(model.deadline+"");
	}

	private void counter(double invest, double rate, double deadline) {
		// Example: amount 5, rate 4.5, term 90 gives 10000*5*4.5/100 = 2250 per year, /365 =
		// 6.1644 per day, *90 = 554.79 after rounding.
		double result = 10000 * invest * rate / 100 / 365 * deadline;
		// Rounds half up at two decimals before display.
		BigDecimal myNum = new BigDecimal(result);
		double mResult = myNum.setScale(2, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
		income.setText(mResult + "");
	}
	
	private String doubleToInt(String double_string){
		// Splits on the decimal point: "5.0" gives ["5","0"] and returns "5", while "5.5" is
		// returned unchanged.
		String []doubleAtrr=double_string.replace(".","m").split("m");
		if(doubleAtrr.length==2&&doubleAtrr[1].equals("0")){
			return doubleAtrr[0];
		}
		return double_string;
	}

	@Override
	public void onClick(View v) {
		double inv, rat, dea;
		try {
			switch (v.getId()) {
			case R.id.count:

				String ininv = invest.getText().toString();
				// Empty or non-numeric text throws NumberFormatException, which the catch below
				// swallows, so nothing is shown.
				inv = Double.valueOf(ininv);
				String inrat = rate.getText().toString();
				rat = Double.valueOf(inrat);
				String indea = deadline.getText().toString();
				dea = Double.valueOf(indea);
				counter(inv, rat, dea);
				break;

			case R.id.plus:
				ininv = invest.getText().toString();
				inv = Double.valueOf(ininv);
				// Steps by one unit, which is ten thousand in the formula.
				inv += 1;
				invest.setText("" + doubleToInt(String.valueOf(inv)));
				break;

			case R.id.reduce:
				ininv = invest.getText().toString();
				inv = Double.valueOf(ininv);
				// Steps down by one unit with no lower bound applied here.
				inv -= 1;
				invest.setText("" + doubleToInt(String.valueOf(inv)));
				break;

			case R.id.closeLout:
				dismiss();
				break;
		
			case R.id.button1:
				dismiss();
				break;	
			}
		} catch (NumberFormatException e) {
			// 空的或不是数字的输入: 不计算
		}
	}
	
	/**
	 * 隐藏键盘显示
	 * 
	 * @param v
	 */
	public void hideKeyboard(EditText v) {
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		v.clearFocus();
		// Hides the keyboard only while an input method is active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}

	}
	
	
	@Override
	public void dismiss(){
		super.dismiss();
		// The keyboard is hidden after the dialog closes, for every path that calls dismiss.
		hideKeyboard(invest);
	}

}
