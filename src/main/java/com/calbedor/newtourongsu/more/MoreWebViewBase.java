/*
 * Opens one web page inside the app under a title the caller chooses. The caller passes the
 * address and the title as extras, and the back view closes the screen.
 */
package com.calbedor.newtourongsu.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.calbedor.newtourongsu.R;

/**
 * One page of the more menu: the title bar shows extra "title", the WebView loads extra "url";
 * links open in the same view.
 */
public class MoreWebViewBase extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The title feature must be requested before setContentView adds content, or the window
		// rejects the request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_morebase);
		((TextView) findViewById(R.id.more_sub_title)).setText(getIntent().getStringExtra("title"));
		WebView webView = (WebView) findViewById(R.id.more_webview);
		// Without a WebViewClient, a clicked link would be handed to another app instead of
		// loading here.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
