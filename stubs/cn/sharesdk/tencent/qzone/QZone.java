// Plain stand-in for ShareSDK / MobSDK (com.mob.sdk, not served by any registry), a share and sign-in
// service. Nothing is sent anywhere: the QZone share target (no client of it is involved).
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

/** Sharing to QZone. */
public class QZone extends Platform {

    public static final String NAME = "QZone";

    public QZone() {
        super(NAME);
    }
}
