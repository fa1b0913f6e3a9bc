/*
 * Shows the level's winnings with two buttons and records which one was pressed in the personal
 * preferences before closing, so the next step is read from storage rather than passed back.
 */
package com.calbedor.newtourongsu.mineyinwo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calbedor.newtourongsu.R;

/**
 * 过关对话框: shows the amount won in this level. "继续" stores personal/checkNext = true, so
 * GameActivity starts the next level when the dialog is dismissed; "领取" leaves it false, so the
 * round ends and the amount is robbed.
 */
public class DialogForGameSuccess extends Dialog implements View.OnClickListener {

	private String levelAmount;

	public DialogForGameSuccess(Context context, int theme, String levelAmount) {
		super(context, theme);
		this.levelAmount = levelAmount;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gamesuccessdialog);
		((TextView) findViewById(R.id.msg)).setText("恭喜过关，本关抢到" + levelAmount + "元");
		findViewById(R.id.next).setOnClickListener(this);
		findViewById(R.id.ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// next writes true and ok writes false, so a true left from an earlier level is always
		// overwritten; commit finishes writing before dismiss runs.
		getContext().getSharedPreferences("personal", Context.MODE_PRIVATE).edit()
				.putBoolean("checkNext", v.getId() == R.id.next).commit();
		dismiss();
	}
}
