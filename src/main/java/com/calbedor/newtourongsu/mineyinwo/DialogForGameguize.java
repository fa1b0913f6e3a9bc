/*
 * Shows the game rules from a layout whose single ok button dismisses the dialog.
 */
package com.calbedor.newtourongsu.mineyinwo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.calbedor.newtourongsu.R;

/**
 * 游戏规则对话框.
 */
public class DialogForGameguize extends Dialog {

	public DialogForGameguize(Context context, int theme) {
		// theme is passed through to Dialog unchanged, so the caller picks the style.
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialogforguize);
		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
