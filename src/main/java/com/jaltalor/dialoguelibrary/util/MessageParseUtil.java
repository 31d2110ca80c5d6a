/*
 * Converts chat message bodies to and from the wire form, a Base64-encoded JSON object with
 * "timestamp", "type" and "data" fields. createMessage dispatches on MessageType to a builder that
 * wraps the body in a CreateMessageBean tagged with a type name, then encodes the JSON.
 * parseMessageByBody reverses this into a received DialogueBean, while parseBodyByStr returns only
 * the typed body. The names "text", "image", "voice" and "activity" must match between the
 * builders and both parsers' switches.
 */
package com.jaltalor.dialoguelibrary.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.jaltalor.common.util.LogUtil;
import com.jaltalor.dialoguelibrary.bean.ActivityMessageBody;
import com.jaltalor.dialoguelibrary.bean.CreateMessageBean;
import com.jaltalor.dialoguelibrary.bean.DialogueBean;
import com.jaltalor.dialoguelibrary.bean.ImageMessageBody;
import com.jaltalor.dialoguelibrary.bean.MessageBody;
import com.jaltalor.dialoguelibrary.bean.MessageType;
import com.jaltalor.dialoguelibrary.bean.TextMessageBody;
import com.jaltalor.dialoguelibrary.bean.VoiceMessageBody;

public class MessageParseUtil {

    /**
     * 创建消息Base64字符串
     * （1）timestamp 当前时间
     * （2）type 类型
     * （3）data 消息内容
     */
    public static String createMessage(MessageType type, MessageBody messageBody, long timestamp) {
        // A type outside the four cases leaves messageStr empty, and that empty string is still
        // encoded and returned rather than rejected.
        String messageStr = "";
        switch (type) {   //创建消息字符串
            case TEXT:        //文本消息
                // Each cast requires the body class to match the type; a mismatch throws
                // ClassCastException to the caller, since nothing here catches it.
                messageStr = createTextMessage((TextMessageBody) messageBody, timestamp);
                break;
            case VOICE:       //语音消息
                messageStr = createVoiceMessage((VoiceMessageBody) messageBody, timestamp);
                break;
            case IMAGE:       //图片消息
                messageStr = createImageMessage((ImageMessageBody) messageBody, timestamp);
                break;
            case ACTIVITY:    //活动消息
                messageStr = createActivityMessage((ActivityMessageBody) messageBody, timestamp);
                break;
        }
        // getBytes() uses the platform default charset, which is UTF-8 on Android.
        return EncryptUtils.Base64EncodeToString(messageStr.getBytes());
    }

    /**
     * 创建文本消息
     */
    private static String createTextMessage(TextMessageBody messageBody, long timestamp) {
        CreateMessageBean createMessageBean = new CreateMessageBean(timestamp);
        createMessageBean.setType("text");
        createMessageBean.setData(messageBody);
        return JSON.toJSONString(createMessageBean);
    }

    /**
     * 创建图片消息
     */
    private static String createImageMessage(ImageMessageBody messageBody, long timestamp) {
        // SimplePropertyPreFilter applies only to ImageMessageBody instances, so the wrapper's
        // fields are all written while the body is cut to these seven properties.
        SimplePropertyPreFilter filter = new SimplePropertyPreFilter(ImageMessageBody.class, "imageId", "thumbImageId", "width", "height", "thumbWidth", "thumbHeight", "extraData");
        CreateMessageBean createMessageBean = new CreateMessageBean(timestamp);
        createMessageBean.setType("image");
        createMessageBean.setData(messageBody);
        return JSON.toJSONString(createMessageBean, filter);
    }

    /**
     * 创建语音消息
     */
    private static String createVoiceMessage(VoiceMessageBody messageBody, long timestamp) {
        // Only length, voiceId and extraData of the voice body reach the JSON.
        SimplePropertyPreFilter filter = new SimplePropertyPreFilter(VoiceMessageBody.class, "length", "voiceId", "extraData");
        CreateMessageBean createMessageBean = new CreateMessageBean(timestamp);
        createMessageBean.setType("voice");
        createMessageBean.setData(messageBody);
        return JSON.toJSONString(createMessageBean, filter);
    }


    /**
     * 创建活动消息
     */
    private static String createActivityMessage(ActivityMessageBody messageBody, long timestamp) {
        // Text and activity bodies have no filter, so all their serializable properties go into
        // "data".
        CreateMessageBean createMessageBean = new CreateMessageBean(timestamp);
        createMessageBean.setType("activity");
        createMessageBean.setData(messageBody);
        return JSON.toJSONString(createMessageBean);
    }

