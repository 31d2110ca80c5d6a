// Plain stand-in for ShareSDK / MobSDK (com.mob.sdk, not served by any registry), a share and sign-in
// service. Nothing is sent anywhere: the WeChat message type WechatHandlerActivity hands to the app.
package cn.sharesdk.wechat.utils;

/** A message exchanged with WeChat; only the media object the app reads. */
public class WXMediaMessage {

    /** The content of the message, e.g. a {@link WXAppExtendObject}. */
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** Marker of the content types a message can carry. */
    public interface IMediaObject {
    }
}
