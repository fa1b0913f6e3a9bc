package com.calbedor.newtourongsu.newmsgforyinwa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.calbedor.newtourongsu.R;
import com.util.WSDL2Str;

import java.util.Map;

/**
 * Question dialog: eight option rows each record a 1-based choice in getAnswer, and the Next
 * button steps through the questions.
 */
public class DialogForAnswer extends Dialog implements DialogInterface.OnDismissListener {

    private TextView aaa;
    private TextView bbb;
    private TextView ccc;
    private TextView ddd;
    private TextView eee;
    private TextView fff;
    private TextView ggg;
    private TextView hhh;
    private TextView timu;
    private  Button quxiao, next;
    private Activity context;
    private String string;
    private int getAnswer;
    /**
     * Starts at 9 so that ten taps on Next close the dialog: nine show questions and the tenth
     * saves and dismisses.
     */
    private int index = 9;

    private  TextView iii, jjj;
    public DialogForAnswer(Activity context, int theme,String string) {
        super(context, theme);
        this.string = string;
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialogforanswer);
        initView();
    }
    String result;
    String[] str;
    private void initView() {
        // Replaces the value passed to the constructor, so str always holds the five entries "1"
        // to "5" after this.
        string = "1,2,3,4,5";
        str = string.split(",");
        quxiao = (Button) findViewById(R.id.quxiao);
        next = (Button) findViewById(R.id.next);
        timu = (TextView) findViewById(R.id.timu);
        aaa = (TextView) findViewById(R.id.aaa);
        bbb = (TextView) findViewById(R.id.bbb);
        ccc = (TextView) findViewById(R.id.ccc);
        ddd = (TextView) findViewById(R.id.ddd);
        eee = (TextView) findViewById(R.id.eee);
        fff = (TextView) findViewById(R.id.fff);
        ggg = (TextView) findViewById(R.id.ggg);
        hhh = (TextView) findViewById(R.id.hhh);
        if(string.length()>2){

        }
        // Each option listener colours its own row red and the other seven black, so only one row
        // is highlighted at a time. It then stores that row's number (aaa = 1 … hhh = 8) in
        // getAnswer.
        aaa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aaa.setTextColor(Color.rgb(255,0,0));
                bbb.setTextColor(Color.rgb(0,0,0));
                ccc.setTextColor(Color.rgb(0,0,0));
                ddd.setTextColor(Color.rgb(0,0,0));
                eee.setTextColor(Color.rgb(0,0,0));
                fff.setTextColor(Color.rgb(0,0,0));
                ggg.setTextColor(Color.rgb(0,0,0));
                hhh.setTextColor(Color.rgb(0,0,0));
                getAnswer = 1;
            }
        });
        bbb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aaa.setTextColor(Color.rgb(0,0,0));
                bbb.setTextColor(Color.rgb(255,0,0));
                ccc.setTextColor(Color.rgb(0,0,0));
                ddd.setTextColor(Color.rgb(0,0,0));
                eee.setTextColor(Color.rgb(0,0,0));
                fff.setTextColor(Color.rgb(0,0,0));
                ggg.setTextColor(Color.rgb(0,0,0));
                hhh.setTextColor(Color.rgb(0,0,0));
                getAnswer = 2;
            }
        });
        ccc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aaa.setTextColor(Color.rgb(0, 0, 0));
                bbb.setTextColor(Color.rgb(0, 0, 0));
                ccc.setTextColor(Color.rgb(255, 0, 0));
                ddd.setTextColor(Color.rgb(0, 0, 0));
                eee.setTextColor(Color.rgb(0, 0, 0));
                fff.setTextColor(Color.rgb(0, 0, 0));
                ggg.setTextColor(Color.rgb(0, 0, 0));
                hhh.setTextColor(Color.rgb(0, 0, 0));
                getAnswer = 3;
            }
        });
        ddd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aaa.setTextColor(Color.rgb(0, 0, 0));
                bbb.setTextColor(Color.rgb(0, 0, 0));
                ccc.setTextColor(Color.rgb(0, 0, 0));
                ddd.setTextColor(Color.rgb(255, 0, 0));
                eee.setTextColor(Color.rgb(0, 0, 0));
                fff.setTextColor(Color.rgb(0, 0, 0));
                ggg.setTextColor(Color.rgb(0, 0, 0));
                hhh.setTextColor(Color.rgb(0, 0, 0));
                getAnswer = 4;
            }
        });
        eee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aaa.setTextColor(Color.rgb(0, 0, 0));
                bbb.setTextColor(Color.rgb(0, 0, 0));
                ccc.setTextColor(Color.rgb(0, 0, 0));
                ddd.setTextColor(Color.rgb(0, 0, 0));
                eee.setTextColor(Color.rgb(255, 0, 0));
                fff.setTextColor(Color.rgb(0, 0, 0));
                ggg.setTextColor(Color.rgb(0, 0, 0));
                hhh.setTextColor(Color.rgb(0, 0, 0));
                getAnswer = 5;
            }
        });
        fff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aaa.setTextColor(Color.rgb(0, 0, 0));
                bbb.setTextColor(Color.rgb(0, 0, 0));
                ccc.setTextColor(Color.rgb(0, 0, 0));
                ddd.setTextColor(Color.rgb(0, 0, 0));
                eee.setTextColor(Color.rgb(0, 0, 0));
                fff.setTextColor(Color.rgb(255, 0, 0));
                ggg.setTextColor(Color.rgb(0, 0, 0));
                hhh.setTextColor(Color.rgb(0, 0, 0));
                getAnswer = 6;
            }
        });
        ggg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aaa.setTextColor(Color.rgb(0, 0, 0));
                bbb.setTextColor(Color.rgb(0, 0, 0));
                ccc.setTextColor(Color.rgb(0, 0, 0));
                ddd.setTextColor(Color.rgb(0, 0, 0));
                eee.setTextColor(Color.rgb(0, 0, 0));
                fff.setTextColor(Color.rgb(0, 0, 0));
                ggg.setTextColor(Color.rgb(255, 0, 0));
                hhh.setTextColor(Color.rgb(0, 0, 0));
                getAnswer = 7;
            }
        });
        hhh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aaa.setTextColor(Color.rgb(0, 0, 0));
                bbb.setTextColor(Color.rgb(0, 0, 0));
                ccc.setTextColor(Color.rgb(0, 0, 0));
                ddd.setTextColor(Color.rgb(0, 0, 0));
                eee.setTextColor(Color.rgb(0, 0, 0));
                fff.setTextColor(Color.rgb(0, 0, 0));
                ggg.setTextColor(Color.rgb(0, 0, 0));
                hhh.setTextColor(Color.rgb(255, 0, 0));
                getAnswer = 8;
            }
        });
        // Dismisses without writing "isOK", so any stored value stays as it was.
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogForAnswer.this.dismiss();
            }
        });
        // index counts down each step: 0 shows the last question, -1 saves completion and closes
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One Animation instance is shared by all eight rows so they fade in together; a
                // fresh one is loaded on every tap.
                Animation anotherAlpha = AnimationUtils.loadAnimation(context, R.anim.alpha_in);
                index --;
                // t is the number of the question now shown. The first tap gives index 8 and t 2;
                // index 0 gives t 10.
                int t = 10-index;
                if(index==0) {
                    aaa.setText("AAAA" + t);
                    // The button label changes only when the last question appears; the next tap
                    // then takes the index == -1 branch.
                    next.setText("完成");
                }
                else if (index == -1) {
                    SharedPreferences sp;
                    // The flag lives in the private "luyangmao" preferences file. commit() writes
                    // synchronously, so the value is stored before the dialog is dismissed.
                    sp=context.getSharedPreferences("luyangmao", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor=sp.edit();
                    editor.putBoolean("isOK",true);
                    editor.commit();
                    DialogForAnswer.this.dismiss();
                }
                else {
                    aaa.startAnimation(anotherAlpha);
                    bbb.startAnimation(anotherAlpha);
                    ccc.startAnimation(anotherAlpha);
                    ddd.startAnimation(anotherAlpha);
                    eee.startAnimation(anotherAlpha);
                    fff.startAnimation(anotherAlpha);
                    ggg.startAnimation(anotherAlpha);
                    hhh.startAnimation(anotherAlpha);


                    // t is appended as text, not added: t = 3 gives "A33" and "B333".
                    aaa.setText("A" + t + t);
                    bbb.setText("B" + t + t + t);
                    // This always shows "1,2,3,4,5", because initView overwrites string.
                    timu.setText(""+string);
                }
            }
        });

    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * Runs WSDL2Str.getRemoteInfo off the main thread with the given method name, URL and
     * properties.
     */
    class RegisterAsyncTask extends
            AsyncTask<String, String, String> {
        private Map<String, Object> property;
        private String METHOD_NAME;
        private String URL;
        private boolean isIdentify = false;
        public RegisterAsyncTask(String METHOD_NAME,
                                 String URL, Map<String, Object> property,
                                 boolean isIdentify) {
            super();
            this.METHOD_NAME = METHOD_NAME;
            this.URL = URL;
            this.property = property;
            this.isIdentify = isIdentify;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }
        @Override
        protected String doInBackground(String... params) {
            // Besides being returned, the response is kept in the dialog's result field.
            result = WSDL2Str.getRemoteInfo(METHOD_NAME, URL,
                    property, 1);
            return result;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }
}
