/*
 * Builds the app's server addresses as static string constants. Two host roots are resolved when
 * the class loads, path prefixes are appended to them, and the endpoints append a file name to a
 * prefix. Most endpoints end in .action on the main host, while every chat-host endpoint ends in
 * .htm. Nothing is computed per call: callers read finished, final strings. Each constant depends
 * on ones declared above it, so the declaration order is also the initialization order.
 */
package com.jaltalor.shop.android.http;

/**
 * Holds every server endpoint. The two hosts come from the system properties "shop.server" and
 * "shop.chat.server" when they are set (a stand-in server on this machine), else the given hosts
 * stay; they are read once, when this class loads, and every address below is built from them.
 */
public class UrlHelper {
	
	
	/**
	 * System.getProperty is not a compile-time constant, so neither this value nor any string
	 * built from it is inlined into other classes. They read the value held here at run time,
	 * which means a property set after this class has loaded changes nothing. The value must end
	 * in '/', because suffixes are appended with no separator: a root 'h/' gives Api_Domain
	 * 'h/api/', while 'h' would give 'hapi/'.
	 */
	private static  final String Base_Domain = System.getProperty("shop.server", "https://m.shop-service.example/");
	/**
	 * The chat root feeds ChatApi_Domain and the two chat file addresses. It is independent of
	 * Base_Domain, so the two properties may point at different hosts or at the same one.
	 */
	private static  final String ChatBase_Domain = System.getProperty("shop.chat.server", "https://im.shop-service.example/");

	
	/**
	 * Static fields initialize from top to bottom, so this must stay below Base_Domain. Referring
	 * to a later static field by its simple name here would not compile.
	 */
	public static  final String Api_Domain = Base_Domain+"api/";
	/**
	 * Chat API calls built on this prefix end in .htm rather than .action.
	 */
	public static  final String ChatApi_Domain = ChatBase_Domain+"api/";
	
	private static  final String Qr_Domain = Base_Domain+"qr/";
	private static  final String File_Domain = Base_Domain+"file/";
	/**
	 * This holds the same string as Api_Domain, and ShareQr_Domain holds the same string as
	 * Qr_Domain. Because they are separate fields, ShareUrl and the share pages follow these two
	 * lines and not the general prefixes.
	 */
	private static  final String ShareApi_Domain = Base_Domain+"api/";
	private static  final String ShareQr_Domain = Base_Domain+"qr/";

	/**
	 * This is a public prefix ending in '/', not a full endpoint, so a caller appends its own path
	 * to it.
	 */
	public static  final String InvShare = Base_Domain+"inv/share/";
	
	/**
	 * The sub-path prefixes below are built on Api_Domain, so each inherits the 'api/' segment:
	 * with root 'h/', shopVip_Domain is 'h/api/shopVip/'.
	 */
	private static  final String shopVip_Domain = Api_Domain+"shopVip/";
	private static  final String shopVipSign_Domain = Api_Domain+"shopVipSign/";
	
	/**
	 * The field name and the path differ here: the segment is 'drawAct/', so search by path when
	 * matching these entries to a server route.
	 */
	private static  final String Lottry_Domain = Api_Domain+"drawAct/";
	/**
	 * Several endpoints further down spell out 'cashorder/' or 'bdAct/' after Api_Domain instead
	 * of using account_Domain or Act_Domain. Renaming either prefix therefore does not move
	 * cashorderList, getCashorderInfo, GetSignList or SetSign.
	 */
	private static  final String account_Domain = Api_Domain+"cashorder/";
	private static  final String Act_Domain = Api_Domain+"bdAct/";
	private static  final String Access_Domain = Api_Domain+"accessLog/";
	

	
	/**
	 * Files: upload, download by id, and the WeChat mini-program code image; the chat host has its
	 * own file upload and download.
	 */
	public static final String UploadFile = File_Domain+"uploadFile.action";
	public static final String DownloadFile = File_Domain+"downloadFile.action";
	/**
	 * Qr_Domain resolves to the root plus 'qr/', which is not under 'api/'.
	 */
	public static final String XcxQrCode = Qr_Domain+"xcxQrCode.action";
	/**
	 * Chat file transfer hangs off the chat root plus 'file/', not off ChatApi_Domain, so these
	 * addresses skip the 'api/' segment.
	 */
	public static final String ChatUploadFile = ChatBase_Domain+"file/uploadFile.htm";
	public static final String ChatDownloadFile = ChatBase_Domain+"file/downloadFile.htm";

