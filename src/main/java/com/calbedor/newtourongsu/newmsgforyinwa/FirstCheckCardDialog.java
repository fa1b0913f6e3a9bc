package com.calbedor.newtourongsu.newmsgforyinwa;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Chronometer;
import android.widget.TextView;

import com.calbedor.newtourongsu.R;

/**
 * Dialog that counts down from the given number of seconds on a Chronometer.
 */
public class FirstCheckCardDialog extends Dialog {
    private long time;
    private TextView textView,text;
    private Chronometer chronometer;
    private String Msg;
    private int timeLeftInS;

    public FirstCheckCardDialog(Context context, int theme, long time) {
        super(context, theme);
        this.time = time;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firstcheckwitedialog);
        initView();
    }

    private void initView() {
        textView = (TextView) findViewById(R.id.msg);
        textView.setText("亲，第一次购买需要49秒验证，请耐心等候哦！");
        chronometer = (Chronometer) findViewById(R.id.chronometer2);
        initTimer(time);
        chronometer.start();
        text = (TextView) findViewById(R.id.textView24);
    }

    private void initTimer(long total) {
        // Narrowing cast: totals beyond int range wrap.
        timeLeftInS = (int) total;
        // count down one second on every chronometer tick until zero
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Stops at zero, so the shown count never goes negative; every tick shows it,
                // over the chronometer's own elapsed time.
                if (timeLeftInS > 0) {
                    timeLeftInS -= 1;
                }
                refreshTimeLeft();
            }
        });
    }

    /**
     * Shows the remaining seconds on the chronometer.
     */
    private void refreshTimeLeft() {
        String sec = "" + timeLeftInS;
        chronometer.setText(sec);
        chronometer.setTextColor(Color.WHITE);
    }

    /**
     * Decrements time once a second until it reaches zero. An exception during sleep is printed
     * and the loop carries on.
     */
    class ProgressRunable implements Runnable{

        @Override
        public void run() {
            while(time > 0)
            {
                time -= 1;
                try {
                    Thread.sleep(1000);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
