/*
 * Dialog that signs the user in through QQ, WeChat or Sina with the Umeng social SDK. onCreate
 * registers the QQ, QZone and WeChat handlers. A tap on an icon starts login, whose OAuth callback
 * saves the platform uid in a field. getUserInfo then fetches the profile, and initWebProperty
 * sends a prefixed token, photo and name to the remote "addThirdPartyUser" method through
 * LoginTask. A successful reply is copied into the SharedPreferences passed in by the host, after
 * which the dialog closes and the host activity finishes.
 */
package com.calbedor.newtourongsu.signup;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.calbedor.newtourongsu.R;
import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.util.WSDL2Str;
import com.util.WebProperty;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginDialog  extends Dialog implements  android.view.View.OnClickListener{
    /**
     * Kept as an Activity rather than a plain Context, because the SSO handlers are built from it
     * and LoginTask finishes it after a successful login.
     */
    private Activity context;
    private ImageView qq;
    private ImageView wechat;
    private ImageView tecent;
    private ImageView sina;
    /**
     * Supplied by the host; LoginActivity passes its own preferences object, so values written
     * here are what that screen reads.
     */
    private SharedPreferences sp;
    private UMSocialService wxController;
    private UMSocialService sinaController;
    private UMSocialService qqController;
    /**
     * login and getUserInfo both go through this controller, so the OAuth step and the profile
     * request share one SDK service.
     */
    private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * The theme comes from the caller, and the preferences are held for writing the login result.
     */
    public LoginDialog(Activity cont, int theme,SharedPreferences sp) {
        super(cont, theme);
        this.qqController=null;
        context = cont;
        this.sp = sp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_type_dialog);
        // Touching outside the dialog closes it without logging in.
        setCanceledOnTouchOutside(true);
        // Views are looked up only after the layout is set. The platform handlers are registered
        // here, before the dialog is visible and any icon can start a login.
        initViews();
        setListener();
        addQZoneQQPlatform();
        addWXPlatform();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        qq = (ImageView) findViewById(R.id.qq);
        wechat = (ImageView) findViewById(R.id.wechat);
        tecent = (ImageView) findViewById(R.id.tecent);
        sina = (ImageView) findViewById(R.id.sina);
    }

    /**
     * 设置事件监听器
     */
    private void setListener() {
        qq.setOnClickListener(this);
        wechat.setOnClickListener(this);
        tecent.setOnClickListener(this);
        sina.setOnClickListener(this);
    }

    /**
     * 添加QQ和QQ空间平台
     */
    private void addQZoneQQPlatform() {
        String appId = "YOUR_QQ_APP_ID";
        String appKey = "YOUR_QQ_APP_KEY";
        // QQ login and QZone each get a handler built from the same app id and key, and both are
        // added to the SDK's platform list.
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(context, appId,
                appKey);
        qqSsoHandler.setTargetUrl("http://www.umeng.com");
        qqSsoHandler.addToSocialSDK(); // QQ

        // 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
        QZoneSsoHandler   qZoneSsoHandler = new QZoneSsoHandler(context,
                appId, appKey);
        qZoneSsoHandler.addToSocialSDK();// QQ空间
    }

    /**
     * 添加微信和微信朋友圈平台
     */
    private void addWXPlatform() {
        String appId = "YOUR_WEIXIN_APP_ID";
        String appSecret = "YOUR_WEIXIN_APP_SECRET";
        // Two WeChat handlers share one id and secret; the second is switched to the circle target
        // with setToCircle(true).
        UMWXHandler wxHandler = new UMWXHandler(context, appId, appSecret);
        wxHandler.addToSocialSDK();

        UMWXHandler wxCircleHandler = new UMWXHandler(context, appId,
                appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

    private final static String TAG = "TestData";
    private final SHARE_MEDIA mTestMedia = SHARE_MEDIA.TENCENT;
    private void setConfig(UMSocialService controller) {

        // 获取配置信息
        SocializeConfig config = controller.getConfig();
        // 添加需要的关注平台
        config.addFollow(mTestMedia, "YOUR_FOLLOW_UID");
        config.setOauthDialogFollowListener(new SocializeListeners.MulStatusListener() {

            @Override
            public void onStart() {
                Log.d(TAG, "Follow Start");
            }

            @Override
            public void onComplete(MultiStatus status, int platformCode,
                                   SocializeEntity entity) {
                if (platformCode == 200) {
                    Map<String, Integer> children = status.getAllChildren();
                    Set<String> set = children.keySet();
                    for (String key : set) {
                        Log.d(TAG, key + "    " + children.get(key));
                    }
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Each handled icon maps to its SHARE_MEDIA value and starts the same login flow.
        switch (v.getId()) {
            case R.id.qq:
                // 第三方登陆
                login(SHARE_MEDIA.QQ);
                break;

            case R.id.wechat:
                // 第三方登陆
                login(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.sina:
                // 第三方登陆
                login(SHARE_MEDIA.SINA);
                break;
        }
    }
    /**
     * Packs the login data in insertion order (userToken, userPhotoPath, userName) and starts
     * LoginTask against the remote "addThirdPartyUser" method at WebProperty.registerUrl.
     */
    private void initWebProperty(String userToken,String pic,String name){
        Map<String, Object> property = new LinkedHashMap<String, Object>();
        property.put("userToken", userToken);
        property.put("userPhotoPath", pic);
        property.put("userName", name);
        new LoginTask("addThirdPartyUser",WebProperty.registerUrl, property).execute();
    }
    private void qqdoOauth(final SHARE_MEDIA media) {
        qqController.doOauthVerify(context, media, new SocializeListeners.UMAuthListener() {

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                Toast.makeText(context, "onError", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                qqController.getPlatformInfo(context,media,
                        new SocializeListeners.UMDataListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onComplete(int status,
                                                   Map<String, Object> info) {

                                System.out.println("map:" + info);
                                String uid = "" + info.get("uid");
                                String nickname = (String) info
                                        .get("screen_name");
                                String iconurl = (String) info
                                        .get("profile_image_url");
                                initWebProperty("QQ:"+uid, iconurl, nickname);
                            }
                        });
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(context, "取消登陆", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart(SHARE_MEDIA platform) {
                Toast.makeText(context, "正在启动登陆界面", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void doOauth(final SHARE_MEDIA media) {
        sinaController.doOauthVerify(context, media, new SocializeListeners.UMAuthListener() {

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                Toast.makeText(context, "授权失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                sinaController.getPlatformInfo(context, media,
                        new SocializeListeners.UMDataListener() {
                            @Override
                            public void onStart() {
                                Toast.makeText(context, "获取平台数据开始...",
                                        Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onComplete(int status,
                                                   Map<String, Object> info) {

                                System.out.println("map sina:" + info);
                                String uid = "" + info.get("uid");
                                String nickname = (String) info
                                        .get("screen_name");
                                String iconurl = (String) info
                                        .get("profile_image_url");
                                initWebProperty("Sina:"+uid, iconurl, nickname);
                            }
                        });
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(context, "取消登陆", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart(SHARE_MEDIA platform) {
                Toast.makeText(context, "正在启动登陆", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void login1(final SHARE_MEDIA platform) {
        mController.doOauthVerify(this.getContext(), platform,
                new SocializeListeners.UMAuthListener() {

                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                        Toast.makeText(getContext(), "授权开始",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(SocializeException e,
                                        SHARE_MEDIA platform) {
                        Toast.makeText(getContext(), "授权失败",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete(Bundle value,
                                           SHARE_MEDIA platform) {
                        String uid = value.getString("uid");
                        if (!TextUtils.isEmpty(uid)) {
                            getUserInfo(platform);
                        } else {
                            Toast.makeText(getContext(), "授权失败...",
                                    Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        Toast.makeText(getContext(), "授权取消",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Set by login's OAuth callback and read later by getUserInfo, so getUserInfo must only run
     * after that callback; a second login started before the first finishes replaces the value.
     */
    String uid;
    /**
     * Runs the OAuth step on mController. Only an onComplete with a non-empty uid goes on to
     * getUserInfo; every other outcome just shows a toast.
     */
    private void login(final SHARE_MEDIA platform) {
        mController.doOauthVerify(context, platform, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                Toast.makeText(context, "授权中", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                Toast.makeText(context, "授权失败...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                // The platform uid comes from the OAuth bundle, not from the profile. An empty or
                // missing uid ends the flow with a failure toast instead of fetching the profile.
                uid = value.getString("uid");
                if (!TextUtils.isEmpty(uid)) {
                    getUserInfo(platform);
                } else {
                    Toast.makeText(context, "授权失败...", Toast.LENGTH_SHORT)
                            .show();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(context, "授权取消", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the profile after OAuth and turns it into the token, photo and name sent to the
     * server.
     */
    private void getUserInfo(final SHARE_MEDIA platform) {
        mController.getPlatformInfo(this.getContext(), platform,
                new SocializeListeners.UMDataListener() {
                    @Override
                    public void onStart() {
                        Toast.makeText(context, "获取平台数据开始...", Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void onComplete(int status,
                                           Map<String, Object> info) {
                        String userId = uid;
                        String nickname = (String) info.get("screen_name");
                        String iconurl = (String) info.get("profile_image_url");
                        // By default the profile's screen_name and profile_image_url are used, and
                        // every platform except Sina gets the "QQ:" prefix. WeChat instead reads
                        // nickname and headimgurl and uses "WeiXin:". Example: WEIXIN with uid abc
                        // gives token "WeiXin:abc"; SINA with uid 42 gives "Sina:42".
                        String prefix = platform.equals(SHARE_MEDIA.SINA) ? "Sina:" : "QQ:";
                        if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                            nickname = (String) info.get("nickname");
                            iconurl = (String) info.get("headimgurl");
                            prefix = "WeiXin:";
                        }
                        initWebProperty(prefix+userId, iconurl, nickname);
                    }
                });
    }

    /**
     * Sends the third-party user to the server off the main thread and stores the reply on the
     * main thread.
     */
    class LoginTask extends AsyncTask<String, String, String> {
        private Map<String, Object> property;
        private String METHOD_NAME;
        private String URL;

        public LoginTask(String METHOD_NAME, String URL,
                         Map<String, Object> property) {
            this.METHOD_NAME = METHOD_NAME;
            this.URL = URL;
            this.property = property;
        }

        @Override
        protected String doInBackground(String... params) {

            // Same WSDL2Str call as the password login, but with 0 as the last argument instead of
            // 1.
            return WSDL2Str.getRemoteInfo(METHOD_NAME, URL, property, 0);

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Both "false" and an empty reply are reported as an unstable-network failure; any
            // other text is parsed as a JSON user object.
            if (result.equals("false")) {
                Toast.makeText(context, "网络不稳定，登录失败", Toast.LENGTH_LONG).show();
            } else if (result.equals("")) {
                Toast.makeText(context, "网络不稳定，登录失败", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, "登录成功", Toast.LENGTH_LONG).show();
                try {
                    // Each getString throws JSONException when its key is absent. The catch then
                    // only prints the trace, nothing is committed, and the dialog and host stay
                    // open.
                    JSONObject jsonObject = new JSONObject(result);
                    SharedPreferences.Editor editor = sp.edit();
                    // The id is stored under both uid and loginId, the keys LoginActivity also
                    // uses for the logged-in id.
                    editor.putString("uid", jsonObject.getString("uid")); // 储存用户信息
                    editor.putString("loginId", jsonObject.getString("uid"));
                    editor.putString("name", jsonObject.getString("name")); // 储存用户信息
                    editor.putString("phonenum", jsonObject.getString("phonenum")); // 储存用户信息
                    editor.putString("password",
                            jsonObject.getString("password")); // 储存用户信息
                    editor.putString("email", jsonObject.getString("email")); // 储存用户信息
                    editor.putString("gender", jsonObject.getString("gender")); // 储存用户信息
                    editor.putString("contactphone",
                            jsonObject.getString("contactphone")); // 储存用户信息
                    editor.putString("qqnum", jsonObject.getString("qqnum")); // 储存用户信息
                    editor.putString("address", jsonObject.getString("address")); // 储存用户信息
                    editor.putString("photopath",
                            jsonObject.getString("photopath")); // 储存用户信息
                    editor.putString("accesstoken",
                            jsonObject.getString("accesstoken")); // 储存用户信息
                    editor.putString("regtime", jsonObject.getString("regtime")); // 储存用户信息
                    editor.putString("lastLogintime",
                            jsonObject.getString("lastLogintime")); // 储存用户信息
                    editor.putString("devicetoken",
                            jsonObject.getString("devicetoken")); // 储存用户信息
                    editor.putString("mobileCode",
                            jsonObject.getString("mobileCode")); // 储存用户信息
                    // isLogin marks the session as active, just as the password login does.
                    editor.putBoolean("isLogin", true);

                    // The three switch values are stored as the strings the server sent.
                    editor.putString("ptokenSwitch",
                            jsonObject.getString("ptokenSwitch")); // 储存推送令牌
                    editor.putString("atokenSwitch",
                            jsonObject.getString("atokenSwitch")); // 储存警告令牌
                    editor.putString("ntokenSwitch",
                            jsonObject.getString("ntokenSwitch")); // 储存通报令牌
                    // isthree is written only on this path; the password login in LoginActivity
                    // does not set it.
                    editor.putBoolean("isthree", true);
                    // All values are saved together by one commit, after every key has been read.
                    editor.commit();
                    // The dialog is dismissed before its host activity is finished, so it is not
                    // left showing over a closing window.
                    LoginDialog.this.dismiss();
                    context.finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }

    }
}
