/*
 * Builds a multi-select bank list. onCreate seeds the bank table on first use, reads the names
 * back, gives each a sort letter by transliterating it to Latin, sorts them, and hands the group
 * rows, the sorted banks and selectList to SortAdapter. selectList holds adapter positions:
 * onItemClick keeps it consistent and pushes it to the adapter, and the yes button turns the
 * positions back into names for the caller.
 */
package com.calbedor.newtourongsu;

import android.app.Activity;
import android.content.Intent;
import android.icu.text.Transliterator;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calbedor.view.CitySideBar;
import com.util.BankDB;
import com.util.PinyinComparator;
import com.util.SortAdapter;
import com.util.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择银行: the five bank groups, then every bank sorted by the first letter of its pinyin, with a
 * letter side bar. Tapping rows ticks them; "确定" answers result code 2 with the ticked names in
 * "bankArry" (全部银行 when nothing is ticked), "array" (true when the caller is FinanceActivity's
 * bank dropdown, which queries at once) and "bank" ("licai" or "baobao", the row of
 * TouYiTouSettingActivity that asked). The bank names are kept in the bank table (BankDB).
 */
public class BankSortActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
		CitySideBar.OnTouchingLetterChangedListener {

	private static final String BANKS = "中国银行,中国工商银行,中国建设银行,中国农业银行,交通银行,中国邮政储蓄银行,招商银行,浦发银行,兴业银行,"
			+ "中信银行,中国光大银行,中国民生银行,华夏银行,广发银行,平安银行,汇丰银行,渣打银行,花旗银行,东亚银行,北京银行,上海银行,杭州银行,宁波银行,南京银行";
	private String[] bankSpecil = { "全部银行", "国有银行", "商业银行", "外资银行", "地方银行" };

	private ListView bankListView;
	private SortAdapter adapter;
	private List<SortModel> list = new ArrayList<SortModel>();
	private List<SortModel> bankList = new ArrayList<SortModel>();
	/**
	 * Ticked adapter positions, where 0 is 全部银行; kept as Integer objects so that remove drops a
	 * value, not an index.
	 */
	private List<Integer> selectList = new ArrayList<Integer>();
	private String activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_bank);
		activity = getIntent().getStringExtra("activity");
		LinearLayout back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		findViewById(R.id.yes).setOnClickListener(this);
		CitySideBar sideBar = (CitySideBar) findViewById(R.id.banksibar);
		sideBar.setOnTouchingLetterChangedListener(this);
		bankListView = (ListView) findViewById(R.id.banklist);

		for (String name : bankSpecil) {
			bankList.add(model(name, ""));
		}
		BankDB bankDB = new BankDB(this);
		// BANKS is written only when the table holds nothing, so names already stored are never
		// overwritten; they come back as one comma-separated string.
		if (!bankDB.queryIsExsite()) {
			bankDB.insertValue(BANKS);
		}
		Transliterator pinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
		for (String name : bankDB.queryValues().split(",")) {
			// Takes the first transliterated letter, so 中国银行 sorts under Z; anything outside A to
			// Z falls under #.
			String letter = pinyin.transliterate(name).substring(0, 1).toUpperCase();
			list.add(model(name, letter.matches("[A-Z]") ? letter : "#"));
		}
		Collections.sort(list, new PinyinComparator());
		adapter = new SortAdapter(this, list, bankList, selectList);
		bankListView.setAdapter(adapter);
		bankListView.setOnItemClickListener(this);
	}

	private SortModel model(String name, String letter) {
		SortModel model = new SortModel();
		model.setName(name);
		model.setSortLetters(letter);
		return model;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Integer pos = position;
		// Example: ticking rows 3 and 6 and then 0 leaves only [0]; ticking 3 after that leaves
		// [3].
		if (position == 0) {
			// 全部银行 stands alone
			selectList.clear();
			selectList.add(pos);
		} else if (selectList.contains(pos)) {
			// pos is an Integer, so this removes that value; remove(position) would remove by
			// index instead.
			selectList.remove(pos);
		} else {
			selectList.remove(Integer.valueOf(0));
			selectList.add(pos);
		}
		adapter.changeList(selectList);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.yes:
			// Sorting puts the names in list order, not tap order: ticks at 6 and then 3 give the
			// name at 3 first.
			Collections.sort(selectList);
			// With nothing ticked the array has one slot, holding the preset 全部银行; otherwise the
			// loop overwrites that preset slot.
			String[] bankArry = new String[selectList.isEmpty() ? 1 : selectList.size()];
			bankArry[0] = bankSpecil[0];
			for (int i = 0; i < selectList.size(); i++) {
				bankArry[i] = ((SortModel) adapter.getItem(selectList.get(i))).getName();
			}
			Intent intent = new Intent();
			intent.putExtra("bankArry", bankArry);
			// Only a caller that passes activity "Array" gets true; any other value, or none,
			// gives false.
			intent.putExtra("array", "Array".equals(activity));
			if ("settings_licai".equals(activity)) {
				intent.putExtra("bank", "licai");
			} else if ("baobao_bank".equals(activity)) {
				intent.putExtra("bank", "baobao");
			}
			setResult(2, intent);
			finish();
			break;
		}
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		int position = adapter.getPositionForSection(s.charAt(0));
		if (position != -1) {
			// Shifts the adapter's position for the letter by the five group rows so the list
			// lands on the first bank under that letter; -1 means no bank has that letter.
			bankListView.setSelection(position + bankSpecil.length);
		}
	}

	@Override
	public void onTouchingLetterChanged(int s) {
		// Only index 0 is handled, jumping to the top; any other index leaves the list where it
		// is.
		if (s == 0) {
			bankListView.setSelection(0);
		}
	}
}
