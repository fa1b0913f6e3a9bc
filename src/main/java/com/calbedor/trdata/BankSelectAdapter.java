/*
 * Fills a list view with one row per bank name, showing the name and an icon whose drawable is
 * found from a resource name derived from that name. ChangeArr swaps in a new array and asks the
 * list to redraw. getView reuses recycled rows through a ViewHolder kept in each view's tag.
 */
package com.calbedor.trdata;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.newtourongsu.R;
import com.util.UniCodeUtil;

public class BankSelectAdapter extends BaseAdapter {
	private String[] bankNames;
	private Context context;
	String packageName = "";

	public BankSelectAdapter(Context context, String[] bankNames) {
		this.bankNames = bankNames;
		this.context = context;
		// Cached once so getView can look up drawables by name without asking the context again
		// for every row.
		this.packageName = context.getPackageName();
	}
	
	/**
	 * Replaces the backing array by reference and notifies the list, so getCount and getView then
	 * read the new names.
	 */
	public void ChangeArr(String[] bankNames){
		this.bankNames = bankNames;
		notifyDataSetChanged();
	}
	
	public String[] getData(){
		return bankNames;
	}

	@Override
	public int getCount() {
		return bankNames.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a new row looks up its child views; a recycled row gets them back from its tag, so
		// both branches leave viewHolder holding this row's views.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.bank_choice_item, null);
			viewHolder.bankicon = (ImageView) convertView
					.findViewById(R.id.bankicon);
			viewHolder.bankname = (TextView) convertView
					.findViewById(R.id.bankname);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.bankname.setText(bankNames[position]);
		// The drawable name is the output of UniCodeUtil.toUnicodeString for the bank name with
		// every backslash removed; getIdentifier returns 0 when the package has no drawable of
		// that name.
		String code = UniCodeUtil.toUnicodeString(bankNames[position]).replace(
				"\\", "");
		viewHolder.bankicon.setImageResource(context.getResources()
				.getIdentifier(code, "drawable", packageName));

		return convertView;
	}

	class ViewHolder {
		ImageView bankicon;
		TextView bankname;

	}

}
