/*
 * Supplies a ListView with rows of FinanceModel items, reusing each row's child views through a
 * BabyHolder kept as the view's tag and filling them with name, yield, starting price, term,
 * guarantee and a picture. The shown list arrBabys is replaced by setAttr, grown by addAllItem and
 * addItem, or swapped for the output of NameFilter. NameFilter reads a separate list given through
 * setFilterList and keeps items whose publisher contains the query. whichBaby, fixed at
 * construction, decides how getView builds the title and picture. When a dataListener is supplied,
 * it is told after each filter result is published.
 */
package com.calbedor.newtourongsu.internet.moneyfragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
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
import com.calbedor.view.DataListener;
import com.util.UniCodeUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class BabyAdapter extends BaseAdapter {
	// all the financebabys
	public List<FinanceModel> arrBabys = new LinkedList<FinanceModel>();
	private LayoutInflater mInflater;
	/**
	 * 用于过滤
	 */
	private NameFilter mNameFilter;
	/**
	 * Passed to every ImageLoader call; its only override returns on a load failure without doing
	 * anything.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built the same way in both constructors: disk and memory caching, exact scaling, RGB_565
	 * bitmaps and a 200 ms fade-in.
	 */
	private DisplayImageOptions options;

	private final static String TAG = "baby";
	private String packageName = "";
	private Context context;
	/**
	 * The value 2 makes getView use drawable icons and bank-prefixed titles; any other value loads
	 * photopath through ImageLoader.
	 */
	private int whichBaby = 0;
	private DataListener dataListener;//添加接口用来回调
	/**
	 * Source list for NameFilter; until setFilterList is called it is empty, so filtering yields
	 * an empty result.
	 */
	private List<FinanceModel> markFinances = new LinkedList<>();
	public BabyAdapter(Context context, int which) {
		whichBaby = which;
		this.context = context;// 获得上下文
		packageName = context.getPackageName();// 获得包名
		mInflater = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(200)).build();		
	}
	public BabyAdapter(Context context, int which,DataListener dataListener) {
		whichBaby = which;
		this.context = context;// 获得上下文
		this.dataListener=dataListener;//接口初始化
		packageName = context.getPackageName();// 获得包名
		mInflater = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(200)).build();		
	}
	public List<FinanceModel> getList() {
		return arrBabys;	
	}
	/**
	 * Clears the current list, then points arrBabys at mlist, so from here on the adapter works on
	 * the caller's own list object.
	 */
	public void setAttr(List<FinanceModel> mlist) {
		arrBabys.clear();
		arrBabys = mlist;
		notifyDataSetChanged();
	}
	/*
	 * 实现过滤
	 * */
	public void setFilterList(List<FinanceModel> filterList) {
		// Only stores the reference; nothing refreshes until getFilter().filter(...) runs.
		markFinances =filterList;		
	}

	public void addAllItem(List<FinanceModel> items) {
		arrBabys.addAll(items);
		notifyDataSetChanged();
	}

	public void addItem(FinanceModel fm) {
		// Inserts at index 0, so the new item appears at the top of the list.
		arrBabys.add(0, fm);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {		
		return arrBabys.size();
	}
	

	@Override
	public Object getItem(int position) {		
		return arrBabys.get(position);
	}

	@Override
	public long getItemId(int position) {		
		// The position doubles as the id, so ids shift whenever an item is inserted at the front.
		return position;
	}
	/**
	 * Creates the NameFilter on first use and returns that same instance afterwards.
	 */
	public Filter getFilter() {
		if(mNameFilter==null)
		{
			mNameFilter=new NameFilter();
		}
		return mNameFilter;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BabyHolder holder = null;
		// A null convertView means there is no row to recycle, so one is inflated and its child
		// views are cached in a new BabyHolder; otherwise the cached holder is reused.
		if (convertView == null) {
			holder = new BabyHolder();
			convertView = mInflater
					.inflate(R.layout.baby_listitem, parent, false);
			holder.productName = (TextView) convertView
					.findViewById(R.id.baby_listitem_name);
			holder.briefIntro = (TextView) convertView
					.findViewById(R.id.baby_listitem_breif_intro);
			holder.yieldRate = (TextView) convertView
					.findViewById(R.id.baby_listitem_yield_rate);
			holder.company = (TextView) convertView
					.findViewById(R.id.baby_listitem_company);
			holder.time = (TextView) convertView
					.findViewById(R.id.baby_listitem_time);
			holder.startPrice = (TextView) convertView
					.findViewById(R.id.baby_listitem_start_price);
			holder.condition = (TextView) convertView
					.findViewById(R.id.baby_listitem_condition);
			holder.productPic = (ImageView) convertView
					.findViewById(R.id.baby_listitem_pic);
			convertView.setTag(holder);
		} else {
			holder = (BabyHolder) convertView.getTag();
		}

		FinanceModel fm = arrBabys.get(position);
		holder.company.setText(fm.bankName);//默认显示银行名称
		// The company text defaults to bankName and is overwritten with the publisher when
		// productkind is 3.
		if(fm.getProductkind()==3) {
			//productkind 为 3 时显示发行方
			holder.company.setText(fm.getPublisher());
		}

		holder.yieldRate.setText(fm.profitrate + "%");
		holder.startPrice.setText(fm.buyprice + "元起");
		holder.briefIntro.setText(fm.contents);
		holder.time.setText(fm.deadline+"天");
		// Shortens the guarantee value "非保本" to "非保"; any other value is shown unchanged.
		holder.condition.setText(fm.guarantee.equals("非保本")?"非保":fm.guarantee);

		// The bank name's Unicode-escaped form, with backslashes removed, is used as a drawable
		// resource name; getIdentifier returns 0 when no drawable has that name.
		String iconName = UniCodeUtil.toUnicodeString(fm.bankName).replace(
				"\\", "");// 得到图片名字
		if (whichBaby == 2) {
			// 银行理财切换图片
			holder.productPic.setImageResource(context.getResources()
					.getIdentifier(iconName, "drawable", packageName));
			// Bank titles get the bank name prefixed, except when the bank is "其他", where the
			// title stands alone.
			if (fm.bankName.equals("其他")) {
				holder.productName.setText(fm.title);
			} else {
				holder.productName.setText(fm.bankName + fm.title);
			}
		} else {
			imageLoader.displayImage(fm.photopath, holder.productPic, options,
					animateFirstListener);
			holder.productName.setText(fm.title);
		}
		// Runs after the branch above and sets the picture again: a photopath containing "http" is
		// loaded through BitmapUtils, and any other photopath leads to the drawable named by
		// iconName.
		if (fm.getPhotopath().contains("http")) {
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			bitmapUtils.display(holder.productPic, fm.getPhotopath());
		} else {
			holder.productPic.setImageResource(context.getResources()
					.getIdentifier(iconName, "drawable",
							context.getPackageName()));
		}
		return convertView;
	}
	
	
	class NameFilter extends Filter{

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults filterResults=new FilterResults();
			List<FinanceModel> markArrayList=new ArrayList<FinanceModel>();
			// Scans markFinances, not arrBabys, so results come only from the list passed to
			// setFilterList.
			for (Iterator<FinanceModel> iterator = markFinances.iterator(); iterator.hasNext();) {
				FinanceModel financeModel = iterator.next();
				// Plain substring match on the publisher; for example, the query "银" keeps an item
				// whose publisher is "工商银行".
				if(financeModel.getPublisher().contains(constraint)) {
					markArrayList.add(financeModel);
				}
			}
			filterResults.values=markArrayList;
			filterResults.count=markArrayList.size();
			return filterResults;
		}

		@Override
		protected void publishResults(CharSequence arg0, FilterResults results) {
			// Runs on the UI thread; the filtered list becomes the displayed list. dataListener, which
			// only the three-argument constructor sets, hears of every result.
			arrBabys=(List<FinanceModel>) results.values;
			// A non-empty result notifies a change, and an empty one invalidates the data set.
			if(results.count>0){
				notifyDataSetChanged();	
			}
			else {
				notifyDataSetInvalidated();
			}
			if(dataListener!=null){
				dataListener.change();
			}
		}
		
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {
		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			switch (failReason.getType()) {
			default:
				return;
			}
		}
	}
}