	public static final String CheckCode = Api_Domain+"checkCode.action";
	public static final String SendCode = Api_Domain+"sendCode.action";
	
	public static final String BusinessForgotPassword = Api_Domain+"businessForgotPassword.action";
	
	
	public static final String BusinessUserQualCheck = Api_Domain+"businessUserQualCheck.action";
	public static final String BusinessUserInfoCheck = Api_Domain+"businessUserInfoCheck.action";
	
	public static final String cashorderList = Api_Domain+"cashorder/cashorderList.action";
	public static final String getCashorderInfo = Api_Domain+"cashorder/getCashorderInfo.action";
	public static final String GetSignList = Api_Domain+"bdAct/getSignList.action";
	public static final String SetSign = Api_Domain+"bdAct/setSign.action";
	
	public static final String GetSysTime = Api_Domain+"getSysTime.action";
	public static final String CheckCashOrderPayStatus = Api_Domain+"checkCashOrderPayStatus.action";

	public static final String BussGetShopBalance = Api_Domain+"bussGetShopBalance.action";
	public static final String GetTotalCategory = Api_Domain+"getTotalCategoryTree.action";
	public static final String BusinessUserLogout = Api_Domain+"businessUserLogout.action";
	
	public static final String GetRpSet = Api_Domain+"getRpSet.action";
	
	/**
	 * Three delete endpoints differ only in prefix and letter case: delAct targets drawAct/,
	 * fldelAct targets shopVip/, and DelAct targets bdAct/del.action. Callers must pick the right
	 * field.
	 */
	public static final String delAct = Lottry_Domain+"delAct.action";
	/**
	 * Although it sits beside the draw-activity entries, saveAct posts under shopVip/. The
	 * drawAct/ save is saveNewAct.
	 */
	public static final String saveAct = shopVip_Domain+"saveAct.action";

	public static final String inOut = account_Domain+"inOut.action";
	public static final String shopAccountList = account_Domain+"shopAccountList.action";
	public static final String getShopAccDetail = account_Domain+"getShopAccDetail.action";
	public static final String subAccountToMain = account_Domain+"subAccountToMain.action";

	public static final String getOrderList = Lottry_Domain+"getOrderList.action";
	public static final String getActDetail = Lottry_Domain+"getActDetail.action";
	public static final String getShopActList = Lottry_Domain+"getShopActList.action";
    public static final String getHtmlDrawCode = Lottry_Domain+"getHtmlDrawCode.action";
    public static final String saveNewAct = Lottry_Domain+"saveAct.action";
	public static final String setAwardRec = Lottry_Domain+"setAwardRec.action";
	public static final String setClose = Lottry_Domain+"setClose.action";
	public static final String handLuckDraw = Lottry_Domain+"handLuckDraw.action";
	/**
	 * This maps to drawAct/getOrderInfo.action, so the field name and the path differ.
	 */
	public static final String GetLottryInfoByOrderId = Lottry_Domain+"getOrderInfo.action";
	
	
	
	public static  final String GetHldTplList = Api_Domain+"getHldTplList.action";
	public static final String GetBussWelcome = Api_Domain+"getBussWelcome.action";
	public static final String AddBussWelcome = Api_Domain+"addBussWelcome.action";
	
	public static final String GetKfList = Api_Domain+"getKfList.action";
    public static final String SwitchKf = Api_Domain+"switchKf.action";
    
    public static final String FreeTryListByBuss = Api_Domain+"freeTryListByBuss.action";
    public static final String UseFreeTrySign = Api_Domain+"useFreeTrySign.action";
    public static final String FreeTryInfo = Api_Domain+"freeTryInfo.action";

    
    
    /**
     * This is served by the chat host, so it uses ChatApi_Domain and the .htm suffix.
     */
    public static final String GetNearBuddies = ChatApi_Domain+"getNearBuddies.htm";

    
    public static final String CreateInv = Api_Domain+"createInv.action";
    public static final String CreateBless = Api_Domain+"createBless.action";
    public static final String GetInvList = Api_Domain+"getInvList.action";
    public static final String GetInvTplList = Api_Domain+"getInvTplList.action";
    public static final String GetInvTplDetail = Api_Domain+"getInvTplDetail.action";
    public static final String GetInvImgList = Api_Domain+"getInvImgList.action";
    
