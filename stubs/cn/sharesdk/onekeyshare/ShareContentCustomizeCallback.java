// Plain stand-in for ShareSDK / MobSDK (com.mob.sdk, not served by any registry), a share and sign-in
// service. Nothing is sent anywhere: lets the app adjust the parameters per platform before Platform.share is asked.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/** Called with the chosen platform and the parameters built by OnekeyShare, before sharing. */
public interface ShareContentCustomizeCallback {

    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
