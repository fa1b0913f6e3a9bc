/*
 * Shows a list of title strings as TextViews, inflated from a layout passed in by the caller that
 * must contain a view with id list_title. getView stores that TextView as the row's tag, so
 * bindView can read it back without a lookup. bindView sets the text and styles the row: the
 * selected index gets the given background resource and light text, and every other row gets a
 * transparent background and black text. The selection is only stored here, so callers must rebind
 * the rows to show a change.
 */
package com.zalvodex.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbedor.newtourongsu.R;

import java.util.List;

public class HorizontalScrollAdapter extends BaseAdapter {
	
	private int mLayoutID = 0;
	private LayoutInflater mInflater;
	public List<String> titles;
	Context mContext;
	/**
	 * Index of the highlighted title; it starts at 0, so the first title looks selected until
	 * setSelected is called.
	 */
	int mSelected = 0;
	private int mRid;
	
	public HorizontalScrollAdapter(int layoutID,int rid,Context context, List<String> datas) {
		mLayoutID = layoutID;
		mRid = rid;
		titles = datas;
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	}
	
	/**
	 * Only swaps the list. Views already built keep their old text until they are bound again, and
	 * getCount reads the new list straight away.
	 */
	public void changeTitle(List<String> titles)
	{
		this.titles = titles;
	}
	
	public void setSelected(int position) {
		mSelected = position;
	}
	
	public int getSelected()
	{
		return mSelected;
	}
	
	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Object getItem(int position) {
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
    	TextView holder;
    	if(convertView == null)
    	{
    		convertView  = mInflater.inflate(mLayoutID, parent,false);
			holder = (TextView)convertView.findViewById(R.id.list_title);
			convertView.setTag(holder);
    	}
    	else
    	{
    		holder = (TextView)convertView.getTag();
    	}
    	// Both the new and the recycled convertView carry the TextView tag at this point, so the
    	// tag lookup in bindView works in either case.
    	bindView(position,convertView,null);
    	return convertView;
    }

    /**
     * Expects convertview to be a view made by getView, since the styled TextView is read from its
     * tag.
     */
    void bindView(int position,View convertview, ViewParent root)
    {
    	TextView holder = ((TextView)convertview.getTag());
		holder.setText(titles.get(position));
		if(position == mSelected)
		{
			holder.setBackgroundResource(mRid);
			holder.setTextColor(Color.parseColor("#f1e8e8"));
		}
		else
		{
			holder.setBackgroundColor(Color.TRANSPARENT);
			holder.setTextColor(Color.BLACK);
		}
    }

}
