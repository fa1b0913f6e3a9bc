/*
 * Manages the two tabs of the collection box. The product fragment is added once into box_content,
 * and the radio group only switches whether box_content or the info hint is visible. The extra
 * picks the first tab, and checking that tab's radio button runs onCheckedChanged, which sets both
 * visibilities.
 */
package com.calbedor.newtourongsu.slidingmenu;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calbedor.newtourongsu.R;
import com.calbedor.newtourongsu.slidingmenu.boxfragments.FinanceProduct;

/**
 * 收藏箱：收藏的理财产品(FinanceProduct)与收藏的资讯两页，extra "isProduct" 选择打开哪一页
 */
public class CollectionBoxActivity extends FragmentActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	private View content;
	private TextView info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_collection_box);
		LinearLayout back = (LinearLayout) findViewById(R.id.box_back);
		back.setOnClickListener(this);
		content = findViewById(R.id.box_content);
		info = (TextView) findViewById(R.id.info);
		getSupportFragmentManager().beginTransaction().add(R.id.box_content, new FinanceProduct()).commit();

		RadioGroup group = (RadioGroup) findViewById(R.id.box_group_button);
		// The listener is set before the setChecked call below, so that check is heard and the
		// views are set to match it.
		group.setOnCheckedChangeListener(this);
		// The default is true, so a caller without the extra opens the product tab.
		boolean isProduct = getIntent().getBooleanExtra("isProduct", true);
		((RadioButton) findViewById(isProduct ? R.id.box_finace_product : R.id.box_invset_info)).setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 收藏的资讯暂无内容，只显示提示
		boolean isProduct = checkedId == R.id.box_finace_product;
		// The fragment stays added while it is hidden, so switching back keeps its state.
		content.setVisibility(isProduct ? View.VISIBLE : View.GONE);
		info.setVisibility(isProduct ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
