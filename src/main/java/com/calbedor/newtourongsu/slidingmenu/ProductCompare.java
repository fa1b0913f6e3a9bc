/*
 * Lists the products stored in CompareDB and lets the user rank them, see the monthly income for
 * an entered amount, and pick two of them to compare. setListener loads the list, fills the amount
 * field with the largest buyprice, sorts it and hands that same list object to CompareAdapter, so
 * later in-place sorts of financeList reorder the rows once changeList or notifyDataSetChanged
 * runs. The radio group picks a comparator and ends single mode, and product_earn_compare switches
 * the adapter to mode 1, which adds each row's gap to the first row's income. Each edit of the
 * amount field redraws the rows through afterTextChanged. In single mode, row taps collect
 * positions in select, which the adapter shares for its tick marks, and two picks open
 * CompareActivity; otherwise a tap opens a detail screen chosen by product kind.
 */
package com.calbedor.newtourongsu.slidingmenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calbedor.newtourongsu.CompareActivity;
import com.calbedor.newtourongsu.R;
import com.calbedor.newtourongsu.XiangQingActivity2_TAB;
import com.calbedor.newtourongsu.XiangQingActivity_TAB;
import com.calbedor.newtourongsu.models.FinanceModel;
import com.util.ComPareUitl;
import com.util.CompareAmountUtil;
import com.util.CompareDB;
import com.util.UniCodeUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProductCompare extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener,
		AdapterView.OnItemClickListener, TextWatcher,
		Animation.AnimationListener {

	private String TAG = "ProductCompare";
	private LinearLayout customProductBack;
	private ImageButton customProductTrash;
	private RadioGroup productRadioGroup;
	private CheckBox productMore;
	private RadioButton productIncomeRate;
	private RadioButton productAvgIncome;
	private RadioButton productInvestMoney;
	private LinearLayout productLine;
	private TextView productSoloCompare;
	private EditText moneyAmount;
	private TextView product_earn_compare;
	private TextView money_sum;
	private CompareDB compareDB;
	private ListView comparlist;
	private TextView compare_trans_layout;
	private int iscompare = 0;
	/**
	 * True while the user is picking two rows to compare; onItemClick then toggles positions in
	 * select instead of opening a detail screen, and a radio choice or a change of the
	 * product_more box turns it off and empties select.
	 */
	private boolean issingle = false;
	private CompareAdapter compareAdapter;
	private List<FinanceModel> financeList;
	/**
	 * Amount text kept in onPause and written back in onRestart; the setText there fires
	 * afterTextChanged, so the rows are redrawn with the restored amount.
	 */
	private String savedAmount;
	private String packageName = "";
	Handler mHandler = new Handler();
	/**
	 * Adapter positions chosen in single mode, indexing the current order of financeList.
	 * CompareAdapter holds this same list, so changes here show once changeSelect or
	 * notifyDataSetChanged runs.
	 */
	private ArrayList<Integer> select = new ArrayList<Integer>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because Android refuses window features once content has
		// been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_product_compare);
		findViews();
		setListener();
	}

	private void findViews() {
		packageName = getPackageName();
		compareDB = new CompareDB(this);
		comparlist = (ListView) findViewById(R.id.comparlist);
		customProductBack = (LinearLayout) findViewById(R.id.custom_product_back);
		customProductTrash = (ImageButton) findViewById(R.id.custom_product_trash);
		productLine = (LinearLayout) findViewById(R.id.product_line);
		productSoloCompare = (TextView) findViewById(R.id.product_solo_compare);
		moneyAmount = (EditText) findViewById(R.id.money_amount);
		productMore = (CheckBox) findViewById(R.id.product_more);
		productIncomeRate = (RadioButton) findViewById(R.id.product_income_rate);
		productAvgIncome = (RadioButton) findViewById(R.id.product_avg_income);
		productInvestMoney = (RadioButton) findViewById(R.id.product_invest_money);
		productRadioGroup = (RadioGroup) findViewById(R.id.product_radio_group);
		product_earn_compare = (TextView) findViewById(R.id.product_earn_compare);
		money_sum = (TextView) findViewById(R.id.money_sum);
		compare_trans_layout = (TextView) findViewById(R.id.compare_trans_layout);

		// Hides the options row one second after creation, whatever the product_more box shows at
		// that moment.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				productLine.setVisibility(View.GONE);
			}
		}, 1000);
	}

	private void setListener() {
		productSoloCompare.setOnClickListener(this);
		money_sum.setOnClickListener(this);
		product_earn_compare.setOnClickListener(this);
		customProductBack.setOnClickListener(this);
		customProductTrash.setOnClickListener(this);
		productIncomeRate.setOnClickListener(this);
		productAvgIncome.setOnClickListener(this);
		productInvestMoney.setOnClickListener(this);
		productMore.setOnCheckedChangeListener(this);
		productIncomeRate.setOnCheckedChangeListener(this);
		productAvgIncome.setOnCheckedChangeListener(this);
		productInvestMoney.setOnCheckedChangeListener(this);
		productRadioGroup.setOnCheckedChangeListener(this);

		// From here on financeList and the adapter's items are one object, so the in-place sorts
		// elsewhere only need a changeList call to redraw.
		financeList = compareDB.queryValues();
		double max = getMax();
		moneyAmount.setText((int) max + "");
		// Sorting with CompareAmountUtil and then reversing shows the rows in that comparator's
		// order flipped; the same pair of calls is repeated wherever the list is re-sorted.
		Collections.sort(financeList, new CompareAmountUtil());
		Collections.reverse(financeList);
		compareAdapter = new CompareAdapter(ProductCompare.this, financeList,
				select);
		comparlist.setAdapter(compareAdapter);
		comparlist.setOnItemClickListener(this);
		// The watcher is attached only after the adapter exists. Otherwise the setText above
		// would reach afterTextChanged while compareAdapter is still null.
		moneyAmount.addTextChangedListener(this);
	}

	/**
	 * Returns 0 for an empty list, and only a value above 0 can replace it. The (int) cast in
	 * setListener truncates, so 5.8 becomes "5".
	 */
	private double getMax() {
		double max = 0;
		for (int i = 0; i < financeList.size(); i++) {
			FinanceModel model = financeList.get(i);
			if (model.buyprice > max)
				max = model.buyprice;
		}
		return max;
	}

	@Override
	public void onClick(View v) {
		if (v == customProductBack) {
			finish();
			iscompare = 0;
		} else if (v == customProductTrash) {
			// The trash button asks for confirmation before clearing only when rows exist; with an
			// empty list it shows only the no-data message.
			if (compareAdapter.getCount() > 0)
				ShowDialog(ProductCompare.this);
			else
				ShowNoDialog(ProductCompare.this);
			iscompare = 0;
		} else if (v == productIncomeRate) {
			iscompare = 0;
		} else if (v == productAvgIncome) {
			iscompare = 0;
		} else if (v == productInvestMoney) {
			iscompare = 0;
		} else if (v == product_earn_compare) {
			iscompare = 1;
			// setChecked can fire the radio group listener, which calls changeList with mode 0;
			// the changeList with mode 1 below comes after it, so the difference column stays on.
			productAvgIncome.setChecked(true);
			Collections.sort(financeList, new CompareAmountUtil());
			Collections.reverse(financeList);
			compareAdapter.changeList(financeList, 1);
		} else if (v == money_sum) {
			iscompare = 0;
		} else if (v == productSoloCompare) {
			// Single mode shows the overlay only when at least two rows exist; with fewer it shows
			// a notice, and issingle is set below in both cases.
			if (compareAdapter.getCount() > 1)
				compare_trans_layout.setVisibility(View.VISIBLE);
			else
				new AlertDialog.Builder(this)
						.setMessage("亲，对比数据需要两个,赶快加入对比数据吧")
						.setPositiveButton("我知道了",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).show();
			issingle = true;
			// Mode 0 hides the flag and difference views while rows are being picked.
			compareAdapter.changeList(financeList, 0);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.product_more:
			// Any change of the box ends single mode and drops the picks before showing or hiding
			// the options row.
			if (issingle) {
				issingle = false;
				select.clear();
				compareAdapter.changeSelect(select);
			}
			if (isChecked) {
				productLine.setVisibility(View.VISIBLE);
			} else {
				productLine.setVisibility(View.GONE);
			}
			break;

		case R.id.product_income_rate:
			changeTextColor(buttonView, isChecked);
			break;

		case R.id.product_avg_income:
			changeTextColor(buttonView, isChecked);
			break;

		case R.id.product_invest_money:
			changeTextColor(buttonView, isChecked);
			break;
		}

	}

	private void changeTextColor(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			buttonView.setTextColor(getResources().getColor(R.color.white));
		} else {
			buttonView.setTextColor(getResources().getColor(
					R.color.c_text_color));
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each choice swaps the group background, ends single mode, hides the overlay and
		// re-sorts. Income rate and average income both use CompareAmountUtil, invest money uses
		// ComPareUitl, each result is reversed, and the adapter goes back to mode 0.
		switch (checkedId) {
		case R.id.product_income_rate:
			iscompare = 0;
			group.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.product_one));
			if (issingle) {
				issingle = false;
				select.clear();
				compareAdapter.changeSelect(select);

			}
			compare_trans_layout.setVisibility(View.GONE);
			Collections.sort(financeList, new CompareAmountUtil());
			Collections.reverse(financeList);
			compareAdapter.changeList(financeList, 0);
			break;

		case R.id.product_avg_income:
			if (issingle) {
				issingle = false;
				select.clear();
				compareAdapter.changeSelect(select);
			}
			iscompare = 0;
			group.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.product_two));
			Collections.sort(financeList, new CompareAmountUtil());
			Collections.reverse(financeList);
			compareAdapter.changeList(financeList, 0);
			compare_trans_layout.setVisibility(View.GONE);
			break;

		case R.id.product_invest_money:
			if (issingle) {
				issingle = false;
				select.clear();
				compareAdapter.changeSelect(select);
			}
			iscompare = 0;
			group.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.product_three));
			Collections.sort(financeList, new ComPareUitl());
			Collections.reverse(financeList);
			compareAdapter.changeList(financeList, 0);
			compare_trans_layout.setVisibility(View.GONE);
			break;

		}
	}

	/**
	 * Renders each FinanceModel as a row and, when compare is 1, adds a label and the gap between
	 * the first row's monthly income and this row's. It reads moneyAmount, issingle and
	 * packageName straight from the enclosing activity, so every redraw uses the current amount
	 * text.
	 */
	class CompareAdapter extends BaseAdapter {

		Context mContext;
		List<FinanceModel> items;
		ImageLoader imageLoader;
		DecimalFormat df;
		int compare = 0;
		double high;
		/**
		 * The same list as the activity's select; getView shows a tick on the positions it holds,
		 * and only in single mode.
		 */
		List select;

		public CompareAdapter(Context context, List<FinanceModel> items,
				List select) {
			super();
			this.mContext = context;
			this.items = items;
			this.imageLoader = ImageLoader.getInstance();
			df = new DecimalFormat("###.0");
			this.select = select;
		}

		/**
		 * Replaces the rows and the display mode in one step: compare 1 turns on the flag and
		 * difference views, and any other value hides them.
		 */
		public void changeList(List<FinanceModel> items, int compare) {
			this.items = items;
			this.compare = compare;
			notifyDataSetChanged();
		}

		public void changeSelect(List select) {
			this.select = select;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			CompareHolder holder;

			// Rows are recycled: a view is inflated and its children cached in a CompareHolder tag
			// only when the ListView offers no view to reuse.
			if (contentView == null) {
				holder = new CompareHolder();
				contentView = View.inflate(mContext,
						R.layout.compare_item_content, null);
				holder.bank_logo = (ImageView) contentView
						.findViewById(R.id.bank_logo);
				holder.bank_title = (TextView) contentView
						.findViewById(R.id.bank_title);
				holder.pronum = (TextView) contentView.findViewById(R.id.pronum);
				holder.guarantee = (TextView) contentView
						.findViewById(R.id.guarantee);
				holder.buyprice = (TextView) contentView
						.findViewById(R.id.buyprice);
				holder.deadline = (TextView) contentView
						.findViewById(R.id.deadline);
				holder.ratevalue = (TextView) contentView
						.findViewById(R.id.ratevalue);
				holder.monthvalue = (TextView) contentView
						.findViewById(R.id.monthvalue);
				holder.flagrate = (TextView) contentView
						.findViewById(R.id.flagrate);
				holder.comparevalue = (TextView) contentView
						.findViewById(R.id.comparevalue);
				holder.tick = (TextView) contentView.findViewById(R.id.tick);
				contentView.setTag(holder);
			} else {
				holder = (CompareHolder) contentView.getTag();
			}

			FinanceModel financeModel = items.get(position);
			// The logo drawable name comes from bankName through UniCodeUtil with backslashes
			// stripped; getIdentifier returns 0 when no drawable has that name.
			String iconName = UniCodeUtil.toUnicodeString(
					financeModel.bankName).replace("\\", "");
			holder.bank_logo.setImageResource(getResources().getIdentifier(
					iconName, "drawable", packageName));
			holder.bank_title.setText(financeModel.title);
			holder.pronum.setText(financeModel.proNum);
			holder.guarantee.setText(financeModel.guarantee);
			// buyprice is truncated to a whole number before the unit suffix, so 5.8 shows as 5.
			holder.buyprice.setText((int) financeModel.buyprice + "万元人民币");
			holder.deadline.setText(financeModel.deadline + "天");
			holder.ratevalue.setText(financeModel.profitrate + "%");
			String amountText = moneyAmount.getText().toString();
			// income stays 0 when the field is empty. Example: amount 10 at profitrate 4.8 gives 10
			// * 10000 * 0.048 / 12 = 400元, truncated to a long.
			long income = 0;
			// monthly income: amount (in units of 10000) times yearly rate, divided by 12
			if (!amountText.equals(""))
				income = (long) (Long.parseLong(amountText) * 10000L
						* (financeModel.profitrate * 1.0 / 100.0) / 12.0);

			holder.monthvalue.setText(income + "元");

			System.out.println("iscompare:" + compare);
			if (compare == 1) {
				holder.flagrate.setVisibility(View.VISIBLE);
				// high is row 0's income at the current amount, even while row 0 is off screen.
				if (position == 0) {
					high = income;
					holder.flagrate.setText("最高收益");
					holder.comparevalue.setVisibility(View.GONE);
				} else {
					high = amountText.equals("") ? 0 : (long) (Long.parseLong(amountText) * 10000L
							* (items.get(0).profitrate * 1.0 / 100.0) / 12.0);
					holder.flagrate.setText("较最高收益");
					holder.comparevalue.setVisibility(View.VISIBLE);
					// A zero difference goes through plain double concatenation and shows "0.0元".
					// The "###.0" pattern has no required integer digit and would show ".0".
					// Example: high 400, income 350 gives "50.0元".
					if (high - income == 0) {
						holder.comparevalue.setText(high - income + "元");
					} else
						holder.comparevalue.setText(df.format(high - income)
								+ "元");
				}
			} else {
				holder.flagrate.setVisibility(View.GONE);
				holder.comparevalue.setVisibility(View.GONE);
			}
			// select.contains(position) boxes position to an Integer, which matches the Integer
			// values onItemClick stores.
			if (issingle && select.contains(position))
				holder.tick.setVisibility(View.VISIBLE);
			else
				holder.tick.setVisibility(View.GONE);
			return contentView;
		}

	}

	/**
	 * Holds the child views of one row, kept as the row view's tag so that getView skips repeated
	 * findViewById calls.
	 */
	public class CompareHolder {
		public ImageView bank_logo;
		public TextView bank_title;
		public TextView pronum;
		public TextView guarantee;
		public TextView buyprice;
		public TextView deadline;
		public TextView ratevalue;
		public TextView monthvalue;
		public TextView flagrate;
		public TextView comparevalue;
		public TextView tick;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs only after the activity was stopped and restores the text kept in onPause; a pause
		// without a stop leaves the field as it is.
		moneyAmount.setText(savedAmount);
	}

	@Override
	protected void onPause() {
		super.onPause();
		savedAmount = moneyAmount.getText().toString();
	}

	private void ShowNoDialog(Context context) {
		AlertDialog.Builder build = new AlertDialog.Builder(context);
		build.setMessage(R.string.nohavedata);
		build.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		build.show();
	}

	/**
	 * The negative button carries R.string.ok and performs the clear; the positive one carries
	 * R.string.cancel and only closes the dialog.
	 */
	private void ShowDialog(Context context) {
		AlertDialog.Builder build = new AlertDialog.Builder(context);
		build.setMessage(R.string.remind_people_if_delete);
		build.setNegativeButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ProductCompare.this.setTitle("You click OK");
						compareDB.clearAll();
						// Re-querying after the clear makes financeList and the adapter share one
						// list again, now holding what is left in the database.
						financeList = compareDB.queryValues();
						compareAdapter.changeList(financeList, 0);
					}
				});
		build.setPositiveButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		build.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (issingle) {
			// new Integer(position) makes remove match by value; remove(int) would drop the
			// element at that index instead.
			if (select.contains(new Integer(position))) {
				select.remove(new Integer(position));
			} else {
				select.add(new Integer(position));
			}
			compareAdapter.changeSelect(select);

			// With two picks, both products go to CompareActivity in the order they were picked.
			// Single mode then ends and select is emptied, so the next tap opens a detail screen.
			if (select.size() == 2) {
				FinanceModel model1 = (FinanceModel) compareAdapter
						.getItem(select.get(0));
				FinanceModel model2 = (FinanceModel) compareAdapter
						.getItem(select.get(1));
				Intent intent = new Intent(this, CompareActivity.class);
				intent.putExtra("model1", model1);
				intent.putExtra("model2", model2);
				startActivity(intent);
				issingle = false;
				compare_trans_layout.setVisibility(View.GONE);
				select.clear();
				compareAdapter.changeSelect(select);
			}
		} else {
			FinanceModel financeModel = (FinanceModel) compareAdapter
					.getItem(position);
			Intent intent = null;
			// Product kind 1 opens XiangQingActivity_TAB and every other kind opens
			// XiangQingActivity2_TAB; both receive the model under the key details.
			if (financeModel.getProductkind() == 1) {
				intent = new Intent(ProductCompare.this,
						XiangQingActivity_TAB.class);
			} else {
				intent = new Intent(ProductCompare.this,
						XiangQingActivity2_TAB.class);
			}

			Bundle bundle = new Bundle();
			bundle.putSerializable("details", financeModel);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Each edit of the amount redraws the visible rows, so the monthly income and the
		// differences are computed again from the new text.
		compareAdapter.notifyDataSetChanged();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Hides the options row when an animation that has this activity as its listener finishes.
		productLine.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
