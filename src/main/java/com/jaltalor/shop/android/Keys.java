/*
 * Groups string constants into four nested classes. DIR builds folder and file paths under
 * external storage, SP_KEY names SharedPreferences entries, EVENT_TAG names event tags, and
 * PARAM_KEY names the parameters passed when opening screens. Most DIR paths nest under App_Dir,
 * but Pic_Compress_Dir is the external storage root itself with a trailing separator, and the
 * three Pic_Share files sit inside Pic_Share_Dir. SP_KEY, EVENT_TAG and PARAM_KEY are inner
 * classes, but their fields are compile-time constants, so they are read as Keys.SP_KEY.X without
 * an instance. Their values are copied into callers at compile time, so a changed value takes
 * effect only after callers are recompiled.
 */
package com.jaltalor.shop.android;

import android.os.Environment;

import java.io.File;

/**
 * 本地存储相关键值
 */
public final class Keys {
    /**
     * 目录相关
     */
    public final static class DIR
    {
        /**
         * A bare folder name, not a path. DIR joins it under App_Dir to form the image root, which
         * gives capture and crop folders of the form <external storage>/<company folder>/<app
         * folder>/image/pic_capture and .../image/pic_crop. The DIR paths that call Environment
         * are computed once, when DIR is first loaded, and do not follow later changes to the
         * storage location.
         */
        public static final String Image_DirName = "image";
        /**
         * Also only a folder name. DIR builds no path from it, so a caller must join it to a
         * parent directory. Unlike the Environment-based paths, it is a compile-time constant.
         */
        public static final String Voice_DirName = "voice";

        //企业相关文件夹
        private static final String Company_Dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "acmeCorp";

        //Bdz文件夹
        private static final String CompanyBdz_Dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Bdz" + File.separator;

//region 个人版

        //个人版文件夹
        public static final String App_Dir = Company_Dir + File.separator + "benDiYueShop";
        //聊天记录等-个人版
        public static final String Dialogue_Dir = App_Dir + File.separator + "dialogue";

        //图片根目录
        private static final String Root_Image_Dir = App_Dir + File.separator + Image_DirName;
        //拍照图片文件夹
        public static final String Pic_Capture_Dir = Root_Image_Dir + File.separator + "pic_capture";
        //裁剪图片文件夹
        public static final String Pic_Crop_Dir = Root_Image_Dir + File.separator + "pic_crop";

        //保存的图片文件夹
        public static final String Pic_Save_Dir = App_Dir + File.separator + "pictureSave";
        //保存的压缩图片文件夹
        public static final String Pic_Compress_Dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        //分享格式图片的存储文件夹
        public static final String Pic_Share_Dir = App_Dir + File.separator + "pictureShare";

//endregion

        //备用logo
        public static final String Pic_Share_Logo = Pic_Share_Dir + File.separator + "logo.jpg";
        //奖券图片
        public static final String Pic_Share_Ticket = Pic_Share_Dir + File.separator + "ticket.jpg";
        //体验图片
        public static final String Pic_Share_FreeTest = Pic_Share_Dir + File.separator + "freetest.jpg";
    }

    /**
     * SharedPreference中的key值
     */
    public final class SP_KEY
    {
        //缓存版本号
        public static final String GuideVersionCode = "GuideVersionCode";
        //极光推送是否已经设置了别名
        public static final String JPush_HasSet_Alias = "JPush_HasSet_Alias";
        //上次发送验证码的手机号
        public static final String LastSendCodePhone = "LastSendCodePhone";
        //上次发送验证码的时间
        public static final String LastSendCodeTime = "LastSendCodeTime";
        //店铺首页缓存数据
        public static final String ClientPageData = "ClientPageData";
    }

