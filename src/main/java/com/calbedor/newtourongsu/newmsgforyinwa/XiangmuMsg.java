/*
 * Shows the details of one product that the caller passes as the serializable "lanseMessage"
 * extra. It displays the title, source, term in days, a fixed start-of-interest text and two
 * percentage values. initView fills the views once, and nothing updates them later.
 */
package com.calbedor.newtourongsu.newmsgforyinwa;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.newtourongsu.R;
import com.calbedor.newtourongsu.models.Product_WinwowVO;

public class XiangmuMsg extends Activity {

	Product_WinwowVO product_winwowVO;
	private LinearLayout back;
	private TextView title;
	private TextView source;
	private TextView days;
	private TextView startDay;
	private TextView dueYield;
	private TextView transferYield;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiangmumsg);
		initView();
	}

	private void initView() {
		// 返回键
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
	     // The caller must supply this extra, because the getters below are called on it without a
	     // null check.
	     product_winwowVO = (Product_WinwowVO) getIntent().getSerializableExtra("lanseMessage");  
	     
	     title=(TextView)findViewById(R.id.chanpin);
	     source=(TextView)findViewById(R.id.chanpinmsg);
	     days=(TextView)findViewById(R.id.days);
	     startDay=(TextView)findViewById(R.id.thestartday);
	     dueYield=(TextView)findViewById(R.id.daoqishouyi);
	     transferYield=(TextView)findViewById(R.id.zhuanrangshouyi);
	     
	     title.setText(product_winwowVO.getTitel());
	     // Concatenating with an empty string turns whatever getSource returns into text before it
	     // is set on the view.
	     source.setText(""+product_winwowVO.getSource());
	     days.setText(product_winwowVO.getDeadline()+"天");
	     startDay.setText("购买后第二个自然日开始起息");
	     // Both percentage fields show the raw getter value with "%" appended, and no rounding or
	     // formatting happens here.
	     dueYield.setText(product_winwowVO.getPro_Product()+"%");
	     transferYield.setText(product_winwowVO.getPro_Bank()+"%");
	}
}
