/*
 * Gates the shipping-details dialog behind a minimum amount: the "money" extra must reach at least
 * 3000 after dividing by 100, otherwise the same encouragement toast is shown.
 */
package com.calbedor.newtourongsu.mineyinwo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.calbedor.newtourongsu.R;

public class Less3000 extends Activity
{
    /**
     * Raw "money" extra; it is read only when getjin is tapped.
     */
    String licaimoney;
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.less);
        Button close = (Button) findViewById(R.id.back);
        close.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                finish();
            }
        });
        Intent i = getIntent();
        // Declared final so the anonymous listener can pass it to InAddressMsg.
        final String loginId = i.getStringExtra("log");
        licaimoney = i.getStringExtra("money");

            Button getjin = (Button) findViewById(R.id.getjin);
            getjin.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    // null, "" and "0" are rejected before parsing; any other value must be
                    // digits, since Long.parseLong throws NumberFormatException otherwise.
                    if (licaimoney == null || licaimoney.equals("") || licaimoney.equals("0"))
                    {
                        Toast.makeText(getApplicationContext(), "金额未满，娃娃请加油", Toast.LENGTH_SHORT).show();
                    } else
                    {
                        // 去掉末两位后按整数比较
                        long yuan = Long.parseLong(licaimoney) / 100;
                        // "money" is in fen, so it ends in two extra digits. For example, "300000"
                        // becomes 3000 and passes, while "299999" becomes 2999 and "50" becomes 0.
                        if (yuan - 3000 >= 0)
                        {
                            // Theme_UMDialog styles the dialog, and the login id from "log" goes
                            // along for its request.
                            InAddressMsg add = new InAddressMsg(Less3000.this, R.style.Theme_UMDialog,loginId);
                            add.show();
                            // Taps outside the dialog do not close it.
                            add.setCanceledOnTouchOutside(false);
                        }else
                        {
                            Toast.makeText(getApplicationContext(), "金额未满，娃娃请加油", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

    }
}
