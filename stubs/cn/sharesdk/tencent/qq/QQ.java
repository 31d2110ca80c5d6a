// Plain stand-in for ShareSDK / MobSDK (com.mob.sdk, not served by any registry), a share and sign-in
// service. Nothing is sent anywhere: the QQ share target (no client of it is involved).
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

/** Sharing to QQ. */
public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }
}
