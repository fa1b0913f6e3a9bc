/*
 * Backs a list of finance products, binding one row per FinanceModel, with a filter that narrows
 * the rows by bank name. Rows are always read from arrFinances, while the filter searches
 * markFinances and then replaces arrFinances with a new filtered list. After a filter the two
 * fields therefore hold different lists, so the mutators write to both; setAttr makes them one
 * list again.
 */
package com.calbedor.newtourongsu.slidingmenu.boxfragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.newtourongsu.R;
import com.calbedor.newtourongsu.models.FinanceHolder;
import com.calbedor.newtourongsu.models.FinanceModel;
import com.util.UniCodeUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 理财列表的适配器
 */
public class FinanceAdapter extends BaseAdapter {

	/**
	 * After a filter publishes, this holds the filtered list, so counts, getItem and getView see
	 * only the matching rows.
	 */
	private List<FinanceModel> arrFinances = new LinkedList<FinanceModel>();
	/**
	 * The list the filter searches. It starts as, and setAttr makes it, the same list object as
	 * arrFinances; adds and clears made after a filter change both lists.
	 */
	private List<FinanceModel> markFinances = arrFinances;
	private LayoutInflater mInflater;
	private Context context;
	private static final String TAG = "invest";
	private NameFilter mNameFilter;

	private String packageName = "";

	public FinanceAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		packageName = context.getPackageName();
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later adds and clears change that
	 * list. The old list is emptied first, and any earlier filter result is dropped because
	 * markFinances is pointed at the new list too.
	 */
	public void setAttr(List<FinanceModel> items) {
		this.arrFinances.clear();
		this.arrFinances = items;
		this.markFinances = arrFinances;
		this.notifyDataSetChanged();

	}

	/**
	 * 把一个集合加入adapter中
	 * 
	 * @param items
	 */
	public void addAllItem(List<FinanceModel> items) {
		this.arrFinances.addAll(items);
		// When a filter is active, new items also go into the full list so they survive the next
		// filter pass. They show at once, without being checked against the current filter.
		if (markFinances != arrFinances)
			markFinances.addAll(items);

		this.notifyDataSetChanged();
	}

	/**
	 * 向list中增加一个item
	 * 
	 * @param fm
	 */
	public void addItem(FinanceModel fm) {
		// Index 0 puts the new item in the first row.
		this.arrFinances.add(0, fm);
		if (markFinances != arrFinances)
			markFinances.add(0, fm);
		this.notifyDataSetChanged();
	}

	/**
	 * 清除所有item
	 */
	public void clear() {
		this.arrFinances.clear();
		markFinances.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.arrFinances.size();
	}

	@Override
	public Object getItem(int position) {
		return this.arrFinances.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 按银行名称过滤，更新adapter中的数据
	 */
	public Filter getFilter() {
		if (mNameFilter == null) {
			mNameFilter = new NameFilter();
		}
		return mNameFilter;

	}

	public List<FinanceModel> getList() {
		return arrFinances;
	}

	@Override
	public View getView(int position, View layout, ViewGroup parent) {
		FinanceHolder holder;
		if (layout == null) {
			holder = new FinanceHolder();
			layout = mInflater.inflate(R.layout.invest_item_content, parent, false);
			holder.bankImag = (ImageView) layout.findViewById(R.id.invest_bank_logo);
			holder.bankName = (TextView) layout.findViewById(R.id.invest_bank_name);
			holder.yieldRate = (TextView) layout.findViewById(R.id.invest_bank_rate);
			holder.serialNum = (TextView) layout.findViewById(R.id.invest_bank_serial_num);
			holder.commitNum = (TextView) layout.findViewById(R.id.invest_bank_commit);
			holder.condition = (TextView) layout.findViewById(R.id.invest_bank_condition);
			holder.finance_bk = (TextView) layout.findViewById(R.id.finance_bk);
			layout.setTag(holder);
		} else {
			holder = (FinanceHolder) layout.getTag();
		}
		if (arrFinances.size() != 0) {
			FinanceModel fm = arrFinances.get(position);
			holder.commitNum.setText(fm.commentNum + " ");
			holder.bankName.setText(fm.bankName + fm.title);
			holder.yieldRate.setText(fm.profitrate + "%");
			holder.serialNum.setText(fm.proNum);
			holder.finance_bk.setText(fm.bankMark + "%");
			// 图标资源名由银行名称的unicode编码得出
			String iconName = UniCodeUtil.toUnicodeString(fm.bankName).replace("\\", "");
			holder.bankImag.setImageResource((context.getResources().getIdentifier(iconName, "drawable", packageName)));
			// Only the exact text 非保本 is shortened to 非保; any other guarantee text is shown as it
			// is.
			if (fm.guarantee.equals("非保本")) {
				holder.condition.setText("非保");
			} else {
				holder.condition.setText(fm.guarantee);
			}

		}
		return layout;
	}

	class NameFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence charSequence) {
			FilterResults filterResults = new FilterResults();
			List<FinanceModel> mFilteredArrayList = new ArrayList<FinanceModel>();
			for (FinanceModel fm : markFinances) {
				if (fm.bankName.contains(charSequence)) {// 银行名称包括要过滤的字
					mFilteredArrayList.add(fm);
				}
			}
			filterResults.values = mFilteredArrayList;
			filterResults.count = mFilteredArrayList.size();
			return filterResults;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Runs on the UI thread and swaps in the filtered list while markFinances keeps the
			// full one. With zero matches the data set is invalidated instead of just changed.
			arrFinances = (List<FinanceModel>) results.values;
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}
}
