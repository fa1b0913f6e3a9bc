/*
 * Subclasses WXCallbackActivity and adds nothing, so every behavior comes from that parent class.
 */
package com.calbedor.newtourongsu.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
