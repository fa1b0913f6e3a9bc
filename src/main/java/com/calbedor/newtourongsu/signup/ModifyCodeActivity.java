/*
 * Lets a user change the password of the account whose phone number is saved under phonenum in the
 * personal preferences. initViews masks the three inputs and wires the eye checkboxes, the submit
 * button and the back row. A submit click runs three checks, and each one rewrites one flag field.
 * Only when all three flags are true does it send the hashed old and new passwords through
 * ChangePwAsyncTask. That task calls the remote changePwd method off the UI thread, and on success
 * it writes the returned user fields back into the same preferences and closes the screen.
 */
package com.calbedor.newtourongsu.signup;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calbedor.newtourongsu.R;
import com.calbedor.newtourongsu.models.sysUser;
import com.calbedor.trdata.MatchFormat;
import com.util.Encrypt;
import com.util.Str2Model;
import com.util.WSDL2Str;
import com.util.WebProperty;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @Description:修改密码界面
 **/

public class ModifyCodeActivity extends Activity implements View.OnClickListener {

    /**
     * Clicking this row finishes the activity without sending anything.
     */
    LinearLayout back;
    private EditText new_password, old_password, renew_password;
    private Button loginbtn;
    private String phoneStr;
    private CheckBox checkBox, checkBox1, checkBox2;
    /**
     * Assigned only in onPostExecute after a successful reply.
     */
    private SharedPreferences.Editor editor;


