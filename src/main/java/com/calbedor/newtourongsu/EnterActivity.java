/*
 * A splash screen that fades in an image, deletes any downloaded update package, and records that
 * the app has launched. After a 3-second delay it opens the first-start guide on the first launch
 * and the finance group screen on later launches. The pending navigation is cancelled if the
 * activity is destroyed first. Push and analytics SDKs are told about resume and pause.
 */
package com.calbedor.newtourongsu;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.calbedor.newtourongsu.firststart.FirstStartActivity;
import com.calbedor.trdata.TraverSdCard;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 
 * 软件程序的初始界面,3秒后跳转到首次启动引导界面或主界面
 * 
 */
public class EnterActivity extends Activity {

	private SharedPreferences sp;
	private Intent intent;
	private boolean isfirst;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_enter);
		
		MobclickAgent.updateOnlineConfig(this);// 更新在线参数
	
		deletApk();//删除版本更新APK
		
		sp = getApplicationContext().getSharedPreferences("personal",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The old value is read before being overwritten: a missing key counts as a first launch,
		// and writing false sends every later launch to the main screen.
		isfirst = sp.getBoolean("first_lg", true);
		editor.putBoolean("first_lg", false);
		editor.putBoolean("first_set", true);
		editor.commit();
		intent = new Intent();
		ImageView firstYinwa = (ImageView) findViewById(R.id.firstyinwa);
		// The fade lasts 3000 ms, the same as the navigation delay, so the image is fully visible
		// just as the next screen opens.
		Animation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
		alphaAnimation.setDuration(3000);
		firstYinwa.startAnimation(alphaAnimation);
		alphaAnimation.startNow();

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isfirst) {
					intent.setClass(EnterActivity.this,
							FinanceGroupActivity.class);
				} else {
					intent.setClass(EnterActivity.this,
							FirstStartActivity.class);
				}
				startActivity(intent);
				// Finishing removes the splash from the back stack, and the fade transition
				// replaces the default animation.
				finish();
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		}, 3000);
	}

	//删除版本更新安装包
	private void deletApk(){
		File file = TraverSdCard.getDownDir(this);
		// The return value of delete is ignored, so a failed deletion is retried on the next
		// launch.
		File f = new File(file,"/NewTouRongSu.apk");
		if (f.exists()) {
			f.delete();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the delayed Runnable so that leaving during the 3 seconds does not start a screen
		// from a destroyed activity.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	}
}
