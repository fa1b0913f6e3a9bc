/*
 * Builds a menu popup from the popupwindow layout. Its four buttons and its background all report
 * to the one click listener the caller passes in, so the caller tells them apart by view id and
 * decides when to dismiss. The window spans the screen width, wraps its content height, takes
 * focus, animates with popupAnimation and sits on a semi-transparent dark background.
 */
package com.calbedor.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.calbedor.newtourongsu.R;

public class InformationPop extends PopupWindow {
	private Button btnInformationCustom, btnInformationSearch,
			btnInformationRead, btnInformationCollect;
	private RelativeLayout popBackground;
	private View mMenuView;

	@SuppressWarnings("deprecation")
	public InformationPop(Context context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popupwindow, null);
		// Must run before the listeners are attached, since it fills the button fields from
		// mMenuView.
		findViews();
		// 设置按钮监听
		btnInformationCustom.setOnClickListener(itemsOnClick);
		btnInformationSearch.setOnClickListener(itemsOnClick);
		btnInformationCollect.setOnClickListener(itemsOnClick);
		btnInformationRead.setOnClickListener(itemsOnClick);
		popBackground.setOnClickListener(itemsOnClick);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// Outside touches close the window because a background drawable is set below, which
		// PopupWindow needs for that.
		this.setOutsideTouchable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.popupAnimation);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

	}

	// 查找各控件
	private void findViews() {
		btnInformationCustom = (Button) mMenuView
				.findViewById(R.id.btn_information_custom);
		btnInformationSearch = (Button) mMenuView
				.findViewById(R.id.btn_information_search);
		btnInformationRead = (Button) mMenuView
				.findViewById(R.id.btn_information_read);
		btnInformationCollect = (Button) mMenuView
				.findViewById(R.id.btn_information_collect);
		popBackground = (RelativeLayout) mMenuView
				.findViewById(R.id.pop_background);
	}

}
