/*
 * Runs the app's main screen: a MenuDrawer wraps a tab area, and each tab is a child activity
 * started through the ActivityGroup's LocalActivityManager, with its window's decor view swapped
 * into the container layout. The RadioGroup picks tabs in onCheckedChanged, and the drawer's views
 * route to other screens in onClick. Login state is read again from the "personal"
 * SharedPreferences key "isLogin" at each decision. onActivityResult answers the login screen
 * (request 1) and YinHome (request 2) by re-checking radio buttons. setPush registers the device
 * ID with JPush and sends it to a remote service on an AsyncTask.
 */
package com.calbedor.newtourongsu;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calbedor.newtourongsu.internet.InternetBanking;
import com.calbedor.newtourongsu.locus.loginLookWordActivity;
import com.calbedor.newtourongsu.mineyinwo.YinHome;
import com.calbedor.newtourongsu.more.AboutActivity;
import com.calbedor.newtourongsu.more.FeedBackActivity;
import com.calbedor.newtourongsu.newmsgforyinwa.MineYinbao;
import com.calbedor.newtourongsu.newmsgforyinwa.YingwaMoneyActivity;
import com.calbedor.newtourongsu.signup.LoginActivity;
import com.calbedor.newtourongsu.signup.ModifyCodeActivity;
import com.calbedor.newtourongsu.slidingmenu.CustomFinances;
import com.calbedor.newtourongsu.slidingmenu.ProductCompare;
import com.umeng.analytics.MobclickAgent;
import com.util.WSDL2Str;
import com.util.WebProperty;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.simonvt.menudrawer.MenuDrawer;

