// Plain stand-in for ShareSDK / MobSDK (com.mob.sdk, not served by any registry), a share and sign-in
// service. Nothing is sent anywhere: the listener a Platform answers, always with onError here.
package cn.sharesdk.framework;

import java.util.HashMap;

/** Result of a platform action such as a share ({@link Platform#ACTION_SHARE}). */
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
