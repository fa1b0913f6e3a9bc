/*
 * Shows a dialog that takes free-form shipping details for the given login id, prefilled from the
 * "MyAddressMsg" preference. On OK with text longer than 10 characters it starts a saveExpressInfo
 * request, saves the text locally and dismisses at once; the SetCode task reports the server's
 * reply by toast afterwards.
 */
package com.calbedor.newtourongsu.mineyinwo;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.newtourongsu.R;
import com.calbedor.newtourongsu.models.CommonResultDto;
import com.util.Str2Model;
import com.util.WSDL2Str;
import com.util.WebProperty;

import java.util.LinkedHashMap;
import java.util.Map;

public class InAddressMsg extends Dialog
{
    private String loginId;
    private EditText addressmsg;
    private TextView msg;
    SharedPreferences sp;
    private Button ok;

    /**
     * theme is a style resource applied to the dialog; loginid is sent as "userid" with the
     * request.
     */
    public InAddressMsg(Context context, int theme,String loginid)
    {
        super(context, theme);
        this.loginId = loginid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inaddress);
        // The same "personal" file the activities use; "MyAddressMsg" defaults to "" so
        // address.length() needs no null check.
        sp = getContext().getSharedPreferences("personal", Context.MODE_PRIVATE);
        String address = sp.getString("MyAddressMsg", "");
        msg = (TextView) findViewById(R.id.addressmsg);
        msg.setText("亲爱的娃娃，请输入您的快递信息（姓名电话地址），我们将在3个工作日之内为您发货，邮费自理哦么么哒。");
        ok = (Button) findViewById(R.id.ok);
        // The listener reads addressmsg, which is assigned only further down; this works because a
        // click can arrive only after onCreate has returned.
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // More than 10 characters are needed: for example 10 are rejected with a toast and
                // 11 are sent.
                if(addressmsg.getText().toString().length() > 10){
                    Map<String, Object> property = new LinkedHashMap<String, Object>();
                    property.put("userid", loginId);
                    // Name and phone are sent as "0"; all details typed go in expressAddress as
                    // one text.
                    property.put("expressName", "0");
                    property.put("expressAddress", addressmsg.getText().toString());
                    property.put("expressPhone", "0");
                    new InAddressMsg.SetCode("saveExpressInfo",
                            WebProperty.getRemainYuanbaoAmount, property).execute();
                    // The text is stored locally right after the request starts, whatever the
                    // server later replies.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("MyAddressMsg",addressmsg.getText().toString());
                    editor.commit();
                    // Dismissing does not stop the task; its toasts still use the dialog's
                    // context.
                    dismiss();
                }else{
                    Toast.makeText(getContext(),"请填写的尽量详细哦！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        addressmsg = (EditText) findViewById(R.id.inaddress);
        // Prefill uses the same over-10-character rule, so a shorter stored value leaves the field
        // empty.
        if(address.length() > 10){
            addressmsg.setText(address);
        }
    }
    class  SetCode extends AsyncTask<String, String, String>
    {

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

            // An empty reply is shown as a network failure.
            if ("".equals(result)) {
                Toast.makeText(getContext(), "网络连接不给力，请检查网络连接",
                        Toast.LENGTH_SHORT).show();

            } else {

                CommonResultDto commonResultDto = Str2Model
                        .newResultDto(result);
                // Only "success", "error" and "failed" lead to a toast.
                if (commonResultDto.getResult().equals("success")) {
                    Toast.makeText(getContext(), "已成功提交信息", Toast.LENGTH_SHORT).show();
                }

                if (commonResultDto.getResult().equals("error")) {
                    Toast.makeText(getContext(), commonResultDto.getErrorMsg(),
                            Toast.LENGTH_SHORT).show();
                }
                if (commonResultDto.getResult().equals("failed")) {
                    Toast.makeText(getContext(), commonResultDto.getErrorMsg(),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
