/*
 * Moves chat attachments between a DialogueBean and FileHttpUtil, using the chat upload and
 * download URLs. Uploads read the bean's local file path and choose the image or non-image upload
 * by message type. Downloads take the remote file id from the image or voice body and pass it,
 * with the target path and name, to the download call.
 */
package com.jaltalor.dialoguelibrary.util;

import android.text.TextUtils;

import com.jaltalor.dialoguelibrary.bean.DialogueBean;
import com.jaltalor.dialoguelibrary.bean.ImageMessageBody;
import com.jaltalor.dialoguelibrary.bean.MessageType;
import com.jaltalor.dialoguelibrary.bean.VoiceMessageBody;
import com.jaltalor.dialoguelibrary.interfaces.EventDownLoadListener;
import com.jaltalor.dialoguelibrary.interfaces.EventUploadListener;
import com.jaltalor.shop.android.http.UrlHelper;

public class MessageFileUtil {


    /**
     * 上传聊天文件
     * （1）上传图片
     * （2）上传语音
     */
    public static void uploadFile(DialogueBean dialogueBean, EventUploadListener eventUploadListener) {
        String filePath = dialogueBean.getLocalFileUri();      //临时目录文件
        // With no local file nothing is uploaded and the listener is never called, so callers must
        // not wait for a callback in that case.
        if (TextUtils.isEmpty(filePath)) return;
        if (dialogueBean.getType() == MessageType.IMAGE) {     //上传图片
            FileHttpUtil.uploadFile(UrlHelper.ChatUploadFile, filePath, eventUploadListener);
        } else {                        //上传非图片文件
            FileHttpUtil.uploadNotImageFile(UrlHelper.ChatUploadFile, filePath, eventUploadListener);
        }
    }


    /**
     * 下载文件
     */
    public static void downloadFile(DialogueBean dialogueBean, String filePath, String fileName, EventDownLoadListener eventDownLoadListener) {
        String fileId = "";
        // Only IMAGE and VOICE yield an id; any other type leaves fileId empty and still reaches
        // the download call. The casts require the body class to match the type, otherwise a
        // ClassCastException reaches the caller.
        switch (dialogueBean.getType()) {
            case IMAGE:
                fileId = ((ImageMessageBody) dialogueBean.getBody()).getImageId();
                break;
            case VOICE:
                fileId = ((VoiceMessageBody) dialogueBean.getBody()).getVoiceId();
                break;
        }
        FileHttpUtil.downloadFile(UrlHelper.ChatDownloadFile, fileId, filePath, fileName, eventDownLoadListener);
    }


}
