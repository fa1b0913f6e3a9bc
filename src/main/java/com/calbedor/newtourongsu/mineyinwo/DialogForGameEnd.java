/*
 * Shows a one-button end-of-game message chosen by allCleared and closes itself when ok is
 * pressed.
 */
package com.calbedor.newtourongsu.mineyinwo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calbedor.newtourongsu.R;

/**
 * 游戏结束对话框: allCleared true after the fifth level (通关), false when the player missed.
 */
public class DialogForGameEnd extends Dialog {

	private boolean allCleared;

	public DialogForGameEnd(Context context, int theme, boolean allCleared) {
		super(context, theme);
		// Kept until onCreate, which runs only when the dialog is first shown and sets the text
		// from this value.
		this.allCleared = allCleared;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gamefinish);
		((TextView) findViewById(R.id.msg)).setText(allCleared ? "恭喜通关，共抢到0.15元" : "很遗憾，没有抢到红包");
		// ok only dismisses; what follows is up to whoever shows the dialog.
		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
