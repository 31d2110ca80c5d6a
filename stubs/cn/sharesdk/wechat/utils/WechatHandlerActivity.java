// Plain stand-in for ShareSDK / MobSDK (com.mob.sdk, not served by any registry), a share and sign-in
// service. Nothing is sent anywhere: the activity WeChat would start to hand messages to the app. As WeChat never talks to this
// build, it closes at once without calling the hooks.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the app's WXEntryActivity. The hooks are meant to be overridden; they would be called
 * for requests from WeChat, which never arrive here, so the activity finishes right away.
 */
public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    /** A request from WeChat for a message of this app. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** A message of this app that WeChat asks to show. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
