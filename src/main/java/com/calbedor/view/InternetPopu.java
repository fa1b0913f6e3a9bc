/*
 * Offers the same full-screen search popup as FinancePopu, but filters a caller-supplied list
 * locally instead of querying a service. The list becomes BabyAdapter's filter source, and tapping
 * the search area runs the adapter's Filter on the trimmed keyword. The popup registers with the
 * adapter as a DataListener, so change() switches the list to result mode, and clearing the text
 * switches back. Tapping a result opens XiangQingActivity2_TAB with the model under "details", and
 * every dismissal shows headerLayout again.
 */
package com.calbedor.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.calbedor.newtourongsu.R;
import com.calbedor.newtourongsu.XiangQingActivity2_TAB;
import com.calbedor.newtourongsu.internet.moneyfragments.BabyAdapter;
import com.calbedor.newtourongsu.models.FinanceModel;

import java.util.ArrayList;
import java.util.List;

public class InternetPopu extends PopupWindow implements View.OnClickListener,
		AdapterView.OnItemClickListener, TextWatcher, PopupWindow.OnDismissListener, DataListener {
	private Context context;
	private View headerLayout;
	private Window window;
	private EditText keyword;
	private ListView searchlist;
	List<FinanceModel> noneresult = new ArrayList<FinanceModel>();
	Button transbtn;
	private BabyAdapter babyAdapter;
	private List<FinanceModel> babyList;
	private List<FinanceModel> list;
	private RelativeLayout searlayout;
	private int whichbaby;

	public InternetPopu(Context mContext, View headerLayout, Window window,
			List<FinanceModel> list, int whichbaby) {
		context = mContext;
		this.headerLayout = headerLayout;
		this.window = window;
		this.list = list;
		// Passed unchanged to BabyAdapter; nothing else here reads it.
		this.whichbaby = whichbaby;
		View view = View.inflate(mContext, R.layout.finance_search_popu, null);
		Animation anim =AnimationUtils.loadAnimation(context, R.anim.fade_ins);
		view.startAnimation(anim);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setBackgroundDrawable(new ColorDrawable());
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setContentView(view);
		keyword = (EditText) view.findViewById(R.id.keyword);
		searlayout = (RelativeLayout) view.findViewById(R.id.searlayout);
		searlayout.setOnClickListener(this);
		searchlist = (ListView) view.findViewById(R.id.searchlist);
		LinearLayout startsearch = (LinearLayout) view
				.findViewById(R.id.startsearch);
		startsearch.setOnClickListener(this);
		transbtn = (Button) view.findViewById(R.id.transbtn);
		transbtn.setOnClickListener(this);
		// Passing this lets the adapter call back into change().
		babyAdapter = new BabyAdapter(context, whichbaby,this);
		babyAdapter.setFilterList(list);
		searchlist.setAdapter(babyAdapter);
		keyword.addTextChangedListener(this);
		ShowKeyboard(keyword);
		searchlist.setOnItemClickListener(this);
		setOnDismissListener(this);
	}

	/**
	 * Same toggle behaviour as FinancePopu.ShowKeyboard: a keyboard that is already visible gets
	 * hidden instead.
	 */
	public static void ShowKeyboard(EditText v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		v.requestFocus();
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	public static void hideKeyboard(EditText v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		v.clearFocus();
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.transbtn:
			hideKeyboard(keyword);
			dismiss();
			break;
		// Tapping the outer search layout closes the popup, and onDismiss then restores the
		// header.
		case R.id.searlayout:
			dismiss();
			break;
		case R.id.startsearch:
			hideKeyboard(keyword);
			String keyString = keyword.getText().toString().trim();
			// Whitespace-only input starts no filter pass and leaves the current list as it is.
			if (!keyString.equals("")) {
				babyAdapter.getFilter().filter(keyString);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		FinanceModel financeModel = (FinanceModel) babyAdapter
				.getItem(position);
		// Opens XiangQingActivity2_TAB rather than FinancePopu's activity, using the same
		// "details" Serializable key.
		Intent intent = new Intent(context, XiangQingActivity2_TAB.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("details", financeModel);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public void afterTextChanged(Editable arg0) {
		// An empty field hands the shared empty list to setAttr and shows transbtn again, undoing
		// what change() set.
		if (keyword.getText().length() == 0) {
			searchlist.setBackgroundColor(Color.TRANSPARENT);
			transbtn.setVisibility(View.VISIBLE);
			babyAdapter.setAttr(noneresult);
		}
	}

	@Override
	public void onDismiss() {
		headerLayout.setVisibility(View.VISIBLE);// 头部布局可见
	}

	@Override
	public void change() {
		searchlist.setBackgroundColor(Color.WHITE);
		transbtn.setVisibility(View.GONE);
	}
}
