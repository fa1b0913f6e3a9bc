/*
 * Shows a one-column list of either purchase-amount or term choices, picked by the int "activity"
 * extra: 1 for amounts, anything else for terms. Tapping a row finishes with result code 1 and an
 * Intent carrying the row text as value, its position as index, and the list kind as activity.
 * CustomFinances reads these in onActivityResult.
 */
package com.calbedor.newtourongsu.slidingmenu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.newtourongsu.R;

/**
 * @描述 选择自定义的金额和期限
 * 
 */   
public class FinanceSelectActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ListView listview;
	
	private LinearLayout back;
	private TextView title;
	private ArrayAdapter<String> arrayAdapter;

	/**
	 * Same entries and order as the arrays in CustomFinances, because the caller stores only the
	 * index and maps it back to text with its own copy.
	 */
	private String[] amountArr = {"全部金额", "5万内", "10万内", "20万内", "50万内", "100万内",  "100万以上"};
	private String[] termArr = {"全部期限", "1~31天内 ", "31~60天 ", "61~90天 ", "91~180天", "181~365天 ", "366天以上"};
	
	private int flag = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_custom_select);
		
		initViews();
		setListener();
	}
	/**
	 * 初始化控件
	 */
	private void initViews(){
		
		listview = (ListView) findViewById(R.id.listview);
		back = (LinearLayout) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title111);
	}
	/**
	 * 设置监听
	 */
	private void  setListener(){
		 back.setOnClickListener(this);
		 
		 // flag must be read before the adapter is built, because it picks the array and the
		 // title.
		 flag = getIntent().getIntExtra("activity", 0);

		if(flag ==1){
			arrayAdapter = new ArrayAdapter<String>(this, R.layout.finance_select_item, R.id.item, amountArr);
			title.setText("选择金额");
		}else{
			arrayAdapter = new ArrayAdapter<String>(this, R.layout.finance_select_item, R.id.item, termArr);
			title.setText("选择期限");
		}
		
		listview.setAdapter(arrayAdapter);
		
		listview.setOnItemClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		//返回
		case R.id.back:
			finish();
			break;
		}
	}
	
	
	/**
	 * item 点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
		// setResult returns this Intent to whichever activity started this one; the class set on
		// it is only carried along.
		Intent intent = new Intent(FinanceSelectActivity.this,CustomFinances.class);
		intent.putExtra("value", arrayAdapter.getItem(position));
		intent.putExtra("index", position);
		// Any flag other than 1 reports 2, matching CustomFinances, which treats everything but 1
		// as a term choice.
		if(flag==1){
			intent.putExtra("activity", 1);
		}else{
			intent.putExtra("activity", 2);
		}
		
		setResult(1,intent);
		finish();
	}
}
