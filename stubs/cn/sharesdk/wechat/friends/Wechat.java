// Plain stand-in for ShareSDK / MobSDK (com.mob.sdk, not served by any registry), a share and sign-in
// service. Nothing is sent anywhere: the Wechat share target (no client of it is involved).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/** Sharing to a WeChat chat. */
public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
