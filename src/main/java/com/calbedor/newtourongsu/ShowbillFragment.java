/*
 * Shows a menu of links: three open InvestDetailActivity with an "activity" extra of "law", "rate"
 * or "use", one opens feedback, and one opens a comment writer only for a logged-in user.
 * onCreateView makes sure sp is set before the view is built, and onClick reads it only in the
 * showbill branch.
 */
package com.calbedor.newtourongsu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calbedor.newtourongsu.more.FeedBackActivity;
import com.calbedor.newtourongsu.signup.LoginActivity;

/**
 * Keeps the preferences passed in, or for a fragment the framework recreates, the "personal" ones.
 * "isLogin" is read from them on every tap, not cached.
 */
@SuppressLint("ValidFragment")
public class ShowbillFragment extends Fragment implements View.OnClickListener{


	SharedPreferences sp;

	public ShowbillFragment(SharedPreferences sp){
		this.sp = sp;
	}

	public ShowbillFragment(){
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// This runs before any click can arrive, so the showbill branch always finds sp set.
		if (sp == null) {
			sp = getActivity().getSharedPreferences("personal", Context.MODE_PRIVATE);
		}
		View v = inflater.inflate(R.layout.show_bill_earn, null);

		LinearLayout feeback = (LinearLayout) v.findViewById(R.id.feeback);
		feeback.setOnClickListener(this);

		LinearLayout showbill = (LinearLayout) v.findViewById(R.id.showbill);
		showbill.setOnClickListener(this);

		LinearLayout law_layout = (LinearLayout) v.findViewById(R.id.law_layout);
		law_layout.setOnClickListener(this);

		LinearLayout rate_layout = (LinearLayout) v.findViewById(R.id.rate_layout);
		rate_layout.setOnClickListener(this);

		LinearLayout use_layout = (LinearLayout) v.findViewById(R.id.use_layout);
		use_layout.setOnClickListener(this);


		return v;
	}


	@Override
	public void onClick(View v) {
		// One Intent serves every branch; each case sets its own target class before starting it,
		// and the default case starts nothing.
		Intent intent = new Intent();
		switch (v.getId()) {
		
		case R.id.law_layout:
			intent.setClass(getActivity(), InvestDetailActivity.class);
			intent.putExtra("activity", "law");
			startActivity(intent);
			
			break;
		case R.id.rate_layout:

			intent.setClass(getActivity(), InvestDetailActivity.class);
			intent.putExtra("activity", "rate");
			startActivity(intent);
			
			break;
		case R.id.use_layout:

			intent.setClass(getActivity(), InvestDetailActivity.class);
			intent.putExtra("activity", "use");
			startActivity(intent);
			
			break;
		case R.id.feeback:

			intent.setClass(getActivity(), FeedBackActivity.class);
			startActivity(intent);
			
			break;
		case R.id.showbill:
			// A missing key reads as false, so a user who has never logged in gets the toast and
			// LoginActivity instead of the comment screen.
			boolean islogin = sp.getBoolean("isLogin", false);
			if (islogin == true) {

				intent.setClass(getActivity(), WriteCommentActivity.class);
				intent.putExtra("activity", "bill");
				startActivity(intent);
				
			} else {
				Toast.makeText(getActivity(), "您尚未登陆", Toast.LENGTH_LONG).show();
				Intent intent1 = new Intent(getActivity(),LoginActivity.class);
				startActivity(intent1);
			}

			break;

		default:
			break;
		}
	}

}
