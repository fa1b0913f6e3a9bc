/*
 * Draws a 3x3 gesture grid centred in the view and turns a stroke into a string of point indexes.
 * onTouchEvent collects points on down and move; on up it either reports the pattern to the
 * OnCompleteListener or marks a short one as an error. onDraw paints the joining lines, the
 * trailing line to the finger and the nine dots from that same state. The stored pattern lives in
 * shared preferences: callers compare a drawn pattern with verifyPassword and store one with
 * resetPassWord.
 */
package com.calbedor.newtourongsu.locus;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calbedor.newtourongsu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码：3x3 的九个点，手指依次划过的点组成密码，如 "0,1,2,5,8"（点的序号，左上为 0，
 * 按行排列）。设定好的手势密码就是当前用户的 "personal" 中的 "passwordForLoginLook"，
 * 换一个界面、换一个用户登录都与之一致。
 */
public class LocusPassWordView extends View {

	/** 少于这么多个点的手势不算密码 */
	private static final int MIN_POINTS = 4;
	private static final String PREFS = "personal";
	private static final String KEY = "passwordForLoginLook";

	/**
	 * Point indexes in the order touched; each appears at most once, and this order is the
	 * password.
	 */
	private final List<Integer> selected = new ArrayList<Integer>();
	private boolean error = false;
	private boolean touchEnabled = true;
	private float moveX, moveY;
	private boolean moving = false;
	private OnCompleteListener mCompleteListener;
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LocusPassWordView(Context context) {
		super(context);
	}

	public LocusPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LocusPassWordView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public interface OnCompleteListener {
		/** 画完一个手势时调用，mPassword 为所划过的点 */
		void onComplete(String mPassword);
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		mCompleteListener = listener;
	}

	/**
	 * Uses the application context so the same preference file is read whichever screen hosts the
	 * view.
	 */
	private SharedPreferences prefs() {
		return getContext().getApplicationContext()
				.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private String getPassword() {
		return prefs().getString(KEY, "");
	}

	/** 是否还没有设定手势密码 */
	public boolean isPasswordEmpty() {
		return getPassword().length() == 0;
	}

	/** password 是否就是设定的手势密码 */
	public boolean verifyPassword(String password) {
		// An unset password never verifies, whatever string is passed.
		return !isPasswordEmpty() && getPassword().equals(password);
	}

	/** 设定新的手势密码 */
	public void resetPassWord(String password) {
		prefs().edit().putString(KEY, password).commit();
	}

	/** 清除屏幕上画出的手势（设定的密码不变） */
	public void clearPassword() {
		selected.clear();
		error = false;
		moving = false;
		invalidate();
	}

	public void disableTouch() {
		touchEnabled = false;
	}

	public void enableTouch() {
		touchEnabled = true;
	}

	private float cell() {
		// Cells are square and sized by the shorter side: a 300x450 view gives 100 per cell.
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	private float centerX(int i) {
		// Centres the grid across the width; for 300x450, point 5 is at x = 0 + 2.5*100 = 250.
		return (getWidth() - cell() * 3) / 2 + (i % 3 + 0.5f) * cell();
	}

	private float centerY(int i) {
		// Centres the grid vertically: (450-300)/2 = 75, so point 5, in row 1, is at y = 75 +
		// 1.5*100 = 225.
		return (getHeight() - cell() * 3) / 2 + (i / 3 + 0.5f) * cell();
	}

	/** (x,y) 所在的点，不在任何点上为 -1 */
	private int pointAt(float x, float y) {
		// The hit radius is 0.4 of a cell, so between neighbouring dots there is a gap 0.2 of a
		// cell wide that selects nothing, letting a finger pass between points.
		float r = cell() * 0.4f;
		for (int i = 0; i < 9; i++) {
			float dx = x - centerX(i), dy = y - centerY(i);
			if (dx * dx + dy * dy <= r * r) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Before layout the size is 0 and no point can be hit, so touches are refused.
		if (!touchEnabled || cell() <= 0) {
			return false;
		}
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new stroke starts from an empty grid, which also drops any red error state.
			clearPassword();
			moving = true;
			// fall through
		case MotionEvent.ACTION_MOVE:
			int p = pointAt(x, y);
			// A point crossed again is ignored, so a pattern never repeats a point.
			if (p >= 0 && !selected.contains(p)) {
				selected.add(p);
			}
			moveX = x;
			moveY = y;
			break;
		case MotionEvent.ACTION_UP:
			moving = false;
			// Example: 0,1,2 is only three points and turns red; 0,1,2,5 is reported as "0,1,2,5",
			// and the listener decides whether to verify or store it.
			if (selected.size() >= MIN_POINTS) {
				if (mCompleteListener != null) {
					mCompleteListener.onComplete(toPassword());
				}
			} else if (!selected.isEmpty()) {
				// A plain tap that hit no point leaves nothing selected and shows no error.
				error = true;
			}
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}

	private String toPassword() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < selected.size(); i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append(selected.get(i));
		}
		return sb.toString();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float c = cell();
		if (c <= 0) {
			return;
		}
		linePaint.setColor(error ? Color.RED : Color.rgb(26, 163, 241));
		// The line width scales with the cell: 100 px cells give lines about 8.3 px wide.
		linePaint.setStrokeWidth(c / 12);
		for (int i = 1; i < selected.size(); i++) {
			int a = selected.get(i - 1), b = selected.get(i);
			canvas.drawLine(centerX(a), centerY(a), centerX(b), centerY(b), linePaint);
		}
		// While the finger is down, a line follows it from the last point reached.
		if (moving && !selected.isEmpty()) {
			int last = selected.get(selected.size() - 1);
			canvas.drawLine(centerX(last), centerY(last), moveX, moveY, linePaint);
		}
		// The dots are drawn after the lines so they cover the line ends; their radius is 0.3 of a
		// cell, inside the 0.4 hit radius.
		int r = (int) (c * 0.3f);
		for (int i = 0; i < 9; i++) {
			int res = !selected.contains(i) ? R.drawable.locus_round_original
					: error ? R.drawable.locus_round_click_error : R.drawable.locus_round_click;
			Drawable d = getResources().getDrawable(res);
			int x = (int) centerX(i), y = (int) centerY(i);
			d.setBounds(new Rect(x - r, y - r, x + r, y + r));
			d.draw(canvas);
		}
	}
}
