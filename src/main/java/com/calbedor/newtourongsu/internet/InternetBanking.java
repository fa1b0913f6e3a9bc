/*
 * Hosts three tabs in R.id.internet_content, switched by three radio buttons: BankBaby,
 * InternetBaby and a FinanceActivity fragment, which is shown first. Each fragment is created on
 * its first selection, added once, and after that only hidden or shown, so its state survives tab
 * changes. The drawer button toggles the menu held in FinanceGroupActivity.mDrawer. Leaving
 * through Back takes two presses within three seconds.
 */
package com.calbedor.newtourongsu.internet;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.calbedor.newtourongsu.FinanceActivity;
import com.calbedor.newtourongsu.FinanceGroupActivity;
import com.calbedor.newtourongsu.R;
import com.calbedor.newtourongsu.internet.moneyfragments.BankBaby;
import com.calbedor.newtourongsu.internet.moneyfragments.InternetBaby;

public class InternetBanking extends FragmentActivity implements OnClickListener,
		OnCheckedChangeListener {

	private ImageButton internetBankDrawerButton;
	private RadioButton bankt;
	private RadioButton bankBaby;
	private RadioButton internetBaby;
	private ImageView internetUserAvatar;
	private FragmentManager fragmentManager;
	private BankBaby bankBabyFrag;
	private InternetBaby internetBabyFrag;
    private FinanceActivity bankFinance;
    /**
     * Time in ms of the previous back press; it starts at 0, so the first press always shows the
     * toast.
     */
    long lasttime;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The tabs are made again below, so the old ones are not restored (a rotation would show both)
		super.onCreate(null);
		setContentView(R.layout.internet_bank);
		findViews();
	}

	private void findViews() {
		internetBankDrawerButton = (ImageButton) findViewById(R.id.internet_bank_drawer_button);
		bankt = (RadioButton) findViewById(R.id.bankt);
		bankBaby = (RadioButton) findViewById(R.id.bank_baby);
		internetBaby = (RadioButton) findViewById(R.id.internet_baby);
		internetUserAvatar = (ImageView) findViewById(R.id.internet_user_avatar);
		fragmentManager = getSupportFragmentManager();
		setListener();
	}

	private void setListener() {
		internetBankDrawerButton.setOnClickListener(this);
		bankBaby.setOnCheckedChangeListener(this);
		internetBaby.setOnCheckedChangeListener(this);
		bankt.setOnCheckedChangeListener(this);
		// Opens on tab 2 by calling setTabSelection directly, not through a check change.
		setTabSelection(2);
	}

	@Override
	public void onClick(final View v) {
		if (v == internetBankDrawerButton) {
			// 切换抽屉菜单
			FinanceGroupActivity.mDrawer.toggleMenu();
		} else if (v == internetUserAvatar) {
			
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Called both for the button being unchecked and for the one being checked; both get their
		// colour updated, but only the checked one switches tab.
		switch (buttonView.getId()) {
		case R.id.bank_baby:
			changeTextColor(buttonView, isChecked);
			if (isChecked)setTabSelection(0);
			break;
		case R.id.internet_baby:
			changeTextColor(buttonView, isChecked);
			if (isChecked)setTabSelection(1);
			break;
		case R.id.bankt:
			changeTextColor(buttonView, isChecked);
			if (isChecked)setTabSelection(2);
			break;
		default:
			break;
		}
	}

	private void changeTextColor(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			buttonView.setTextColor(getResources().getColor(R.color.topbackground));
		} else {
			buttonView.setTextColor(getResources().getColor(R.color.white));
		}

	}
	
	/**
	 * Hides every fragment already made, then adds or shows the chosen one in the same
	 * transaction, so exactly one is visible after commit; an index outside 0 to 2 leaves all of
	 * them hidden.
	 */
	private void setTabSelection(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 隐藏所有fragment
		hideFragments(transaction);
		switch (index) {
		case 0:
			if (bankBabyFrag == null) {
				// 如果bankBabyFrag为空，则创建一个并添加到界面上
				bankBabyFrag = new BankBaby();
				transaction.add(R.id.internet_content, bankBabyFrag);
			} else {
				// 如果bankBabyFrag不为空，则直接将它显示出来
				transaction.show(bankBabyFrag);
			}
			break;
		case 1:
			if (internetBabyFrag == null) {
				// 如果internetBabyFrag为空，则创建一个并添加到界面上
				internetBabyFrag = new InternetBaby();
				transaction.add(R.id.internet_content, internetBabyFrag);
			} else {
				// 如果internetBabyFrag不为空，则直接将它显示出来
				transaction.show(internetBabyFrag);
			}
			break;
		case 2:
			if (bankFinance == null) {
				// 如果bankFinance为空，则创建一个并添加到界面上
				bankFinance = new FinanceActivity();
				transaction.add(R.id.internet_content, bankFinance);
			} else {
				// 如果bankFinance不为空，则直接将它显示出来
				transaction.show(bankFinance);
			}
			break;
		default:
			break;
		}
		transaction.commit();
	}
	
	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// The null checks skip tabs not selected yet, whose fragments have not been created or
		// added.
		if (internetBabyFrag != null) {
			transaction.hide(internetBabyFrag);
		}

		if (bankBabyFrag != null) {
			transaction.hide(bankBabyFrag);
		}
		if (bankFinance != null) {
			transaction.hide(bankFinance);
		}
	}
	@Override
	public void onBackPressed() {
        long  now=System.currentTimeMillis();
        // With presses at 10000 and 12000 ms the gap is 2000, so the app exits; with 10000 and
        // 14000 ms the toast shows again. lasttime is updated on every press.
        if(now-lasttime < 3000 ){
        	super.onBackPressed();
        	System.out.println("now-lasttime:"+(now-lasttime));
        }else{
        	Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_LONG).show();
        }
        lasttime=now;		
	}
}