    public static final String QrCode = Qr_Domain+"qrcode.action";
    /**
     * QrCode and QrMCode hold identical strings, so both reach the same endpoint.
     */
    public static final String QrMCode = Qr_Domain+"qrcode.action";
    
    /**
     * This resolves to the root plus 'api/share.action', because ShareApi_Domain equals
     * Api_Domain.
     */
    public static final String ShareUrl = ShareApi_Domain+"share.action";
    
    public static final String AddBdTicketAct = Api_Domain+"addBdTicketAct.action";
    public static final String BdTicketListByBuss = Api_Domain+"bdTicketListByBuss.action";
    public static final String UseBdTicketOrder = Api_Domain+"useBdTicketOrder.action";
    public static final String BdTicketInfo = Api_Domain+"bdTicketInfo.action";
    public static final String TopicContent = Api_Domain+"topicContent.action";
    
    /**
     * 聊天
     */
    public static  final String GetUserInfoByImId  = ChatApi_Domain+"getUserInfoByImId.htm";
    public static  final String GetOfflineMsgUserListByImId  = ChatApi_Domain+"getOfflineMsgUserListByImId.htm";
    public static  final String GetOfflineMsgByImId  = ChatApi_Domain+"getOfflineMsgByImId.htm";

    /**
     * Unlike the chat entries above it, this lookup goes to the main host under Api_Domain.
     */
    public static  final String GetNickAndHeadByID  = Api_Domain+"getNickAndHeadByID.action";
    
    
    //商户登录
    public static final String UserLogin = Api_Domain+"businessUserLogin.action";
    //商户注册
    public static final String UserRegister = Api_Domain+"businessUserReg.action";
    //修改密码
    public static final String BusinessUpdatePwd = Api_Domain+"businessUpdatePwd.action";
    //修改账户
    public static final String BusinessUpdateAccount = Api_Domain+"businessUpdateAccount.action";
    //查询个人信息
    public static final String UserInfoSearch = Api_Domain+"businessUserInfoSearch.action";
    //修改个人信息
    public static final String UserInfoModify = Api_Domain+"businessUserInfoModify.action";

    //红营销活动列表
    public static final String BussGetShopRpActList = Api_Domain+"bussGetShopRpActList.action";
    //注册保存
    public static final String SaveShopRpAct = Api_Domain+"saveShopRpAct.action";
    //支付宝支付
    public static final String PayShopRpActByAlipay = Api_Domain+"payShopRpActByAlipay.action";
    //充值支付宝支付
    public static final String RechargeShopRpActByAliPay = Api_Domain+"rechargeShopRpActByAliPay.action";
    //地图红包活动信息
    public static final String BussGetMapRpActInfo = Api_Domain+"bussGetMapRpActInfo.action";
    //获取活动记录
    public static final String BussGetMapRpActRecordList = Api_Domain+"bussGetMapRpActRecordList.action";
    //获取商家红包活动
    public static final String GetShopRpActInfo = Api_Domain+"getShopRpActInfo.action";
    //获取商家活动收发信息
    public static final String BussGetShopRpActRecordList = Api_Domain+"bussGetShopRpActRecordList.action";
    //获取红包领取记录
    public static final String GetShopRpReceiveList = Api_Domain+"getShopRpReceiveList.action";
    // 红包预存
    public static final String RpPoolRechargeShopRpAct = Api_Domain+"rpPoolRechargeShopRpAct.action";
    // 红包撒放
    public static final String RpPoolPayShopRpAct = Api_Domain+"rpPoolPayShopRpAct.action";

    //微信充值
    public static final String MultipleShopRp = Api_Domain+"multipleShopRp.action";


    //免费试用相关接口
    public static final String FreeTryLimit = Api_Domain+"freeTryLimit.action";
    public static final String AddFreeTryAct = Api_Domain+"addFreeTryAct.action";
    public static final String FreeTrySignInfo = Api_Domain+"freeTrySignInfo.action";
    public static final String FreeTrySignListByBuss = Api_Domain+"freeTrySignListByBuss.action";
    
    
    //代金券相关接口
    public static final String BdTicketLimit = Api_Domain+"bdTicketLimit.action";
    public static final String BdTicketOrderListByBuss = Api_Domain+"bdTicketOrderListByBuss.action";
    public static final String BdTicketOrderInfo = Api_Domain+"bdTicketOrderInfo.action";
    public static final String BdTicketOverdueOrderListByBuss = Api_Domain+"bdTicketOverdueOrderListByBuss.action";

