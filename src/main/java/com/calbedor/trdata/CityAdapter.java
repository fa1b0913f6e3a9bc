/*
 * Fills a city list in which each row shows a city from data, an optional letter header and a tick
 * mark. The row position indexes three parallel sources: data for the city text, letterCharList
 * for an index into title (a negative value hides the header), and selectList for the positions to
 * tick. changeList swaps in a new selection and redraws. data, title and letterCharList are fixed
 * at construction, so letterCharList must be at least as long as data.
 */
package com.calbedor.trdata;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbedor.newtourongsu.R;

import java.util.List;

public class CityAdapter extends BaseAdapter {
	
	private Context context;
	private List<String> data;
	private String []title;
	/**
	 * Parallel to data; each entry is an index into title, or a negative value when the row has no
	 * header.
	 */
	private List<Integer> letterCharList;
	private LayoutInflater mLayoutInflater;
	/**
	 * Raw list tested with contains(position). The int is boxed to Integer, so the list must hold
	 * Integer positions for a match.
	 */
	private List selectList;
	
	public CityAdapter(Context context,List<String> data,List<Integer> letterCharList,String []title,List selectList){
		this.context = context;
		this.data = data;
		this.letterCharList = letterCharList;
		this.title = title;
		this.selectList = selectList;
	}
	public void changeList(List selectList){
		this.selectList = selectList;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The inflater is fetched on first use and kept for later rows.
		if(mLayoutInflater==null){
			mLayoutInflater=(LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	    if(convertView==null){	    
	        convertView=mLayoutInflater.inflate(R.layout.city_item,null,false);

	    }	 
	    // There is no holder, so the child views are looked up on every call, for new and recycled
	    // rows alike.
	    TextView letterView=(TextView)convertView.findViewById(R.id.mainlist_item_tv01);
	    TextView tick=(TextView)convertView.findViewById(R.id.tick);
	    //如果为选中项，加上√
	    if(selectList.contains(position)){
	    	tick.setVisibility(View.VISIBLE);
	    }else
	    {
	    	tick.setVisibility(View.GONE);
	    }
	    // Example: an entry of 2 shows title[2] above the row, while -1 hides the header so a
	    // recycled row does not keep an old one.
	    if (letterCharList.get(position)>=0) {
	       letterView.setVisibility(View.VISIBLE);
	       letterView.setText(title[letterCharList.get(position)]);
	             
	       }else{
	       letterView.setVisibility(View.GONE);
	       }		
		letterView.setTextColor(Color.BLACK);
		TextView cityView=(TextView)convertView.findViewById(R.id.mainlist_item_tv02);
		cityView.setText(data.get(position));
		cityView.setTextColor(Color.BLACK);
		

		return convertView;
	}

}
