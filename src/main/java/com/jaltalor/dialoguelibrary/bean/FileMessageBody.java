/*
 * Base for message bodies backed by a file, holding its local path and a download callback.
 */
package com.jaltalor.dialoguelibrary.bean;

import com.jaltalor.dialoguelibrary.interfaces.DialogueCallBack;

public abstract class FileMessageBody extends MessageBody {
    /**
     * transient keeps the callback and the downloaded flag out of Java serialization.
     */
    public transient DialogueCallBack downloadCallback = null;
    public transient boolean downloaded = false;
    protected String localUrl = null;
    /**
     * If the download has already finished, the callback fires at once with progress 100 and then
     * success. Otherwise it is stored, replacing any earlier one.
     */
    public void setDownloadCallback(DialogueCallBack callBack) {
        if (downloaded) {
            callBack.onProgress(100, null);
            callBack.onSuccess();
        } else {
            downloadCallback = callBack;
        }
    }

    public String getLocalUrl(){
        return localUrl;
    }

    public void setLocalUrl(String url) {
        localUrl = url;
    }
}
