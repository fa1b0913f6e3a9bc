/*
 * Repeatedly drains the Robolectric main looper and polls a condition until it is true, sleeping
 * 20 ms between rounds so background work can post its results, and fails with an AssertionError
 * once 10 s have passed.
 */
package com.calbedor.newtourongsu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Runs the main looper, as the device does, until a condition holds (AsyncTasks and threads answer). */
public final class LooperUntil {

	private LooperUntil() {
	}

	public static void until(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in 10 s");
			}
			Thread.sleep(20);
		}
	}
}