    /**
     * 根据消息Base64字符串解析消息实体
     * （1）timestamp 当前时间
     * （2）type 类型
     * （3）data 消息内容
     */
    public static DialogueBean parseMessageByBody(String messageStr, long timestamp) {
        String decodeStr = "";
        try {
            // Empty input, an empty decoding or a null parse each return null; any exception,
            // including malformed Base64 or JSON, is caught below and also yields null.
            if (TextUtils.isEmpty(messageStr))
                return null;

            decodeStr = EncryptUtils.Base64DecodeToString(messageStr);
            if (TextUtils.isEmpty(decodeStr)) return null;
            JSONObject jsonObject = JSON.parseObject(decodeStr);
            if (jsonObject == null) return null;
            // getLongValue returns 0 when "timestamp" is absent, and the Math.min below then keeps
            // 0.
            long msgTime = jsonObject.getLongValue("timestamp");
            String bodyStr = jsonObject.getString("data");
            String type = jsonObject.getString("type");


            MessageType messageType = null;
            MessageBody messageBody = null;
            boolean listened = true;
            // A missing "type" makes this switch on null throw a NullPointerException, which the
            // catch turns into null; an unrecognized name leaves messageType null and is rejected
            // below.
            switch (type) {  //类型转换
                case "text":        //文本消息
                    messageType = MessageType.TEXT;
                    messageBody = JSON.parseObject(bodyStr, TextMessageBody.class);
                    break;
                case "image":       //图片消息
                    messageType = MessageType.IMAGE;
                    messageBody = JSON.parseObject(bodyStr, ImageMessageBody.class);
                    break;
                case "voice":       //语音消息
                    messageType = MessageType.VOICE;
                    messageBody = JSON.parseObject(bodyStr, VoiceMessageBody.class);
                    // Voice and activity messages start as not listened; text and image stay true.
                    listened = false;
                    break;
                case "activity":    //活动消息
                    messageType = MessageType.ACTIVITY;
                    messageBody = JSON.parseObject(bodyStr, ActivityMessageBody.class);
                    listened = false;
                    break;

            }


            if (messageType == null || messageBody == null)
                return null;

            DialogueBean dialogueBean = DialogueBean.createReceiveMessage(messageType);
            dialogueBean.setBody(messageBody);
            // The original Base64 string is stored, not the decoded JSON, so it can later be
            // passed back to parseBodyByStr.
            dialogueBean.setBodyStr(messageStr);
            // Clamps future times to now: a message stamped 1700 parsed at 1500 gets 1500, while
            // one stamped 1200 keeps 1200.
            dialogueBean.setMsgTime(Math.min(msgTime, timestamp));    //消息时间不超过当前时间
            dialogueBean.setListened(listened);        //设置默认已读取，text、image 不存在未读、已读
            return dialogueBean;
        } catch (Exception e) {
            LogUtil.d("createCurrentChat:" + e.getMessage());
            return null;
        }
    }


    /**
     * 根据消息Base64字符串解析消息实体
     * （1）timestamp 当前时间
     * （2）type 类型
     * （3）data 消息内容
     */
    public static MessageBody parseBodyByStr(String messageStr) {
        String decodeStr = "";
        try {
            if (TextUtils.isEmpty(messageStr))
                return null;

            decodeStr = EncryptUtils.Base64DecodeToString(messageStr);
            if (TextUtils.isEmpty(decodeStr)) return null;
            JSONObject jsonObject = JSON.parseObject(decodeStr);
            if (jsonObject == null) return null;
            String bodyStr = jsonObject.getString("data");
            String type = jsonObject.getString("type");

            MessageType messageType = null;
            MessageBody messageBody = null;
            // Same mapping as parseMessageByBody; messageType serves only to reject unknown type
            // names.
            switch (type) {  //类型转换
                case "text":        //文本消息
                    messageType = MessageType.TEXT;
                    messageBody = JSON.parseObject(bodyStr, TextMessageBody.class);
                    break;
                case "image":       //图片消息
                    messageType = MessageType.IMAGE;
                    messageBody = JSON.parseObject(bodyStr, ImageMessageBody.class);
                    break;
                case "voice":       //语音消息
                    messageType = MessageType.VOICE;
                    messageBody = JSON.parseObject(bodyStr, VoiceMessageBody.class);
                    break;
                case "activity":    //活动消息
                    messageType = MessageType.ACTIVITY;
                    messageBody = JSON.parseObject(bodyStr, ActivityMessageBody.class);
                    break;

            }
            if (messageType == null || messageBody == null)
                return null;
            return messageBody;
        } catch (Exception e) {
            LogUtil.d("createCurrentChat:" + e.getMessage());
            return null;
        }
    }
}
