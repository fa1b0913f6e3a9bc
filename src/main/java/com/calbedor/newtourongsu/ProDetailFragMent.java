/*
 * Shows one finance product's details and lets the user open its description, open a calculator
 * dialog, dial its bank phone, or add it to a comparison store. onCreateView restores the model if
 * needed, builds the CompareDB helper, wires the click targets and sets the comparison label, then
 * initViews fills the text fields. initViews also sets the tele flag that onClick reads before
 * dialing, so dialing depends on onCreateView having run first.
 */
package com.calbedor.newtourongsu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.newtourongsu.models.FinanceModel;
import com.util.CompareDB;

/**
 * Takes the model and context through its constructor, and keeps the model in its arguments for
 * the no-arg constructor the framework uses when it recreates the fragment.
 */
@SuppressLint("ValidFragment")
public class ProDetailFragMent extends Fragment implements View.OnClickListener{

	/**
	 * Set by the argument constructor, or read back from the "model" argument in onCreateView
	 * after recreation.
	 */
	private FinanceModel financeModel = null;
	Context mContext;
	private CompareDB compareDB;
	private TextView isadd; 
	@SuppressLint("ValidFragment")
	public ProDetailFragMent(FinanceModel fm , Context c){
		this.financeModel = fm;
		mContext = c;
		Bundle args = new Bundle();
		args.putSerializable("model", fm);
		setArguments(args);
	}

	public ProDetailFragMent(){
	}

	/**
	 * 1 when initViews found a usable bank phone, 0 otherwise; a tap on telelayout dials only when
	 * it is 1.
	 */
	int tele = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// After recreation the no-arg constructor leaves this field null, so the model saved under
		// "model" is read back here.
		if (financeModel == null) {
			financeModel = (FinanceModel) getArguments().getSerializable("model");
		}
		compareDB = new CompareDB(getActivity());
		
		View v;
		v = inflater.inflate(R.layout.act_pro_detail_content, null);

		LinearLayout instruction = (LinearLayout) v.findViewById(R.id.instruction);
		instruction.setOnClickListener(this);
		
		LinearLayout count = (LinearLayout) v.findViewById(R.id.count);
		count.setOnClickListener(this);
		
		LinearLayout near_website = (LinearLayout) v.findViewById(R.id.near_website);
		near_website.setOnClickListener(this);
	
		LinearLayout addcompare = (LinearLayout) v.findViewById(R.id.addcompare);
		isadd = (TextView) v.findViewById(R.id.isadd);

		// The label starts in its added state when the store already holds this model, so a repeat
		// visit shows the same text a tap would set.
		if(compareDB.queryIsExsite(financeModel)){
			
			isadd.setText("已加入对比列表");

		}
		
		
		addcompare.setOnClickListener(this);
		
		if (financeModel != null) {

			initViews(v);

		}
		return v;
	}
	
	private void initViews(View v) {
		TextView profitrate = (TextView) v.findViewById(R.id.profitrate);
		// Prefixing "" turns the rate into its string form, whatever its numeric type.
		profitrate.setText(""+financeModel.profitrate); 
		
		TextView guarantee = (TextView) v.findViewById(R.id.guarantee);
		guarantee.setText(financeModel.guarantee);
		
		TextView deadline = (TextView) v.findViewById(R.id.deadline);
		deadline.setText(financeModel.deadline + "天");
		

		TextView buyprice = (TextView) v.findViewById(R.id.buyprice);
		// The cast drops any fraction, so a buyprice of 5.8 shows as 5 followed by the unit text
		// and the currency kind.
		buyprice.setText((int) financeModel.buyprice + "万" + financeModel.currencykind);
		
		TextView salestarttime = (TextView) v.findViewById(R.id.salestarttime);
		salestarttime.setText(financeModel.salestarttime);
		
		TextView saleendtime = (TextView) v.findViewById(R.id.saleendtime);
		saleendtime.setText(financeModel.saleendtime);
		
	
		TextView contents = (TextView) v.findViewById(R.id.contents);
		contents.setText(financeModel.contents);
		
		TextView banktel = (TextView) v.findViewById(R.id.banktel);
		
		// Both a real null and the literal text "null" count as no number; either way the
		// placeholder shows and tele is 0.
		if (financeModel.bankTel == null) {
			banktel.setText("暂无联系方式");
			tele = 0;
			
		}
		else if (financeModel.bankTel.equals("null")) {
			banktel.setText("暂无联系方式");
			tele = 0;
			
		} else {
			banktel.setText(financeModel.bankTel);
			tele = 1;
		}
		
		LinearLayout teleLayout = (LinearLayout) v.findViewById(R.id.telelayout);
		teleLayout.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.instruction:
			Intent intent = new Intent(getActivity() , InvestDetailActivity.class);
			intent.putExtra("activity", "prodetail");
			
			intent.putExtra("contents", financeModel.contents);
			startActivity(intent);
			break;
		case R.id.count:
			new CounterDialog(getActivity(), R.style.ShareDialog, financeModel).show();
			break;

		case R.id.telelayout:
			if (tele == 1) {
				Intent i = new Intent();
				i.setAction(Intent.ACTION_DIAL);

				// A number containing "转" keeps only the part before it, so "A转B" dials A;
				// otherwise dashes are removed, so 010-1234 dials 0101234.
				if (financeModel.bankTel.contains("转")) {
					String[] teleArry = financeModel.bankTel.split("转");
					i.setData(Uri.parse("tel:" + teleArry[0]));
				} else if (financeModel.bankTel.contains("-")) {
					String teleString = financeModel.bankTel.replace("-", "");
					i.setData(Uri.parse("tel:" + teleString));
				} else {
					i.setData(Uri.parse("tel:" + financeModel.bankTel));
				}
				startActivity(i);
			}
			
			break;
		case R.id.addcompare:
			// Inserting only when the model is not yet stored keeps a second tap from adding it
			// again; both branches end with the same label text.
			if (!compareDB.queryIsExsite(financeModel)) {
				
				compareDB.insertValue(financeModel);
				Toast.makeText(getActivity(), "成功加入对比", Toast.LENGTH_LONG).show();
				isadd.setText("已加入对比列表");
				
			}else {

				isadd.setText("已加入对比列表");
			}
		default:
			break;
		}
	}
	

}
