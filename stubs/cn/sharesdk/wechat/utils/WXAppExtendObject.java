// Plain stand-in for ShareSDK / MobSDK (com.mob.sdk, not served by any registry), a share and sign-in
// service. Nothing is sent anywhere: the "app extend" WeChat content type WXEntryActivity checks for.
package cn.sharesdk.wechat.utils;

/** Content of a WeChat message that opens this app with extra information. */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
}
