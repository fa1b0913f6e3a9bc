/*
 * Shows three fixed blurbs and two claim buttons, each of which sends a remote request carrying
 * the stored login id. A Daojishi thread counts down from 20 and posts each tick to the
 * main-thread handler, which keeps the registration button locked and labelled with the seconds
 * left until zero. Each click starts an AsyncTask that calls WSDL2Str.getRemoteInfo off the main
 * thread, then parses the reply into a CommonResultDto in onPostExecute to pick a toast and swap
 * the button image.
 */
package com.calbedor.newtourongsu.mineyinwo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.newtourongsu.R;
import com.calbedor.newtourongsu.models.CommonResultDto;
import com.util.Str2Model;
import com.util.WSDL2Str;
import com.util.WebProperty;

import java.util.LinkedHashMap;
import java.util.Map;

public class ExclusiveHongbao extends Activity
{
    private Button back, zhuce, licai;
    private TextView lingquguize, first, daojishi, third;
    /**
     * Opened from the "personal" preferences file in onCreate; it supplies loginId, and SetCode
     * writes "hadgetzhemoney" back into it.
     */
    SharedPreferences sp;
    private String loginId;
    /**
     * Seconds left before the registration button unlocks; only the Daojishi thread changes it,
     * decrementing before each message, so the first label shows 19 and the last shows 0.
     */
    int countdown = 20;
    private Thread daojishiThread;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newpeoplehongbao);
        sp = getApplication().getSharedPreferences("personal", MODE_PRIVATE);
        // The "" default keeps loginId non-null when no id has been stored.
        loginId = sp.getString("loginId", "");
        initView();
    }

    private void initView()
    {
        back = (Button) findViewById(R.id.back);
        zhuce = (Button) findViewById(R.id.newzhuce);
        licai = (Button) findViewById(R.id.licai_hongbao);
        lingquguize = (TextView) findViewById(R.id.secondmsg);
        first = (TextView) findViewById(R.id.firstmsg);
        third = (TextView) findViewById(R.id.third);
        first.setText("示例金融成立于2011年，注册资本1000万元人民币，拥有金融信息服务资质，三位联合创始人分别来自于中国银行、工商银行、网易财富。");
        lingquguize.setText("示例金融依据研发的银行理财数据分析系统，选购高收益银行理财产品，将收益权拆分给用户进行认购。让用户花小钱享受安全的银行理财收益。");
        third.setText("示例选择最安全优质的银行理财产品，与阳光保险合作对用户资金安全承保，与全国最大的盈科律师事务所合作产品调查。");

        // 领取注册红包
        zhuce.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Map<String, Object> property = new LinkedHashMap<String, Object>();
                property.put("userid", loginId);
                // Both claim requests go to the same WebProperty.getRemainYuanbaoAmount address;
                // only the method name tells the registration claim from the investment claim.
                new SetCode("freshmanRigisterHongbao",
                        WebProperty.getRemainYuanbaoAmount, property).execute();
            }
        });

        // 领取理财红包
        licai.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Map<String, Object> property = new LinkedHashMap<String, Object>();
                property.put("userid", loginId);
                new SetCodeForlicaihongbao("freshmanLicaiHongbao",WebProperty.getRemainYuanbaoAmount,property).execute();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        zhuce.setText("");
        daojishiThread = new Thread(new Daojishi());
        daojishiThread.start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupting wakes the thread out of Thread.sleep, whose exception makes run return, so
        // message 2 is not sent after the screen is gone.
        daojishiThread.interrupt();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets result code 1 for the caller before finishing, while the on-screen
        // back button finishes without a result; every key returns false without calling super.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            setResult(1);
            finish();
        }
        return false;
    }

    /**
     * Sends the investment claim and updates the licai button from the reply; unlike SetCode it
     * stores nothing in preferences.
     */
    class  SetCodeForlicaihongbao extends AsyncTask<String, String, String>  {


        private String URL;
        private String METHOD_NAME;
        private Map<String, Object> property;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        public SetCodeForlicaihongbao(String METHOD_NAME, String URL, Map<String, Object> property) {
            this.METHOD_NAME = METHOD_NAME;
            this.URL = URL;
            this.property = property;
        }

        @Override
        protected String doInBackground(String... arg0) {

            // Runs on a worker thread; its string is passed to onPostExecute on the main thread,
            // where toasts and view changes are allowed.
            return WSDL2Str.getRemoteInfo(METHOD_NAME, URL, property,
                    1);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // An empty reply is read as a network failure and nothing else changes.
            if ("".equals(result)) {
                Toast.makeText(ExclusiveHongbao.this, "网络连接不给力，请检查网络连接",
                        Toast.LENGTH_SHORT).show();
            } else {

                CommonResultDto commonResultDto = Str2Model
                        .newResultDto(result);
                // On success only the image changes; clickability is left as it was.
                if (commonResultDto.getResult().equals("success")) {
                    Toast.makeText(ExclusiveHongbao.this, "成功领取奖励，达到10个元宝就可以提现哦！", Toast.LENGTH_SHORT).show();
                    licai.setBackgroundResource(R.drawable.hadlingqu);
                } else {
                    Toast.makeText(ExclusiveHongbao.this, commonResultDto.getErrorMsg(),
                            Toast.LENGTH_SHORT).show();
                // An error message containing "领取过该红包" disables the button and shows it with the
                // claimed image.
                if(commonResultDto.getErrorMsg().contains("领取过该红包")){
                    licai.setClickable(false);
                    licai.setBackgroundResource(R.drawable.hadlingqu);
                }
                }
            }
        }
    }

    /**
     * Sends the registration claim; besides the button image it records the claim in preferences.
     */
    class  SetCode extends AsyncTask<String, String, String>  {


        private String URL;
        private String METHOD_NAME;
        private Map<String, Object> property;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        public SetCode(String METHOD_NAME, String URL, Map<String, Object> property) {
            this.METHOD_NAME = METHOD_NAME;
            this.URL = URL;
            this.property = property;
        }

        @Override
        protected String doInBackground(String... arg0) {

            return WSDL2Str.getRemoteInfo(METHOD_NAME, URL, property,
                    1);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if ("".equals(result)) {
                Toast.makeText(ExclusiveHongbao.this, "网络连接不给力，请检查网络连接",
                        Toast.LENGTH_SHORT).show();

            } else {

                CommonResultDto commonResultDto = Str2Model
                        .newResultDto(result);
                // Only "success", "error" and "failed" produce a response; any other result value
                // shows nothing.
                if (commonResultDto.getResult().equals("success")) {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("hadgetzhemoney", true);
                    editor.commit();
                    zhuce.setBackgroundResource(R.drawable.hadlingqu);
                    Toast.makeText(ExclusiveHongbao.this, "成功领取奖励，达到10个元宝就可以提现哦！", Toast.LENGTH_SHORT).show();
                }

                if (commonResultDto.getResult().equals("error")) {
                    Toast.makeText(ExclusiveHongbao.this, commonResultDto.getErrorMsg(),
                            Toast.LENGTH_SHORT).show();
                }

                // A "failed" reply shows the error text but sets the button image and the
                // "hadgetzhemoney" flag the same way success does.
                if (commonResultDto.getResult().equals("failed")) {
                    Toast.makeText(ExclusiveHongbao.this, commonResultDto.getErrorMsg(),
                            Toast.LENGTH_SHORT).show();
                    zhuce.setBackgroundResource(R.drawable.hadlingqu);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("hadgetzhemoney", true);
                    editor.commit();

                }
            }
        }
    }


    /**
     * Runs on the main thread. Message 1 shows the seconds left (arg1) and keeps the button
     * unclickable; message 2 clears the label, shows the claim image and re-enables the button.
     */
    Handler handler = new Handler()
    {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // arg1 carries the countdown after its decrement, for example 19 on the first
                // tick.
                zhuce.setText(msg.arg1 + "秒后领取");
                zhuce.setClickable(false);
            }
            if (msg.what == 2) {
                zhuce.setText("");
                zhuce.setBackgroundResource(R.drawable.lqxslb);
                zhuce.setClickable(true);
            }
        }
    };

    // 倒计时结束前注册红包按钮不可点击
    class Daojishi implements Runnable {
        /**
         * Ticks once a second, sending the seconds left to the handler. When countdown reaches 0
         * it asks the handler to unlock the button. Leaving the screen (onDestroy) ends it.
         */
        public void run() {
            while (countdown > 0) {
                countdown--;
                // Trace from 20: the loop sends 19, 18, down to 0, sleeping one second after each,
                // so message 2 follows about 20 seconds after start.
                handler.obtainMessage(1, countdown, 0).sendToTarget();
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                    // An interrupt, as sent from onDestroy, leaves without sending message 2.
                    return;
                }
            }
            handler.sendEmptyMessage(2);
        }
    }
}
