/*
 * Drives a three-page guide with a ViewPager whose pages are plain TextViews built in code from
 * PAGES and COLORS, so the two arrays must keep the same length. Each page change calls
 * OnViewChange, which dims every indicator dot but the current one and shows the start button only
 * on the last page. onCreate calls it once for page 0 because the listener does not fire for the
 * initial page.
 */
package com.calbedor.newtourongsu.firststart;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.newtourongsu.FinanceGroupActivity;
import com.calbedor.newtourongsu.R;

/**
 * 首次启动引导界面: three pages to swipe through (EnterActivity opens it on the first run); the
 * button on the last page opens the main screen.
 */
public class FirstStartActivity extends Activity implements OnViewChangeListener {

	private static final String[] PAGES = { "银行理财，一站比较", "收益排行，随时掌握", "银娃理财，安全省心" };
	private static final int[] COLORS = { 0xFF1AA3F1, 0xFFF39C12, 0xFFC0392B };

	private LinearLayout dots;
	private Button startbtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.firststart);
		dots = (LinearLayout) findViewById(R.id.viewGroup);
		startbtn = (Button) findViewById(R.id.startbtn);
		startbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(FirstStartActivity.this, FinanceGroupActivity.class));
				// finish removes the guide from the back stack, so back from the main screen does
				// not return here.
				finish();
			}
		});
		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as the page's key, so an identity
				// comparison is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TextView page = new TextView(FirstStartActivity.this);
				page.setText(PAGES[position]);
				page.setTextSize(26);
				page.setTextColor(Color.WHITE);
				page.setGravity(Gravity.CENTER);
				page.setBackgroundColor(COLORS[position]);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes a page the pager no longer keeps; instantiateItem rebuilds it if the
				// user swipes back.
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				OnViewChange(position);
			}
		});
		OnViewChange(0);
	}

	@Override
	public void OnViewChange(int viewIndex) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			// The dots come from the layout: with fewer than three children some pages have no
			// dot, and any extra dots stay dimmed.
			dots.getChildAt(i).setAlpha(i == viewIndex ? 1f : 0.4f);
		}
		// INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
		// it appears on page 2.
		startbtn.setVisibility(viewIndex == PAGES.length - 1 ? View.VISIBLE : View.INVISIBLE);
	}
}
