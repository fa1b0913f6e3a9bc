/*
 * Shows and edits the filter settings for three sections (licai, baobao and netbaobao), which are
 * read and written through the static getters and setters of TouYiTouSettings. init copies the
 * current values into three checkboxes and several text views, then wires the listeners. onClick
 * either opens a single-choice dialog (amount, term, sort order) or starts BankSortActivity or
 * CityListActivity for a result. onActivityResult writes the returned bank list or city back to
 * the views and to TouYiTouSettings. On/off flags are kept as "1"/"0", amount and term as index
 * strings, and sort orders as their label text.
 */
package com.calbedor.newtourongsu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.newtourongsu.models.TouYiTouSettings;

public class TouYiTouSettingActivity extends Activity implements View.OnClickListener {
	/**
	 * Only a default; onActivityResult replaces it with the array returned under "bankArry".
	 */
	private String[] bankArry = { "全部银行" };
	/**
	 * TouYiTouSettings keeps the chosen position as a string, and init indexes this array with it,
	 * so the stored value must stay within 0 to 6.
	 */
	private String[] qimai_arrays = { "全部金额", "5万内", "10万内", "20万内", "50万内",
			"100万内", "100万以上" };
	private String[] licai_arrays = { "全部期限", "1-31天", "31-60天", "61-90天",
			"91-180天", "181-365天", "365天以上" };
	/**
	 * Unlike the amount and term arrays, the sort choice is stored as this label text, not as its
	 * index.
	 */
	private String[] paixu_arrays = { "按收益率排序", "按热门度排序" };

