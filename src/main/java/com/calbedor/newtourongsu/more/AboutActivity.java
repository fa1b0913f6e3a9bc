/*
 * Shows the installed version on an about screen and, on request, asks a remote service for the
 * latest version, offering a download when that one is newer. findViews reads the installed
 * version name once and keeps both its text and a digits-only long form. The update row starts a
 * VersionTask, whose background call returns a semicolon-separated reply that onPostExecute
 * parses, storing a switch flag in the "personal" preferences and comparing versions. The shared
 * ProgressDialog is shown in onPreExecute and dismissed in onPostExecute, so it covers one check
 * at a time. Two other entries open the same company page in WebViewFor, and the back bar finishes
 * the activity.
 */
package com.calbedor.newtourongsu.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.newtourongsu.R;
import com.calbedor.newtourongsu.newmsgforyinwa.WebViewFor;
import com.calbedor.view.DownLoadAPK;
import com.calbedor.view.DownLoadDialog;
import com.umeng.update.UmengUpdateAgent;
import com.util.WSDL2Str;
import com.util.WebProperty;

import java.util.LinkedHashMap;
import java.util.Map;

public class AboutActivity extends Activity implements View.OnClickListener {

	private TextView versionInfo ;
	private RelativeLayout name ;
	private RelativeLayout versionUpdate ;
	private DownLoadAPK downLoadAPK ;
	/**
	 * Installed version name as read by getPackageVersion, or "0" when it can't be read.
	 */
	String version ;
	private TextView versionView ;
	private ImageView yinwa;
	/**
	 * The installed version with its dots removed, e.g. "1.2.3" gives 123; compared against the
	 * server's version, which is parsed the same way.
	 */
	long versionName ;
	String url;
	/**
	 * Shared with VersionTask: shown before the request and dismissed when its result arrives.
	 */
	ProgressDialog dialog ;
	/**
	 * The "personal" preferences, where VersionTask stores the switch flag from the server reply.
	 */
	SharedPreferences sp;
	//返回按钮
	private LinearLayout custom_product_back;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Has to come before setContentView, since a window feature can't be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_about);
		findViews();
	}

	//获取版本名称
	public String getPackageVersion(){
		PackageManager pm = null;
		// Returned if the package lookup throws, so callers still get a string of digits and dots.
		String version = "0";
		try {
			Application application = this.getApplication();
			pm = application.getPackageManager();
			version = pm.getPackageInfo(application.getPackageName(), 0).versionName;
		} catch (Exception e) {}
		return version;
	}

	private void findViews(){
		sp = this.getApplicationContext().getSharedPreferences("personal", MODE_PRIVATE);
		version =getPackageVersion();
		// Strips every dot so versions compare as whole numbers; the "0" fallback gives 0, so any
		// server version above 0 counts as newer.
		versionName = Long.valueOf(version.replace(".", ""));
		downLoadAPK = new DownLoadAPK();
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在检验版本");
		versionView = (TextView) findViewById(R.id.version);
		versionView.setText("V"+version+" For Android");
		versionInfo = (TextView) findViewById(R.id.version_info);
		versionUpdate = (RelativeLayout) findViewById(R.id.version_update);
		yinwa = (ImageView) findViewById(R.id.yinwaimage);
		yinwa.setOnClickListener(this);
		name = (RelativeLayout) findViewById(R.id.thename);
		custom_product_back = (LinearLayout) findViewById(R.id.custom_product_back);
		name.setOnClickListener(this);
		versionUpdate.setOnClickListener(this);
		custom_product_back.setOnClickListener(this);
		// Also starts the library's forced update check as soon as the screen opens, separately
		// from the manual check on the update row.
		UmengUpdateAgent.forceUpdate(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.version_update:
			// Each tap starts a new task for the "getVersion" call, with an empty parameter map.
			new VersionTask("getVersion", WebProperty.versionUrl, new LinkedHashMap<String, Object>()).execute();
			break;
		case R.id.thename:
			Intent xintent = new Intent(this, WebViewFor.class);
			xintent.putExtra("title","公司简介");
			xintent.putExtra("url","http://app.example:8080/service/aboutus.jsp");
			startActivity(xintent);
			break;
		case R.id.yinwaimage:
			Intent intent = new Intent(this, WebViewFor.class);
			intent.putExtra("title","公司简介");
			intent.putExtra("url","http://app.example:8080/service/aboutus.jsp");
			startActivity(intent);
			break;
		case R.id.custom_product_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	//弹出下载框
	private void showDialog(double newversion , double currversion){
		// The message is fixed; cancelling only closes the dialog, while confirming opens a
		// DownLoadDialog that is given downLoadAPK.
		new AlertDialog.Builder(this)
		.setTitle("提示")
		.setIcon(R.drawable.ic_launcher)
		.setMessage("银娃有新版本啦, 我要下载")
		.setNegativeButton("取消", null)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				new DownLoadDialog(downLoadAPK, AboutActivity.this, R.style.ShareDialog).show();
			}
		}).show();
	}

	/**
	 * Runs the version check off the UI thread and handles the reply on it; the method name, URL
	 * and parameters are fixed at construction.
	 */
	class VersionTask extends AsyncTask<String, String, String>{
		private String METHOD_NAME;
		private String URL;
		private Map<String, Object> property;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}
		
		public VersionTask(String METHOD_NAME, String URL, Map<String, Object> property) {
			super();
			this.METHOD_NAME = METHOD_NAME;
			this.URL = URL;
			this.property = property;
		}
		
		@Override
		protected String doInBackground(String... params) {
			return WSDL2Str.getRemoteInfo(METHOD_NAME, URL, property, 1);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// An empty reply and the literal "false" are both treated as a failed check.
			if (result.equals("")) {
				Toast.makeText(AboutActivity.this, "网络异常,检测失败", Toast.LENGTH_SHORT).show();
			}else if(result.equals("false")){
				Toast.makeText(AboutActivity.this, "网络异常,检测失败", Toast.LENGTH_SHORT).show();
			}else{
				// A successful reply is read as at least three semicolon-separated parts: the
				// version, a second field, and "YES" or anything else for the switch flag.
				String [] info = result.split(";");
				
				String versionNM = info[0].replace(".", "") ;
				long version = Long.valueOf(versionNM);
				String s = info[1];
				
				// The flag is saved before the comparison, so it is updated whether or not a newer
				// version exists.
				SharedPreferences.Editor editor = sp.edit();
				if(info[2].equals("YES")){
					editor.putBoolean("switch", true);
				}else{
					editor.putBoolean("switch", false);
				}
				editor.commit();
				
				// Example: server "1.3.0" gives 130 against an installed 123, so the download
				// dialog is offered; 123 or lower shows the up-to-date toast instead.
				if(version > versionName){
					showDialog(version, versionName);
				}else{
					Toast.makeText(AboutActivity.this, "您当前已经是最新版本", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
