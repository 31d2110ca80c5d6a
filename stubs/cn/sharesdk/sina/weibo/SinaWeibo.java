// Plain stand-in for ShareSDK / MobSDK (com.mob.sdk, not served by any registry), a share and sign-in
// service. Nothing is sent anywhere: the SinaWeibo share target (no client of it is involved).
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

/** Sharing to Sina Weibo. */
public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME);
    }
}
