/*
 * Password login screen that prefills the phone field from the "personal" preferences. On login it
 * sends the name and the upper-cased MD5 of the password to the remote "loginUser" method on a
 * background task. On success it stores the session and this user's gesture password in the same
 * preferences, sets RESULT_OK and finishes. Other taps open RegisterActivity (closing this
 * screen), open BingdingActivity on top of it, or show LoginDialog with the same preferences
 * object. Umeng analytics is told about each resume and pause.
 */
package com.calbedor.newtourongsu.signup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.newtourongsu.FinanceGroupActivity;
import com.calbedor.newtourongsu.R;
import com.calbedor.newtourongsu.models.sysUser;
import com.umeng.analytics.MobclickAgent;
import com.util.Encrypt;
import com.util.Str2Model;
import com.util.WSDL2Str;
import com.util.WebProperty;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class LoginActivity extends Activity implements View.OnClickListener {

    private Button loginbtn;
    private TextView forget;
    private TextView register;
    private TextView otherbtn;
    private LinearLayout back;
    /**
     * Also written by LoginAsyncTak.doInBackground off the main thread; onPostExecute uses its own
     * parameter instead.
     */
    String result;

    private EditText username,usercode;
    /**
     * The "personal" preferences, handed to LoginDialog so third-party logins write to the same
     * store this screen reads.
     */
    SharedPreferences sp;
    private SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        initViews();
        setListener();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        loginbtn = (Button) findViewById(R.id.loginbtn);
        otherbtn = (TextView) findViewById(R.id.otherbtn);
        forget = (TextView) findViewById(R.id.forget);
        register = (TextView) findViewById(R.id.register);
        back = (LinearLayout) findViewById(R.id.back);
        username = (EditText) findViewById(R.id.username);
        usercode = (EditText) findViewById(R.id.usercode);
        sp = getApplicationContext().getSharedPreferences("personal",
                Context.MODE_PRIVATE);
        // A phone number saved by an earlier successful login is put back into the name field; the
        // empty default leaves the field blank.
        String phone = sp.getString("phonenum", "");
        if (!phone.equals("")) {
            username.setText(phone);
        }
    }

    /**
     * 设置事件监听器
     */
    private void setListener() {
        loginbtn.setOnClickListener(this);
        otherbtn.setOnClickListener(this);
        forget.setOnClickListener(this);
        register.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back: {
                finish();
                break;
            }
            case R.id.loginbtn: {
                String name = username.getText().toString();
                String code = usercode.getText().toString();
                // Both fields must be non-empty; otherwise only a toast is shown and no request is
                // made.
                if (!name.equals("") && !code.equals("")) {
                    // LinkedHashMap keeps user before password in the order they are handed to
                    // WSDL2Str.
                    Map<String, Object> property = new LinkedHashMap<String, Object>();
                    property.put("user", name);
                    // The password is sent only as an upper-case MD5 string, and the same value is
                    // saved as passWordForYinWa after success.
                    property.put("password", Encrypt.md5(code).toUpperCase());

                    new LoginAsyncTak("loginUser", WebProperty.registerUrl,
                            property).execute();


                } else {
                    Toast.makeText(this, "请输入用户名和密码", Toast.LENGTH_LONG).show();
                }
                break;
            }
            case R.id.register: {
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                // Unlike the forget link, register finishes this screen, so going back from
                // registration does not return here.
                finish();
                break;
            }
            case R.id.forget: {
                Intent intent = new Intent(this, BingdingActivity.class);
                startActivity(intent);
                break;
            }

            case R.id.otherbtn:
                LoginDialog dialog = new LoginDialog(this, R.style.ShareDialog, sp);
                dialog.show();
                break;
            default:
                break;
        }
    }
    /**
     * Reads the whole private file "yinwa" in 1024-byte chunks and returns its text, or null when
     * the file is missing or a read fails. Each chunk is decoded on its own with the default
     * charset.
     */
    public String read() {
        try {
            FileInputStream fins = openFileInput("yinwa");
            byte[] buff = new byte[1024];
            int hadRead = 0;
            StringBuffer sb = new StringBuffer("");
            while ((hadRead = fins.read(buff)) > 0) {
                sb.append(new String(buff, 0, hadRead));
            }
            fins.close();

            return sb.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Runs the remote login off the main thread and handles the reply back on it.
     */
    class LoginAsyncTak extends AsyncTask<String, String, String> {
        private Map<String, Object> property;
        private String METHOD_NAME;
        private String URL;

        public LoginAsyncTak(String METHOD_NAME, String URL,
                             Map<String, Object> property) {
            this.METHOD_NAME = METHOD_NAME;
            this.URL = URL;
            this.property = property;
        }

        @Override
        protected String doInBackground(String... params) {

            result = WSDL2Str
                    .getRemoteInfo(METHOD_NAME, URL, property, 1);

            return result;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Per the messages shown, a reply of "false" means the credentials were rejected and
            // an empty reply means a network failure; any other text is treated as the user
            // record.
            if (result.equals("false")) {
                Toast.makeText(LoginActivity.this, "登陆不成功,请检查手机号与密码是否输入正确", Toast.LENGTH_LONG).show();
            } else if (result.equals("")) {
                Toast.makeText(LoginActivity.this, "网络异常,登陆不成功", Toast.LENGTH_LONG).show();
            } else {
                if (read() != null) {
                    // The file holds records separated by ';', each of the form "name#gesture"
                    // with the name first.
                    String[] shoushi = read().split(";");
                    int len = shoushi.length;

                    // Scanning from the last record back, each non-matching record clears
                    // passwordForLoginLook, and the first match stores its value and stops, so the
                    // newest record for this user wins. Example with "a#1;b#2;a#3": user a stores
                    // 3 at once; user b clears it, then stores 2; user c ends with an empty
                    // string.
                    for (int i = len - 1; i >= 0; i--) {
                        String[] s = shoushi[i].split("#");
                        String lock = s[1].trim(); // 记录以换行结尾

                        if (s[0].equals(username.getText().toString())) {
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("passwordForLoginLook", lock); // 存储该用户的手势密码
                            editor.commit();
                            break;
                        } else {
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("passwordForLoginLook", "");
                            editor.commit();
                        }
                    }
                }


                // This local sp shadows the field but opens the same "personal" file.
                SharedPreferences sp = getApplicationContext()
                        .getSharedPreferences("personal", Context.MODE_PRIVATE);

                Intent intent = null;
                intent = new Intent(LoginActivity.this,
                        FinanceGroupActivity.class);
                intent.putExtra("yesRegister", true);

                // The reply is turned into a sysUser whose name, id and identity id are stored
                // below.
                sysUser user = Str2Model.strForRegistResult(result);
                // All session fields go through one editor and are saved by a single commit.
                editor = sp.edit();
                editor.putBoolean("isLogin", true);
                String number = username.getText().toString();
                editor.putString("phonenum", number);
                String pw = Encrypt.md5(usercode.getText().toString()).toUpperCase();
                editor.putString("passWordForYinWa", pw);
                // The name is stored under both personNames and name, and the id under both
                // loginId and uid. Name, loginId and uid are also the keys LoginDialog writes
                // after a third-party login.
                editor.putString("personNames", user.getName());
                String userId = user.getid();
                editor.putString("loginId", userId);
                editor.putString("uid", userId);
                editor.putString("name", user.getName());
                editor.putString("IdCard", user.getIdentityid());

                editor.commit();
                // RESULT_OK tells a caller that started this screen for a result that the login
                // succeeded.
                setResult(RESULT_OK);
                finish();
            }

        }
    }

    /**
     * Back finishes the screen, and the key is then still passed to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Paired with onPause so Umeng analytics sees when this screen starts and stops being shown.
     */
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
