/*
 * Shaking the phone fetches a product list from a web service and shows it in a list; tapping a
 * row opens one of two detail screens by product kind. Each shake clears the list, vibrates, shows
 * a loading dialog, stops detection and calls getTouYiTouList, whose background thread fills
 * resultList and posts message 1, or posts 2 on failure. The handler on the main thread restarts
 * detection, chooses which of view1, view2 and view3 is visible and dismisses the dialog. The
 * lifecycle methods stop detection when the screen leaves the front and start it again only while
 * no loading dialog shows.
 */
package com.calbedor.newtourongsu;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.view.PullToRefreshBase;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calbedor.newtourongsu.models.ProductVO;
import com.calbedor.newtourongsu.models.TouYiTouSettings;
import com.calbedor.newtourongsu.signup.LoginActivity;
import com.calbedor.newtourongsu.slidingmenu.boxfragments.TouYiTouAdapter;
import com.calbedor.view.ShakeListener;
import com.util.Str2Model;
import com.util.WSDL2Str;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TouYiTouActivity extends FragmentActivity implements View.OnClickListener,
		AdapterView.OnItemLongClickListener, RadioGroup.OnCheckedChangeListener,
		PullToRefreshBase.OnRefreshListener<ListView> {

	private ListView touyitou_list;
	private ImageView touyitou, touyitoy_img;
	private Animation shakeAnim;
	private RelativeLayout tab_down;
	private LinearLayout back;
	private Button menubtn;
	private CircleImageView iconView;

	private TextView touyitou_set, topbar_title, loading_text;

	private ShakeListener mShakeListener = null; // 摇一摇监听
	private Vibrator mVibrator; // 震动对象
	private LinearLayout view1, view2, view3;
	/**
	 * Null until the first shake; each shake replaces it with a new loading dialog, which the back
	 * key, the back button and the handler dismiss.
	 */
	private Dialog dialog;
	
	private ImageView yinwa;

	private Handler handler; // 消息处理
	private ImageLoader imageLoader;
	private SharedPreferences prefrences;

	private TouYiTouAdapter touYiTouAdapter; // 适配器
	/**
	 * Written by the worker thread before it sends message 1 and read by the handler in case 1, so
	 * the list is set before it reaches the adapter.
	 */
	private List<ProductVO> resultList;

	private final String ACTION_NAME = "changeinfo";
	private final String ACTION_SET = "changeset";
	/**
	 * 接收广播，改变用户的头像
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// For "changeinfo", an empty "photopath" falls back to the default person drawable;
			// any other value is loaded into the icon by the image loader.
			if (intent.getAction().equals(ACTION_NAME)) {

				String photo = prefrences.getString("photopath", "");
				if (!photo.equals("")) {
					imageLoader.displayImage(photo, iconView);
				} else {
					iconView.setImageResource(R.drawable.peson_icon);
				}

			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_touyitou);
		view1 = (LinearLayout) findViewById(R.id.view1);
		view2 = (LinearLayout) findViewById(R.id.view2);
		view3 = (LinearLayout) findViewById(R.id.view3);

		mVibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);

		menubtn = (Button) findViewById(R.id.menubtn);

		iconView = (CircleImageView) findViewById(R.id.icon);

		prefrences = getSharedPreferences("personal", MODE_PRIVATE);
		// Read once here but used only after imageLoader is obtained below; an empty value leaves
		// the layout's own image in place.
		String photo = prefrences.getString("photopath", "");

		prefrences = getSharedPreferences("personal", MODE_PRIVATE);
		shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);
		touyitoy_img = (ImageView) findViewById(R.id.touyitoy_img);
		touyitou = (ImageView) findViewById(R.id.touyitou);

		

		tab_down = (RelativeLayout) findViewById(R.id.tab_down);
		back = (LinearLayout) findViewById(R.id.back);

		touyitou_set = (TextView) findViewById(R.id.touyitou_set);
		topbar_title = (TextView) findViewById(R.id.topbar_title);
		loading_text = (TextView) findViewById(R.id.loading_text);

		touyitou_list = (ListView) findViewById(R.id.touyitou_list);

		touyitou_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				ProductVO productVO = (ProductVO) touyitou_list.getItemAtPosition(position);

				// Kind 1 opens XiangQingActivity and any other kind XiangQingActivity2; both get
				// the row's ProductVO under "details".
				if (productVO.getProductkind() == 1) {
					Intent intent = new Intent(TouYiTouActivity.this, XiangQingActivity.class);

					Bundle bundle = new Bundle();
					bundle.putSerializable("details", productVO);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {

					Intent intent = new Intent(TouYiTouActivity.this, XiangQingActivity2.class);

					Bundle bundle = new Bundle();
					bundle.putSerializable("details", productVO);
					intent.putExtras(bundle);
					startActivity(intent);
				}

			}
		});

		touYiTouAdapter = new TouYiTouAdapter(TouYiTouActivity.this);
		touyitou_list.setAdapter(touYiTouAdapter);

		// Created here on the main thread, so handleMessage runs there and may change views.
		handler = createHandler();

		imageLoader = ImageLoader.getInstance();
		if (!photo.equals("")) {
			imageLoader.displayImage(photo, iconView);
		}

		// On entry the image shakes and the phone vibrates once, before any shake is detected.
		touyitoy_img.startAnimation(shakeAnim);
		startVibrato(); // 开始 震动
		mShakeListener = new ShakeListener(TouYiTouActivity.this);
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {

			public void onShake() {
				touYiTouAdapter.clear();

				touyitou.startAnimation(shakeAnim);
				startVibrato();// 震动
				// Starting and then stopping leaves detection off while the load runs; the handler
				// starts it again for both outcomes, so shakes are ignored until the load ends.
				mShakeListener.start();

				mShakeListener.stop();
				showTopBar();

				dialog = createLoadingDialog(TouYiTouActivity.this, "正在加载。。。");

				dialog.show();
				view1.setVisibility(View.GONE);
				view2.setVisibility(View.GONE);
				loading_text.setVisibility(View.GONE);
				loading_text.setText("正在加载，请稍后...");
				view3.setVisibility(View.GONE);

				// Called after the dialog is shown, because the handler dismisses that dialog when
				// the result arrives.
				getTouYiTouList();
			}
		});

		iconView.setOnClickListener(this);
		menubtn.setOnClickListener(this);
		back.setOnClickListener(this);
		touyitou_set.setOnClickListener(this);

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// A first press of back only dismisses any loading dialog and is consumed by returning
		// true, so the activity is not closed by it; repeats and other keys get the default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			// 摇一摇之前还没有创建dialog
			if (dialog != null) {
				dialog.dismiss();
				dialog.cancel();
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			// Returns to the start state: list emptied, bottom bar hidden, only view1 shown, any
			// loading dialog closed.
			touYiTouAdapter.clear();

			tab_down.setVisibility(View.GONE);
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.GONE);
			view3.setVisibility(View.GONE);
			if (dialog != null) {
				dialog.dismiss();
				dialog.cancel();
			}
			break;
		case R.id.menubtn:
			FinanceGroupActivity.mDrawer.toggleMenu();
			break;

		case R.id.icon:
			// A missing flag counts as logged out, so the icon opens LoginActivity instead of
			// MyCommentActivity.
			boolean islogin = prefrences.getBoolean("isLogin", false);
			if (islogin == true) {
				Intent intent2 = new Intent(this, MyCommentActivity.class);
				startActivity(intent2);
			} else {

				Intent i = new Intent(this, LoginActivity.class);
				startActivity(i);
			}

			break;
		case R.id.touyitou_set:
			Intent intent = new Intent(this, TouYiTouSettingActivity.class);
			startActivity(intent);
			break;
		}

	}

	private void startVibrato() {
		// The pattern alternates off and on times in milliseconds: wait 500, buzz 200, wait 500,
		// buzz 200, about 1.4 seconds in all.
		mVibrator.vibrate(new long[] { 500, 200, 500, 200 }, -1); // 第一个参数是节奏数组，-1为不重复
	}

	// 显示动画dialog
	public static Dialog createLoadingDialog(Context context, String msg) {

		View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);// 得到加载view
		// The inner dialog_view layout, not the inflated root, is what fills the dialog, with its
		// image animation already running.
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
		// 使用ImageView显示动画
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		tipTextView.setText(msg);// 设置加载信息

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

		loadingDialog.setCancelable(true);// 可以用“返回键”取消
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
		return loadingDialog;

	}

	// 联网获取数据
	private void getTouYiTouList() {
		new Thread(new Runnable() {
			// One Message is built per load and sent once, from exactly one of the three paths
			// below.
			Message message = new Message();

			@Override
			public void run() {
				try {
					Map<String, Object> touyitou_paramMap = new LinkedHashMap<String, Object>();
					touyitou_paramMap.put("phone", "Android");

					// Each parameter is a list joined with ";" in a fixed field order. For
					// example, netBaoBao with power "1" and order "0" gives "1;0".
					String bankProduct = TouYiTouSettings.getYinhang_power() + ";" + TouYiTouSettings.getYinhang() + ";"
							+ TouYiTouSettings.getJijin() + ";" + TouYiTouSettings.getQixian() + ";"
							+ TouYiTouSettings.getDiqu();

					String netBaoBao = TouYiTouSettings.getNetbaobao_power() + ";" + TouYiTouSettings.getNetbaobao_paixu();

					String bankBaoBao = TouYiTouSettings.getBaobao_power() + ";" + TouYiTouSettings.getBaobao_yinhang() + ";"
							+ TouYiTouSettings.getBaobao_paixu();

					touyitou_paramMap.put("bankProduct", bankProduct);
					touyitou_paramMap.put("netBaoBao", netBaoBao);
					touyitou_paramMap.put("bankBaoBao", bankBaoBao);
					// 加载数据
					String response = WSDL2Str.getRemoteInfo("shake",
							"http://service.example:8080/App/services/ProductWebService", touyitou_paramMap, 0);

					// An empty reply or the text "false" counts as failure, the same as an
					// exception, and leaves resultList as it was.
					if (response.equals("false") || response.equals("")) {
						message.what = 2;
						handler.sendMessage(message);
					} else {
						// A reply that fails to parse throws into the catch below and is reported
						// as message 2.
						resultList = Str2Model.str2TouYiTouModels(response);

						message.what = 1;
						handler.sendMessage(message);
					}

				} catch (Exception e) {
					message.what = 2;
					handler.sendMessage(message);
				}

			}
		}).start();

	}

	private Handler createHandler() {
		return new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// Message 1 shows view3 with the new items; message 2 shows view2 with the retry
				// text; both restart detection and dismiss the dialog created by the shake that
				// began the load.
				switch (msg.what) {
				case 1:

					mShakeListener.start();
					view1.setVisibility(View.GONE);
					view2.setVisibility(View.GONE);
					view3.setVisibility(View.VISIBLE);
					topbar_title.setText("");
					touYiTouAdapter.addAllItem(resultList);
					dialog.dismiss();
					break;

				case 2:
					view1.setVisibility(View.GONE);
					view2.setVisibility(View.VISIBLE);
					view3.setVisibility(View.GONE);
					mShakeListener.start();
					loading_text.setVisibility(View.VISIBLE);
					loading_text.setText("加载失败，请重试");
					 dialog.dismiss();
					break;
				}
			}

		};
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	public void showTopBar() {
		// Acts only while the bar is GONE: it becomes INVISIBLE so the animation can play, then
		// VISIBLE when it ends; a bar already shown is left alone.
		if (tab_down != null && tab_down.getVisibility() == View.GONE) {
			tab_down.setVisibility(View.INVISIBLE);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.footer_appear);

			tab_down.startAnimation(animation);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					tab_down.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	@Override
	protected void onPause() {
		getApplication();
		// Shake detection pauses while the screen is not in front. onResume starts it again, or
		// handleMessage once a running load ends.
		mShakeListener.stop();
		super.onPause();
	}

	@Override
	 protected void onStop() {
	mShakeListener.stop();
	super.onStop();
	
	}

	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guards the stop in case onCreate did not get as far as creating the listener.
		if (mShakeListener != null) {
			mShakeListener.stop();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// While a load runs its dialog shows, and handleMessage starts shake detection again.
		if (dialog == null || !dialog.isShowing())
			mShakeListener.start();
		// The icon is reloaded on each resume, so a path saved while the screen was away is shown,
		// and an empty path restores the default drawable.
		String userIcon = prefrences.getString("photopath", "");
		if (!userIcon.equals("")) {
			imageLoader.displayImage(userIcon, iconView);
		} else {
			iconView.setImageResource(R.drawable.peson_icon);
		}

	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		// Repeats the work of onResume with the same dialog check, so detection starts and the
		// icon reloads again when fragments resume.
		if (dialog == null || !dialog.isShowing())
			mShakeListener.start();
		String userIcon = prefrences.getString("photopath", "");
		if (!userIcon.equals("")) {
			imageLoader.displayImage(userIcon, iconView);
		} else {
			iconView.setImageResource(R.drawable.peson_icon);
		}
	}

}
