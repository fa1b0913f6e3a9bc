/*
 * Shows products of kind 2 in a pull-to-refresh list backed by a BabyAdapter in mode 2.
 * onCreateView inflates the layout and calls init to wire the list, header, popup and click
 * handlers. It then starts a GetDataTask, which asks the product web service for the top 50
 * products off the UI thread and hands the parsed list to the adapter. A pull from the top repeats
 * the request without the progress dialog and reveals a search header, and tapping that header
 * opens an InternetPopu over the adapter's list. Long-pressing a row shows a bottom sheet over a
 * translucent button that dismisses it, and two static quicksorts order product lists in
 * descending order by scale or by profit rate.
 */
package com.calbedor.newtourongsu.internet.moneyfragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.trinea.android.common.view.PullToRefreshBase;
import cn.trinea.android.common.view.PullToRefreshListView;

import com.calbedor.newtourongsu.R;
import com.calbedor.newtourongsu.XiangQingActivity2_TAB;
import com.calbedor.newtourongsu.models.FinanceModel;
import com.calbedor.view.Global;
import com.calbedor.view.InternetPopu;
import com.calbedor.view.SheetPopWindow;
import com.util.Str2Model;
import com.util.WSDL2Str;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BankBaby extends Fragment implements AdapterView.OnItemLongClickListener,
		PopupWindow.OnDismissListener, View.OnClickListener {
	private PullToRefreshListView listView;
	private BabyAdapter mBabyAdapter;
	private LayoutInflater mInflater;
	private SheetPopWindow popWindow;
	private LinearLayout headerLayout;

	/**
	 * Shown only for the first load and dismissed after every task finishes.
	 */
	ProgressDialog dialog;
	private Button bg_layout; // 弹出框半透明背景
	List<FinanceModel> babyList;
	private View v;

	public BankBaby() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		dialog = new ProgressDialog(getActivity());
		dialog.setMessage("正在加载数据，请稍后");
		v = inflater.inflate(R.layout.internet_bank_baby, container, false);

		mInflater = inflater;
		// init needs v and mInflater set first, since it looks up views in v and inflates the
		// header with mInflater.
		init();
		GetDataTask mGetDataTask = new GetDataTask(50, false);
		mGetDataTask.execute();
		return v;
	}

	private void init() {
		bg_layout = (Button) v.findViewById(R.id.bg_layout);
		bg_layout.setOnClickListener(this);
		listView = (PullToRefreshListView) v.findViewById(R.id.bank_baby_list);
		// Mode 2 makes each row use a bank drawable and a bank-prefixed title.
		mBabyAdapter = new BabyAdapter(v.getContext(), 2);
		listView.setAdapter(mBabyAdapter);
		popWindow = new SheetPopWindow(getActivity());
		popWindow.setOnDismissListener(this);
		ListView actualListView = listView.getRefreshableView();// 获取真实的ListView对象
		View headerView = mInflater.inflate(R.layout.search_internet_header,
				null);
		// 下拉刷新事件
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// Only a pull that shows the header triggers a reload; it passes isRefresh true so no
		// dialog appears, and it makes the search header visible.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新业务代码
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy()
						.setLastUpdatedLabel(label);
				if (refreshView.isHeaderShown()) {

					GetDataTask mGetDataTask = new GetDataTask(50, true);
					mGetDataTask.execute();
					headerLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		// headerLayout is assigned after the refresh listener is registered; the listener only
		// reads it when a later pull happens.
		headerLayout = (LinearLayout) headerView.findViewById(R.id.header);
		headerLayout.setVisibility(View.GONE);
		headerLayout.setOnClickListener(this);
		actualListView.addHeaderView(headerView);
		actualListView.setOnItemLongClickListener(this);

		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The first two list positions are treated as non-item rows: position 2 maps to
				// adapter index 0, and taps at positions 0 or 1 do nothing.
				if (position - 2 >= 0) {
					FinanceModel financeModel = (FinanceModel) mBabyAdapter
							.getItem(position - 2);
					Intent intent2 = new Intent(getActivity(),
							XiangQingActivity2_TAB.class);

					Bundle b = new Bundle();
					// The tapped model reaches the detail screen under the key "details", so
					// FinanceModel must be Serializable.
					b.putSerializable("details", financeModel);
					intent2.putExtras(b);

					startActivity(intent2);
				}
			}
		});
	}

	/**
	 * Builds ordered request parameters (client "Android", count num, productkind 2) for the
	 * FindTopNumberProducts call and returns the raw reply string; it runs on the background
	 * thread.
	 */
	private String getData(int num) {
		Map<String, Object> property = new LinkedHashMap<String, Object>();
		property.put("phone", "Android");
		property.put("number", num);
		property.put("productkind", 2);
		return WSDL2Str.getRemoteInfo("FindTopNumberProducts",
				"http://service.example:8080/app/services/ProductWebService",
				property, 0);
	}

	/********************************************** 异步处理数据 *********************************/
	private class GetDataTask extends AsyncTask<Void, Void, String> {

		/**
		 * False for the first load, which shows the progress dialog, and true for a pull refresh,
		 * which does not.
		 */
		private boolean isRefresh = false;

		public GetDataTask(int num, boolean isRefresh) {
			super();
			this.isRefresh = isRefresh;
			this.num = num;
		}

		private int num;

		@Override
		protected String doInBackground(Void... params) {
			return getData(num);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!isRefresh) {
				dialog.show();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is dismissed before the getActivity check, so it closes even when the
			// fragment has left its activity.
			dialog.dismiss();
			if (getActivity() == null) {// 页面已离开，不再显示
				return;
			}
			// An empty reply is reported as a connection error and the literal "false" as no data;
			// any other reply is parsed into models.
			if (result.equals("")) {

				Global.showToastWithActivity(getActivity(),
						R.layout.custom_toast, getResources().getString(
								R.string.STR_MSG_CONNERROR), Gravity.BOTTOM);
			} else if (result.equals("false")) {// 没有数据

				Global.showToastWithActivity(getActivity(),
						R.layout.custom_toast, getResources().getString(
								R.string.STR_MSG_NODT), Gravity.BOTTOM);
			} else {
				List<FinanceModel> financeModels = Str2Model
						.str2FinaceModels(result);
				// A null parse result leaves the current list as it was.
				if (financeModels != null) {
					mBabyAdapter.setAttr(financeModels);
				}
			}
			// Call onRefreshComplete when the list has been refreshed.
			listView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	// 长按显示底部弹出框
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// Shows the bottom sheet whichever row was pressed; returning true consumes the long
		// press, so no item click follows.
		popWindow.showAtLocation(listView, Gravity.BOTTOM,
				0, 0);
		bg_layout.setVisibility(View.VISIBLE);

		return true;
	}

	// PopupWindow window消失时调用
	@Override
	public void onDismiss() {
		// Runs when the popup closes; the background button stays visible only while the popup
		// still reports itself as showing.
		if (popWindow.isShowing()) {
			bg_layout.setVisibility(View.VISIBLE);
		} else {
			bg_layout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bg_layout:
			// Tapping the translucent background closes the sheet, which in turn fires onDismiss
			// and hides the background.
			popWindow.dismiss();
			break;
		case R.id.header:
			// Hides the header and opens InternetPopu at the top, handing it the header, the
			// window and the adapter's live list in mode 2.
			headerLayout.setVisibility(View.GONE);
			InternetPopu mInternetPopu = new InternetPopu(getActivity(),
					headerLayout, getActivity().getWindow(),
					mBabyAdapter.getList(), 2);
			mInternetPopu.showAtLocation(listView, Gravity.TOP, 0, 0);
			break;
		}
	}

	// 按规模降序快速排序
	public static void QuickSortProductVO(List<FinanceModel> list, int low,
			int hight) {
		// Partitions around the first item's scale: items with a larger scale are swapped to the
		// front, then the pivot is placed after them, giving descending order. For example, scales
		// 3, 5, 1 leave 5 at index 1; the pivot then trades places with it, giving 5, 3, 1.
		if (low < hight) {
			String Temp = list.get(low).getScale();
			double pivotkey = 0;
			// A scale containing "亿元" has that text removed before parsing, so "12亿元" becomes
			// 12.0; Double.valueOf throws NumberFormatException for text that still isn't a
			// number.
			if (Temp.contains("亿元")) {
				Temp = Temp.replace("亿元", "");
				pivotkey = Double.valueOf(Temp);
			} else {
				pivotkey = Double.valueOf(Temp);
			}

			int i = low;
			FinanceModel ProducttempVO = list.get(low);
			for (int j = low + 1; j <= hight; j++) {
				Temp = list.get(j).getScale();
				double tt = 0;
				if (Temp.contains("亿元")) {
					Temp = Temp.replace("亿元", "");
					tt = Double.valueOf(Temp);
				} else {
					tt = Double.valueOf(Temp);
				}
				if (tt > pivotkey) {
					i = i + 1;
					FinanceModel ProducttempVO2 = new FinanceModel();
					ProducttempVO2 = list.get(j);
					list.set(j, list.get(i));
					list.set(i, ProducttempVO2);
				}
			}

			list.set(low, list.get(i));
			list.set(i, ProducttempVO);
			QuickSortProductVO(list, low, i - 1);
			QuickSortProductVO(list, i + 1, hight);
		}

	}

	// 按收益率降序快速排序
	public static void QuickSortProductVO2(List<FinanceModel> list, int low,
			int hight) {
		// Uses the same partition scheme keyed on getProfitrate; rates equal to the pivot are not
		// moved left, so they end up after it.
		if (low < hight) {
			double pivotkey = list.get(low).getProfitrate();

			int i = low;
			FinanceModel ProducttempVO = list.get(low);
			for (int j = low + 1; j <= hight; j++) {
				double profitrate = list.get(j).getProfitrate();
				if (profitrate > pivotkey) {
					i = i + 1;
					FinanceModel ProducttempVO2 = new FinanceModel();
					ProducttempVO2 = list.get(j);
					list.set(j, list.get(i));
					list.set(i, ProducttempVO2);
				}
			}

			list.set(low, list.get(i));
			list.set(i, ProducttempVO);
			QuickSortProductVO2(list, low, i - 1);
			QuickSortProductVO2(list, i + 1, hight);
		}

	}

}
