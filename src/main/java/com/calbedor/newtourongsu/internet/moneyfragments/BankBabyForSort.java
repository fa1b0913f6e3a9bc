/*
 * Shows products of kind 2 in a pull-to-refresh list through a BabyAdapter in mode 2. A
 * GetDataTask loads the top 50 from the product web service, QuickSortProductVO orders them by
 * scale from largest to smallest, and the sorted list is handed to the adapter. onCreateView
 * inflates the layout and calls init before starting the first load, which shows a progress
 * dialog. A pull from the top reloads without the dialog and reveals a search header that opens an
 * InternetPopu. Long-pressing a row shows a bottom sheet over a translucent button that dismisses
 * it, and tapping a row opens the detail screen with that product.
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

/*
 * 这里用于加载能够排序的列表
 * */
public class BankBabyForSort extends Fragment implements
		AdapterView.OnItemLongClickListener, PopupWindow.OnDismissListener, View.OnClickListener {
	private PullToRefreshListView listView;
	private BabyAdapter mBabyAdapter;
	private LayoutInflater mInflater;
	private SheetPopWindow popWindow;
	private LinearLayout headerLayout;

	ProgressDialog dialog;
	private Button bg_layout; // 弹出框半透明背景
	List<FinanceModel> babyList;
	private View v;

	public BankBabyForSort() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Created here and shown only by the first, non-refresh load.
		dialog = new ProgressDialog(getActivity());
		dialog.setMessage("正在加载数据，请稍后");
		v = inflater.inflate(R.layout.internet_bank_baby, container, false);

		mInflater = inflater;
		// Must come after v and mInflater are assigned, because init reads both.
		init();
		GetDataTask mGetDataTask = new GetDataTask(50, false);
		mGetDataTask.execute();
		return v;
	}

	private void init() {
		bg_layout = (Button) v.findViewById(R.id.bg_layout);
		bg_layout.setOnClickListener(this);
		listView = (PullToRefreshListView) v.findViewById(R.id.bank_baby_list);
		mBabyAdapter = new BabyAdapter(v.getContext(), 2);
		listView.setAdapter(mBabyAdapter);
		popWindow = new SheetPopWindow(getActivity());
		popWindow.setOnDismissListener(this);
		ListView actualListView = listView.getRefreshableView();// 获取真实的ListView对象
		View headerView = mInflater.inflate(R.layout.search_internet_header,
				null);
		// 下拉刷新事件
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// A pull that shows the header reloads with isRefresh true, so the dialog stays hidden,
		// and makes the search header visible.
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
		headerLayout = (LinearLayout) headerView.findViewById(R.id.header);
		headerLayout.setVisibility(View.GONE);
		headerLayout.setOnClickListener(this);
		actualListView.addHeaderView(headerView);
		actualListView.setOnItemLongClickListener(this);

		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The first two list positions are not products: position 2 maps to adapter index
				// 0, and taps at 0 or 1 do nothing.
				if (position - 2 >= 0) {
					FinanceModel financeModel = (FinanceModel) mBabyAdapter
							.getItem(position - 2);
					Intent intent2 = new Intent(getActivity(),
							XiangQingActivity2_TAB.class);

					Bundle b = new Bundle();
					b.putSerializable("details", financeModel);
					intent2.putExtras(b);

					startActivity(intent2);
				}
			}
		});
	}

	/**
	 * Called from doInBackground; it sends client "Android", count num and productkind 2 in
	 * insertion order and returns the raw reply string.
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
			// Closing the dialog first means it is dismissed even when the fragment is no longer
			// attached.
			dialog.dismiss();
			if (getActivity() == null) {// 页面已离开，不再显示
				return;
			}
			// "" means the call failed and "false" means there are no products; each case shows a
			// bottom toast and leaves the list as it was.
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
				if (financeModels != null) {
					// Sorts the parsed list in place over indices 0 to size-1 before the adapter
					// takes that same list object; a list of 0 or 1 items is left as it is, since
					// low is then not below hight.
					QuickSortProductVO(financeModels, 0, financeModels.size()-1);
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
		// A long press on any row shows the sheet, and returning true consumes the event.
		popWindow.showAtLocation(listView, Gravity.BOTTOM,
				0, 0);
		bg_layout.setVisibility(View.VISIBLE);

		return true;
	}

	// PopupWindow window消失时调用
	@Override
	public void onDismiss() {
		// Hides the translucent background once the popup no longer reports itself as showing.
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
			popWindow.dismiss();
			break;
		case R.id.header:
			headerLayout.setVisibility(View.GONE);
			// Passes the adapter's live list, so InternetPopu works on the same items the list
			// shows.
			InternetPopu mInternetPopu = new InternetPopu(getActivity(),
					headerLayout, getActivity().getWindow(),
					mBabyAdapter.getList(), 2);
			mInternetPopu.showAtLocation(listView, Gravity.TOP, 0, 0);
			break;
		}
	}

	// 按规模降序快速排序
	// low 两个参数是用来控制索引限制的
	public static void QuickSortProductVO(List<FinanceModel> list, int low,
			int hight) {
		// Partitions around the first item's scale: larger scales are swapped to the left up to
		// index i, then the pivot is placed at i, so items end in descending order. For example,
		// scales 2, 8, 4 give pivot 2 with both others moving ahead of it, producing 4, 8, 2; the
		// left recursion then turns 4, 8 into 8, 4.
		if (low < hight) {
			String Temp = list.get(low).getScale();
			double pivotkey = 0;
			// Removes "亿元" when present, so "12亿元" parses as 12.0; a value without it is parsed as
			// it stands.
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

}
