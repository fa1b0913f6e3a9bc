/*
 * Shows a web page inside the app, taking its title and address from the "title" and "url" intent
 * extras. A missing address, or the literal text "null", falls back to a fixed service page titled
 * "敬请期待". A progress dialog stays up until the WebView reports a finished page. Links clicked
 * inside the page load in the same view.
 */
package com.calbedor.newtourongsu.newmsgforyinwa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.newtourongsu.R;

public class WebViewFor extends Activity {

	private TextView moreSubTitle;
	private WebView qidaiwebview;
	private String pageUrl;
	private LinearLayout back;

	private ProgressDialog mProgressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before any content is set, so this call comes
		// before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_morebase);
		findViews();
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		pageUrl = intent.getStringExtra("url");
		// The extra may arrive as the four-character text "null" instead of a real null, so both
		// cases are treated as having no address.
		if ("null".equals(pageUrl) || pageUrl == null) {
			// 拿不到数据
			this.pageUrl = "http://portal.example:8080/service/";
			title = "敬请期待";
			moreSubTitle.setText(title);
			qidaiwebview.loadUrl(this.pageUrl);
		} else {
			// 说明接收到了数据
			moreSubTitle.setText(title);
			qidaiwebview.loadUrl(this.pageUrl);
		}
		mProgressDialog = new ProgressDialog(WebViewFor.this);
		mProgressDialog.setMessage("正在读取中请稍候");
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(true);
		mProgressDialog.show();
		qidaiwebview.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this WebView
				// instead of passing links to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The dialog can be cancelled, so the user may already have closed it before the
				// page finishes.
				mProgressDialog.dismiss();
				super.onPageFinished(view, url);
			}

		});
	}

	// 获取控件
	private void findViews() {
		moreSubTitle = (TextView) findViewById(R.id.more_sub_title);
		qidaiwebview = (WebView) findViewById(R.id.more_webview);
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
}
