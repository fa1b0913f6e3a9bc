/*
 * Backs a list view with two segments: positions below bankSize come from bankList, the rest from
 * list, which is expected in sort-letter order. Each row shows a name, a drawable looked up by the
 * name's Unicode escapes, a letter header on the first row of each letter group, and a tick when
 * its position is in selectList. The change methods swap the backing lists and call
 * notifyDataSetChanged so the view redraws.
 */
package com.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.calbedor.newtourongsu.R;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
	private List<SortModel> list = null;
	private List<SortModel> bankList = null;
	private Context mContext;
	/**
	 * Holds row positions; contains(position) autoboxes the int to Integer, so ticks show only for
	 * Integer entries.
	 */
	private List selectList;

	String packageName = "";
	/**
	 * Positions below this value read bankList, the rest read list shifted down by it; with 5,
	 * position 7 maps to list index 2.
	 */
	int bankSize = 5;

	public SortAdapter(Context mContext, List<SortModel> list,
			List<SortModel> bankList, List selectList) {
		packageName = mContext.getPackageName();
		this.mContext = mContext;
		this.selectList = selectList;
		this.bankList = bankList;
		this.list = list;
	}

	public void changeList(List selectList) {
		this.selectList = selectList;
		notifyDataSetChanged();
	}

	public void changeModelList(List<SortModel> list,List<SortModel> bankList) {
		this.list = list;
		this.bankList = bankList;
		notifyDataSetChanged();
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 */
	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		// Row count is the two lists' sizes combined.
		return this.list.size() + bankList.size();
	}

	public Object getItem(int position) {
		if (position < bankSize) {
			return bankList.get(position);
		} else {
			return list.get(position - bankSize);
		}

	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;

		// Child views are inflated and looked up only for new rows; recycled rows reuse the
		// ViewHolder kept in the tag.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.bank_item, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title111);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.tick = (TextView) view.findViewById(R.id.tick);
			viewHolder.bankic = (ImageView) view.findViewById(R.id.bankic);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		String name = "";
		if (position < bankSize) {
			// Group rows never show a letter header or icon; bank rows show the icon again when a
			// recycled group row is reused.
			viewHolder.tvLetter.setVisibility(View.GONE);
			viewHolder.bankic.setVisibility(View.GONE);
			name = bankList.get(position).getName();
			viewHolder.tvTitle.setText(name);
		} else {
			SortModel mContent = list.get(position - bankSize);
			viewHolder.bankic.setVisibility(View.VISIBLE);
			name = list.get(position - bankSize).getName();
			viewHolder.tvTitle.setText(name);
			// The header shows only when this item is the first in list with its first letter, so
			// for A, A, B only indices 0 and 2 get one.
			int section = getSectionForPosition(position - bankSize);
			if (position - bankSize == getPositionForSection(section)) {
				viewHolder.tvLetter.setVisibility(View.VISIBLE);
				viewHolder.tvLetter.setText(mContent.getSortLetters());
			} else {
				viewHolder.tvLetter.setVisibility(View.GONE);
			}
		}

		// the drawable is named after the bank name's unicode escapes
		String file = UniCodeUtil.toUnicodeString(name).replace("\\", "");
		// getIdentifier returns 0 when no drawable has that name.
		viewHolder.bankic
				.setImageResource(mContext.getResources().getIdentifier(
						file, "drawable", packageName));

		// Visibility is set both ways because a recycled view keeps the previous row's tick state.
		if (!selectList.contains(position)) {
			viewHolder.tick.setVisibility(View.GONE);
		} else {
			viewHolder.tick.setVisibility(View.VISIBLE);
		}
		return view;

	}

	final static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		TextView tick;
		ImageView bankic;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Returns the first character's code, so "B" gives 66; position indexes list, not the
		// adapter.
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Scans from the start comparing upper-cased first letters, so the earliest match wins and
		// -1 means none.
		for (int i = 0; i < (getCount() - bankSize); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public Object[] getSections() {
		// No section objects are supplied; only the position and section mapping above is given.
		return null;
	}

}
