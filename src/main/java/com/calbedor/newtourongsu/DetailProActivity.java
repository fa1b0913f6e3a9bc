/*
 * Shows one finance product passed in through the launching Intent, with a header of bank details,
 * a favourite checkbox backed by FinanceDB, and a three-page ViewPager of detail, comment and
 * bill-showing fragments. initViews must run first in onCreate, because it creates the database
 * helper, reads the product and builds the fragments and views that the later steps use. The
 * RadioGroup tabs and the pager drive each other through the same indices 0, 1 and 2, so switching
 * either one moves the other to match.
 */
package com.calbedor.newtourongsu;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calbedor.newtourongsu.models.FinanceModel;
import com.util.FinanceDB;
import com.util.ProDetailFragAdapter;
import com.util.UniCodeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click handler for the back button and its own listener for tab changes.
 */
public class DetailProActivity extends FragmentActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	
	private LinearLayout back;
	private CheckBox collection;
	
	//产品详情
	private FinanceModel mFinanceModel;
	
	private SharedPreferences sp;
	private FinanceDB financeDB;

	private RadioGroup radiogroup;
	private RadioButton detailbtn;
	private RadioButton evalutebtn;
	private RadioButton buybtn;
	private FrameLayout fragment_container;

	private ViewPager vPager;
	private FragmentTransaction transaction;
	private ProDetailFragMent proDetailFragMent;
	private CommentFragment commentFragment;
	private ShowbillFragment showbillFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_product_detail);

		// financeDB, collection and radiogroup are still null until initViews assigns them, so
		// both steps below depend on running after this call.
		initViews();
		// 设置是否已收藏
		if (financeDB.queryValues(mFinanceModel)) {
			// By now the checkbox listener from initViews is attached, so checking the box here
			// also runs its callback.
			collection.setChecked(true);
		}
		
		radiogroup.setOnCheckedChangeListener(this);
	}

	private  ImageLoader imageLoader;
	private void initViews() {
		imageLoader = ImageLoader.getInstance();
		
		// Opened before initFragment because the comment and bill fragments are constructed with
		// this preferences object.
		sp = getSharedPreferences("personal", MODE_PRIVATE);
		financeDB = new FinanceDB(this);
		
		Intent intent = getIntent();
		// Must be read before initFragment, since the fragments capture this model at
		// construction.
		mFinanceModel = (FinanceModel) intent.getSerializableExtra("model");
		// 初始化fragment片段
		initFragment();
		// 初始化ViewPager
		initPager();
		// Defaults to true when the caller sets no extra; it is final so the checkbox callback can
		// capture it.
		final boolean isInternet = intent.getBooleanExtra("isInternet", true);

		back = (LinearLayout)findViewById(R.id.back);
		back.setOnClickListener(this);
		
		collection = (CheckBox)findViewById(R.id.finance_collect);
		collection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// The toast appears only for a positive return value from insertValue, while
					// removal below always shows its toast.
					long l = financeDB.insertValue(mFinanceModel, isInternet);
					if (l > 0) {
						Toast.makeText(DetailProActivity.this, "收藏成功",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					financeDB.deleteValue(mFinanceModel);
					Toast.makeText(DetailProActivity.this, "取消收藏",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		radiogroup = (RadioGroup)findViewById(R.id.radiogroup);
		detailbtn = (RadioButton)findViewById(R.id.detailbtn);
		evalutebtn = (RadioButton)findViewById(R.id.evalutebtn);
		buybtn = (RadioButton)findViewById(R.id.buybtn);
		
		fragment_container = (FrameLayout)findViewById(R.id.fragment_container);
		
		ImageView banklogo = (ImageView) findViewById(R.id.banklogo);
		TextView bank_name = (TextView) findViewById(R.id.bank_name);
		TextView bankmark = (TextView) findViewById(R.id.bankmark);
		TextView pronum = (TextView) findViewById(R.id.pronum);
		TextView title = (TextView) findViewById(R.id.title111);

		// Without a model the header keeps its layout defaults, though the fragments and favourite
		// logic still receive null.
		if (mFinanceModel != null) {
			System.out.println("uid接收:"+mFinanceModel.getUid());
			bank_name.setText(mFinanceModel.bankName);
			bankmark.setText(mFinanceModel.bankMark + "%");
			pronum.setText(mFinanceModel.proNum);
			title.setText(mFinanceModel.title);

			// Backslashes are stripped because they cannot appear in a resource name, which the
			// offline branch looks up.
			String iconName = UniCodeUtil.toUnicodeString(
					mFinanceModel.bankName).replace("\\", "");
			if (isInternet) {
				imageLoader.displayImage( mFinanceModel.photopath, banklogo);
			} else {
				// getIdentifier returns 0 when no drawable has this name.
				banklogo.setImageResource(getResources().getIdentifier(
						iconName, "drawable", getPackageName()));
			}
		}
	}

	// 初始化fragment
	private void initFragment() {
		proDetailFragMent = new ProDetailFragMent(mFinanceModel, this);// 产品介绍
		commentFragment = new CommentFragment(mFinanceModel,sp);// 评论
		showbillFragment = new ShowbillFragment(sp);// 晒单
	}

	// 主体ViewPager集合
	private void initPager() {
		vPager = (ViewPager) this.findViewById(R.id.vPager);
		// The list order fixes the page indices that onCheckedChanged and DetailPagerListener rely
		// on: 0 for details, 1 for comments, 2 for bills.
		List<Fragment> listViews = new ArrayList<Fragment>();
		getLayoutInflater();
		listViews.add(proDetailFragMent);
		listViews.add(commentFragment);
		listViews.add(showbillFragment);
		ProDetailFragAdapter fragAdapter = new ProDetailFragAdapter(
				this.getSupportFragmentManager(), listViews);// 创建适配器
		vPager.setAdapter(fragAdapter);// 设置适配器
		vPager.setCurrentItem(0);// 当前选中的标签
		vPager.setOnPageChangeListener(new DetailPagerListener());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the menu has no items.
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	// 主页晒单评论监听
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.detailbtn:// 产品详情
			vPager.setCurrentItem(0);
			break;
		case R.id.evalutebtn:// 评论
			vPager.setCurrentItem(1);
			break;
		case R.id.buybtn:// 晒单
			vPager.setCurrentItem(2);
			break;
		}
	}
	/**
	 * Moves the pager to the fixed page index given at construction whenever the view it is
	 * attached to is clicked.
	 */
	class PagerOnclickListener implements View.OnClickListener {
		private int index = 0;

		public PagerOnclickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			vPager.setCurrentItem(index);
		}
	}
	// 区分当前图标状态的改变
	class DetailPagerListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
		@Override
		public void onPageSelected(int position) {
			// Checking a button fires onCheckedChanged, which calls setCurrentItem with this same
			// position, so tab and page stay in sync either way.
			switch (position) {
			case 0:
				detailbtn.setChecked(true);
				break;
			case 1:
				evalutebtn.setChecked(true);
				break;
			case 2:
				buybtn.setChecked(true);
				break;
			}
		}
	}
}
