/*
 * Lets the user edit the saved custom search filter held in
 * SearchFinanceModel.getCustomInstance(): the yield ranking or threshold, purchase amount, term,
 * guarantee, currency, banks, city and push setting. onCreate wires the views, fills the labels
 * from the model, attaches the listeners and then copies the model into the working fields. Picker
 * activities, popups and the slider then change those labels and fields through onActivityResult,
 * onProgressChanged and the popups' target TextViews. The finish button runs setmode, which writes
 * the working fields and some label texts back into the shared model, and sets the static iscustom
 * flag.
 */
package com.calbedor.newtourongsu.slidingmenu;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.newtourongsu.BankSortActivity;
import com.calbedor.newtourongsu.CityListActivity;
import com.calbedor.newtourongsu.R;
import com.calbedor.newtourongsu.models.SearchFinanceModel;
import com.calbedor.trdata.BankSelectAdapter;
import com.calbedor.view.CustomPopup;
import com.calbedor.view.ItemGridView;
import com.calbedor.view.PushPopuView;

/**
 * 自定义搜索条件
 */
public class CustomFinances extends Activity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	private LinearLayout back;
	private CheckBox slipBtn;
	private ScrollView scrollView;
	
	private TextView custom_yield_rank;
	private TextView custom_start_money;
	private TextView custom_time_money;
	private TextView custom_earn_money;
	private TextView custom_currency_money;
	private TextView custom_push_money;
	private TextView custom_area_money;
	private TextView custom_earn;
	private TextView custom_push;
	
	private RelativeLayout push_layout;
	private Button finishbtn;
	
	private RelativeLayout bank_select_layout;
	private RelativeLayout area_layout;
	private ItemGridView gridView;
	private BankSelectAdapter bankAdapter;

	private RelativeLayout finance_time;
	private RelativeLayout preservation;  // 保本
	private RelativeLayout money_kind; //币种
	private RelativeLayout saleamount;
	
	private TextView name;
	SeekBar seekbar;
	/**
	 * Selected banks. It starts as the single all-banks entry and is replaced by the array
	 * returned from the bank sort screen with result code 2.
	 */
	private String[] bankArry = new String[] { "全部银行"};

	//默认参数
	private int deadline = 0;
	/**
	 * price and deadline are row indexes into amountArr and termArr, as returned by
	 * FinanceSelectActivity; 0 is the "all" entry.
	 */
	private int price = 0;
	/**
	 * Yield filter in one of two forms: "前N" for top-N ranking, with N from 1 to 20, or "高于X" for
	 * a rate above X percent. onProgressChanged rebuilds it on every slider move.
	 */
	private String profitrate = "前10";
	

	private SearchFinanceModel model;
	
	/**
	 * Must keep the same entries and order as FinanceSelectActivity's arrays, because only the
	 * chosen index is stored and it is looked up here to rebuild the label.
	 */
	private String[] amountArr = {"全部金额", "5万内", "10万内", "20万内", "50万内", "100万内",  "100万以上"};
	private String[] termArr = {"全部期限", "1~31天内 ", "31~60天 ", "61~90天 ", "91~180天", "181~365天 ", "366天以上"};
	
	/**
	 * setmode turns the 全部 label into "默认", which is the stored value for "all".
	 */
	private String prevasation  = "默认";
	private String moneytype = "默认";
	private String city = "杭州";
	private SharedPreferences prefrences;
	/**
	 * Stays 0 unless a numeric ptokenSwitch preference was stored; 0 is displayed as 开启.
	 */
	private int pswitch;   //消息推送设置
	private String loginUID;

	/**
	 * 是否有自定义理财
	 */
	public static boolean iscustom = false;  //默认无自定义
	private SharedPreferences.Editor editor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_custom_finances);
		// Reads the logged-in uid and the push switch from the private "personal" preferences; the
		// uid and the preferences object are later handed to PushPopuView.
		prefrences = getSharedPreferences("personal", MODE_PRIVATE);
		loginUID = prefrences.getString("uid", "");
		String ptokenSwitch = prefrences.getString("ptokenSwitch","");
		// A missing or literal "null" value leaves pswitch at 0; any other value must parse as an
		// integer, or Integer.valueOf throws.
		if(ptokenSwitch.equals("null")||ptokenSwitch.equals("")){
			
		}else{
			pswitch =  Integer.valueOf(ptokenSwitch);
		}
		
		// Order matters. setTextValue needs the views and model set up by initViews. The seekbar
		// listener is already attached, so its setProgress calls run onProgressChanged and set
		// profitrate. The checkbox listener is attached only afterwards, so setChecked there does
		// not fire onCheckedChanged. initValue runs last, so a non-null saved profitrate overrides
		// the slider-derived one.
		initViews();
		setTextValue();
		setListener();
		initValue();
	}


	/**
	 * 根据保存的自定义条件值给予相应值
	 */
	private void initValue() {
		// Copies the saved model into the working fields so that setmode writes unchanged choices
		// back as they were. A null currency, city, bank or yield keeps the field default, while
		// guarantee is copied even when null.
		model = SearchFinanceModel.getCustomInstance();
    	//保本，默认
    	prevasation = model.guarantee; 
    	
    	//币种
    	if(model.currencykind != null){
    		moneytype = model.currencykind;
    	}
    	
    	//城市，默认
    	if(model.city != null){
    		city = model.city;
    	}
    	
    	//银行
    	if(model.bank != null){
    		bankArry = model.bank;
    	}
    	
    	//收益
    	if(model.profitrate != null){
    		profitrate  = model.profitrate;
    	}
    	
    	price = model.buyPrice;
    	deadline = model.deadLine;

    	prevasation = model.guarantee;
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		model = SearchFinanceModel.getCustomInstance();
		name = (TextView) findViewById(R.id.name);
		seekbar = (SeekBar) findViewById(R.id.seekbar);
		seekbar.setOnSeekBarChangeListener(this);
		finishbtn = (Button) findViewById(R.id.finishbtn);
		back = (LinearLayout) findViewById(R.id.back);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		slipBtn = (CheckBox) findViewById(R.id.switch1);
		bank_select_layout = (RelativeLayout) findViewById(R.id.bank_select_layout);
		gridView = (ItemGridView) findViewById(R.id.gridview);

		saleamount = (RelativeLayout) findViewById(R.id.saleamount); // 金额
		finance_time = (RelativeLayout) findViewById(R.id.finance_time); // 期限
		money_kind = (RelativeLayout) findViewById(R.id.money_kind); // 币种
		preservation = (RelativeLayout) findViewById(R.id.preservation); // 保本
		area_layout = (RelativeLayout) findViewById(R.id.area_layout); // 地区
		push_layout = (RelativeLayout) findViewById(R.id.push_layout); // 推送
		
		custom_start_money = (TextView) findViewById(R.id.custom_start_money); // 开始价格
		custom_time_money  = (TextView) findViewById(R.id.custom_time_money); // 期限时间
		custom_earn_money = (TextView) findViewById(R.id.custom_earn_money);
		custom_currency_money = (TextView) findViewById(R.id.custom_currency_money);
		
		custom_push = (TextView) findViewById(R.id.custom_push);
		custom_push_money = (TextView) findViewById(R.id.custom_push_money);
		custom_area_money = (TextView) findViewById(R.id.custom_area_money);
		custom_earn = (TextView) findViewById(R.id.custom_earn);
		custom_yield_rank = (TextView) findViewById(R.id.custom_yield_rank);
	}

	/**
	 * 保存自定义后对应文本
	 * 同时赋值默认值 
	 * 用于保存 继承自搜索理财的条件
	 */
	private void setTextValue() {
		
		//收益
		if(model.profitrate !=null && !model.profitrate.equals("默认")){
			
			// Rank mode. For example, "前15" splits into ["", "15"], shows 15 and sets progress 15
			// on a 0..20 bar. Rank 1 is placed at progress 0, which onProgressChanged also shows
			// as 1.
			if(model.profitrate.contains("前") ){
				seekbar.setMax(20);
				name.setText("排行前");
				String[] rank = model.profitrate.split("前");
				custom_yield_rank.setText(rank[1]);
				slipBtn.setChecked(true);
				
				/**
				 * seekbar 对排行前   进行取值（1～20）
				 */
				if(Integer.valueOf(rank[1]) ==1){
					seekbar.setProgress(0);
				}else{
					seekbar.setProgress(Integer.valueOf(rank[1]));
				}
				
			}else if(model.profitrate.contains("高于")){
				
				// Rate mode on a 0..100 bar counted in tenths of a percent: "高于3.5" shows 3.5% and
				// sets progress 35.
				seekbar.setMax(100);
				name.setText("高于");
				
				String[] rank = model.profitrate.split("高于");
				Double.valueOf(rank[1]);
				custom_yield_rank.setText(Double.valueOf(rank[1]) + "%");
				slipBtn.setChecked(false);

				seekbar.setProgress((int) (Double.valueOf(rank[1]) * 10) );
			}
		}else{
			//默认赋值搜索理财中的默认值  排行前10
			seekbar.setMax(20);
			// No saved yield, so the search screen default of top 10 in rank mode is shown.
			name.setText("排行前");
			custom_yield_rank.setText("10");
			slipBtn.setChecked(true);
			seekbar.setProgress(10);
		}
		
		
		
		//默认赋值搜索理财中的默认值  0  代表全部
		custom_start_money.setText(model.buyPrice == 0 ? "全部金额": ""+ amountArr[model.buyPrice]);  
		custom_time_money.setText(model.deadLine == 0 ?"全部期限" : "" +  termArr[model.deadLine]);;
		// A null guarantee or currency shows both options as a placeholder. That placeholder is
		// the exact text setmode compares against to decide that nothing was chosen.
		custom_earn_money.setText(model.guarantee==null?"保本 非保本" : (model.guarantee=="默认"?"全部":model.guarantee));
		custom_currency_money.setText(model.currencykind==null?"人民币 外币" : (model.currencykind =="默认"?"全部":model.currencykind));
		custom_area_money.setText(model.city == null?"全国" : model.city);
		// pswitch 0 displays 开启 and any other value displays 关闭.
		custom_push_money.setText(pswitch == 0?"开启 " : "关闭");
		
		
	}

	/**
	 * 设置监听
	 */
	private void  setListener() {
		finishbtn.setOnClickListener(this);
		back.setOnClickListener(this);
		bank_select_layout.setOnClickListener(this);
		slipBtn.setOnCheckedChangeListener(this);
		saleamount.setOnClickListener(this);
		finance_time.setOnClickListener(this);
		money_kind.setOnClickListener(this);
		preservation.setOnClickListener(this);
		push_layout.setOnClickListener(this);
		
		custom_start_money.setOnClickListener(this);
		custom_time_money.setOnClickListener(this);
		area_layout.setOnClickListener(this);
		// The grid shows the saved bank list if there is one, otherwise the all-banks default;
		// onActivityResult later swaps the array via ChangeArr.
		bankAdapter = new BankSelectAdapter(CustomFinances.this, model.bank == null ? bankArry:model.bank );
		gridView.setAdapter(bankAdapter);

	}
	

	@Override
	public void onClick(View v) {

		// One Intent serves every branch. Each picker is started with request code 0, and the
		// "activity" extra tells it which caller or which list it is serving.
		Intent intent = new Intent();

		switch (v.getId()) {
			// 返回
			case R.id.back:
				finish();
				break;
			case R.id.finishbtn:
	
				//标记已有自定义
				iscustom = true;
				// Copies the on-screen choices into the shared model before the screen closes.
				setmode();
				Toast.makeText(this, "保存成功", Toast.LENGTH_LONG).show();
				finish();
				break;
			case R.id.bank_select_layout:
				intent.setClass(CustomFinances.this, BankSortActivity.class);
				intent.putExtra("activity", "dingzhi");
				startActivityForResult(intent, 0);
				break;
	
			case R.id.saleamount:    // 金额
				intent.setClass(CustomFinances.this, FinanceSelectActivity.class);
				intent.putExtra("activity", 1);
				startActivityForResult(intent, 0);
				break;
			case R.id.finance_time:    //期限
				intent.setClass(CustomFinances.this, FinanceSelectActivity.class);
				intent.putExtra("activity", 2);
				startActivityForResult(intent, 0);
				break;
			
			case R.id.preservation:  //保本
	
				// The label is handed to the popup. setmode reads the guarantee only from that
				// label's text, so a choice counts only if it ends up there.
				CustomPopup popupMenu = new CustomPopup(this, 0, custom_earn_money);
				popupMenu.showAtLocation(scrollView, Gravity.BOTTOM, 0, 0);
	
				break;
			case R.id.money_kind:  //币种
	
				CustomPopup popupMenu2 = new CustomPopup(this, 1, custom_currency_money);
				popupMenu2.showAtLocation(scrollView, Gravity.BOTTOM, 0, 0);
	
				break;
			case R.id.area_layout:  //地区
				intent.setClass(CustomFinances.this, CityListActivity.class);
				intent.putExtra("activity", "custom");
				startActivityForResult(intent, 0);
				break;
			case R.id.push_layout:  //推送
				PushPopuView pushPopu = new PushPopuView(this, custom_push_money,loginUID,prefrences);
				pushPopu.showAtLocation(scrollView, Gravity.BOTTOM,0,0);
				break;
		}
	}

	/**
	 * 给自定义理财  的理财全局模型赋值保存
	 */
	private void setmode() {
		
		//保本
		String baobenStr = custom_earn_money.getText().toString().trim();
		// The placeholder from setTextValue means nothing was chosen, so the value loaded by
		// initValue is kept; 全部 is stored as 默认.
		if(!(baobenStr.equals("保本" + " " +"非保本"))){
			if(baobenStr.equals("全部")){
				prevasation = "默认";
			}else{
				prevasation = baobenStr;
			}
		}
		
		
		//币种
		String typeText = custom_currency_money.getText().toString().trim();
		
		if(!(typeText.equals("人民币" + " " +"外币"))){
			if(typeText.equals("全部")){
				moneytype = "默认";
			}else{
				moneytype = typeText;
			}
		}
		
		// City is taken straight from the label, which result code 3 updates; no working field
		// holds a chosen city.
		city = custom_area_money.getText().toString();
	
		
		//重新给理财模型 赋值
		model.bank = bankArry;
		model.profitrate = profitrate;
		model.buyPrice = price;
		model.deadLine = deadline;
		model.guarantee = prevasation;
		model.currencykind = moneytype;
		model.city = city;
	}

	/**
	 * 选择
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Dispatches on resultCode rather than requestCode, because every picker is launched with
		// request code 0. Code 1 comes from FinanceSelectActivity, 2 carries the bank array and 3
		// the city.
		switch (resultCode) {

		case 1:
			String value = data.getStringExtra("value");
			int activity = data.getIntExtra("activity", 0);
			int num = data.getIntExtra("index", 0);

			// index is the row chosen in FinanceSelectActivity. For example, picking 20万内 gives
			// index 3, which is stored in price while its text is shown.
			if (activity == 1) {   // 1 代表金额
				custom_start_money.setText(""+ value);
				price = num;
			} else {      //2
				custom_time_money.setText(("" + value));
				deadline = num;
			}
			break;
		case 2:
			if (data != null) {
				bankArry = data.getStringArrayExtra("bankArry");
				bankAdapter.ChangeArr(bankArry);
			}

			break;

		case 3:
			if (data != null) {
				String city = data.getStringExtra("city");
				custom_area_money.setText(city);
			}
			break;
		}
	}

	/**
	 * 重写SeekBar拖动监听事件
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		// Progress 1 is pushed back to 0. setProgress re-enters this listener with 0, and both
		// passes show rank 1 or 0.1%, so positions 0 and 1 give the same value.
		if (progress == 1) {
			seekbar.setProgress(0);
		}
		//排行前
		if (slipBtn.isChecked()) { 
			
			if (progress == 0) {
				progress = 1;
			}
			
			custom_yield_rank.setText(""+ progress);
			name.setText("排行前");
			profitrate = "前"+ progress;
		
		} else {
			
			if (progress == 0) {
				progress = 1;
			}
			/**
			 * 使不为0 ，默认为1，只从0.10开始
			 */
			custom_yield_rank.setText(progress * 1.0 / 10 +"%");

			// Progress counts tenths of a percent: 35 gives the label 3.5% and profitrate 高于3.5,
			// the form setTextValue parses back.
			float num = (float) (progress * 1.0 / 10);
			name.setText("高于");
			profitrate = "高于" + num;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Rank mode spans 0–20 and rate mode 0–100. The label and profitrate take the new mode's
		// form even when the progress stays in range.
		if (slipBtn.isChecked()) {
			seekbar.setMax(20);
		} else {
			seekbar.setMax(100);
		}
		onProgressChanged(seekbar, seekbar.getProgress(), false);
	}

}
