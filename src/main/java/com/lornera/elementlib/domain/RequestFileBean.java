package com.lornera.elementlib.domain;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.lornera.elementlib.control.listener.OnFileLoadListener;

/**
 * One queued file download of LoadFileHelper: where from, where to cache it, the wanted image
 * size and whom to tell (on the handler's thread). Two requests are equal when they fetch the
 * same URL, so a repeated request waits for the running one.
 */
public class RequestFileBean {
    private Context context;
    private Handler hanlder;
    private OnFileLoadListener listener;
    private String imgUrl;
    private String paramPath;
    private int index;
    private String tag;
    private int imageWidth;
    private int imageHeight;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Handler getHanlder() {
        return hanlder;
    }

    public void setHanlder(Handler hanlder) {
        this.hanlder = hanlder;
    }

    public OnFileLoadListener getListener() {
        return listener;
    }

    public void setListener(OnFileLoadListener listener) {
        this.listener = listener;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        // The URL alone sets equals and hashCode. Changing it while the bean is in a hash-based
        // collection loses the bean there.
        this.imgUrl = imgUrl;
    }

    /**
     * The cache folder (see FileUtil.findImageFileByPath).
     */
    public String getParamPath() {
        return paramPath;
    }

    public void setParamPath(String paramPath) {
        this.paramPath = paramPath;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RequestFileBean)) {
            return false;
        }
        // Only the URL counts: the same URL with another index, tag, listener or size is equal.
        // Two null URLs are equal too.
        return TextUtils.equals(imgUrl, ((RequestFileBean) o).imgUrl);
    }

    @Override
    public int hashCode() {
        // Matches equals: the hash of the URL, or 0 when it is null.
        return imgUrl == null ? 0 : imgUrl.hashCode();
    }
}
