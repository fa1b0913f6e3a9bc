/*
 * Unlocks the app with a gesture pattern, allowing five wrong drawings before a 60-second lockout.
 * The expected pattern lives in the LocusPassWordView and is loaded from the passwordForLoginLook
 * extra only when that extra matches the stored preference. If either the view or the preference
 * is empty, onStart shows a set-a-pattern prompt instead. The lockout end time is saved as
 * startTime in the lockWordForYinwa preferences, so onStart and onResume can restart the countdown
 * after recreation. The manage button re-checks credentials through Forgetshoushi; on success the
 * stored pattern is wiped and SetPasswordActivity opens.
 */
package com.calbedor.newtourongsu.locus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.Chronometer.OnChronometerTickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.newtourongsu.FinanceGroupActivity;
import com.calbedor.newtourongsu.R;
import com.calbedor.newtourongsu.locus.LocusPassWordView.OnCompleteListener;
import com.calbedor.newtourongsu.signup.LoginActivity;
import com.umeng.analytics.MobclickAgent;
import com.util.StringUtil;

public class loginLookWordActivity extends Activity {
	private LocusPassWordView lpwv;
	long currentTimeMillis;
	SharedPreferences sharedPreferences;
	Button qiehuan;
	Button guanli;
	View noSetPassword;
	String passwordForLoginLook;
	TextView toastTv;
	TextView t11, t22;
	/**
	 * Attempts left. Each wrong drawing decrements it, and it is restored to 5 only when a lockout
	 * countdown ends.
	 */
	private int times = 5;
	private Chronometer timer = null;
	private long timeLeftInS = 0;
	Time t = new Time();

	SharedPreferences sp = null;
	private Toast toast;

