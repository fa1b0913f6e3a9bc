/*
 * Builds a bottom-sheet style popup from product_dialog_layout that fills the width and wraps its
 * content height; the caller must show it. The compare and cancel buttons are routed to onClick,
 * which returns without acting for any id. It animates with popupAnimation.
 */
package com.calbedor.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.calbedor.newtourongsu.R;

public class SheetPopWindow extends PopupWindow implements OnClickListener{

	public SheetPopWindow(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout popuView = (RelativeLayout) inflater.inflate(
				R.layout.product_dialog_layout, null);
		
		RoundImageButton comparebtn = (RoundImageButton)popuView.findViewById(R.id.comparebtn);
		comparebtn.setOnClickListener(this);
		
		RoundImageButton button = (RoundImageButton)popuView.findViewById(R.id.storetn);
		
		RoundImageButton cancelbtn = (RoundImageButton)popuView.findViewById(R.id.cancelbtn);
		cancelbtn.setOnClickListener(this);
		
		setContentView(popuView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setAnimationStyle(R.style.popupAnimation);
		// The background is black at alpha 0xb0 (176 of 255), so what lies behind the sheet shows
		// through dimmed, and a set background also lets outside touches dismiss it.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			return;
		}

	}

}
