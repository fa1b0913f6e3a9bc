/*
 * Serves as a menu screen whose rows each open another screen: five rows open MoreWebViewBase with
 * a "title" extra and a "url" extra taken from WebProperty, while feedback and about open their
 * own activities. The activity is its own click listener and dispatches on the view id. It also
 * overrides back, so leaving the app needs two presses in quick succession.
 */
package com.calbedor.newtourongsu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calbedor.newtourongsu.more.AboutActivity;
import com.calbedor.newtourongsu.more.FeedBackActivity;
import com.calbedor.newtourongsu.more.MoreWebViewBase;
import com.util.WebProperty;

public class MoreActivity extends FragmentActivity implements View.OnClickListener {
    private RelativeLayout announcementCenter,laws,helpCenter,financeKnowledge,feedback,connectUs,moreAbout;
    private static final String TAG = "wsdl";
    long lasttime;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// The title bar has to be turned off before setContentView, which is why this call comes
    	// before the layout is set.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_more);
        findViews();
    }
    private void findViews(){
    	announcementCenter = (RelativeLayout)findViewById(R.id.announcement_center);
    	laws = (RelativeLayout)findViewById(R.id.laws);
    	helpCenter = (RelativeLayout)findViewById(R.id.help_center);
    	financeKnowledge = (RelativeLayout)findViewById(R.id.finance_knowledge);
    	feedback = (RelativeLayout)findViewById(R.id.feedback);
    	connectUs = (RelativeLayout)findViewById(R.id.connect_us);
    	moreAbout = (RelativeLayout)findViewById(R.id.more_about);
    	// Listeners are attached only after every row has been looked up, because setListener
    	// dereferences all seven fields.
    	setListener();
    }
    private void setListener(){
    	announcementCenter.setOnClickListener(this);
    	laws.setOnClickListener(this);
    	helpCenter.setOnClickListener(this);
    	financeKnowledge.setOnClickListener(this);
    	feedback.setOnClickListener(this);
    	connectUs.setOnClickListener(this);
    	moreAbout.setOnClickListener(this);
    }
	@Override
	public void onClick(View v) {
		// A new intent is built for each tap, so extras from an earlier tap never carry over to
		// the next one.
		Intent intent = new Intent();
		switch(v.getId()){
			case R.id.announcement_center:
				intent.putExtra("title", "公告中心");
				intent.putExtra("url", WebProperty.publishUrl);
				intent.setClass(MoreActivity.this, MoreWebViewBase.class);
				startActivity(intent);
				break;
			case R.id.laws:
				intent.putExtra("title", "法律法规");
				intent.putExtra("url", WebProperty.lawUrl);
				intent.setClass(MoreActivity.this, MoreWebViewBase.class);
				startActivity(intent);
				break;
			case R.id.help_center:
				intent.putExtra("title", "帮助中心");
				intent.putExtra("url", WebProperty.helpUrl);
				intent.setClass(MoreActivity.this, MoreWebViewBase.class);
				startActivity(intent);
			    break;
			case R.id.finance_knowledge:
				intent.putExtra("title", "理财知识");
				intent.putExtra("url", WebProperty.financeUrl);
				intent.setClass(MoreActivity.this, MoreWebViewBase.class);
				startActivity(intent);
			    break;
			case R.id.feedback:
				intent.setClass(MoreActivity.this, FeedBackActivity.class);
				startActivity(intent);
			    break;
			case R.id.connect_us:
				intent.putExtra("title", "联系我们");
				intent.putExtra("url", WebProperty.contactUrl);
				intent.setClass(MoreActivity.this, MoreWebViewBase.class);
				startActivity(intent);
			    break;
			case R.id.more_about:
				intent.setClass(MoreActivity.this, AboutActivity.class);
				startActivity(intent);
			    break;
		}
	}
    
    @Override
	public void onBackPressed() {
		// lasttime starts at 0, so the first press always shows the toast; a second press less
		// than 3000 ms later exits. For example, presses at 10000 and 11500 differ by 1500, so the
		// activity closes.
		long now = System.currentTimeMillis();
		if (now - lasttime < 3000) {
			super.onBackPressed();
			System.out.println("now-lasttime:" + (now - lasttime));
		} else {
			Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_LONG).show();
		}
		// Updated on every press, so a second press that comes too late starts a new window and
		// does not exit.
		lasttime = now;
	}
}
