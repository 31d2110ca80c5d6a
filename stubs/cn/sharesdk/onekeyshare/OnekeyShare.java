// Plain stand-in for ShareSDK / MobSDK (com.mob.sdk, not served by any registry), a share and sign-in
// service. Nothing is sent anywhere: OnekeyShare keeps what it was given, lets the user pick a platform and passes the
// request to that Platform, which answers that sharing is not available.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Share request with a platform chooser. {@link #show(Context)} records the request (see
 * {@link #getLastShown()}); with a fixed platform it shares at once, otherwise it opens a list of
 * platforms. The chosen platform gets the parameters after the customize callback, and its
 * answer (always an error here) goes to the callback, or to a short toast when there is none.
 */
public class OnekeyShare {

    private static final String[] PLATFORM_NAMES = {
            Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME, SinaWeibo.NAME};
    private static final String[] PLATFORM_LABELS = {"微信好友", "微信朋友圈", "QQ", "QQ空间", "新浪微博"};

    private static OnekeyShare lastShown;

    private String title;
    private String titleUrl;
    private String text;
    private String url;
    private String imageUrl;
    private String imagePath;
    private String site;
    private String siteUrl;
    private String platform;
    private boolean ssoDisabled;
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;

    /** The OnekeyShare most recently passed to {@link #show(Context)}, or null. */
    public static OnekeyShare getLastShown() {
        return lastShown;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /** Forgets the image URL, e.g. after its download failed. */
    public void deleteImageUrl() {
        imageUrl = null;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getSite() {
        return site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    /** Shares straight to this platform (a NAME constant) instead of offering the list. */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatform() {
        return platform;
    }

    /** Asks not to sign in through the platform's own app; kept only as a flag here. */
    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public boolean isSSODisabled() {
        return ssoDisabled;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public PlatformActionListener getCallback() {
        return callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback customizeCallback) {
        this.customizeCallback = customizeCallback;
    }

    public ShareContentCustomizeCallback getShareContentCustomizeCallback() {
        return customizeCallback;
    }

    /**
     * Records this request, then shares to the fixed platform or, when none is set and the
     * context is an activity, lets the user choose one from a list.
     */
    public void show(final Context context) {
        lastShown = this;
        if (platform != null) {
            shareTo(context, platform);
            return;
        }
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            notAvailable(context);
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("分享到")
                .setItems(PLATFORM_LABELS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        shareTo(context, PLATFORM_NAMES[which]);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Builds the parameters, lets the customize callback adjust them and asks the platform. */
    private void shareTo(final Context context, String name) {
        Platform target = ShareSDK.getPlatform(name);
        if (target == null) {
            notAvailable(context);
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setTitleUrl(titleUrl);
        params.setText(text);
        params.setUrl(url);
        params.setImageUrl(imageUrl);
        params.setImagePath(imagePath);
        if (customizeCallback != null) {
            customizeCallback.onShare(target, params);
        }
        final PlatformActionListener listener = callback;
        // The platform object is shared, so its own listener is put back after this request.
        PlatformActionListener previous = target.getPlatformActionListener();
        target.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                if (listener != null) {
                    listener.onComplete(platform, action, result);
                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                if (listener != null) {
                    listener.onError(platform, action, throwable);
                } else {
                    notAvailable(context);
                }
            }

            @Override
            public void onCancel(Platform platform, int action) {
                if (listener != null) {
                    listener.onCancel(platform, action);
                }
            }
        });
        target.share(params);
        target.setPlatformActionListener(previous);
    }

    private static void notAvailable(Context context) {
        if (context != null) {
            Toast.makeText(context, "分享服务暂不可用", Toast.LENGTH_SHORT).show();
        }
    }
}