    //选顶开宝活动管理/获取商家话题
    public static final String GetZDYTopicList = Api_Domain+"getZDYTopicList.action";
    //话题分类获取商家信息
    public static final String GetZDYTopicDetail = Api_Domain+"getZDYTopicDetail.action";
    //保存商家话题
    public static final String SaveZDYTopic = Api_Domain+"saveZDYTopic.action";

    /**
	 * 分享
	 */
	public static final String ActSharePage = ShareQr_Domain+"bdActShare.action";
	/**
	 * The share pages sit under the root plus 'qr/' through ShareQr_Domain, not under 'api/'.
	 */
	public static final String ShareShopInfo= ShareQr_Domain+"shareShopInfo.action";
	public static final String FreeTestSharePage = ShareQr_Domain+"freeTrySharePage.action";
	public static final String TicketSharePage = ShareQr_Domain+"BdTicketSharePage.action";
	public static final String ActContent = ShareQr_Domain+"bdActContent.action";
    public static final String DrawContent = ShareQr_Domain+"shareDrawAct.action";

    /**
	 * 动态
	 */
	public static final String CanChatTo = Api_Domain+"canChatTo.action";


    public static final String GetActStatistics = Act_Domain+"getActStatistics.action";
    /**
     * This is the only user of Access_Domain, giving the root plus 'api/accessLog/list.action'.
     */
    public static final String GetVisitors = Access_Domain+"list.action";
    public static final String DelAct = Act_Domain+"del.action";
    public static final String GetActInfo = Act_Domain+"getActInfo.action";
    public static final String GetActInfoByOrderId = Act_Domain+"getActInfoByOrderId.action";
    public static final String AddAct = Act_Domain+"addAct.action";
    /**
     * This is listed among the bdAct/ calls but is built on Api_Domain directly, so its path has
     * no bdAct/ segment.
     */
    public static final String GetBussBDActList = Api_Domain+"getBussBDActList.action";
    public static final String GetListByCreateId = Act_Domain+"getListByCreateId.action";

    
	/**
	 * The membership fee, card config, benefits and card image entries share shopVip_Domain, so
	 * changing that prefix moves all of them together.
	 */
	public static final String saveFee = shopVip_Domain+"saveFee.action";
	public static final String saveCardConfig = shopVip_Domain+"saveCardConfig.action";
	public static final String getVipConfig = shopVip_Domain+"getVipConfig.action";
	
	public static final String saveBenefits = shopVip_Domain+"saveBenefits.action";
	/**
	 * Unlike its shopVip/ neighbours, this is built on Api_Domain.
	 */
	public static final String getLinkActListByShopIdNew2 = Api_Domain+"getLinkActListByShopIdNew2.action";
	public static final String SetShopContentAndAlbumImgs = Api_Domain+"setShopContentAndAlbumImgs.action";
	public static final String GetShopContentAndImgs = Api_Domain+"getShopContentAndImgs.action";
	
	public static final String setBenefitsOpenFlag = shopVip_Domain+"setBenefitsOpenFlag.action";


	public static final String cardImgList = shopVip_Domain+"cardImgList.action";
	public static final String openVip = shopVip_Domain+"openVip.action";
	public static final String fldelAct = shopVip_Domain+"delAct.action";
	
	
	/**
	 * This is the only endpoint on shopVipSign_Domain, which is a sibling of shopVip_Domain under
	 * 'api/' rather than a sub-path of it.
	 */
	public static final String VipSign = shopVipSign_Domain+"signIn.action";
	public static final String getShopVipUserList = shopVip_Domain+"getShopVipUserList.action";
	
	
	
	
	public static final String getShopVipUserInfo = shopVip_Domain+"getShopVipUserInfo.action";
	public static final String editUserVip = shopVip_Domain+"editUserVip.action";
	
    /**
     * A new endpoint can go below this line and use any prefix declared above. Placing one before
     * the prefix it uses would not compile.
     */
    public static final String getTopicShopCatList = Api_Domain+"getTopicShopCatList.action";
}
