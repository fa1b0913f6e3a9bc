/*
 * Shows a sectioned list of Chinese cities, with a hot-cities group followed by letter groups, and
 * returns the picked city to the screen that opened it. addData flattens the groups of ary into
 * one row list and builds two index lists. letterCharList tells which rows start a section, and
 * onScroll uses it to update the floating heading tv01. letterPositionList gives each section's
 * first row, so a side-bar touch can jump there. Tapping a row or the current-city label ends the
 * screen with result code 3 and the city in the "city" extra.
 */
package com.calbedor.newtourongsu;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.newtourongsu.slidingmenu.CustomFinances;
import com.calbedor.trdata.CityAdapter;
import com.calbedor.view.CitySideBar;

import java.util.ArrayList;
import java.util.List;

public class CityListActivity extends Activity implements CitySideBar.OnTouchingLetterChangedListener ,View.OnClickListener,AbsListView.OnScrollListener,AdapterView.OnItemClickListener{

	private ListView mainList;
	private List<String> data;
	/**
	 * One entry per row of data: the title index for a row that starts a section, -1 for every
	 * other row; row 0 gets 0 from the add that runs before the loop in addData.
	 */
	private List<Integer> letterCharList ;
	/**
	 * Index i holds the data row where group i of ary starts, e.g. 0 for the hot cities and 30 for
	 * A, since the hot-city group holds 30 names.
	 */
	private List<Integer> letterPositionList=null;
	private CitySideBar myView;
	private TextView tv01;
	private LinearLayout back;
	/**
	 * Headings in the same order as the groups of ary, so a group index is also a title index; I,
	 * O, U and V have no group.
	 */
	private String[] title={ "热门城市", "A", "B", "C", "D","E","F","G","H","J","K","L","M","N","P","Q","R","S","T","W","X","Y","Z" };
	private CityAdapter adapter;
	private List selectList =  new ArrayList();
	TextView cityView;
	/**
	 * Result code sent back with every chosen city.
	 */
	int city_Response = 3;
	/**
	 * Row of the last section start seen at the top in onScroll; starts at 0.
	 */
	private int lastFirstVisibleItem;
	/**
	 * Set from the "activity" extra in setListener; onItemClick compares it with "finance".
	 */
	String activity = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_city);
		// initViews must come first and addData before setListener, since addData fills mainList
		// and the scroll listener reads letterCharList.
		initViews();
		addData();
		setListener();		
	}
	
	private void initViews(){
		cityView = (TextView) findViewById(R.id.city);
		back = (LinearLayout) findViewById(R.id.back);
		mainList=(ListView) findViewById(R.id.mainlist);
		myView=(CitySideBar) findViewById(R.id.myview);
		tv01=(TextView)findViewById(R.id.main_tv01);
	}
	
	private void setListener(){
		// The label shows the city saved under "city" in the "City" preferences, or 杭州 when none
		// is saved; tapping it returns that text as the choice.
		SharedPreferences sp = getSharedPreferences("City", CityListActivity.MODE_PRIVATE);
		String city = sp.getString("city", "");
		Intent i = getIntent();
		activity = i.getStringExtra("activity");
		if(city.equals("")){
			cityView.setText("杭州");
		}else{
			cityView.setText(city);
		}
		
		cityView.setOnClickListener(this);
		back.setOnClickListener(this);
		myView.setTextView(tv01);
		myView.setOnTouchingLetterChangedListener(this);
		mainList.setOnScrollListener(this);
		mainList.setOnItemClickListener(this);
	}
	
	@Override
	public void onTouchingLetterChanged(String s) {
	}
	
	/**
	 * flag counts groups: group 0 keeps the pre-added 0 and bumps flag to 1, and each later
	 * group's first row gets the current flag before it is incremented, so A's first row (row 30)
	 * gets 1 and B's (row 38) gets 2.
	 */
	private void addData() {
		data =new ArrayList<String>();
		letterCharList =new ArrayList<Integer>();
		letterPositionList= new ArrayList<Integer>();
		int i = 0;
		int j = 0;
		int flag=0;
		// 0为热门城市的值
		letterCharList.add(flag);
		for(i = 0; i < ary.length; i ++){
			for(j = 0; j < ary[i].length; j ++){
				if (i==0 &&j==0) {
					flag++;
					letterPositionList.add(data.size());
				} else if(j==0) {
					letterCharList.add(flag);
					letterPositionList.add(data.size());
					flag++;
				}else{
					letterCharList.add(-1);
				}
				data.add(ary[i][j]);
			}
		}
		adapter =new CityAdapter(this, data,letterCharList,title,selectList);
		mainList.setAdapter(adapter);
	}
	
	/**
	 * One array per title entry, hot cities first; a city may appear in more than one group, e.g.
	 * 北京 under hot cities and under B.
	 */
	private String[][] ary =new String[][] {
			/*热门城市排序*/
			new String[]{ "北京", "上海", "昆明", "杭州", "广州", 
					"成都","西安","南京","深圳","重庆","长沙","沈阳","厦门","武汉","海口",
					"乌鲁木齐","青岛","大连","三亚","哈尔滨","长春","南宁","贵阳","福州",
					"郑州","济南","桂林","天津","太原","南昌"
				},
			new String[]{ "阿克苏", "安庆", "阿勒泰","安康","阿尔山","鞍山","安顺","安阳"},
			new String[]{ "北京", "蚌埠", "白银","保山","保定","包头","北海",
					"保山","宝鸡","百色","白山","博乐","巴彦淖尔",
					"巴中","巴彦淖尔","滨州","本溪","长春","白城","滨州"},
			new String[]{ "成都", "滁州", "池州","潮州","重庆","沧州","长沙",
					"长春","长治","赤峰","承德","常州","巢湖","常德","郴州"},
			new String[]{ "大连", "东莞", "大理","德阳","达州",
					"大同","东营","德州","丹东","大庆","儋州","定西"},
			new String[]{ "恩施", "鄂尔多斯", "鄂州"},
			new String[]{ "福州", "阜阳", "佛山","抚顺","阜新","抚州","防城港"},
			new String[]{ "广州", "贵港", "广元","广安","固原","赣州","抚州","贵阳","桂林"},
			new String[]{"黄山","亳州","合肥","淮北","淮南","呼和浩特","河源","海口",
					"呼伦贝尔","杭州","湖州","汉中","菏泽","葫芦岛","淮安","衡阳",
					"怀化","黄石","黄冈","鹤壁","哈尔滨","鹤岗","黑河","邯郸",
					"衡水","惠州" },
			new String[]{"济南","揭阳","江门","金华","晋城","晋中","济宁","锦州","景德镇",
					"九江","吉安","吉首","荆州","荆门","焦作","鸡西","佳木斯","金昌",
					"嘉峪关","酒泉"},
			new String[]{"昆明","克拉玛依","开封"},
			new String[]{"丽水","六安","丽江","六盘水","兰州","拉萨","泸州","乐山",
					"临汾","临沂","吕梁","莱芜","聊城","辽阳","辽源","连云港",
					"娄底","洛阳","漯河","廊坊","柳州","龙岩"},
			new String[]{"牡丹江","马鞍山","绵阳","眉山","梅州","茂名"},
			new String[]{"南京","南平","南昌","南宁","南阳","宁波","宁德",
					"内江","南充","南通"},
			new String[]{"攀枝花","盘锦","萍乡","平顶山","濮阳","平凉","莆田"},
			new String[]{"齐齐哈尔","泉州","清远","钦州","秦皇岛","衢州","曲靖",
					"青岛","七台河","庆阳"},
			new String[]{ "日照" },
			new String[]{ "上海", "宿州", "汕头", "汕尾","韶关","三亚",
					"三明","绍兴","宿迁","苏州","邵阳","松原","上饶",
					"思茅","遂宁","商洛","朔州","石嘴山","沈阳","四平",
					"十堰","随州","三门峡","商丘","双鸭山","绥化","石家庄","深圳"},
			new String[]{ "天津", "铜陵", "唐山","天水","台州","台湾","铜川","太原","泰安","通辽","铁岭","通化","泰州"},
			new String[]{ "武汉", "芜湖", "梧州","温州","乌鲁木齐","渭南","潍坊","威海","吴忠","乌海",
					"乌兰察布","无锡","武威"},
			new String[]{"厦门","西安","宣城","西宁","香港","咸阳","榆林","忻州","新余","徐州","湘潭",
					"襄阳","孝感","咸宁","新乡","许昌","信阳","邢台"},
			new String[]{"银川","云浮","阳江","玉林","岳阳","玉溪","永州","益阳",
					"盐城","宜宾","宜昌","宜春","雅安","延安","阳泉","运城",
					"烟台","营口","延吉","鹰潭","扬州","伊春"},
			new String[]{"郑州", "漳州", "肇庆","中山","湛江","珠海","张家口",
					"遵义","张掖","舟山","驻马店","昭通","周口","自贡","资阳",
					"淄博","枣庄","朝阳","镇江","株洲","张家界"},
	};

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// A section-start row at the top sets the heading to its own title and is remembered.
		if (letterCharList.get(firstVisibleItem)>=0) {
			tv01.setText(title[letterCharList.get(firstVisibleItem)]);
			lastFirstVisibleItem=firstVisibleItem;
		} else if(lastFirstVisibleItem>firstVisibleItem) {
			tv01.setText(title[letterCharList.get(lastFirstVisibleItem)-1]);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.city:
			// setResult only hands this intent back to the caller; the class set on it is not
			// started here.
			Intent i = new Intent(CityListActivity.this,FinanceActivity.class);
			i.putExtra("city", cityView.getText().toString());
			setResult(city_Response, i);
			finish();
			break;
		case R.id.back:
			finish();
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		String city = (String) adapter.getItem(position);
		Intent myIntent =new Intent();
		// The class set here only labels the intent returned through setResult; it depends on
		// which screen opened this one.
		if (activity.equals("finance")) {
			myIntent.setClass(CityListActivity.this, FinanceActivity.class);
		}
		else {
			myIntent.setClass(CityListActivity.this, CustomFinances.class);
		}
		myIntent.putExtra("city", city);
		setResult(city_Response, myIntent);
		finish();
	}

	@Override
	public void onTouchingLetterChanged(int s) {
		// s is used as a group index, so it must lie within 0 to 22, the range of
		// letterPositionList.
		mainList.setSelection(letterPositionList.get(s));
	}

}