	private void showToast(CharSequence message) {
		if (null == toast) {
			toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}
		toast.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		currentTimeMillis = System.currentTimeMillis();
		sharedPreferences = this.getSharedPreferences("lockWordForYinwa",
				Activity.MODE_PRIVATE);

		sp = this.getApplicationContext().getSharedPreferences("personal",
				Context.MODE_PRIVATE);

		setContentView(R.layout.login_activity);
		passwordForLoginLook = getIntent().getStringExtra(
				"passwordForLoginLook");
		lpwv = (LocusPassWordView) this
				.findViewById(R.id.mLocusPassWordViews);
		// Only an extra equal to the stored pattern is pushed into the view; any other extra
		// leaves the view's pattern as it was.
		if (passwordForLoginLook != null && !passwordForLoginLook.equals("")
				&& passwordForLoginLook.equals(sp.getString(
						"passwordForLoginLook", ""))) {
			lpwv.resetPassWord(passwordForLoginLook);
		}
		noSetPassword = (View) this.findViewById(R.id.tvNoSetPassword);
		toastTv = (TextView) this.findViewById(R.id.login_toast);
		t11 = (TextView) this.findViewById(R.id.t11);
		t22 = (TextView) this.findViewById(R.id.t22);
		t11.setVisibility(View.GONE);
		t22.setVisibility(View.GONE);
		guanli = (Button) this.findViewById(R.id.guanli);
		qiehuan = (Button) this.findViewById(R.id.qiehuan);
		timer = (Chronometer) findViewById(R.id.timer);
		timer.setVisibility(View.GONE);

		lpwv.setOnCompleteListener(new OnCompleteListener() {

			@Override
			public void onComplete(String mPassword) {
				// the last remaining attempt is still checked before locking
				if (times <= 1 && !lpwv.verifyPassword(mPassword)) {
					// Stores an absolute end time of now plus 60,000 ms, so a recreated activity
					// can work out the remaining seconds from the clock.
					Editor editor = sharedPreferences.edit();
					editor.putLong("startTime", System.currentTimeMillis() + 1000 * 60);
					editor.commit();

					toastTv.setVisibility(View.GONE);
					t11.setVisibility(View.VISIBLE);
					t22.setVisibility(View.VISIBLE);
					timer.setVisibility(View.VISIBLE);
					initTimer(60);
					timer.start();
					lpwv.clearPassword();
					lpwv.disableTouch();
				} else {
					// Reached with attempts left or with a correct last attempt. Starting at 5,
					// misses show 4, 3, 2, then 1 remaining; the fifth miss, seen at times 1,
					// locks instead.
					if (lpwv.verifyPassword(mPassword)) {
						showToast("登陆成功！");
						boolean nofinish = getIntent().getBooleanExtra(
								"nofinish", false);
						// With the nofinish extra set it only closes, returning to the starting
						// activity; otherwise it opens FinanceGroupActivity and then closes.
						if (nofinish) {
							finish();
						} else {
							Intent intent = new Intent(
									loginLookWordActivity.this,
									FinanceGroupActivity.class);
							startActivity(intent);
							finish();
						}
					} else {
						times--;
						toastTv.setText("密码输入错误，您还可以再输入" + times + "次");
						toastTv.setTextColor(Color.RED);

						showToast("密码输入错误,请重新输入");
						lpwv.clearPassword();
					}
				}

			}
		});

		guanli.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(loginLookWordActivity.this,
						Forgetshoushi.class);
				// Request code 1 marks the credential check, and onActivityResult acts on its
				// RESULT_OK.
				startActivityForResult(i, 1);

			}
		});
		qiehuan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(loginLookWordActivity.this,
						LoginActivity.class);
				i.putExtra("", true);
				// Request code 0: a RESULT_OK coming back from LoginActivity closes this screen.
				startActivityForResult(i, 0);

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == RESULT_OK) {

			finish();
		}

		// After a passed credential check, the stored pattern is blanked before
		// SetPasswordActivity opens with clearMima. Because the preference is now empty,
		// SetPasswordActivity skips verifying the old pattern.
		if (requestCode == 1 && resultCode == RESULT_OK) {

			finish();
			Intent intent = new Intent(loginLookWordActivity.this,
					SetPasswordActivity.class);
			Editor e = sp.edit();
			e.putString("passwordForLoginLook", "");
			e.commit();
			intent.putExtra("clearMima", true);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		String theLockPass = this
				.getSharedPreferences("personal", Context.MODE_PRIVATE)
				.getString("passwordForLoginLook", "");
		// Two cases lead to the same set-a-pattern prompt: the view has no pattern, or the
		// preference copy is empty. In the second case the view's pattern is cleared too, so both
		// stay empty together.
		if (lpwv.isPasswordEmpty()) {
			lpwv.setVisibility(View.GONE);
			noSetPassword.setVisibility(View.VISIBLE);
			toastTv.setVisibility(View.GONE);
			t11.setVisibility(View.GONE);
			t22.setVisibility(View.GONE);
			timer.setVisibility(View.GONE);
			toastTv.setText("请先绘制手势密码");
			noSetPassword.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(loginLookWordActivity.this,
							SetPasswordActivity.class);
					startActivity(intent);
					finish();
				}
			});
		} else if (StringUtil.isEmpty(theLockPass)) {
			lpwv.clearPassword();
			lpwv.setVisibility(View.GONE);
			noSetPassword.setVisibility(View.VISIBLE);
			toastTv.setVisibility(View.GONE);
			t11.setVisibility(View.GONE);
			t22.setVisibility(View.GONE);
			timer.setVisibility(View.GONE);
			toastTv.setText("请先绘制手势密码");
			noSetPassword.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(loginLookWordActivity.this,
							SetPasswordActivity.class);
					startActivity(intent);
					finish();
				}
			});

		} else {
			toastTv.setText("请输入手势密码");
			lpwv.setVisibility(View.VISIBLE);
			noSetPassword.setVisibility(View.GONE);
		}
		// With no lock recorded this is -1, which makes leftMillis negative and takes the unlock
		// branch.
		long lockedUntil = sharedPreferences.getLong("startTime", -1);
		long leftMillis = lockedUntil - System.currentTimeMillis();
		if (leftMillis > 0) {
			toastTv.setVisibility(View.GONE);
			t11.setVisibility(View.VISIBLE);
			t22.setVisibility(View.VISIBLE);
			timer.setVisibility(View.VISIBLE);
			// Converts to whole seconds; for example 42,700 ms left gives 42.
			int lastTime = (int) leftMillis / 1000;
			initTimer(lastTime);
			timer.start();
			lpwv.disableTouch();
		} else {
			// An expired or absent lock is removed so later starts find nothing to resume, and
			// drawing is re-enabled.
			Editor editor = sharedPreferences.edit();
			editor.remove("startTime");
			editor.commit();
			lpwv.enableTouch();
		}

		Log.v("onstart", "onstart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.v("onstop", "stopmsg");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.v("onRestart", "onRestart");
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);

		// Repeats onStart's remaining-time calculation, restarting the countdown from the saved
		// end time whenever the activity resumes. View visibility is left to onStart.
		long lockedUntil = sharedPreferences.getLong("startTime", -1);
		long leftMillis = lockedUntil - System.currentTimeMillis();
		if (leftMillis > 0) {
			int lastTime = (int) leftMillis / 1000;
			initTimer(lastTime);
			timer.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false without calling super, so this activity's onKeyDown does no key handling
		// of its own.
		return false;
	}

	/**
	 * Sets the seconds left and installs a tick listener. Each Chronometer tick decrements
	 * timeLeftInS and redraws the text. The tick that finds it at zero clears startTime, stops the
	 * timer, re-enables drawing, and restores five attempts.
	 */
	private void initTimer(long total) {
		timeLeftInS = total;
		timer.setOnChronometerTickListener(new OnChronometerTickListener() {

			public void onChronometerTick(Chronometer chronometer) {
				if (timeLeftInS <= 0) {
					Editor editor = sharedPreferences.edit();
					editor.remove("startTime");
					editor.commit();
					timer.stop();
					lpwv.enableTouch();
					timer.setVisibility(View.GONE);
					toastTv.setVisibility(View.VISIBLE);
					t11.setVisibility(View.GONE);
					t22.setVisibility(View.GONE);
					times = 5;
					toastTv.setText("请输入手势密码");
					toastTv.setTextColor(Color.WHITE);
				} else {
					timeLeftInS--;
					refreshTimeLeft();
				}
			}
		});
	}

	private void refreshTimeLeft() {
		// For 125 s, hour is 0, min is (125 - 0) / 60 = 2, and sec is 125 % 60 = 5, shown as 2分5秒.
		// The hour part is computed but not displayed.
		String hour = "" + timeLeftInS / 3600;
		String min = "" + (timeLeftInS - Long.valueOf(hour).longValue() * 3600)
				/ 60;
		String sec = "" + timeLeftInS % 60;
		timer.setText(min + "分" + sec + "秒");

		timer.setTextColor(Color.RED);
	}
}