public class FinanceGroupActivity extends ActivityGroup implements
		RadioGroup.OnCheckedChangeListener, android.view.View.OnClickListener {
	/**
	 * Log tag used by setSharedPreference.
	 */
	private static final String TAG = "wsdl";
	private RadioGroup finace_group;
	private RadioButton touyitouGroup;
	private RadioButton yinhangGroup;
	private RadioButton wangluoGroup;
	
	private TextView bankfinancialDrawerLogin;
	private TextView bankfinancialDrawerCustomFinancial;
	private TextView bankfinancialDrawerCustomed;
	private TextView bankfinancialDrawerCustomChannel;
	private TextView bankfinancialDrawerCollectInfo;
	private TextView bankfinancialDrawerCommit;
	private TextView bankfinancialDrawerContrast;

	private ImageLoader imageLoader;

	private TextView bankfinancialDrawerSeeBill;

	private TextView bankfinancialDrawerCollectBox;

	private TextView bankfinancialDrawerLogout;

	private ImageView bankfinancialDrawerCover;

	private LinearLayout container;

	private android.content.SharedPreferences.Editor editor;

	private SharedPreferences sp;

	private TextView bankfinancial_drawer_callback;

	private TextView bankfinancial_drawer_about;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// MenuDrawer.attach takes over the content, so both layouts go through mDrawer; they must
		// be set before initViews and findViews look up children of either layout.
		mDrawer = MenuDrawer.attach(this);
		mDrawer.setContentView(R.layout.act_group_finance);
		mDrawer.setMenuView(R.layout.bankfinancial_drawer);
		// Must be assigned before initViews, which reads "photopath" through sp.
		sp = getSharedPreferences("personal", Context.MODE_PRIVATE);
		
		// initViews assigns container, which launchActivity needs on the next lines, so this order
		// must hold.
		initViews();
		findViews();
		launchActivity("tab1", YingwaMoneyActivity.class);
		setPush();
		islogin = sp.getBoolean("isLogin", false);
		passwordForLoginLook = sp.getString("passwordForLoginLook", "");
		// A saved session opens loginLookWordActivity on top of the first tab, passing the stored
		// password and "nofinish".
		if (islogin) {
			Intent i = new Intent(this, loginLookWordActivity.class);
			i.putExtra("nofinish", true);
			i.putExtra("passwordForLoginLook", passwordForLoginLook);
			startActivity(i);
		}
		// Sessions resumed within 1000 * 60 * 5 = 300000 ms (five minutes) count as the same Umeng
		// session.
		MobclickAgent.setSessionContinueMillis(1000 * 60 * 5);
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		Intent intent = getIntent();
		// getIntent keeps returning the launch intent, so "yesRegister" is removed once read and
		// switches to tab2 on the first onStart only.
		boolean yesRegister = intent.getBooleanExtra("yesRegister", false);
		intent.removeExtra("yesRegister");
		boolean isshoushi = intent.getBooleanExtra("shoushi", false);
		if (yesRegister) {
			// Starts the mine tab directly, then sets the buttons so the tab bar matches it.
			launchActivity("tab2", MineYinbao.class);
			touyitouGroup.setChecked(false);
			yinhangGroup.setChecked(true);
			wangluoGroup.setChecked(false);
		}
	}

	private void initViews() {
		// Records a Umeng event on every onCreate.
		MobclickAgent.onEvent(getApplicationContext(), "firstInApp");
		imageLoader = ImageLoader.getInstance();

		touyitouGroup = (RadioButton) findViewById(R.id.touyitou_radio);
		yinhangGroup = (RadioButton) findViewById(R.id.finance_radio);
		wangluoGroup = (RadioButton) findViewById(R.id.bankt);
		
		String headicon = sp.getString("photopath", "");
		finace_group = (RadioGroup) findViewById(R.id.finance_group);
		finace_group.setOnCheckedChangeListener(this);
		container = (LinearLayout) findViewById(R.id.container);
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	/**
	 * Returns true only while "is_first" in the "times" file is missing or true; it commits false
	 * first, so each later call returns false.
	 */
	private boolean isFirst() {
		SharedPreferences setting = getSharedPreferences("times",
				Context.MODE_PRIVATE);

		Boolean user_first = setting.getBoolean("is_first", true);
		if (user_first) {
			setting.edit().putBoolean("is_first", false).commit();
			return true;
		} else {

			return false;
		}
	}

	private void setSharedPreference() {

		StringBuilder sb = new StringBuilder();
		// Rebinds the shared sp field to "news_column", so later reads through sp use that file
		// until onResume binds it to "personal" again.
		sp = getSharedPreferences("news_column", Context.MODE_PRIVATE);
		SharedPreferences.Editor et = sp.edit();
		et.putBoolean("is_first", false);
		List<String> top = new LinkedList<String>(Arrays.asList(this
				.getResources().getStringArray(R.array.news_default_title)));
		for (String str : top) {
			// Each title gets a trailing "#": titles "A" and "B" become "A#B#".
			sb.append(str).append("#");

		}
		et.putString("top", sb.toString());

		Log.d(TAG, "sb ? " + sb.toString());
		// Clears the builder so "other" holds only the second array's titles.
		sb.setLength(0);
		List<String> other = new LinkedList<String>(Arrays.asList(this
				.getResources().getStringArray(R.array.news_more_title)));
		for (String str : other) {
			sb.append(str).append("#");

		}
		et.putString("other", sb.toString());
		et.commit();
		Boolean s = sp.getBoolean("is_first", true);
	}

	private void findViews() {
		// These views live in the drawer menu layout set in onCreate.
		bankfinancialDrawerLogin = (TextView) findViewById(R.id.bankfinancial_drawer_login);
		bankfinancialDrawerCustomFinancial = (TextView) findViewById(R.id.bankfinancial_drawer_custom_financial);
		bankfinancialDrawerCustomed = (TextView) findViewById(R.id.bankfinancial_drawer_customed);
		bankfinancialDrawerCustomChannel = (TextView) findViewById(R.id.bankfinancial_drawer_custom_channel);
		bankfinancialDrawerCollectInfo = (TextView) findViewById(R.id.bankfinancial_drawer_collect_info);
		bankfinancialDrawerCommit = (TextView) findViewById(R.id.bankfinancial_drawer_commit);
		bankfinancialDrawerContrast = (TextView) findViewById(R.id.bankfinancial_drawer_contrast);
		bankfinancialDrawerSeeBill = (TextView) findViewById(R.id.bankfinancial_drawer_see_bill);
		bankfinancialDrawerCollectBox = (TextView) findViewById(R.id.bankfinancial_drawer_collect_box);
		bankfinancialDrawerLogout = (TextView) findViewById(R.id.bankfinancial_drawer_logout);
		bankfinancialDrawerCover = (ImageView) findViewById(R.id.bankfinancial_drawer_cover);
		bankfinancial_drawer_callback = (TextView) findViewById(R.id.bankfinancial_drawer_callback);
		bankfinancial_drawer_about = (TextView) findViewById(R.id.bankfinancial_drawer_about);

		// Listeners are attached only after every view above is found, since setListener uses each
		// one.
		setListener();

	}

	private void setListener() {
		bankfinancialDrawerLogin.setOnClickListener(this);
		bankfinancialDrawerCustomFinancial.setOnClickListener(this);
		bankfinancialDrawerCustomed.setOnClickListener(this);
		bankfinancialDrawerCustomChannel.setOnClickListener(this);
		bankfinancialDrawerCollectInfo.setOnClickListener(this);
		bankfinancialDrawerCommit.setOnClickListener(this);
		bankfinancialDrawerContrast.setOnClickListener(this);
		bankfinancialDrawerSeeBill.setOnClickListener(this);
		bankfinancialDrawerCollectBox.setOnClickListener(this);
		bankfinancialDrawerLogout.setOnClickListener(this);
		bankfinancialDrawerCover.setOnClickListener(this);
		bankfinancial_drawer_callback.setOnClickListener(this);
		bankfinancial_drawer_about.setOnClickListener(this);

	}

	/**
	 * Refreshed from sp before each use, so changes made by other screens are seen.
	 */
	boolean islogin;
	/**
	 * Read once in onCreate and passed to the lock screen both there and after a login.
	 */
	private String passwordForLoginLook = "";

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Works from the group's current checked ID rather than the checkedId argument.
		final int radioButtonId = group.getCheckedRadioButtonId();
		switch (radioButtonId) {
		case R.id.finance_radio:

			islogin = sp.getBoolean("isLogin", false);
			if (islogin) {
				launchActivity("tab2", MineYinbao.class);
			} else {
				Intent intent = new Intent(FinanceGroupActivity.this,
						LoginActivity.class);
				// Request code 1 marks the login screen; onActivityResult checks it to pick the
				// tab afterwards.
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.touyitou_radio:

			launchActivity("tab1", YingwaMoneyActivity.class);
			break;
		case R.id.bankt:
			islogin = sp.getBoolean("isLogin", false);
			if (islogin) {
				Intent intent = new Intent(FinanceGroupActivity.this,
						YinHome.class);
				// YinHome runs as a full activity, not a tab; request 2 sends the tab bar back to
				// "tab1" when it returns.
				startActivityForResult(intent, 2);
			} else {
				Toast.makeText(FinanceGroupActivity.this, "您尚未登录，请先登入",
						Toast.LENGTH_LONG).show();
				Intent intent = new Intent(FinanceGroupActivity.this,
						LoginActivity.class);
				startActivityForResult(intent, 1);
			}
			break;
		default:
			break;
		}
	}


	/**
	 * Removing the views first keeps a single tab's view in the container. LocalActivityManager
	 * reuses an activity under the same id; with FLAG_ACTIVITY_SINGLE_TOP and the same class it
	 * gets onNewIntent, while a different class under that id (for example TouYiTouActivity
	 * replacing YingwaMoneyActivity in "tab1") replaces it.
	 */
	private void launchActivity(String id, Class<?> clazz) {
		container.removeAllViews();
		Intent intent = new Intent(this, clazz);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Window w = getLocalActivityManager().startActivity(id, intent);
		container.addView(w.getDecorView());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bankfinancial_drawer_callback:
			changeActivity(FeedBackActivity.class);
			break;
		case R.id.bankfinancial_drawer_login:
			boolean isthree = sp.getBoolean("isthree", false);
			islogin = sp.getBoolean("isLogin", false);
			// Not logged in: log in; logged in with a password of the app's own: change it.
			if (!islogin) {
				startActivityForResult(new Intent(this, LoginActivity.class), 1);
			} else if (!isthree) {
				changeActivity(ModifyCodeActivity.class);
			}
			break;
		case R.id.bankfinancial_drawer_customed:
			changeActivity(CustomFinances.class);
			break;
		case R.id.bankfinancial_drawer_custom_channel:
			// Replaces the "tab1" content in place, then closes the drawer so the new tab is
			// visible.
			launchActivity("tab1", TouYiTouActivity.class);
			mDrawer.closeMenu();
			break;
		case R.id.bankfinancial_drawer_custom_financial:

			// Broadcasts the "changeset" action before InternetBanking takes over "tab1".
			Intent mIntent = new Intent("changeset");

			mIntent.putExtra("yaner", "发送广播，相当于在这里传送数据");

			sendBroadcast(mIntent);

			launchActivity("tab1", InternetBanking.class);

			mDrawer.closeMenu();
			break;
		case R.id.bankfinancial_drawer_see_bill:
			islogin = sp.getBoolean("isLogin", false);
			if (islogin) {
				Intent intent = new Intent(this, WriteCommentActivity.class);
				// The "activity" extra set to "bill" tells WriteCommentActivity which form to
				// show.
				intent.putExtra("activity", "bill");
				startActivity(intent);
				overridePendingTransition(R.anim.bottom_up, 0);
			} else {
				Toast.makeText(FinanceGroupActivity.this, "您尚未登陆", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.bankfinancial_drawer_collect_box:
			// CollectionBoxActivity gets isProduct true here and false for the info entry below.
			enterCollectionActivity(true);
			break;
		case R.id.bankfinancial_drawer_collect_info:
			enterCollectionActivity(false);
			break;
		case R.id.bankfinancial_drawer_commit:
			islogin = sp.getBoolean("isLogin", false);
			if (islogin) {
				Intent intent = new Intent(this, MyCommentActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.bottom_up, 0);
			} else {
				Toast.makeText(FinanceGroupActivity.this, "您尚未登陆", Toast.LENGTH_LONG).show();

			}

			break;
		case R.id.bankfinancial_drawer_contrast:
			changeActivity(ProductCompare.class);
			break;
		case R.id.bankfinancial_drawer_logout:

			showDialog();

			break;
		case R.id.bankfinancial_drawer_about:
			changeActivity(AboutActivity.class);
			break;
		case R.id.bankfinancial_drawer_cover:
			changeActivity(WelcomeActivity.class);
			break;
		}
	}

	/**
	 * The positive button is labelled as cancel and, with a null listener, only dismisses; the
	 * negative button does the logout.
	 */
	private void showDialog() {
		new android.app.AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("亲,您确定要登出吗？")
				.setPositiveButton("取消", null)
				.setNegativeButton("继续登出",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Clears stored data first, then resets the drawer label and hides
								// the logout entry so the drawer matches the logged-out state.
								clearUserInfo();
								bankfinancialDrawerLogin.setText("登陆");
								bankfinancialDrawerLogout
										.setVisibility(View.INVISIBLE);
								mDrawer.closeMenu();

							}

						}).show();
	}

	/**
	 * Each profile key is blanked to "" rather than removed, so checks such as name.equals("") in
	 * onResume treat it as absent. commit writes synchronously before the "changeinfo" broadcast,
	 * so receivers reading "personal" see the cleared values.
	 */
	private void clearUserInfo() {
		android.content.SharedPreferences.Editor editor = sp.edit();
		editor.putString("uid", "");
		editor.putString("name", "");
		editor.putString("phonenum", "");
		editor.putString("password", "");
		editor.putString("email", "");
		editor.putString("gender", "");
		editor.putString("contactphone", "");
		editor.putString("qqnum", "");
		editor.putString("address", "");
		editor.putString("photopath", "");
		editor.putString("accesstoken", "");
		editor.putString("regtime", "");
		editor.putString("lastLogintime", "");
		editor.putString("devicetoken", "");
		editor.putString("mobileCode", "");
		editor.putBoolean("isLogin", false);

		editor.commit();

		Intent mIntent = new Intent("changeinfo");

		mIntent.putExtra("yaner", "发送广播，相当于在这里传送数据");

		sendBroadcast(mIntent);
	}

	/**
	 * Match the action strings used by the broadcasts in onClick and clearUserInfo.
	 */
	private final String ACTION_NAME = "changeinfo";
	private final String ACTION_SET = "changeset";

	/**
	 * Starts a full-screen activity with the bottom_up enter animation; 0 gives no exit animation.
	 */
	private void changeActivity(Class<?> clazz) {
		Intent intent = new Intent();
		intent.setClass(this, clazz);
		startActivity(intent);
		overridePendingTransition(R.anim.bottom_up, 0);
	}

	private void enterCollectionActivity(boolean isProduct) {
		Intent intent = new Intent(this, com.calbedor.newtourongsu.slidingmenu.CollectionBoxActivity.class);
		intent.putExtra("isProduct", isProduct);
		startActivity(intent);
		overridePendingTransition(R.anim.bottom_up, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				// Registers again so the uid saved by the login is now sent instead of 0.
				setPush();
				// Checking a button in the RadioGroup fires onCheckedChanged, so these calls also
				// launch the matching tab; "tab1" is checked first, so the mine tab is launched (and
				// shows the user) even where its button was already checked.
				touyitouGroup.setChecked(true);
				yinhangGroup.setChecked(true);
				wangluoGroup.setChecked(false);

				// The lock screen opens only if the login really stored "isLogin"; it uses the
				// password read in onCreate.
				islogin = sp.getBoolean("isLogin", false);

				if (islogin) {

					Intent i = new Intent(this, loginLookWordActivity.class);
					i.putExtra("nofinish", true);
					i.putExtra("passwordForLoginLook", passwordForLoginLook);
					startActivity(i);

				}

			} else {
				// A login that did not happen goes back to "tab1" (setChecked fires onCheckedChanged).
				touyitouGroup.setChecked(true);
				yinhangGroup.setChecked(false);
				wangluoGroup.setChecked(false);
			}

		}
		if (requestCode == 2) {
			// Returning from YinHome always goes back to "tab1".
			touyitouGroup.setChecked(true);
			yinhangGroup.setChecked(false);
			wangluoGroup.setChecked(false);
		}
	}

	/**
	 * Static, so it holds the drawer of the most recently created instance; onCreate reassigns it.
	 */
	public static MenuDrawer mDrawer;
	private boolean mDisplayUp = true;

	@Override
	protected void onResume() {

		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
		// Rebinds sp to "personal", undoing any switch made by setSharedPreference.
		sp = getApplicationContext().getSharedPreferences("personal",
				Context.MODE_PRIVATE);
		String userIcon = sp.getString("photopath", "");
		System.out.println("图片：" + userIcon);
		if (!userIcon.equals("")) {
		}
		String name = sp.getString("name", "");
		// A stored name replaces the drawer's login label; an empty one leaves the label
		// unchanged.
		if (!name.equals("")) {
			bankfinancialDrawerLogin.setText(name);
		}
		islogin = sp.getBoolean("isLogin", false);
		if (islogin) {
			bankfinancialDrawerLogout.setVisibility(View.VISIBLE);
		} else {
			bankfinancialDrawerLogout.setVisibility(View.INVISIBLE);
		}

		// The flag is read, then reset with commit before acting, so a true value switches to the
		// mine tab on one resume only.
		boolean didfinish = sp.getBoolean("hadfinish", false);

		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("hadfinish", false);
		editor.commit();
		if (didfinish) {
			launchActivity("tab2", MineYinbao.class);
			touyitouGroup.setChecked(false);
			yinhangGroup.setChecked(true);
			wangluoGroup.setChecked(false);
		}
	}

	boolean toLock = true;

	/**
	 * Starts at 0, so the first back press always shows the toast: now minus 0 far exceeds 3000.
	 */
	double lasttime;

	@Override
	public void onBackPressed() {
		double now = System.currentTimeMillis();
		// Presses at t and t+2000 ms exit (2000 < 3000); a second press at t+3500 shows the toast
		// again and restarts the window.
		if (now - lasttime < 3000) {
			super.onBackPressed();
		} else {
			Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_LONG).show();
		}
		lasttime = now;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the JPush and Umeng calls in onResume.
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);

	}

	private void setPush() {
		SharedPreferences sp = getApplicationContext().getSharedPreferences(
				"personal", Context.MODE_PRIVATE);
		String uid = sp.getString("uid", "");
		// The device ID from TelephonyManager is used both as the JPush alias and as "devicetoken"
		// for the server.
		String Imei = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE))
				.getDeviceId();
		JPushInterface.setAliasAndTags(getApplicationContext(), Imei, null,
				mAliasCallback);
		// A LinkedHashMap keeps insertion order, so the entries go to WSDL2Str as phone, userid,
		// devicetoken.
		Map<String, Object> property = new LinkedHashMap<String, Object>();
		property.put("phone", "Android");
		if (!uid.equals("")) {
			property.put("userid", uid);
		} else {
			// Without a stored uid the server gets the integer 0 as userid.
			property.put("userid", 0);
		}
		property.put("devicetoken", Imei);
		// Runs without waiting for the result; the screen carries on at once.
		new jpushAsyncTask("setDeviceToken", WebProperty.registerUrl, property, false).execute();
	}

	/**
	 * Receives the outcome of setAliasAndTags; its body takes no action on the code, alias or
	 * tags.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
		}

	};

	/**
	 * Calls WSDL2Str.getRemoteInfo off the main thread with the method name, URL and parameter map
	 * given to the constructor.
	 */
	class jpushAsyncTask extends AsyncTask<String, String, String> {
		private String METHOD_NAME;
		private String URL;
		private Map<String, Object> property;

		public jpushAsyncTask(String METHOD_NAME, String URL,
				Map<String, Object> property, boolean isIdentify) {
			this.METHOD_NAME = METHOD_NAME;
			this.URL = URL;
			this.property = property;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			// The returned string goes to onPostExecute, which passes it only to the superclass.
			return WSDL2Str.getRemoteInfo(METHOD_NAME, URL, property,
					1);

		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);

		}
	}
}