	private LinearLayout setting_imgbtn_top_left_back;
	private CheckBox licai_power, baobao_power, netbaobao_power;
	private RelativeLayout setting_view_1, setting_view_2, setting_view_3,
			setting_view_45;
	private RelativeLayout baobao_yinhang, baobao_paixu_layout,
			netbaobao_paixu_layout;
	private TextView baobao_bank, baobao_paixu, baobaonet_paixu;
	private TextView licai_bank, licai_jijin, licai_qixian, licai_diqu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.touyitou_setting);

		init();

	}

	void init() {
		setting_imgbtn_top_left_back = (LinearLayout) findViewById(R.id.setting_imgbtn_top_left_back);
		licai_power = (CheckBox) findViewById(R.id.set_licai_btn);
		setting_view_1 = (RelativeLayout) findViewById(R.id.setting_view_1);
		setting_view_2 = (RelativeLayout) findViewById(R.id.setting_view_2);
		setting_view_3 = (RelativeLayout) findViewById(R.id.setting_view_3);
		setting_view_45 = (RelativeLayout) findViewById(R.id.setting_view_45);

		baobao_power = (CheckBox) findViewById(R.id.set_baobao_btn);
		baobao_yinhang = (RelativeLayout) findViewById(R.id.baobao_yinhang);
		baobao_paixu_layout = (RelativeLayout) findViewById(R.id.baobao_paixu_layout);
		netbaobao_power = (CheckBox) findViewById(R.id.netbaobao_power);
		netbaobao_paixu_layout = (RelativeLayout) findViewById(R.id.netbaobao_paixu_layout);

		licai_bank = (TextView) findViewById(R.id.licai_bank);
		licai_jijin = (TextView) findViewById(R.id.licai_jijin);
		licai_qixian = (TextView) findViewById(R.id.licai_qixian);
		licai_diqu = (TextView) findViewById(R.id.licai_diqu);
		baobao_bank = (TextView) findViewById(R.id.baobao_bank);
		baobao_paixu = (TextView) findViewById(R.id.baobao_paixu);
		baobaonet_paixu = (TextView) findViewById(R.id.baobaonet_paixu);

		// Any value other than "1" counts as off. The checkboxes are set here, before their change
		// listeners exist, so loading them writes nothing back.
		if (TouYiTouSettings.getYinhang_power().equals("1")) {
			licai_power.setChecked(true);
		} else {
			licai_power.setChecked(false);
		}
		if (TouYiTouSettings.getBaobao_power().equals("1")) {
			baobao_power.setChecked(true);
		} else {
			baobao_power.setChecked(false);
		}
		if (TouYiTouSettings.getNetbaobao_power().equals("1")) {
			netbaobao_power.setChecked(true);
		} else {
			netbaobao_power.setChecked(false);
		}
		// onActivityResult prefixes a single group name with "X", and the first character is cut
		// off for display, e.g. "X国有银行" shows as "国有银行".
		if (TouYiTouSettings.getYinhang().contains("X")) {
			licai_bank.setText(TouYiTouSettings.getYinhang().substring(1,
					TouYiTouSettings.getYinhang().length()));
		} else {
			licai_bank.setText(TouYiTouSettings.getYinhang());
		}
		// The stored index string picks the label, e.g. "2" gives "10万内".
		licai_jijin.setText(qimai_arrays[Integer.valueOf(TouYiTouSettings
				.getJijin())]);
		licai_qixian.setText(licai_arrays[Integer.valueOf(TouYiTouSettings
				.getQixian())]);
		licai_diqu.setText(TouYiTouSettings.getDiqu());
		if (TouYiTouSettings.getBaobao_yinhang().contains("X")) {
			baobao_bank.setText(TouYiTouSettings.getBaobao_yinhang().substring(
					1, TouYiTouSettings.getBaobao_yinhang().length()));
		} else {
			baobao_bank.setText(TouYiTouSettings.getBaobao_yinhang());
		}

		baobao_paixu.setText(TouYiTouSettings.getBaobao_paixu());
		baobaonet_paixu.setText(TouYiTouSettings.getNetbaobao_paixu());

		setting_view_1.setOnClickListener(this);
		setting_view_2.setOnClickListener(this);
		setting_view_3.setOnClickListener(this);
		setting_view_45.setOnClickListener(this);
		baobao_yinhang.setOnClickListener(this);
		baobao_paixu_layout.setOnClickListener(this);
		netbaobao_paixu_layout.setOnClickListener(this);
		netbaobao_power.setOnClickListener(this);
		netbaobao_paixu_layout.setOnClickListener(this);

		setting_imgbtn_top_left_back.setOnClickListener(this);
		// The box already holds its new state inside onCheckedChanged, so checkStatus sees the
		// result of this change before the flag is stored.
		licai_power
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						checkStatus();
						if (isChecked) {
							TouYiTouSettings.setYinhang_power("1");
						} else {
							TouYiTouSettings.setYinhang_power("0");
						}
					}
				});
		baobao_power
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						checkStatus();
						if (isChecked) {
							TouYiTouSettings.setBaobao_power("1");
						} else {
							TouYiTouSettings.setBaobao_power("0");
						}

					}
				});
		netbaobao_power
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						checkStatus();
						if (isChecked) {
							TouYiTouSettings.setNetbaobao_power("1");
						} else {
							TouYiTouSettings.setNetbaobao_power("0");
						}

					}
				});
		// Runs once at start so that a lone checked switch loaded from settings is locked straight
		// away.
		checkStatus();
	}

	/**
	 * Keeps at least one of the three switches on by making the last
	 * checked one unclickable.
	 */
	private void checkStatus() {
		 // The first three branches catch two switches off and lock the third, e.g. licai and
		 // baobao off makes netbaobao unclickable. The last three catch any two on, which includes
		 // all three on, and unlock every switch, so turning a second switch back on frees the
		 // locked one.
		 if (!licai_power.isChecked() && !baobao_power.isChecked()) {
				netbaobao_power.setClickable(false);
			} else if (!licai_power.isChecked()
					&& !netbaobao_power.isChecked()) {
				baobao_power.setClickable(false);
			} else if (!baobao_power.isChecked()
					&& !netbaobao_power.isChecked()) {
				licai_power.setClickable(false);
			} else if (licai_power.isChecked() && baobao_power.isChecked()) {
				netbaobao_power.setClickable(true);
				baobao_power.setClickable(true);
				licai_power.setClickable(true);
			} else if (licai_power.isChecked() && netbaobao_power.isChecked()) {
				netbaobao_power.setClickable(true);
				baobao_power.setClickable(true);
				licai_power.setClickable(true);
			} else if (baobao_power.isChecked() && netbaobao_power.isChecked()) {
				netbaobao_power.setClickable(true);
				baobao_power.setClickable(true);
				licai_power.setClickable(true);
			}
	
	}

	@Override
	public void onClick(View v) {
		// Every startActivityForResult call here uses request code 0, so onActivityResult tells
		// the replies apart by result code and extras.
		switch (v.getId()) {
		case R.id.setting_imgbtn_top_left_back:
			finish();
			break;
		case R.id.setting_view_1:
			Intent intent1 = new Intent();
			intent1.setClass(this, BankSortActivity.class);
			// The result is handled in onActivityResult under result code 2, where the "bank"
			// extra selects either the licai or the baobao field.
			intent1.putExtra("activity", "settings_licai");
			startActivityForResult(intent1, 0);
			break;
		case R.id.setting_view_2:
			// The tapped position is stored as a decimal string, e.g. which 3 becomes "3", and
			// init later maps it back to "20万内".
			new AlertDialog.Builder(this)
					.setTitle("起买基金")
					.setSingleChoiceItems(qimai_arrays, 0,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									licai_jijin.setText(qimai_arrays[which]);
									TouYiTouSettings.setJijin("" + which);
									dialog.dismiss();

								}
							}).show();
			break;
		case R.id.setting_view_3:
			new AlertDialog.Builder(this)
					.setTitle("理财期限")
					.setSingleChoiceItems(licai_arrays, 0,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									licai_qixian.setText(licai_arrays[which]);
									TouYiTouSettings.setQixian("" + which);
									dialog.dismiss();
								}
							}).show();
			break;
		case R.id.setting_view_45:
			Intent intent = new Intent();
			intent.setClass(this, CityListActivity.class);
			// A returned city arrives in onActivityResult under result code 3.
			intent.putExtra("activity", "settings_city");
			startActivityForResult(intent, 0);
			break;
		case R.id.baobao_yinhang:
			Intent intent2 = new Intent();
			intent2.setClass(this, BankSortActivity.class);
			intent2.putExtra("activity", "baobao_bank");
			startActivityForResult(intent2, 0);
			break;
		// Stores the label itself, so init shows it as is on the next load.
		case R.id.baobao_paixu_layout:
			new AlertDialog.Builder(this)
					.setTitle("排序")
					.setSingleChoiceItems(paixu_arrays, 0,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									baobao_paixu.setText(paixu_arrays[which]);
									TouYiTouSettings
											.setBaobao_paixu(paixu_arrays[which]);
									dialog.dismiss();

								}
							}).show();
			break;
		case R.id.netbaobao_paixu_layout:
			new AlertDialog.Builder(this)
					.setTitle("排序")
					.setSingleChoiceItems(paixu_arrays, 0,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									baobaonet_paixu.setText(paixu_arrays[which]);
									TouYiTouSettings
											.setNetbaobao_paixu(paixu_arrays[which]);
									dialog.dismiss();

								}
							}).show();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on the result code, not the request code, because every launch used 0.
		switch (resultCode) {
		case 2:
			if (data != null) {
				String tempBankString = "";
				bankArry = data.getStringArrayExtra("bankArry");
				String tagString = data.getExtras().getString("bank");

				// Group names are appended without a separator and other banks with a trailing
				// comma. For example, {"工商银行","招商银行"} gives "工商银行,招商银行," and {"国有银行"} gives
				// "国有银行".
				for (int i = 0; i < bankArry.length; i++) {
					if (bankArry[i].equals("全部银行")
							|| bankArry[i].equals("国有银行")
							|| bankArry[i].equals("商业银行")
							|| bankArry[i].equals("外资银行")
							|| bankArry[i].equals("地方银行")) {

						tempBankString += bankArry[i];
					} else
						tempBankString += bankArry[i] + ",";

				}
				if (tagString != null) {
					if (tagString.equals("licai")) {
						licai_bank.setText(tempBankString);
						// Only a result that is exactly one group name gets the "X" prefix, which
						// init strips again for display. A comma list is stored unchanged.
						if (tempBankString.equals("全部银行")
								|| tempBankString.equals("国有银行")
								|| tempBankString.equals("商业银行")
								|| tempBankString.equals("外资银行")
								|| tempBankString.equals("地方银行")) {
							TouYiTouSettings.setYinhang("X" + tempBankString);
						} else {
							TouYiTouSettings.setYinhang(tempBankString);

						}
					} else if (tagString.equals("baobao")) {
						baobao_bank.setText(tempBankString);
						if (tempBankString.equals("全部银行")
								|| tempBankString.equals("国有银行")
								|| tempBankString.equals("商业银行")
								|| tempBankString.equals("外资银行")
								|| tempBankString.equals("地方银行")) {
							TouYiTouSettings
									.setBaobao_yinhang("X" + tempBankString);
						} else {
							TouYiTouSettings.setBaobao_yinhang(tempBankString);
						}
					}
				}
			}
			break;
		case 3:
			// The city is shown and stored as returned, without any mapping.
			if (data != null) {
				String city = data.getStringExtra("city");
				licai_diqu.setText(city);
				TouYiTouSettings.setDiqu(city);
			}
			break;
		}
	}

}
