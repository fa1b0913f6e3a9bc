/*
 * List adapter for a user's collected finance products. It is fed by setAttr, addAllItem, addItem,
 * clear and remove, each of which notifies the list. getView picks one of two row layouts from the
 * item's deleted flag, fills a fresh BabyHolder, and sets the logo from a drawable looked up by a
 * name derived from the bank name. The constructor builds display options for the shared
 * ImageLoader: reset before loading, memory and disk caching, exact scaling, RGB_565 bitmaps and a
 * 200 ms fade.
 */
package com.calbedor.newtourongsu.slidingmenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calbedor.newtourongsu.R;
import com.calbedor.newtourongsu.models.BabyHolder;
import com.calbedor.newtourongsu.models.FinanceModel;
import com.util.UniCodeUtil;

import java.util.LinkedList;
import java.util.List;

public class FinanceCollectionAdapter extends BaseAdapter {
	private static final String TAG = "invest";
	/**
	 * Starts as an empty list so getCount works before any data arrives; setAttr replaces it by
	 * reference.
	 */
	private List<FinanceModel> arrFinances = new LinkedList<FinanceModel>();
	private LayoutInflater mInflater;
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	Context context;
	String packageName="";
	public FinanceCollectionAdapter(Context context){
		this.context = context;
		// The package name is needed to resolve logo drawables by name in getView.
		packageName = context.getPackageName();
		this.mInflater = LayoutInflater.from(context);
		this.options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(200))
				.build();	
	}
	public void setAttr(List<FinanceModel> arr){
		// The adapter clears the old list (unless the caller hands back that same list) and then
		// keeps the caller's list by reference, so later add and remove calls change the caller's list.
		if (this.arrFinances != arr)
			this.arrFinances.clear();
		this.arrFinances = arr;
		notifyDataSetChanged();
	}
	public void addAllItem(List<FinanceModel> arr){
		this.arrFinances.addAll(arr);
		notifyDataSetChanged();
	}
	/**
	 * New items go to the top of the list, unlike addAllItem, which appends.
	 */
	public void addItem(FinanceModel fm){
		this.arrFinances.add(0,fm);
		notifyDataSetChanged();
	}
	public void clear(){
		this.arrFinances.clear();
		notifyDataSetChanged();
	}
	public void remove(FinanceModel fm){
		this.arrFinances.remove(fm);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return arrFinances.size();
	}
	@Override
	public Object getItem(int position) {
		return this.arrFinances.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever an item is added at the head or removed.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BabyHolder holder;
		
		// deleted: 0表示普通理财  1表示宝宝理财
		// 每次都新建视图，不复用 convertView
		int deleted = arrFinances.get(position).deleted;
		// The layout is chosen by deleted == 0, but the fields below are filled by deleted == 1.
		// Any other value gets the baby layout with the ordinary fields, which that layout also
		// has.
		if (deleted == 0) {
			holder = new BabyHolder();		
			convertView = this.mInflater.inflate(R.layout.invest_item_content, parent, false);
			holder.productPic = (ImageView) convertView
					.findViewById(R.id.invest_bank_logo);
			holder.productName = (TextView) convertView
					.findViewById(R.id.invest_bank_name);
			holder.yieldRate = (TextView) convertView
					.findViewById(R.id.invest_bank_rate);
			holder.condition = (TextView) convertView
					.findViewById(R.id.invest_bank_condition);
			holder.briefIntro = (TextView) convertView
					.findViewById(R.id.invest_bank_serial_num);
			holder.company = (TextView) convertView
					.findViewById(R.id.invest_bank_commit);
			holder.startPrice = (TextView) convertView
					.findViewById(R.id.finance_bk);
			convertView.setTag(holder);
		} else {  //宝宝理财
			holder = new BabyHolder();
			convertView = this.mInflater.inflate(R.layout.baby_listitem, parent, false);
			holder.productName = (TextView) convertView.findViewById(R.id.baby_listitem_name);
			holder.briefIntro = (TextView) convertView.findViewById(R.id.baby_listitem_breif_intro);
			holder.yieldRate = (TextView) convertView.findViewById(R.id.baby_listitem_yield_rate);
			holder.company = (TextView) convertView.findViewById(R.id.baby_listitem_company);
			holder.time = (TextView) convertView.findViewById(R.id.baby_listitem_time);
			holder.startPrice = (TextView) convertView.findViewById(R.id.baby_listitem_start_price);
			holder.condition = (TextView) convertView.findViewById(R.id.baby_listitem_condition);
			holder.productPic = (ImageView) convertView.findViewById(R.id.baby_listitem_pic);
			convertView.setTag(holder);
		}
		
		FinanceModel fm = arrFinances.get(position);
		//设置内容
		holder.productName.setText(fm.title);     //产品名称
		holder.yieldRate.setText(fm.profitrate+"%");     //收益
		// guarantee must be non-null. 非保本 is shortened to 非保 and any other value is shown as it
		// is.
		holder.condition.setText(fm.guarantee.equals("非保本")?"非保":fm.guarantee);     //保本与非保本
		
		// The drawable name is UniCodeUtil.toUnicodeString(bankName) with every backslash removed,
		// so a logo must be stored under exactly that name; getIdentifier looks it up in this
		// package.
		String iconName =UniCodeUtil.toUnicodeString(fm.bankName).replace("\\", "");
		holder.productPic.setImageResource(context.getResources().getIdentifier(iconName, "drawable", packageName));
		
		if(fm.deleted==1){       //deleted 1 代表宝宝理财
			
			holder.startPrice.setText(fm.buyprice + "元起");     //开始价格
			holder.company.setText(fm.bankName);  // 银行名称
			holder.briefIntro.setText(fm.contents);
			// time exists only in the baby layout, which is why it is set only in this branch.
			holder.time.setText(fm.deadline + "天");     //期限 
			
		}else {
			// Ordinary rows reuse the holder slots: bankMark with a percent sign, the comment
			// count, and proNum as text.
			holder.startPrice.setText(fm.bankMark+"%");
			holder.company.setText(""+fm.commentNum);
			holder.briefIntro.setText(""+fm.proNum);
		}

		return convertView;
		
	}

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			switch (failReason.getType()) {

			}
		}
	}
}
