/*
 * Backs a list of ProductVO items, inflating one row per product and styling it by product kind.
 * Kind 1 and kind 2 rows each get their own header colour and label, a bank icon looked up by
 * name, kind-specific bottom texts and an animated stamp loaded from assets. Every row shows the
 * profit rate and title. The list is the one setAttr last received, and addAllItem, addItem and
 * clear change it in place before notifying the view.
 */
package com.calbedor.newtourongsu.slidingmenu.boxfragments;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.calbedor.newtourongsu.R;
import com.calbedor.newtourongsu.models.ProductVO;
import com.util.UniCodeUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 头一投列表的适配器
 */
public class TouYiTouAdapter extends BaseAdapter {

	private List<ProductVO> arrFinances = new LinkedList<ProductVO>();
	private LayoutInflater mInflater;
	private Context context;
	private static final String TAG = "invest";
	private String packageName = "";

	/**
	 * Both animations are loaded once and shared by every row the adapter binds.
	 */
	private Animation yinzhangAnim;
	private Animation listAnim;

	public TouYiTouAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		packageName = context.getPackageName();
		this.yinzhangAnim = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
		this.listAnim = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom);
	}

	/**
	 * Empties the current list, then keeps the caller's list itself, so later adds and clears
	 * write into the caller's list.
	 */
	public void setAttr(List<ProductVO> items) {
		this.arrFinances.clear();
		this.arrFinances = items;
		this.notifyDataSetChanged();
	}

	/**
	 * 把一个集合加入adapter中
	 * 
	 * @param items
	 */
	public void addAllItem(List<ProductVO> items) {
		this.arrFinances.addAll(items);

		this.notifyDataSetChanged();
	}

	/**
	 * 向list中增加一个item
	 * 
	 * @param fm
	 */
	public void addItem(ProductVO fm) {
		this.arrFinances.add(0, fm);
		this.notifyDataSetChanged();
	}

	/**
	 * 清除所有item
	 */
	public void clear() {
		this.arrFinances.clear();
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
	 * Returns the live list; changes made through it are not followed by a notifyDataSetChanged
	 * call.
	 */
	public List<ProductVO> getList() {
		return arrFinances;
	}

	@Override
	public View getView(int position, View layout, ViewGroup parent) {
		TouYiTouHolder holder;
		if (layout == null) {
			layout = mInflater.inflate(R.layout.touyitou_item_content, parent, false);
			// The same list animation is attached to new and recycled rows alike, so each bind
			// sets it again.
			layout.setAnimation(listAnim);
			holder = new TouYiTouHolder();
			holder.title_color = (LinearLayout) layout.findViewById(R.id.title_color);
			holder.title_color_text = (TextView) layout.findViewById(R.id.title_color_text);
			holder.title_img = (ImageView) layout.findViewById(R.id.title_img);
			holder.title_bankname = (TextView) layout.findViewById(R.id.title_bankname);
			holder.title_num = (TextView) layout.findViewById(R.id.title_num);
			holder.title_content = (TextView) layout.findViewById(R.id.title_content);
			holder.title_bottom_left = (TextView) layout.findViewById(R.id.title_bottom_left);
			holder.title_bottom_right = (TextView) layout.findViewById(R.id.title_bottom_right);
			holder.yinzhang = (ImageView) layout.findViewById(R.id.yinzhang);
			layout.setTag(holder);
		} else {
			holder = (TouYiTouHolder) layout.getTag();
			layout.setAnimation(listAnim);
		}
		// A new BitmapUtils is built on each bind and used only to load the stamp image from its
		// assets path.
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		ProductVO product = arrFinances.get(position);
		if (product.getProductkind().shortValue() == 1) {
			holder.title_color.setBackgroundColor(Color.parseColor("#ff9203"));
			holder.title_color_text.setText("银行理财");
			String iconName = UniCodeUtil.toUnicodeString(product.getBankName()).replace("\\", "");
			holder.title_img.setImageResource((context.getResources().getIdentifier(iconName, "drawable", packageName)));
			holder.title_bankname.setText(product.getBankName());
			// Takes the first ten characters of the sale start and end times and joins them with
			// 至, so both values need at least ten characters.
			holder.title_bottom_left.setText(product.getSalestarttime().subSequence(0, 10) + "至" + product.getSaleendtime().subSequence(0, 10));
			// Kind 1 prices are labelled in 万 (ten thousands) of RMB; kind 2 prices below use
			// plain 元.
			holder.title_bottom_right.setText(product.getBuyprice() + "万人民币起");
			bitmapUtils.display(holder.yinzhang, "assets/wending.png");
			holder.yinzhang.startAnimation(yinzhangAnim);
		} else if (product.getProductkind().shortValue() == 2) {
			holder.title_color.setBackgroundColor(Color.parseColor("#2cd11f"));
			holder.title_color_text.setText("银行宝宝");
			String iconName = UniCodeUtil.toUnicodeString(product.getBankName()).replace("\\", "");
			holder.title_img.setImageResource((context.getResources().getIdentifier(iconName, "drawable", packageName)));
			holder.title_bankname.setText(product.getBankName());
			// Kind 2 rows show the velocity text where kind 1 rows show the sale period.
			holder.title_bottom_left.setText(product.getVelocity());
			holder.title_bottom_right.setText(product.getBuyprice() + "元人民币起");
			bitmapUtils.display(holder.yinzhang, "assets/bianjie.png");
			holder.yinzhang.startAnimation(yinzhangAnim);
		}
		holder.title_num.setText(product.getProfitrate() + "");
		holder.title_content.setText(product.getTitle());

		return layout;
	}

	/**
	 * Holds a row's views and is stored as the row's tag, so recycled rows skip the findViewById
	 * lookups.
	 */
	static class TouYiTouHolder {
		LinearLayout title_color; // 所有的背景颜色
		TextView title_color_text; // 所有的背景颜色的名称，银行理财或银行宝宝
		ImageView yinzhang; // 银行的印章
		ImageView title_img; // 图片
		TextView title_bankname; // 银行的名称
		TextView title_num; // 收益率
		TextView title_content; // 内容
		TextView title_bottom_left; // 下面左边的文字
		TextView title_bottom_right; // 下面右边的文字

	}

}
