/*
 * Handles WeChat requests passed in by the ShareSDK WechatHandlerActivity base class; when WeChat
 * asks this app for a message, a non-null request starts this app again.
 */
package com.jaltalor.shop.android.wxapi;

import android.content.Intent;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends  WechatHandlerActivity {

    /**
     * 处理微信发出的向第三方应用请求app message
     * <br>
     *   收到消息后启动本应用
     */
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null) {
            // Looks up the intent the home screen uses to open this app, by this app's own package
            // name.
            Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
            startActivity(iLaunchMyself);
        }
    }

    /**
     * 处理微信向第三方应用发起的消息
     */
	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		// Only app-extend payloads are taken; null messages and other media types are ignored.
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject appdata = (WXAppExtendObject) msg.mediaObject;
        }
	}
}
