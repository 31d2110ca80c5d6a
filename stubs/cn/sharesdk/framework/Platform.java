// Plain stand-in for ShareSDK / MobSDK (com.mob.sdk, not served by any registry), a share and sign-in
// service. Nothing is sent anywhere: share() keeps the parameters it was asked to share and reports that the service is not
// available.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * One share target (WeChat, QQ ...). {@link #share(ShareParams)} keeps the parameters (see
 * {@link #getLastShareParams()}) and answers the listener with onError on the main thread, because
 * no share service is available in this build.
 */
public abstract class Platform {

    /** Action code passed to the listener for a share. */
    public static final int ACTION_SHARE = 9;
    /** Share type: a web page link. */
    public static final int SHARE_WEBPAGE = 4;

    private final String name;
    private PlatformActionListener listener;
    private ShareParams lastShareParams;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    /** The parameters of the last {@link #share(ShareParams)} call, or null if none. */
    public ShareParams getLastShareParams() {
        return lastShareParams;
    }

    /**
     * Keeps the parameters and reports onError(ACTION_SHARE) to the listener set at the time of
     * the call, on the main thread (at once when called from it).
     */
    public void share(ShareParams params) {
        lastShareParams = params;
        if (ShareSDK.isDebug() && params != null) {
            Log.d("ShareSDK", name + " share: type " + params.getShareType() + ", url " + params.getUrl()
                    + ", wxPath " + params.getWxPath());
        }
        final PlatformActionListener target = listener;
        if (target == null) {
            Log.w("ShareSDK", name + ": sharing is not available in this build");
            return;
        }
        final Throwable error = new UnsupportedOperationException(
                name + ": sharing is not available in this build");
        Runnable answer = new Runnable() {
            @Override
            public void run() {
                target.onError(Platform.this, ACTION_SHARE, error);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            answer.run();
        } else {
            new Handler(Looper.getMainLooper()).post(answer);
        }
    }

    /** What to share; only the fields the app sets. */
    public static class ShareParams {
        private String title;
        private String titleUrl;
        private String text;
        private String url;
        private String imageUrl;
        private String imagePath;
        private int shareType;
        private int wxMiniProgramType;
        private String wxPath;
        private String wxUserName;
        private boolean wxWithShareTicket;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public int getWxMiniProgramType() {
            return wxMiniProgramType;
        }

        public void setWxMiniProgramType(int wxMiniProgramType) {
            this.wxMiniProgramType = wxMiniProgramType;
        }

        public String getWxPath() {
            return wxPath;
        }

        public void setWxPath(String wxPath) {
            this.wxPath = wxPath;
        }

        public String getWxUserName() {
            return wxUserName;
        }

        public void setWxUserName(String wxUserName) {
            this.wxUserName = wxUserName;
        }

        public boolean isWxWithShareTicket() {
            return wxWithShareTicket;
        }

        public void setWxWithShareTicket(boolean wxWithShareTicket) {
            this.wxWithShareTicket = wxWithShareTicket;
        }
    }
}