    /**
     * EventBus事件的EventTag
     */
    public final class EVENT_TAG
    {
        //更新开通会员
        public static final String Event_Update_OpenVip = "Event_Update_OpenVip";
        //编辑资料写入图片返回
        public static final String Event_SelectImg = "Event_SelectImg";
        //主页标签索引变化
        public static final String Event_Select_MainTabIndex = "Event_Select_MainTabIndex";
        //登录/退出通知
        public static final String Event_Login = "Event_Login";
        /**
         * A separate tag from Event_Login, although both share the comment above. Each EVENT_TAG
         * value repeats its constant name, which keeps the values distinct; two constants with the
         * same string could not be told apart by anything that compares tags.
         */
        public static final String Event_Logout = "Event_Logout";
        //更新备注
        public static final String Event_Update_Remark = "Event_Update_Remark";
        //启动服务
        public static final String Event_Start_Service = "Event_Start_Service";
        //销帐
        public static final String Event_Close_Cw = "Event_Close_Cw";
        //修改密码
        public static final String Event_Modify_Password = "Event_Modify_Password";
        //修改手机号
        public static final String Event_Modify_Phone = "Event_Modify_Phone";
        //注册成功
        public static final String Event_RegisterSuccess = "Event_RegisterSuccess";
        //找回密码
        public static final String Event_Find_Password = "Event_Find_Password";
        //用户信息更新
        public static final String Event_Update_UserInfo = "Event_Update_UserInfo";
        //用户异常
        public static final String Event_UserError = "Event_UserError";
        //发送活动
        public static final String Event_AutoSend_Activity_Multiple_Message = "Event_AutoSend_Activity_Multiple_Message";
        //会话列表-会话内容更新，刷新消息列表
        public static final String Event_DialogueList_Changed = "Event_DialogueList_Changed";
        //会话列表-清空未读数
        public static final String Event_DialogueList_UnreadReset = "Event_DialogueList_UnreadReset";
        //发送文本消息
        public static final String Event_Send_Dialogue_Message = "Event_Send_Dialogue_Message";
        //发送聊天消息成功
        public static final String Event_Send_Message_Success = "Event_Send_Message_Success";
        //发送聊天消息失败
        public static final String Event_Send_Message_Fail = "Event_Send_Message_Fail";
        //收到推送逻辑消息
        public static final String Event_Receive_Dialogue_Message = "Event_Receive_Dialogue_Message";
        //新消息超时
        public static final String Event_News_TimeOut = "Event_News_TimeOut";
        //更新新消息中的用户信息
        public static final String Event_Update_News_UserInfo = "Event_Update_News_UserInfo";
        //收到欢迎语
        public static final String Event_Receive_Welcome_Message = "Event_Receive_Welcome_Message";
        //更新未读消息数量
        public static final String Event_Update_UnreadCount = "Event_Update_UnreadCount";
        //更新店内活动数量
        public static final String Event_Refresh_ActivityCount = "Event_Refresh_ActivityCount";
        //更新店内抵用券数量
        public static final String Event_Refresh_DeserveCount = "Event_Refresh_DeserveCount";
        //更新店内免费体验数量
        public static final String Event_Refresh_FreeTestCount = "Event_Refresh_FreeTestCount";
        //更新店内抽奖券数量
        public static final String Event_Refresh_TicketCount = "Event_Refresh_TicketCount";
        //更新店内现场抽奖数量
        public static final String Event_Refresh_LottryCount = "Event_Refresh_LottryCount";
        //更新店内活动市场
        public static final String Event_Refresh_ShopActivity = "Event_Refresh_ShopActivity";
        //更新店内抵用券市场
        public static final String Event_Refresh_ShopDeserve = "Event_Refresh_ShopDeserve";
        //更新店内免费体验市场
        public static final String Event_Refresh_ShopFreeTest = "Event_Refresh_ShopFreeTest";
        //更新店内抽奖券市场
        public static final String Event_Refresh_ShopTicket = "Event_Refresh_ShopTicket";
        //更新店内红包市场
        public static final String Event_Refresh_ShopRedActivity = "Event_Refresh_ShopRedActivity";
        //更新营销活动市场
        public static final String Event_ActivityMarketActivity = "Event_ActivityMarketActivity";
        //更新抵用券市场
        public static final String Event_DeserveMarketActivity = "Event_DeserveMarketActivity";
        //更新免费体验市场
        public static final String Event_FreeTestMarketActivity = "Event_FreeTestMarketActivity";
        //更新抽奖券市场
        public static final String Event_TicketMarketActivity = "Event_TicketMarketActivity";
        //更新红包市场
        public static final String Event_RedMarketActivity = "Event_RedMarketActivity";
        //更新现场抽奖市场
        public static final String Event_LottryMarketActivity = "Event_LottryMarketActivity";
        //更新现场抽奖
        public static final String Event_Refresh_LottryActivity = "Event_Refresh_LottryActivity";
        //关闭现场抽奖
        public static final String Event_Finish_LottryActivity = "Event_Finish_LottryActivity";
        //关闭现场抽奖结果页面
        public static final String Event_Finish_LottryDetailActivity = "Event_Finish_LottryDetailActivity";
        //刷新店内现场抽奖
        public static final String Event_Refresh_LottryTest = "Event_Refresh_LottryTest";
        //获取客户资料
        public static final String Event_Get_Dialogue_ContactInfo = "Event_Get_Dialogue_ContactInfo";
        //更新会员市场资料
        public static final String Event_Update_MarketVip = "Event_Update_MarketVip";
        //更新会员设置
        public static final String Event_Update_VipSet = "Event_Update_VipSet";
        //更新会员福利设置
        public static final String Event_Update_VipFLSet = "Event_Update_VipFLSet";
        //关闭店铺活动页面
        public static final String Event_Finish_ShopActivity = "Event_Finish_ShopActivity";
        //关闭店铺抵用券页面
        public static final String Event_Finish_ShopDeserve = "Event_Finish_ShopDeserve";
        //客户端邀约优惠券创建
        public static final String Event_Build_Invitation = "Event_Build_Invitation";
        //客户端现场竞抽创建
        public static final String Event_Build_LottryTest = "Event_Build_LottryTest";
        //客户端奖券创建成功
        public static final String Event_Build_ShopTicket = "Event_Build_ShopTicket";
        //客户端抵用券创建成功
        public static final String Event_Build_ShopDeserve = "Event_Build_ShopDeserve";
        //客户端免费体验创建成功
        public static final String Event_Build_ShopFreeTest = "Event_Build_ShopFreeTest";
        //客户端店铺红包创建成功
        public static final String Event_Build_ShopRedActivity = "Event_Build_ShopRedActivity";
        //上传营业执照
        public static final String Event_Upload_ShopLicense = "Event_Upload_ShopLicense";
        //上传店铺信息
        public static final String Event_Upload_ShopInfo = "Event_Upload_ShopInfo";
        //店铺余额更新
        public static final String Event_ShopBalance_Update = "Event_ShopBalance_Update";
    }

