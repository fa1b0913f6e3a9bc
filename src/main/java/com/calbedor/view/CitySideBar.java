/*
 * Draws the letters top to bottom in equal slots and maps a touch's height to a slot. On each new
 * slot it reports the letter and its index and copies the letter into the optional TextView. The
 * slot in choose is drawn red until the finger lifts or the gesture is cancelled.
 */
package com.calbedor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 城市列表右侧的字母索引条: "热" (热门城市) and the initials of the city blocks, top to bottom.
 * Touching a letter tells the listener the letter and its block index, and writes the letter
 * into the TextView given by setTextView.
 */
public class CitySideBar extends View {

	/**
	 * The array is public and static, so the initials are shared. Its order must match the city
	 * blocks whose index the listener receives.
	 */
	public static String[] letters = { "热", "A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N", "P", "Q", "R",
			"S", "T", "W", "X", "Y", "Z" };
	private OnTouchingLetterChangedListener listener;
	private int choose = -1;
	private Paint paint = new Paint();
	private TextView textView;

	public CitySideBar(Context context) {
		super(context);
	}

	public CitySideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Example: a bar 460 px high gives 20 px slots with 14 px text. Letter i sits on a
		// baseline at the bottom of its slot.
		int singleHeight = height / letters.length;
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? Color.RED : Color.DKGRAY);
			paint.setAntiAlias(true);
			paint.setTextSize(singleHeight * 0.7f);
			float x = width / 2 - paint.measureText(letters[i]) / 2;
			float y = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], x, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Example: y 25 of 460 px gives 25 / 460 * 23 = 1.25, which is slot 1, "A". A drag below
		// the bar gives 23 or more and is ignored.
		int c = (int) (event.getY() / getHeight() * letters.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			choose = -1;
		} else if (c != choose && c >= 0 && c < letters.length) {
			choose = c;
			if (listener != null) {
				listener.onTouchingLetterChanged(letters[c]);
				// Both callbacks fire, the letter first and then the index.
				listener.onTouchingLetterChanged(c);
			}
			if (textView != null) {
				textView.setText(letters[c]);
			}
		}
		invalidate();
		// Returning true keeps the whole gesture here, so moves and the final up keep arriving.
		return true;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);

		void onTouchingLetterChanged(int s);
	}
}
