/*
 * Provides a full-screen search popup for finance products. Tapping the search area with a keyword
 * sends a fuzzySearch request to a remote web service on an AsyncTask, and FinanceAdapter shows
 * the parsed FinanceModel list. Tapping a result opens XiangQingActivity_TAB with the model under
 * the "details" extra. Clearing the text resets the list and shows transbtn again, and any
 * dismissal makes headerLayout visible. A ProgressDialog built in the constructor stays up for
 * each request.
 */
package com.calbedor.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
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
import android.widget.Toast;

import com.calbedor.newtourongsu.R;
import com.calbedor.newtourongsu.XiangQingActivity_TAB;
import com.calbedor.newtourongsu.models.FinanceModel;
import com.calbedor.newtourongsu.slidingmenu.boxfragments.FinanceAdapter;
import com.util.Str2Model;
import com.util.WSDL2Str;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FinancePopu extends PopupWindow implements View.OnClickListener,
		AdapterView.OnItemClickListener, TextWatcher, PopupWindow.OnDismissListener {
	private Context context;
	private View headerLayout;
	private Window window;
	private EditText keyword;
	ListView searchlist;
	/**
	 * Shared empty list handed to the adapter whenever the keyword is cleared.
	 */
	List<FinanceModel> noneresult = new ArrayList<FinanceModel>();
	Button transbtn;
	private FinanceAdapter financeAdapter;
	private List<FinanceModel> babyList;
	private ProgressDialog mDialog;

	public FinancePopu(Context mContext, View headerLayout, Window window) {
		context = mContext;
		this.headerLayout = headerLayout;
		this.window = window;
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
		searchlist = (ListView) view.findViewById(R.id.searchlist);
		LinearLayout startsearch = (LinearLayout) view
				.findViewById(R.id.startsearch);
		startsearch.setOnClickListener(this);
		transbtn = (Button) view.findViewById(R.id.transbtn);
		transbtn.setOnClickListener(this);
		financeAdapter = new FinanceAdapter(context);
		searchlist.setAdapter(financeAdapter);
		keyword.addTextChangedListener(this);
		// The soft keyboard is requested as soon as the popup is built, with focus on the keyword
		// field.
		ShowKeyboard(keyword);
		searchlist.setOnItemClickListener(this);
		setOnDismissListener(this);
		mDialog = new ProgressDialog(mContext);
		mDialog.setMessage("正在读取数据...");
	}

	/**
	 * toggleSoftInput flips the keyboard state rather than only showing it, so calling this while
	 * the keyboard is already up hides it.
	 */
	public static void ShowKeyboard(EditText v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		v.requestFocus();
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	/**
	 * Clears focus, then hides the keyboard for the field's window only when the input method
	 * manager reports itself active.
	 */
	public static void hideKeyboard(EditText v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		v.clearFocus();
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	/**
	 * A LinkedHashMap keeps the parameters in insertion order, phone then condition, for the
	 * service call.
	 */
	private void getProperty(String condition) {
		Map<String, Object> property = new LinkedHashMap<String, Object>();
		property.put("phone", "Android");
		property.put("condition", condition);
		new GetDataTask(property, "fuzzySearch").execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.transbtn:
			hideKeyboard(keyword);
			dismiss();
			break;
		case R.id.cancel:
			headerLayout.setVisibility(View.VISIBLE);// 头部布局可见
			dismiss();
			break;
		case R.id.startsearch:
			hideKeyboard(keyword);
			String keyString = keyword.getText().toString().trim();
			// Blank or all-space input is ignored, so no request starts and no progress dialog
			// appears.
			if (!keyString.equals("")) {
				getProperty(keyString);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		FinanceModel financeModel = (FinanceModel) financeAdapter
				.getItem(position);
		Intent intent = new Intent(context, XiangQingActivity_TAB.class);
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
		// Only an empty field changes anything here; typing alone never searches, the search area
		// has to be tapped.
		if (keyword.getText().length() == 0) {
			searchlist.setBackgroundColor(Color.TRANSPARENT);
			financeAdapter.setAttr(noneresult);
			transbtn.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onDismiss() {
		// Runs on every dismissal, including transbtn and outside touches, so the header always
		// comes back.
		headerLayout.setVisibility(View.VISIBLE);// 头部布局可见
	}

	/**
	 * 获取数据的异步任务
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<FinanceModel>> {
		private Map<String, Object> property;
		String method;

		public GetDataTask(Map<String, Object> property, String method) {
			this.property = property;
			this.method = method;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog.show();
		}

		protected List<FinanceModel> getData() {

			String str = WSDL2Str.getRemoteInfo(method,
					"http://api.example:8080/AppService/services/ProductWebService", property, 0);
			System.out.println("sousuo:" + str);
			// An empty response string becomes null, which onPostExecute reports with a
			// load-failure toast.
			return str.equals("") ? null : Str2Model.str2FinaceModels(str);
		}

		@Override
		protected List<FinanceModel> doInBackground(Void... params) {
			return getData();
		}

		@Override
		protected void onPostExecute(List<FinanceModel> result) {
			System.out.println("结果：" + result);
			hideKeyboard(keyword);
			mDialog.dismiss();
			// Whatever the outcome, transbtn is hidden and the list turns white; this result mode
			// lasts until the field is cleared.
			transbtn.setVisibility(View.GONE);
			searchlist.setBackgroundColor(Color.WHITE);
			if (result != null) {
				financeAdapter.setAttr(result);
			} else {
				Toast.makeText(context, "加载失败", Toast.LENGTH_LONG).show();
			}
			super.onPostExecute(result);
		}
	}
}