    /**
     * 跳转界面的参数key值
     */
    public final class PARAM_KEY
    {
        //类型参数
        public static final String Type_Params = "Type_Params";

        /**
         * Each PARAM_KEY value repeats its constant name, so keys stay distinct within one set of
         * screen parameters. The sending and the receiving screen must use the same constant,
         * since a different string would not match.
         */
        public static final String Dialogue_Msg = "Dialogue_Msg";
        /**
         * Kept apart from Dialogue_Msg, so both can be passed to the same screen without one value
         * replacing the other.
         */
        public static final String Dialogue_User = "Dialogue_User";
        public static final String CheckVerifyCode_Params = "CheckVerifyCode_Params";
        public static final String EditAvatar_Params = "EditAvatar_Params";
        public static final String EditName_Params = "EditName_Params";
        public static final String EditShopInfo_Params = "EditShopInfo_Params";
        public static final String EditShopLicense_Params = "EditShopLicense_Params";
        /**
         * A per-screen type key distinct from the general Type_Params, so a screen can receive
         * both without the values colliding; CheckPhoneNumber_Type below is separate for the same
         * reason.
         */
        public static final String EditShop_UploadSuccess_Type = "EditShop_UploadSuccess_Type";
        public static final String Boolean_Params = "Boolean_Params";
        public static final String CheckPhoneNumber_Type = "CheckPhoneNumber_Type";
        public static final String Phone_Params = "Phone_Params";
        /**
         * Account_Msg and Phone_Params are different strings, so an account message and a phone
         * number can travel together; the same holds for Code_Params and Password_Params below.
         */
        public static final String Account_Msg = "Account_Msg";
        public static final String Code_Params = "Code_Params";
        public static final String Password_Params = "Password_Params";
        public static final String Model_Params = "Model_Params";
        public static final String Main_TabIndex = "Main_TabIndex";
        /**
         * Like Dialogue_Msg and Account_Msg, this key breaks the _Params suffix pattern, so its
         * name must be copied exactly rather than derived from the others.
         */
        public static final String DeserveDetail_Data = "DeserveDetail_Data";
        //图片地址
        public static final String Url_Params = "Url_Params";
        /**
         * Separate from Url_Params above, so a single image address and an image list can be
         * passed to the same screen side by side.
         */
        public static final String ImageInfoList_Params = "ImageInfoList_Params";
        public static final String Data_Params = "Data_Params";
        public static final String Id_Params = "Id_Params";
        public static final String Index_Params = "Index_Params";
        /**
         * Last key in the class. A new key whose value equals its name keeps the no-collision
         * pattern that the other keys follow.
         */
        public static final String Max_Params = "Max_Params";
    }
}