    //各项检查状态
    private boolean oldPwFlag = false;
    /**
     * Each check method sets its flag on every path it takes, so after a submit click all three
     * flags describe the current field contents rather than an earlier click.
     */
    private boolean newPwFlag = false;
    private boolean reNewPwFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_modify_code);
        initViews();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        //获取参数
        SharedPreferences sh = getSharedPreferences("personal", Activity.MODE_PRIVATE);
        // Falls back to an empty string when no phone number has been saved, and that value is
        // then sent as phoneNum.
        phoneStr = sh.getString("phonenum", "");

        old_password = (EditText) findViewById(R.id.old_password);//旧密码输入框
        new_password = (EditText) findViewById(R.id.new_password);//新密码输入框
        renew_password = (EditText) findViewById(R.id.renew_password);//重复输入密码框
        //密码隐藏
        old_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // All three fields start masked; the two eye checkboxes toggle only the new and repeat
        // fields, so the old-password field always stays masked.
        new_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        renew_password.setTransformationMethod(PasswordTransformationMethod.getInstance());


        //提交button
        loginbtn = (Button) findViewById(R.id.loginbtn);
        loginbtn.setOnClickListener(this);
        //返回键
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);

        //隐藏第一个密码
        checkBox = (CheckBox) findViewById(R.id.checkBox11);
        checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //显示为纯文本
                    checkBox.setBackgroundResource(R.drawable.openeye);
                    // HideReturnsTransformationMethod shows the characters as typed, and the
                    // checkbox background is swapped so the eye icon matches the state.
                    new_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {

                    ////显示为密码类型
                    checkBox.setBackgroundResource(R.drawable.closeeye);
                    new_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        //隐藏第二个密码
        checkBox1 = (CheckBox) findViewById(R.id.checkBox22);
        // Same toggle as above, applied to the repeat field.
        checkBox1.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //显示为纯文本
                    checkBox1.setBackgroundResource(R.drawable.openeye);
                    renew_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ////显示为密码类型
                    checkBox1.setBackgroundResource(R.drawable.closeeye);
                    renew_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    /**
     * 检查旧密码
     */
    private void checkOldPw() {
        String oldPw = old_password.getText().toString();
        // Example: "abc" gets the length error and a false flag, then passes the empty and
        // MatchFormat.spirt tests, misses the length >= 6 branch, and keeps that error. An empty
        // entry first gets the length error, which the empty branch then replaces with its own
        // message.
        if (oldPw.length() < 6) {
            old_password.setError("\u5bc6\u7801\u957f\u5ea6\u5fc5\u987b\u5927\u4e8e6\u4f4d");
            oldPwFlag = false;
        }
        //判旧密码是否为空
        if (oldPw.equals("")) {
            old_password.setError("\u8bf7\u8f93\u5165\u65e7\u5bc6\u7801");
            oldPwFlag = false;
        }
        //判断是否具有斜杠和反斜杠特殊字符
        else if (MatchFormat.spirt(oldPw)) {
            old_password.setError("\u4e0d\u80fd\u51fa\u73b0\u659c\u6760\u548c\u53cd\u659c\u6760\u7279\u6b8a\u5b57\u7b26");
            oldPwFlag = false;
        } else if (oldPw.length() >= 6)
            oldPwFlag = true;
    }

    /**
     * 检查新密码
     */
    private void checkNewPw() {
        // No length test here, but checkSencondCode requires the repeat to be at least 6 long and
        // equal to this field, so a short new password still blocks submission.
        String newPw = new_password.getText().toString();
        //判用户密码是否为空
        if (newPw.equals("")) {
            new_password.setError("\u8bf7\u8f93\u5165\u65b0\u5bc6\u7801");
            newPwFlag = false;
        }
        //判断是否具有斜杠和反斜杠特殊字符
        else if (MatchFormat.spirt(newPw)) {
            new_password.setError("\u4e0d\u80fd\u51fa\u73b0\u659c\u6760\u548c\u53cd\u659c\u6760\u7279\u6b8a\u5b57\u7b26");
            newPwFlag = false;
        } else
            newPwFlag = true;
    }

    /**
     * 对两次输入的密码进行检查
     */
    private void checkSencondCode() {
        // An empty repeat first gets one error, then the length test (0 < 6) replaces it; equality
        // is compared only at length 6 or more. Example: new "abcdef", repeat "abcdeg" gives the
        // mismatch error and a false flag.
        String nowCode = renew_password.getText().toString();
        //获得第一次输入的密码
        String firstCode = new_password.getText().toString();
        //判用户密码是否为空
        if (nowCode.equals("")) {
            renew_password.setError("\u8bf7\u8f93\u5165\u7528\u6237\u5bc6\u7801");
            reNewPwFlag = false;
        }
        //判断密码长度是否大于6
        if (nowCode.length() < 6) {
            renew_password.setError("\u5bc6\u7801\u957f\u5ea6\u5fc5\u987b\u5927\u4e8e6\u4f4d");
            reNewPwFlag = false;
        }
        //判断两次密码是否一样
        else if (!nowCode.equals(firstCode)) {
            renew_password.setError("\u5bc6\u7801\u8f93\u5165\u4e0e\u4e0a\u4e00\u6b21\u4e0d\u4e00\u81f4");
            reNewPwFlag = false;
        } else {
            reNewPwFlag = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.loginbtn:
                // All three checks run before any flag is read, so every invalid field shows its
                // error on the same click.
                checkOldPw();
                checkNewPw();
                checkSencondCode();
                if (oldPwFlag && newPwFlag && reNewPwFlag) {
                    String oldPw = old_password.getText().toString();
                    // The new password is read from the repeat field, which the passed check
                    // guarantees equals the new field.
                    String nowCode = renew_password.getText().toString();

                    //参数
                    String METHOD_NAME = "changePwd";
                    String URL = WebProperty.registerUrl;
                    // LinkedHashMap keeps the parameters in insertion order when the map is
                    // iterated.
                    Map<String, Object> property = new LinkedHashMap<String, Object>();
                    property.put("type", 1);
                    property.put("phoneNum", phoneStr);
                    // Both passwords are sent as the upper-cased output of Encrypt.md5, not as
                    // typed text; type is fixed at 1.
                    property.put("password", Encrypt.md5(oldPw).toUpperCase());
                    property.put("newPassword", Encrypt.md5(nowCode).toUpperCase());//md5加密
                    new ChangePwAsyncTask(METHOD_NAME, URL, property).execute();
                }
                break;
            default:
        }
    }

    /**
     * Inner class, so it can call the activity's finish, toasts and getApplicationContext. The
     * execute arguments are ignored, and all inputs come from the constructor.
     */
    class ChangePwAsyncTask extends AsyncTask<String, String, String> {
        private String URL;
        private String METHOD_NAME;
        private Map<String, Object> property;

        ChangePwAsyncTask(String METHOD_NAME, String URL, Map<String, Object> property) {
            this.METHOD_NAME = METHOD_NAME;
            this.URL = URL;
            this.property = property;
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on a worker thread; the blocking remote call must stay out of onPostExecute,
            // which runs on the UI thread.
            return WSDL2Str.getRemoteInfo(METHOD_NAME, URL, property, 1);
        }

        @Override
        protected void onPostExecute(String result) {
            // A null reply, an empty string or the literal "false" counts as failure; any other
            // string is treated as a user record.
            super.onPostExecute(result);
            //判断是否修改成功
            if (result == null || result.equals("") || result.equals("false")) {
                //密码更改失败
                Toast.makeText(ModifyCodeActivity.this, "\u5bc6\u7801\u66f4\u6539\u5931\u8d25", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(ModifyCodeActivity.this, "\u5bc6\u7801\u4fee\u6539\u6210\u529f", Toast.LENGTH_LONG).show();
                Log.v("result", result + "");
                //保存返回的用户信息
                SharedPreferences sp = getApplicationContext().getSharedPreferences("personal", Activity.MODE_PRIVATE);
                editor = sp.edit();
                // The parsed fields overwrite the same personal preferences that initViews reads,
                // including phonenum.
                sysUser user = Str2Model.strForRegistResult(result);
                editor.putString("uid", user.getid());
                editor.putString("name", user.getName());
                editor.putString("phonenum", user.getPhonenum());
                editor.putString("password", user.getPasswordForLogin());
                editor.putString("gender", user.getGender());
                // Marks the user as not logged in after the change.
                editor.putBoolean("isLogin", false);
                // commit writes synchronously, so the values are stored before the screen
                // finishes.
                editor.commit();
                finish();
            }
        }
    }
}
