/*
 * Shows a full-screen popup with three choice buttons, labelled from one of three fixed string
 * arrays picked by flag, and writes the tapped label into the caller's TextView before closing.
 * The constructor looks up the buttons, fills their text through setBtnText, and routes every
 * button and the background to onClick.
 */
package com.calbedor.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.newtourongsu.R;

public class CustomPopup extends PopupWindow implements View.OnClickListener{
	Button photo, camera, cancel;
	public static String savekind, moneykind, issave;
	TextView textView;
	String[] preversation = { "保本", "非保本", "全部"};
	String[] money = { "人民币", "外币", "全部"};
	String[] push = { "开启", "关闭", "取消"};
	/**
	 * Kept by setBtnText so onClick can tell whether the third button carries a value or only
	 * cancels.
	 */
	int flag = 0;
	public CustomPopup(Activity context, int flag, TextView textView) {
		this.textView = textView;
		View view = View.inflate(context, R.layout.finance_item_popu, null);
		Animation anim =AnimationUtils.loadAnimation(context, R.anim.fade_ins);
		view.startAnimation(anim);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setBackgroundDrawable(new ColorDrawable());
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setContentView(view);
		this.update();
		RelativeLayout bg = (RelativeLayout) view.findViewById(R.id.bg);
		photo = (Button) view.findViewById(R.id.photo);
		camera = (Button) view.findViewById(R.id.camera);
		cancel = (Button) view.findViewById(R.id.cancel);
		setBtnText(flag);
		bg.setOnClickListener(this);
		photo.setOnClickListener(this);
		camera.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}
	/**
	 * Maps flag 0, 1 and 2 to the preversation, money and push arrays and puts elements 0 to 2 on
	 * the three buttons; for example flag 1 labels photo, camera and cancel with money[0],
	 * money[1] and money[2].
	 */
	private void setBtnText(int flag) {
		String[] array = null;
		this.flag = flag;
		switch (flag) {
		case 0:
			array = preversation;
			break;
		case 1:
			array = money;
			break;
		case 2:
			array = push;
			break;
		}
		photo.setText(array[0]);
		camera.setText(array[1]);
		cancel.setText(array[2]);
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.photo:
			textView.setText(photo.getText());
			dismiss();
			break;
		case R.id.camera:
			textView.setText(camera.getText());
			dismiss();
			break;
		case R.id.cancel:
			// With flag 2 the third label is a cancel action rather than a value, so the TextView
			// keeps its current text and the popup only closes.
			if (flag != 2)
				textView.setText(cancel.getText());
			dismiss();
			break;
		// A tap on the background closes the popup without touching the TextView.
		case R.id.bg:
			dismiss();
			break;
		}
	}
}
