/*
 * Reads the product object passed under "lanseMessage" and writes its title, risk control and
 * guarantee texts into three views. The back view closes the screen.
 */
package com.calbedor.newtourongsu.newmsgforyinwa;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.newtourongsu.R;
import com.calbedor.newtourongsu.models.Product_WinwowVO;

/**
 * 安全保障: the risk management and guarantee of the product in the "lanseMessage" extra.
 */
public class AnquanMsg extends Activity {

	Product_WinwowVO product_winwowVO;
	private LinearLayout back;
	private TextView title;
	private TextView safe;
	private TextView guarantee;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anquanmsg);
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// The extra must hold a Product_WinwowVO, since every line below reads from it.
		product_winwowVO = (Product_WinwowVO) getIntent().getSerializableExtra("lanseMessage");
		title = (TextView) findViewById(R.id.chanpin);
		safe = (TextView) findViewById(R.id.safe);
		guarantee = (TextView) findViewById(R.id.anquan);
		title.setText(product_winwowVO.getTitel());
		// Concatenating with "" turns any value type into text; a null value shows as the word
		// "null".
		safe.setText("" + product_winwowVO.getSafe());
		guarantee.setText("" + product_winwowVO.getGuarantee());
	}
}
