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
	private TextView t1;
	private TextView t2;
	private TextView t3;
	private TextView t4;
	private TextView t6;
	private TextView t7;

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
		
	     product_winwowVO = (Product_WinwowVO) getIntent().getSerializableExtra("lanseMessage");  
	     
	     t1=(TextView)findViewById(R.id.chanpin);
	     t2=(TextView)findViewById(R.id.chanpinmsg);
	     t3=(TextView)findViewById(R.id.days);
	     t4=(TextView)findViewById(R.id.thestartday);
	     t6=(TextView)findViewById(R.id.daoqishouyi);
	     t7=(TextView)findViewById(R.id.zhuanrangshouyi);
	     
	     t1.setText(product_winwowVO.getTitel());
	     t2.setText(""+product_winwowVO.getSource());
	     t3.setText(product_winwowVO.getDeadline()+"天");
	     t4.setText("购买后第二个自然日开始起息");
	     t6.setText(product_winwowVO.getPro_Product()+"%");
	     t7.setText(product_winwowVO.getPro_Bank()+"%");
	}
}
