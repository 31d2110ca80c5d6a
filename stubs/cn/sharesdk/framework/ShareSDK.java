// Plain stand-in for ShareSDK / MobSDK (com.mob.sdk, not served by any registry), a share and sign-in
// service. Nothing is sent anywhere: ShareSDK hands out one Platform object per platform name.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/** Looks up the share platforms by name. */
public final class ShareSDK {

    private static final Map<String, Platform> PLATFORMS = new HashMap<>();
    private static volatile boolean debug = true;

    private ShareSDK() {
    }

    /** Turns off the debug log of share requests. */
    public static void closeDebug() {
        debug = false;
    }

    static boolean isDebug() {
        return debug;
    }

    /**
     * Returns the shared Platform for one of the names Wechat, WechatMoments, QQ, QZone and
     * SinaWeibo (their NAME constants), or null for any other name.
     */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = create(name);
            if (platform != null) {
                PLATFORMS.put(name, platform);
            }
        }
        return platform;
    }

    private static Platform create(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments();
        } else if (QQ.NAME.equals(name)) {
            return new QQ();
        } else if (QZone.NAME.equals(name)) {
            return new QZone();
        } else if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo();
        }
        return null;
    }
}
