/*
 * Offers an on/off choice for a push setting in a full-screen popup, which the caller must show
 * because the constructor does not. Choosing on or off sends the switch value to the remote
 * setTokenSwitch method through a background ChangeDataTask. It also updates the given TextView's
 * label and stores the same value under ptokenSwitch in the supplied preferences. The label and
 * the preference change at once, whatever the remote call returns.
 */
package com.calbedor.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.newtourongsu.R;
import com.util.WSDL2Str;
import com.util.WebProperty;

import java.util.LinkedHashMap;
import java.util.Map;

public class PushPopuView extends PopupWindow implements OnClickListener{
	/**
	 * Labels for the three buttons: on, off and cancel; the photo and camera ids belong to the
	 * inflated layout.
	 */
	String[] array={"开启","关闭","取消"};
	SharedPreferences sp;
	Button photo;
	Button camera;
	Button cancel;
	TextView textView;
	String loginUID;
	public PushPopuView(Activity mContext,TextView textView,String loginUID,SharedPreferences sp) {
		this.sp=sp;
		this.textView=textView;
		this.loginUID=loginUID;
		View view = View.inflate(mContext, R.layout.finance_item_popu, null);
		view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
		
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new ColorDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		update();
		
		RelativeLayout bg = (RelativeLayout)view.findViewById(R.id.bg);
		photo = (Button)view.findViewById(R.id.photo);
		camera = (Button)view.findViewById(R.id.camera);
		cancel = (Button)view.findViewById(R.id.cancel);
		photo.setText(array[0]);
		camera.setText(array[1]);
		cancel.setText(array[2]);
		bg.setOnClickListener(this);
		photo.setOnClickListener(this);
		camera.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bg:
			dismiss();
			break;
		case R.id.photo:
			getProperty("0");
			textView.setText("开启");
			SharedPreferences.Editor editor=sp.edit();
			editor.putString("ptokenSwitch", "0");
			// commit writes the preference synchronously on the UI thread before the popup is
			// dismissed.
			editor.commit();
			dismiss();
			break;
		case R.id.camera:
			getProperty("1");
			textView.setText("关闭");
			dismiss();
			 SharedPreferences.Editor editor2=sp.edit();
			 editor2.putString("ptokenSwitch", "1");
			 editor2.commit();
			break;
		case R.id.cancel:
			dismiss();
			break;

		default:
			break;
		}
	}


	/**
	 * On and off send the user's id and the chosen switch ("0" on, "1" off).
	 */
	private void getProperty(String ptokenSwitch) {
		// 设置WebService要执行的方法、命名空间、服务器地址等
		Map<String, Object> property = new LinkedHashMap<String, Object>();
		// A LinkedHashMap keeps userid ahead of ptokenSwitch, so the parameters reach WSDL2Str in
		// that order.
		property.put("userid", loginUID);// 登录用户的id
		property.put("ptokenSwitch", ptokenSwitch);
		ChangeDataTask changeDataTask = new ChangeDataTask("setTokenSwitch",
				WebProperty.registerUrl, property);
		changeDataTask.execute();
	}


	/**
	 * Runs one remote call off the UI thread; each instance is executed only once, as AsyncTask
	 * requires.
	 */
	class ChangeDataTask extends AsyncTask<String, String, String> {
		private String METHOD_NAME;
		private String URL;
		private Map<String, Object> property;

		public ChangeDataTask(String METHOD_NAME, String URL,
				Map<String, Object> property) {
			this.METHOD_NAME = METHOD_NAME;
			this.URL = URL;
			this.property = property;
		}

		@Override
		protected String doInBackground(String... arg0) {
			String result ="";
			// The result is only printed to standard output, and onPostExecute adds nothing, so
			// the popup never reacts to it.
			result=WSDL2Str.getRemoteInfo(METHOD_NAME, URL,property, 0);// 利用getRemoteInfo通过webservie远程调用接口
			System.out.println("推送 ："+result);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}

	}
}
