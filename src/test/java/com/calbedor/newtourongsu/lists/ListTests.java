/*
 * Static helpers shared by the list test classes, all driving Robolectric's paused main looper.
 * Server answers arrive on background threads, so waitFor alternates idling the main looper with
 * short sleeps until a condition holds; waitForRows and waitForToast build on it. row and tapRow
 * turn a data index into a position past the list's headers, while popup, scrollTo and pull act as
 * the user: the latest popup's content, scrolling to an end, and a drag made of touch events.
 */
package com.calbedor.newtourongsu.lists;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.calbedor.newtourongsu.R;
import com.calbedor.newtourongsu.models.FinanceModel;

import server.StubServer;

/** What the product-list tests share: the stand-in, waiting for answers, pulling a list. */
final class ListTests {

	/**
	 * No instances: every member is static and is pulled in with a static wildcard import.
	 */
	private ListTests() {
	}

	static void startServer() throws Exception {
		StubServer.start();
		StubServer.reset();
	}

	/** Runs the main looper until the condition holds (server answers come on other threads). */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 500 rounds of idling plus a 20 ms sleep allow about ten seconds before the timeout; the
		// condition is checked after each idle, so results posted to the main thread are seen
		// first.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	/** Waits until the list shows n rows below its headers. */
	static void waitForRows(ListView list, int n) throws InterruptedException {
		try {
			// Header rows are excluded, so n counts data rows only: 17 items with 2 headers is 15
			// rows.
			waitFor(() -> list.getCount() - list.getHeaderViewsCount() == n);
		} catch (AssertionError e) {
			// Rethrows with the last count seen, such as "rows: 12, not 15", instead of a bare
			// timeout.
			throw new AssertionError("rows: " + (list.getCount() - list.getHeaderViewsCount()) + ", not " + n);
		}
	}

	/** Waits for a toast with text, plain or in the app's toast layout. */
	static void waitForToast(String text) throws InterruptedException {
		// Matches either the plain toast text or, for a toast with its own view, the txt_message
		// text inside it; the null checks cover no toast yet and a toast without a view.
		waitFor(() -> ShadowToast.getLatestToast() != null && (text.equals(ShadowToast.getTextOfLatestToast())
				|| ShadowToast.getLatestToast().getView() != null && text.equals(((TextView) ShadowToast
						.getLatestToast().getView().findViewById(R.id.txt_message)).getText().toString())));
	}

	/** The popup shown last. */
	static View popup() {
		// Idles first, so a popup posted by the last click has been shown.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Taps row i of the list (0 = the first row below the headers). */
	static void tapRow(ListView list, int i) {
		int position = list.getHeaderViewsCount() + i;
		list.performItemClick(null, position, list.getAdapter().getItemId(position));
	}

	/** Row i of the list (0 = the first row below the headers). */
	static FinanceModel row(ListView list, int i) {
		// Reads through the list's adapter, which includes the header rows, so the index is
		// shifted past them; the cast requires a FinanceModel row.
		return (FinanceModel) list.getAdapter().getItem(list.getHeaderViewsCount() + i);
	}

	/** Scrolls the list to its first (top) or last row and lays it out. */
	static void scrollTo(ListView list, boolean top) {
		// At most 50 steps of 100 px, stopping once the list cannot scroll any further in that
		// direction.
		for (int i = 0; i < 50 && list.canScrollVertically(top ? -1 : 1); i++) {
			list.scrollListBy(top ? -100 : 100);
		}
		// Measures and lays out at the current size, so the list places its rows for the new
		// scroll position before the next drag.
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
	}

	/** Drags down (dy > 0) or up (dy < 0) across the view and lets go. */
	static void pull(View v, float dy) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		// A downward drag starts 20 px from the top and an upward one 20 px from the bottom, so
		// the whole dy stays inside the view.
		float y = dy > 0 ? 20 : v.getHeight() - 20;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves of a tenth of dy each, 10 ms apart; a dy of 400 moves 40 px per step.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
		// Idles so that the refresh or load-more started by the release begins before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
