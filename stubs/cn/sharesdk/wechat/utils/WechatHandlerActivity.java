// Plain stand-in for ShareSDK / MobSDK (com.mob.sdk, not served by any registry), a share and sign-in
// service. Nothing is sent anywhere: the activity WeChat starts to hand messages to the app. It reads
// the request the intent carries, calls the matching hook and closes.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the app's WXEntryActivity. WeChat starts it with a command in "_wxapi_command_type": 3 asks the app for
 * a message, 4 asks it to show one; both carry the message as "_wxobject_" extras. Any other command, such as the
 * answer to a share (2), just closes it.
 */
public class WechatHandlerActivity extends Activity {

    private static final int GET_MESSAGE_FROM_WX = 3;
    private static final int SHOW_MESSAGE_FROM_WX = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        int command = extras == null ? 0 : extras.getInt("_wxapi_command_type");
        if (command == GET_MESSAGE_FROM_WX) {
            onGetMessageFromWXReq(message(extras));
        } else if (command == SHOW_MESSAGE_FROM_WX) {
            onShowMessageFromWXReq(message(extras));
        }
        finish();
    }

    /** The message the extras carry; null when they carry none. Its content type is named by "_wxobject_identifier_". */
    private static WXMediaMessage message(Bundle extras) {
        for (String key : extras.keySet()) {
            if (key.startsWith("_wxobject_")) {
                WXMediaMessage msg = new WXMediaMessage();
                String type = extras.getString("_wxobject_identifier_");
                if (type != null && type.endsWith("WXAppExtendObject")) {
                    msg.mediaObject = new WXAppExtendObject();
                }
                return msg;
            }
        }
        return null;
    }

    /** A request from WeChat for a message of this app. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** A message of this app that WeChat asks to show. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
