/*
 * Exercises the gesture lock: SetPasswordActivity stores a drawn pattern, loginLookWordActivity
 * checks it and locks out after repeated misses, and Forgetshoushi allows a reset once the account
 * password matches. setUp seeds the "personal" preferences with a phone number and the upper-case
 * MD5 of the account password. draw() turns point indices into touches over the 3x3 grid, and
 * lockScreen() opens the check screen with the pattern currently saved in preferences, so it must
 * run after setGesture.
 */
package com.calbedor.newtourongsu.locus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calbedor.newtourongsu.R;
import com.util.Encrypt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Setting (SetPasswordActivity), checking with lock-out (loginLookWordActivity) and resetting (Forgetshoushi) the gesture lock. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {
	private static final String PHONE = "13500000005";
	/**
	 * Reopened for each test; Robolectric resets application state, preferences included, between
	 * tests.
	 */
	private SharedPreferences personal;

	@Before
	public void setUp() {
		personal = RuntimeEnvironment.getApplication().getSharedPreferences("personal", Context.MODE_PRIVATE);
		// The account password is kept as upper-case MD5 hex; the test then shows "pw1234"
		// accepted by Forgetshoushi and "wrong" refused.
		personal.edit().putString("phonenum", PHONE).putString("passWordForYinWa", Encrypt.md5("pw1234").toUpperCase()).commit();
	}

	/** Draws the points (0..8, row by row) with a finger on the view. */
	private static void draw(LocusPassWordView v, int... points) {
		// The grid is a square of side min(width, height) centred in the view, and c is one cell:
		// a 900x1200 view gives c 300, ox 0 and oy 150.
		float c = Math.min(v.getWidth(), v.getHeight()) / 3f;
		float ox = (v.getWidth() - 3 * c) / 2, oy = (v.getHeight() - 3 * c) / 2;
		long t = SystemClock.uptimeMillis();
		float x = 0, y = 0;
		for (int i = 0; i < points.length; i++) {
			// Point n lies at column n % 3 and row n / 3, at the centre of its cell; on that view
			// point 5 is at (750, 600).
			x = ox + (points[i] % 3 + 0.5f) * c;
			y = oy + (points[i] / 3 + 0.5f) * c;
			// All events share time t: the first point is the down event and the rest are moves.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// Lifting at the last point ends the gesture.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	private SetPasswordActivity setGesture(int... points) {
		SetPasswordActivity s = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
		// Idles so the view is laid out and has a size before draw() reads it.
		shadowOf(Looper.getMainLooper()).idle();
		draw((LocusPassWordView) s.findViewById(R.id.mLocusPassWordView), points);
		s.findViewById(R.id.tvSave).performClick();
		return s;
	}

	private Activity lockScreen() {
		// The check screen receives, as an extra, the pattern saved in preferences at the moment
		// of the call.
		Intent i = new Intent().putExtra("nofinish", true)
				.putExtra("passwordForLoginLook", personal.getString("passwordForLoginLook", ""));
		Activity l = Robolectric.buildActivity(loginLookWordActivity.class, i).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return l;
	}

	private static LocusPassWordView pad(Activity a) {
		return (LocusPassWordView) a.findViewById(R.id.mLocusPassWordViews);
	}

	@Test
	public void setThenUnlock() throws Exception {
		SetPasswordActivity s = setGesture(0, 1, 2, 5, 8);
		assertEquals("密码修改成功,请记住密码.", ShadowToast.getTextOfLatestToast());
		assertTrue(s.isFinishing());
		// The pattern is saved as its point indices joined by commas.
		assertEquals("0,1,2,5,8", personal.getString("passwordForLoginLook", ""));
		// read() must include the phone number and the pattern joined by "#".
		assertTrue(s.read().contains(PHONE + "#0,1,2,5,8"));

		Activity l = lockScreen();
		assertEquals(View.VISIBLE, pad(l).getVisibility());
		draw(pad(l), 0, 1, 2, 5, 8);
		assertTrue(l.isFinishing());
		assertEquals("登陆成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wrongGesturesCountTowardTheLockOut() throws Exception {
		setGesture(0, 1, 2, 5, 8);
		Activity l = lockScreen();
		draw(pad(l), 0, 3, 6, 7);
		// One miss leaves four tries, so the fifth miss below triggers the lock-out.
		assertEquals("密码输入错误，您还可以再输入4次", ((TextView) l.findViewById(R.id.login_toast)).getText().toString());
		for (int i = 0; i < 3; i++) {
			draw(pad(l), 0, 3, 6, 7);
		}
		// the last try comes a while after the screen was opened: the minute counts from it
		Thread.sleep(20);
		long before = System.currentTimeMillis();
		draw(pad(l), 0, 3, 6, 7);
		assertEquals(View.VISIBLE, l.findViewById(R.id.timer).getVisibility());
		// startTime in lockWordForYinwa holds the end of the lock-out, at least a minute after the
		// last miss.
		long until = l.getSharedPreferences("lockWordForYinwa", Context.MODE_PRIVATE).getLong("startTime", 0);
		assertTrue(until >= before + 60 * 1000);
		// While the lock-out lasts, even the right pattern leaves the screen open.
		draw(pad(l), 0, 1, 2, 5, 8);
		assertFalse(l.isFinishing());

		// opened again within the minute of the lock-out, the screen is still locked
		l = lockScreen();
		assertEquals(View.VISIBLE, l.findViewById(R.id.timer).getVisibility());
		draw(pad(l), 0, 1, 2, 5, 8);
		assertFalse(l.isFinishing());
	}

	@Test
	public void forgottenGestureIsResetAfterTheAccountPassword() throws Exception {
		setGesture(0, 1, 2, 5, 8);
		Activity l = lockScreen();
		l.findViewById(R.id.guanli).performClick();
		Intent check = shadowOf(l).getNextStartedActivity();
		assertEquals(Forgetshoushi.class.getName(), check.getComponent().getClassName());

		Forgetshoushi f = Robolectric.buildActivity(Forgetshoushi.class, check).setup().get();
		((EditText) f.findViewById(R.id.usercode)).setText("wrong");
		f.findViewById(R.id.loginbtn).performClick();
		assertEquals("您输入的用户名和密码不匹配", ShadowToast.getTextOfLatestToast());
		((EditText) f.findViewById(R.id.usercode)).setText("pw1234");
		f.findViewById(R.id.loginbtn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(f).getResultCode());

		// Hands RESULT_OK back to the lock screen as if Forgetshoushi had returned; a null data
		// intent is enough.
		shadowOf(l).receiveResult(check, Activity.RESULT_OK, null);
		Intent set = shadowOf(l).getNextStartedActivity();
		assertEquals(SetPasswordActivity.class.getName(), set.getComponent().getClassName());
		assertTrue(set.getBooleanExtra("clearMima", false));
		// The default "x" shows the key is present and empty, not missing.
		assertEquals("", personal.getString("passwordForLoginLook", "x"));

		// the new gesture is drawn without the old one and replaces it
		setGesture(2, 4, 6, 7);
		// The new pattern replaces the old one in preferences, and the check screen then accepts
		// it.
		assertEquals("2,4,6,7", personal.getString("passwordForLoginLook", ""));
		l = lockScreen();
		draw(pad(l), 2, 4, 6, 7);
		assertTrue(l.isFinishing());
	}
}
