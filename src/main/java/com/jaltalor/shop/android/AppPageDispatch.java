/*
 * Turns each app screen into a static launch helper, so callers start any page through one call
 * and never build an Intent by hand. Almost every helper goes through buildIntent for an explicit
 * Intent, puts its arguments in as extras under fixed string keys, then calls startActivity,
 * startActivities or startActivityForResult. The keys are plain literals such as "Id_Params",
 * "Data_Params" and "Boolean_Params", and many screens share them, so each target activity must
 * read the same literal back. The "...AndMarket" helpers ask ActivityCollector whether the
 * matching market page is already open and, if not, start it underneath the detail page.
 * startAMapNavigation is the only helper that builds implicit VIEW intents, and it falls back from
 * the AMap app to a web page.
 */
package com.jaltalor.shop.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amap.api.maps2d.model.LatLng;
import com.jaltalor.common.util.LogUtil;
import com.jaltalor.dialoguelibrary.bean.DialogueBean;
import com.jaltalor.dialoguelibrary.bean.DialogueContact;
import com.jaltalor.shop.android.activity.AboutUsActivity;
import com.jaltalor.shop.android.activity.ActivityAddActivity;
import com.jaltalor.shop.android.activity.ActivityChooseLocationActivity;
import com.jaltalor.shop.android.activity.ActivityDetailActivity;
import com.jaltalor.shop.android.activity.ActivityMarketActivity;
import com.jaltalor.shop.android.activity.ActivityOwnDetailActivity;
import com.jaltalor.shop.android.activity.ActivityPreviewActivity;
import com.jaltalor.shop.android.activity.AddServiceActivity;
import com.jaltalor.shop.android.activity.CheckPhoneNumberActivity;
import com.jaltalor.shop.android.activity.CheckVerifyCodeActivity;
import com.jaltalor.shop.android.activity.CwBdhdActivity;
import com.jaltalor.shop.android.activity.CwBdqActivity;
import com.jaltalor.shop.android.activity.CwDpActivity;
import com.jaltalor.shop.android.activity.CwHbActivity;
import com.jaltalor.shop.android.activity.CwHyzActivity;
import com.jaltalor.shop.android.activity.CwMainActivity;
import com.jaltalor.shop.android.activity.CwRecordDetailActivity;
import com.jaltalor.shop.android.activity.CwRecordListActivity;
import com.jaltalor.shop.android.activity.CwTxianActivity;
import com.jaltalor.shop.android.activity.CwTxianEditActivity;
import com.jaltalor.shop.android.activity.DeserveAddActivity;
import com.jaltalor.shop.android.activity.DeserveDetailActivity;
import com.jaltalor.shop.android.activity.DeserveMarketActivity;
import com.jaltalor.shop.android.activity.DeservePreviewActivity;
import com.jaltalor.shop.android.activity.DialogueActivity;
import com.jaltalor.shop.android.activity.EditAvatarActivity;
import com.jaltalor.shop.android.activity.EditShopAddressActivity;
import com.jaltalor.shop.android.activity.EditShopCorporateActivity;
import com.jaltalor.shop.android.activity.EditShopHoursActivity;
import com.jaltalor.shop.android.activity.EditShopImageActivity;
import com.jaltalor.shop.android.activity.EditShopLicenseActivity;
import com.jaltalor.shop.android.activity.EditShopLocationActivity;
import com.jaltalor.shop.android.activity.EditShopNameActivity;
import com.jaltalor.shop.android.activity.EditShopPictureActivity;
import com.jaltalor.shop.android.activity.EditShopUploadSuccessActivity;
import com.jaltalor.shop.android.activity.EditShopWelcomeActivity;
import com.jaltalor.shop.android.activity.ErrorActivity;
import com.jaltalor.shop.android.activity.FindPasswordActivity;
import com.jaltalor.shop.android.activity.FreeTestAddActivity;
import com.jaltalor.shop.android.activity.FreeTestDetailActivity;
import com.jaltalor.shop.android.activity.FreeTestMarketActivity;
import com.jaltalor.shop.android.activity.FreeTestPreviewActivity;
import com.jaltalor.shop.android.activity.FullScreenActivity;
import com.jaltalor.shop.android.activity.GuidePageActivity;
import com.jaltalor.shop.android.activity.ImagePickerActivity;
import com.jaltalor.shop.android.activity.InvitationBindActivity;
import com.jaltalor.shop.android.activity.InvitationCoverActivity;
import com.jaltalor.shop.android.activity.InvitationDetailActivity;
import com.jaltalor.shop.android.activity.InvitationEditActivity;
import com.jaltalor.shop.android.activity.InvitationListActivity;
import com.jaltalor.shop.android.activity.InvitationTemplateActivity;
import com.jaltalor.shop.android.activity.LoginActivity;
import com.jaltalor.shop.android.activity.LottryAddActivity;
import com.jaltalor.shop.android.activity.LottryAddHighActivity;
import com.jaltalor.shop.android.activity.LottryMarketActivity;
import com.jaltalor.shop.android.activity.LottryOwnDetailActivity;
import com.jaltalor.shop.android.activity.MainActivity;
import com.jaltalor.shop.android.activity.ModifyNickNameActivity;
import com.jaltalor.shop.android.activity.ModifyPasswordActivity;
import com.jaltalor.shop.android.activity.ReChargeActivity;
import com.jaltalor.shop.android.activity.RedActivityActivity;
import com.jaltalor.shop.android.activity.RedActivityDetailActivity;
import com.jaltalor.shop.android.activity.RedExactActivity;
import com.jaltalor.shop.android.activity.RedMarketActivity;
import com.jaltalor.shop.android.activity.RedPrintScanCodeActivity;
import com.jaltalor.shop.android.activity.RedScanCodeActivity;
import com.jaltalor.shop.android.activity.RedSpreadActivity;
import com.jaltalor.shop.android.activity.RegisterActivity;
import com.jaltalor.shop.android.activity.ScaleImageActivity;
import com.jaltalor.shop.android.activity.ScaleImageListActivity;
import com.jaltalor.shop.android.activity.ScanCodeActivity;
import com.jaltalor.shop.android.activity.ServiceListActivity;
import com.jaltalor.shop.android.activity.ServiceProtocolActivity;
import com.jaltalor.shop.android.activity.ShopCodeActivity;
import com.jaltalor.shop.android.activity.TicketAddActivity;
import com.jaltalor.shop.android.activity.TicketDetailActivity;
import com.jaltalor.shop.android.activity.TicketMarketActivity;
import com.jaltalor.shop.android.activity.TicketPreviewActivity;
import com.jaltalor.shop.android.activity.WebViewActivity;
import com.jaltalor.shop.android.activity.WelcomeActivity;
import com.jaltalor.shop.android.activity.WishesDetailActivity;
import com.jaltalor.shop.android.activity.WishesEditActivity;
import com.jaltalor.shop.android.activity.WishesTemplateActivity;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.model.ActivityDetailBean;
import com.jaltalor.shop.android.model.ActivityInfoBean;
import com.jaltalor.shop.android.model.CheckVerifyCodeParams;
import com.jaltalor.shop.android.model.CwMainAccountBean;
import com.jaltalor.shop.android.model.DeserveDetailBean;
import com.jaltalor.shop.android.model.EditAvatarParams;
import com.jaltalor.shop.android.model.EditShopInfoParams;
import com.jaltalor.shop.android.model.EditShopLicenseParams;
import com.jaltalor.shop.android.model.FreeTestListBean;
import com.jaltalor.shop.android.model.ImageInfoBean;
import com.jaltalor.shop.android.model.InvitationBean;
import com.jaltalor.shop.android.model.TicketListBean;
import com.jaltalor.shop.android.model.TxRecordListIBean;
import com.jaltalor.shop.android.model.WishCreateBean;
import com.jaltalor.shop.android.model.WishesTemplateBean;

import java.util.ArrayList;

public class AppPageDispatch {
    /**
     * Builds an explicit Intent that names the target class directly, so Android skips intent
     * resolution and the target must be declared in the manifest. Every helper except
     * startAMapNavigation starts from this Intent. The Context given here must also be the one
     * that later calls startActivity.
     */
    private static Intent buildIntent(Context context, Class<?> clz) {
        return new Intent(context, clz);
    }

    public static void startMainPage(Context context) {
        Intent intent = buildIntent(context, MainActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses a MainActivity already in the task. Every
        // activity above it is finished, and the existing instance gets this intent in onNewIntent
        // instead of being created again. setFlags replaces any flags set earlier, which is
        // harmless on a fresh Intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Starts the guide page with no extras and no flags, so a new instance is pushed each time
     * this is called.
     */
    public static void startGuidePage(Context context) {
        Intent intent = buildIntent(context, GuidePageActivity.class);
        context.startActivity(intent);
    }

    public static void startLogin(Context context) {
        Intent intent = buildIntent(context, LoginActivity.class);
        // Same CLEAR_TOP | SINGLE_TOP pair as the main page, so an open login screen is brought
        // back to the top and the screens above it are finished, instead of a second copy being
        // stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void startModifyCheckPhone(Context context) {
        Intent intent = buildIntent(context, CheckPhoneNumberActivity.class);
        // The three check-phone helpers open the same activity and differ only in the
        // "CheckPhoneNumber_Type" value: ModifyType here, RegisterType and ForgetType below. The
        // activity picks its flow from that one int.
        intent.putExtra("CheckPhoneNumber_Type", CheckPhoneNumberActivity.ModifyType);
        context.startActivity(intent);
    }

    public static void startRegisterCheckPhone(Context context) {
        Intent intent = buildIntent(context, CheckPhoneNumberActivity.class);
        intent.putExtra("CheckPhoneNumber_Type", CheckPhoneNumberActivity.RegisterType);
        context.startActivity(intent);
    }

    public static void startForgetCheckPhone(Context context) {
        Intent intent = buildIntent(context, CheckPhoneNumberActivity.class);
        intent.putExtra("CheckPhoneNumber_Type", CheckPhoneNumberActivity.ForgetType);
        context.startActivity(intent);
    }

    public static void startRegisterCheckCode(Context context, String phone, String pwd) {
        Intent intent = buildIntent(context, CheckVerifyCodeActivity.class);
        // The flow type goes into the CheckVerifyCodeParams constructor, not into a separate
        // extra. The whole params object travels under "CheckVerifyCode_Params", so the receiver
        // reads the type and the data from one object.
        CheckVerifyCodeParams params = new CheckVerifyCodeParams(CheckVerifyCodeParams.RegisterType);
        params.setPhone(phone);
        // Only the register flow carries a password. The forget and modify helpers below set the
        // phone alone, so the receiver sees no password for those two types.
        params.setPassword(pwd);
        intent.putExtra("CheckVerifyCode_Params", params);
        context.startActivity(intent);
    }

    public static void startForgetCheckCode(Context context, String phone) {
        Intent intent = buildIntent(context, CheckVerifyCodeActivity.class);
        // Forget-password flow: same activity and extra key as the register variant, but built
        // with ForgetType and holding only the phone number.
        CheckVerifyCodeParams params = new CheckVerifyCodeParams(CheckVerifyCodeParams.ForgetType);
        params.setPhone(phone);
        intent.putExtra("CheckVerifyCode_Params", params);
        context.startActivity(intent);
    }

    public static void startModifyCheckCode(Context context, String phone) {
        Intent intent = buildIntent(context, CheckVerifyCodeActivity.class);
        // Modify flow: ModifyType with the phone only, and otherwise identical to
        // startForgetCheckCode.
        CheckVerifyCodeParams params = new CheckVerifyCodeParams(CheckVerifyCodeParams.ModifyType);
        params.setPhone(phone);
        intent.putExtra("CheckVerifyCode_Params", params);
        context.startActivity(intent);
    }

    public static void startRegisterPage(Context context, String phone, String password) {
        Intent intent = buildIntent(context, RegisterActivity.class);
        // Phone and password go in as two separate String extras, unlike the verify-code helpers
        // that bundle them into a params object. RegisterActivity must read "Phone_Params" and
        // "Password_Params".
        intent.putExtra("Phone_Params", phone);
        intent.putExtra("Password_Params", password);
        context.startActivity(intent);
    }

    public static void startFindPasswordPage(Context context, String phone) {
        Intent intent = buildIntent(context, FindPasswordActivity.class);
        // Reuses the "Phone_Params" key that startRegisterPage uses, so both FindPasswordActivity
        // and RegisterActivity read the phone under the same literal.
        intent.putExtra("Phone_Params", phone);
        context.startActivity(intent);
    }

    public static void startModifyPassword(Context context) {
        Intent intent = buildIntent(context, ModifyPasswordActivity.class);
        context.startActivity(intent);
    }

    public static void startModifyNickName(Context context, String name) {
        Intent intent = buildIntent(context, ModifyNickNameActivity.class);
        // The current name is passed under "EditName_Params", which gives the nickname screen a
        // value to start from.
        intent.putExtra("EditName_Params", name);
        context.startActivity(intent);
    }

    public static void startCwSqjl(Context context) {
        Intent intent = buildIntent(context, CwRecordListActivity.class);
        context.startActivity(intent);
    }

    public static void startCwTX(Context context, CwMainAccountBean bean) {
        Intent intent = buildIntent(context, CwTxianActivity.class);
        // "Account_Msg" carries a CwMainAccountBean to CwTxianActivity and to the five Cw* pages
        // below. All six targets must read the bean back under this one key and with the same
        // type.
        intent.putExtra("Account_Msg", bean);
        context.startActivity(intent);
    }

    public static void startCwSqdetail(Context context, TxRecordListIBean.TxRecordListItemIBean bean) {
        Intent intent = buildIntent(context, CwRecordDetailActivity.class);
        // Both record helpers send the same item bean under "Data_Params". Only the target
        // differs: CwRecordDetailActivity here, CwTxianEditActivity in startEditTxDetail.
        intent.putExtra("Data_Params", bean);
        context.startActivity(intent);
    }

    public static void startEditTxDetail(Context context, TxRecordListIBean.TxRecordListItemIBean bean) {
        Intent intent = buildIntent(context, CwTxianEditActivity.class);
        intent.putExtra("Data_Params", bean);
        context.startActivity(intent);
    }

    public static void startCwMain(Context context) {
        // The Cw main page is started with no extras, unlike the Cw pages opened from it, which
        // all receive the account bean.
        Intent intent = buildIntent(context, CwMainActivity.class);
        context.startActivity(intent);
    }

    public static void startCwBdHdActivity(Context context, CwMainAccountBean bean) {
        Intent intent = buildIntent(context, CwBdhdActivity.class);
        intent.putExtra("Account_Msg", bean);
        context.startActivity(intent);
    }

    public static void startCwHyzActivity(Context context, CwMainAccountBean bean) {
        Intent intent = buildIntent(context, CwHyzActivity.class);
        intent.putExtra("Account_Msg", bean);
        context.startActivity(intent);
    }

    public static void startCwHbActivity(Context context, CwMainAccountBean bean) {
        Intent intent = buildIntent(context, CwHbActivity.class);
        intent.putExtra("Account_Msg", bean);
        context.startActivity(intent);
    }

    public static void startCwBdqActivity(Context context, CwMainAccountBean bean) {
        Intent intent = buildIntent(context, CwBdqActivity.class);
        intent.putExtra("Account_Msg", bean);
        context.startActivity(intent);
    }

    public static void startCwDpActivity(Context context, CwMainAccountBean bean) {
        Intent intent = buildIntent(context, CwDpActivity.class);
        intent.putExtra("Account_Msg", bean);
        context.startActivity(intent);
    }

    public static void startEditAvatar(Context context) {
        Intent intent = buildIntent(context, EditAvatarActivity.class);
        EditAvatarParams params = new EditAvatarParams();
        // Type 1 is sent with no other fields set. The register variant below uses type 2 and
        // fills in the phone, password and names, so EditAvatarActivity has to branch on this int
        // to know which fields it can use.
        params.setType(1);
        intent.putExtra("EditAvatar_Params", params);
        context.startActivity(intent);
    }

    public static void startRegisterAvatar(Context context, String phone, String pwd, String nickName, String realName) {
        Intent intent = buildIntent(context, EditAvatarActivity.class);
        EditAvatarParams params = new EditAvatarParams();
        // Type 2 marks the registration path. Everything gathered on the earlier registration
        // screens is carried forward in one EditAvatarParams object under "EditAvatar_Params".
        params.setType(2);
        params.setPhone(phone);
        params.setPassword(pwd);
        params.setNickName(nickName);
        params.setRealName(realName);
        intent.putExtra("EditAvatar_Params", params);
        context.startActivity(intent);
    }

    public static void startServiceProtocol(Context context) {
        Intent intent = buildIntent(context, ServiceProtocolActivity.class);
        context.startActivity(intent);
    }

    public static void startEditShopName(Context context) {
        Intent intent = buildIntent(context, EditShopNameActivity.class);
        context.startActivity(intent);
    }

    /**
     * 前往修改店铺地址页面
     *
     * @param context
     * @param params
     */
    public static void startEditShopAddress(Context context, EditShopInfoParams params) {
        Intent intent = buildIntent(context, EditShopAddressActivity.class);
        // The address, location, hours and picture helpers all send one EditShopInfoParams under
        // "EditShopInfo_Params". Each editor screen gets the same object shape and the same key,
        // and reads only the fields it needs.
        intent.putExtra("EditShopInfo_Params", params);
        context.startActivity(intent);
    }

    /**
     * 前往设置地图位置页面
     *
     * @param context
     * @param params
     */
    public static void startEditShopLocation(Context context, EditShopInfoParams params) {
        Intent intent = buildIntent(context, EditShopLocationActivity.class);
        intent.putExtra("EditShopInfo_Params", params);
        context.startActivity(intent);
    }

    /**
     * 前往修改营业时间页面
     *
     * @param context
     * @param params
     */
    public static void startEditShopHours(Context context, EditShopInfoParams params) {
        Intent intent = buildIntent(context, EditShopHoursActivity.class);
        intent.putExtra("EditShopInfo_Params", params);
        context.startActivity(intent);
    }

    public static void startEditShopPicture(Context context, EditShopInfoParams params) {
        Intent intent = buildIntent(context, EditShopPictureActivity.class);
        intent.putExtra("EditShopInfo_Params", params);
        context.startActivity(intent);
    }

    public static void startEditShopLicense(Context context) {
        // Opens the licence page with no extras, while the corporate editor below gets an
        // EditShopLicenseParams. Data for the corporate page therefore has to be built on the
        // licence page before startEditShopCorporate is called.
        Intent intent = buildIntent(context, EditShopLicenseActivity.class);
        context.startActivity(intent);
    }

    /**
     * 编辑法人信息
     *
     * @param context
     * @param params
     */
    public static void startEditShopCorporate(Context context, EditShopLicenseParams params) {
        Intent intent = buildIntent(context, EditShopCorporateActivity.class);
        // The key "EditShopLicense_Params" is used only here, so EditShopCorporateActivity is the
        // one reader that must match it.
        intent.putExtra("EditShopLicense_Params", params);
        context.startActivity(intent);
    }

    /**
     * 前往编辑店铺信息提交成功页面
     *
     * @param context
     */
    public static void startShopInfoUploadSuccess(Context context) {
        Intent intent = buildIntent(context, EditShopUploadSuccessActivity.class);
        // Both upload-success helpers open the same activity. They differ only in the
        // "EditShop_UploadSuccess_Type" value (Type_Info here, Type_Qualification below), which
        // decides what the success page shows.
        intent.putExtra("EditShop_UploadSuccess_Type", EditShopUploadSuccessActivity.Type_Info);
        context.startActivity(intent);
    }

    /**
     * 前往编辑店铺资质提交成功页面
     *
     * @param context
     */
    public static void startShopQualificationUploadSuccess(Context context) {
        Intent intent = buildIntent(context, EditShopUploadSuccessActivity.class);
        intent.putExtra("EditShop_UploadSuccess_Type", EditShopUploadSuccessActivity.Type_Qualification);
        context.startActivity(intent);
    }

    /**
     * 前往对话界面
     *
     * @param context
     * @param contact
     */
    public static void startDialogue(Context context, DialogueContact contact) {
        Intent intent = buildIntent(context, DialogueActivity.class);
        // The contact object from the dialogue library is passed whole under "Dialogue_User", so
        // DialogueActivity gets the peer's data without looking it up again.
        intent.putExtra("Dialogue_User", contact);
        context.startActivity(intent);
    }

    /**
     * 前往图片查看界面
     *
     * @param context
     * @param bean
     */
    public static void startScaleImage(Context context, DialogueBean bean) {
        Intent intent = buildIntent(context, ScaleImageActivity.class);
        // Hands over the whole message bean under "Dialogue_Msg", not just an image reference, so
        // ScaleImageActivity reads the image from the message itself.
        intent.putExtra("Dialogue_Msg", bean);
        context.startActivity(intent);
    }

    /**
     * 前往关于我们页面
     *
     * @param context
     */
    public static void startAboutUs(Context context) {
        Intent intent = buildIntent(context, AboutUsActivity.class);
        context.startActivity(intent);
    }

    public static void startServiceList(Context context) {
        Intent intent = buildIntent(context, ServiceListActivity.class);
        context.startActivity(intent);
    }

    public static void startWelcomeSet(Context context) {
        Intent intent = buildIntent(context, EditShopWelcomeActivity.class);
        context.startActivity(intent);
    }

    /**
     * 设置宣传海报
     *
     * @param context
     */
    public static void startSetShopImage(Context context) {
        Intent intent = buildIntent(context, EditShopImageActivity.class);
        context.startActivity(intent);
    }

    public static void startAddService(Context context) {
        Intent intent = buildIntent(context, AddServiceActivity.class);
        context.startActivity(intent);
    }

    public static void startRedMarket(Context context) {
        Intent intent = buildIntent(context, RedMarketActivity.class);
        // Market pages use CLEAR_TOP | SINGLE_TOP so that returning to a market pops the screens
        // opened on top of it. An existing instance gets the intent in onNewIntent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void startRedActivity(Context context) {
        Intent intent = buildIntent(context, RedActivityActivity.class);
        context.startActivity(intent);
    }

    public static void startRedExact(Context context) {
        Intent intent = buildIntent(context, RedExactActivity.class);
        context.startActivity(intent);
    }

    public static void startRedSpread(Context context) {
        Intent intent = buildIntent(context, RedSpreadActivity.class);
        context.startActivity(intent);
    }

    public static void startRedActivityDetail(Context context, int id, int type) {
        Intent intent = buildIntent(context, RedActivityDetailActivity.class);
        // The id and type go in as int extras. A missing key on the receiving side would give back
        // whatever default that side passes to getIntExtra.
        intent.putExtra("Id_Params", id);
        intent.putExtra("Type_Params", type);
        context.startActivity(intent);
    }

    /**
     * Opens a red-activity detail page and makes sure a RedMarketActivity sits beneath it, so Back
     * from the detail lands on the market.
     */
    public static void startRedActivityDetailAndMarket(Context context, int id, int type) {
        Intent intent = buildIntent(context, RedActivityDetailActivity.class);
        intent.putExtra("Id_Params", id);
        intent.putExtra("Type_Params", type);
        // If the collector reports a RedMarketActivity, only the detail page is pushed on top.
        // Otherwise both pages are launched in one call.
        if (ActivityCollector.Instance.isActivityExist(RedMarketActivity.class)) {
            context.startActivity(intent);
        } else {
            Intent marketIntent = buildIntent(context, RedMarketActivity.class);
            // startActivities treats the array as a back stack: the last Intent ends up on top.
            // The market is created under the detail page and shows when the user presses Back.
            // Unlike the ticket, free-test, deserve and activity variants, no "Boolean_Params" is
            // added, so the detail page gets the same extras as from startRedActivityDetail.
            context.startActivities(new Intent[]{marketIntent, intent});
        }
    }

    /**
     * 前往充值界面
     *
     * @param context
     * @param bean
     */
    public static void startReCharge(Context context, ActivityInfoBean bean) {
        Intent intent = buildIntent(context, ReChargeActivity.class);
        // "Model_Params" carries the ActivityInfoBean to ReChargeActivity and to both scan-code
        // pages below, so all three read the same key and type.
        intent.putExtra("Model_Params", bean);
        context.startActivity(intent);
    }

    public static void startRedScanCode(Context context, ActivityInfoBean bean, boolean isSpread) {
        Intent intent = buildIntent(context, RedScanCodeActivity.class);
        intent.putExtra("Model_Params", bean);
        // "Boolean_Params" here holds isSpread. The same key means other things on other screens,
        // so its meaning depends on which activity reads it.
        intent.putExtra("Boolean_Params", isSpread);
        context.startActivity(intent);
    }

    public static void startRedPrintScanCode(Context context, ActivityInfoBean bean) {
        Intent intent = buildIntent(context, RedPrintScanCodeActivity.class);
        intent.putExtra("Model_Params", bean);
        context.startActivity(intent);
    }

    public static void startAddTicket(Context context) {
        // The add page opens empty. The ticket helpers have no edit variant, unlike deserve and
        // activity, which reuse their add pages for editing.
        Intent intent = buildIntent(context, TicketAddActivity.class);
        context.startActivity(intent);
    }

    public static void startTicketMarket(Context context) {
        Intent intent = buildIntent(context, TicketMarketActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Same back-stack rule as the other market pages: an open TicketMarketActivity is reused,
        // not stacked again.
        context.startActivity(intent);
    }

    public static void startTicketDetail(Context context, int id) {
        Intent intent = buildIntent(context, TicketDetailActivity.class);
        intent.putExtra("Id_Params", id);
        context.startActivity(intent);
    }

    public static void startTicketDetailAndMarket(Context context, int id) {
        Intent intent = buildIntent(context, TicketDetailActivity.class);
        intent.putExtra("Id_Params", id);
        // "Boolean_Params" = true is what tells TicketDetailActivity it was opened through this
        // path. startTicketDetail leaves the key out, so the receiver falls back to its own
        // default there.
        intent.putExtra("Boolean_Params", true);
        // Same check-then-stack pattern as the red-activity helper. With no ticket market open,
        // startActivities puts the market below the detail page.
        if (ActivityCollector.Instance.isActivityExist(TicketMarketActivity.class)) {
            context.startActivity(intent);
        } else {
            Intent marketIntent = buildIntent(context, TicketMarketActivity.class);
            context.startActivities(new Intent[]{marketIntent, intent});
        }
    }

    public static void startTicketPreview(Context context, TicketListBean.TicketBean bean) {
        Intent intent = buildIntent(context, TicketPreviewActivity.class);
        // Sends the list item itself under "Data_Params", so the preview is built from what the
        // caller already has.
        intent.putExtra("Data_Params", bean);
        context.startActivity(intent);
    }

    public static void startAddFreeTest(Context context) {
        Intent intent = buildIntent(context, FreeTestAddActivity.class);
        context.startActivity(intent);
    }

    public static void startFreeTestMarket(Context context) {
        Intent intent = buildIntent(context, FreeTestMarketActivity.class);
        // CLEAR_TOP | SINGLE_TOP keeps a single FreeTestMarketActivity in the task, as with the
        // other markets.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void startFreeTestDetail(Context context, int id) {
        Intent intent = buildIntent(context, FreeTestDetailActivity.class);
        intent.putExtra("Id_Params", id);
        context.startActivity(intent);
    }

    public static void startLottryDetail(Context context, int id) {
        // The lottery detail uses the same "Id_Params" int key as the other detail pages. It has
        // no "...AndMarket" counterpart, so no market page is ever stacked under it.
        Intent intent = buildIntent(context, LottryOwnDetailActivity.class);
        intent.putExtra("Id_Params", id);
        context.startActivity(intent);
    }


    public static void startFreeTestDetailAndMarket(Context context, int id) {
        Intent intent = buildIntent(context, FreeTestDetailActivity.class);
        intent.putExtra("Id_Params", id);
        // The true flag marks the "with market" path. startFreeTestDetail sends only the id, and
        // the detail page tells the two cases apart by this key.
        intent.putExtra("Boolean_Params", true);
        // A FreeTestMarketActivity already open means the detail page is pushed alone. Otherwise
        // market and detail are started together, with the market first.
        if (ActivityCollector.Instance.isActivityExist(FreeTestMarketActivity.class)) {
            context.startActivity(intent);
        } else {
            Intent marketIntent = buildIntent(context, FreeTestMarketActivity.class);
            context.startActivities(new Intent[]{marketIntent, intent});
        }
    }

    public static void startFreeTestPreview(Context context, FreeTestListBean.FreeTestBean bean) {
        Intent intent = buildIntent(context, FreeTestPreviewActivity.class);
        // The preview receives the free-test list item under "Data_Params", following the same
        // convention as the ticket preview.
        intent.putExtra("Data_Params", bean);
        context.startActivity(intent);
    }

    /**
     * Takes an Activity, not a Context, because a result is expected. The picked images come back
     * to that activity's onActivityResult with the same requestCode.
     */
    public static void startChooseImage(Activity activity, ArrayList<String> array, int max, int requestCode) {
        Intent intent = buildIntent(activity, ImagePickerActivity.class);
        intent.putExtra("Max_Params", max);
        // The list goes in as a String ArrayList under "Data_Params", and the limit as an int
        // under "Max_Params". The picker reads both; nothing here checks the list size against
        // max.
        intent.putStringArrayListExtra("Data_Params", array);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startScanCode(Context context) {
        Intent intent = buildIntent(context, ScanCodeActivity.class);
        context.startActivity(intent);
    }

    public static void startScaleImageList(Context context, int index, ArrayList<ImageInfoBean> list) {
        Intent intent = buildIntent(context, ScaleImageListActivity.class);
        intent.putExtra("Index_Params", index);
        // The images travel as a Parcelable ArrayList, and the index travels beside it as a plain
        // int. No range check is done here, so the caller has to keep the index consistent with
        // the list.
        intent.putParcelableArrayListExtra("ImageInfoList_Params", list);
        context.startActivity(intent);
    }

    public static void startError(Context context) {
        Intent intent = buildIntent(context, ErrorActivity.class);
        // addFlags is used here, unlike the setFlags calls elsewhere. NEW_TASK lets a non-Activity
        // Context, such as an application context, start the page, since Android requires that
        // flag there. CLEAR_TOP removes anything above an ErrorActivity already in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startWelcome(Context context) {
        // The welcome page is pushed with no flags, so calling this while it is already open
        // stacks another copy.
        Intent intent = buildIntent(context, WelcomeActivity.class);
        context.startActivity(intent);
    }

    public static void startShopCode(Context context) {
        Intent intent = buildIntent(context, ShopCodeActivity.class);
        context.startActivity(intent);
    }

    public static void startWebView(Context context, String url) {
        Intent intent = buildIntent(context, WebViewActivity.class);
        // The URL goes through as-is under "Url_Params". Any check or encoding is left to the
        // caller and to WebViewActivity.
        intent.putExtra("Url_Params", url);
        context.startActivity(intent);
    }

    public static void startAddDeserve(Context context) {
        // The add helper sends no extras. startEditDeserve below opens the same activity with a
        // bean and a true flag, and DeserveAddActivity uses their presence to switch into edit
        // mode.
        Intent intent = buildIntent(context, DeserveAddActivity.class);
        context.startActivity(intent);
    }

    public static void startDeserveMarket(Context context) {
        Intent intent = buildIntent(context, DeserveMarketActivity.class);
        // CLEAR_TOP | SINGLE_TOP, as with the other markets, so Back navigation from pages opened
        // over an existing DeserveMarketActivity returns to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void startDeserveDetail(Context context, int id) {
        Intent intent = buildIntent(context, DeserveDetailActivity.class);
        intent.putExtra("Id_Params", id);
        context.startActivity(intent);
    }

    public static void startDeserveDetailAndMarket(Context context, int id) {
        Intent intent = buildIntent(context, DeserveDetailActivity.class);
        intent.putExtra("Id_Params", id);
        // The flag tells DeserveDetailActivity that it came through the market-stacking path.
        // startDeserveDetail sends only the id.
        intent.putExtra("Boolean_Params", true);
        // Checks for an open DeserveMarketActivity. When there is none, startActivities puts the
        // market under the detail page so Back reaches it.
        if (ActivityCollector.Instance.isActivityExist(DeserveMarketActivity.class)) {
            context.startActivity(intent);
        } else {
            Intent marketIntent = buildIntent(context, DeserveMarketActivity.class);
            context.startActivities(new Intent[]{marketIntent, intent});
        }
    }

    public static void startEditDeserve(Context context, DeserveDetailBean bean) {
        Intent intent = buildIntent(context, DeserveAddActivity.class);
        intent.putExtra("Data_Params", bean);
        // "Boolean_Params" = true together with the bean turns the add screen into an editor.
        // Leaving the flag out would make DeserveAddActivity behave as in startAddDeserve even
        // though the bean is there.
        intent.putExtra("Boolean_Params", true);
        context.startActivity(intent);
    }

    public static void startPreviewDeserve(Context context, DeserveDetailBean bean) {
        Intent intent = buildIntent(context, DeservePreviewActivity.class);
        // The preview takes the same DeserveDetailBean type as the editor, so it can be opened
        // from the edit screen with the data being edited.
        intent.putExtra("Data_Params", bean);
        context.startActivity(intent);
    }

    public static void startActivityMarket(Context context) {
        Intent intent = buildIntent(context, ActivityMarketActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void startActivityMarketRunning(Context context) {
        Intent intent = buildIntent(context, ActivityMarketActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Index 1 is the only difference from startActivityMarket, which sends no index. If a
        // market is already open, SINGLE_TOP hands this intent to onNewIntent, so the market must
        // read "Index_Params" there as well as on creation.
        intent.putExtra("Index_Params", 1);
        context.startActivity(intent);
    }

    public static void startAddActivity(Context context) {
        Intent intent = buildIntent(context, ActivityAddActivity.class);
        context.startActivity(intent);
    }

    public static void startActivityDetail(Context context, int id) {
        Intent intent = buildIntent(context, ActivityDetailActivity.class);
        // Opens ActivityDetailActivity by id. The "own" detail helpers below target
        // ActivityOwnDetailActivity instead, using the same key.
        intent.putExtra("Id_Params", id);
        context.startActivity(intent);
    }

    /**
     * Expects a result: the chosen location comes back to the calling activity's onActivityResult
     * under requestCode. The current LatLng is passed under "Data_Params" and may be whatever the
     * caller holds.
     */
    public static void startChooseActivityLocation(Activity activity, int requestCode, LatLng latLng) {
        Intent intent = buildIntent(activity, ActivityChooseLocationActivity.class);
        intent.putExtra("Data_Params", latLng);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startEditActivity(Context context, ActivityDetailBean bean) {
        Intent intent = buildIntent(context, ActivityAddActivity.class);
        intent.putExtra("Data_Params", bean);
        // Same add/edit switch as the deserve helpers: bean plus true flag means edit.
        // startAddActivity sends neither.
        intent.putExtra("Boolean_Params", true);
        context.startActivity(intent);
    }

    public static void startPreviewActivity(Context context, ActivityDetailBean bean) {
        Intent intent = buildIntent(context, ActivityPreviewActivity.class);
        intent.putExtra("Data_Params", bean);
        context.startActivity(intent);
    }

    public static void startActivityOwnDetailAndMarket(Context context, int id) {
        Intent intent = buildIntent(context, ActivityOwnDetailActivity.class);
        intent.putExtra("Id_Params", id);
        // The true flag marks the path that guarantees a market underneath. startActivityOwnDetail
        // sends only the id.
        intent.putExtra("Boolean_Params", true);
        // Reuses an open ActivityMarketActivity if the collector reports one. Otherwise the market
        // is created first so that it sits under the detail page.
        if (ActivityCollector.Instance.isActivityExist(ActivityMarketActivity.class)) {
            context.startActivity(intent);
        } else {
            Intent marketIntent = buildIntent(context, ActivityMarketActivity.class);
            context.startActivities(new Intent[]{marketIntent, intent});
        }
    }

    public static void startActivityOwnDetail(Context context, int id) {
        Intent intent = buildIntent(context, ActivityOwnDetailActivity.class);
        intent.putExtra("Id_Params", id);
        context.startActivity(intent);
    }

    /**
     * 调起高德地图导航，失败时提示并打开高德网页版
     *
     * @param activity
     * @param end
     * @param endName
     * @param <T>
     */
    public static <T extends JaltaLorBaseActivity> void startAMapNavigation(T activity, LatLng end, String endName) {
        // The navigation intent is built and started inside the try. If no installed app handles
        // it, startActivity throws, and control falls to the catch block.
        try {
            // The place name goes through Uri.encode so that spaces, '&' and non-ASCII text cannot
            // break the query. Latitude and longitude are joined in by Java's default
            // double-to-string conversion.
            String uri = "androidamap://navi?sourceApplication=" + activity.getPackageName() + "&poiname=" + Uri.encode(endName) + "&lat=" + end.latitude +
                    "&lon=" + end.longitude + "&dev=0&style=0";
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(uri));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // setPackage limits resolution to the AMap app alone. When that app is missing, no
            // other map app is offered and an ActivityNotFoundException is thrown.
            intent.setPackage("com.autonavi.minimap");
            activity.startActivity(intent);
        } catch (Exception e) {
            // The message is shown on the base activity's snackbar before the web fallback starts,
            // which is why the method needs T extends JaltaLorBaseActivity and not a plain
            // Context.
            activity.snackShow("请使用高德地图V4.1.3及以上版本");
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The fallback is an ordinary VIEW intent with no package, so any browser can
                // handle it. The coordinates go in as "lat,lon" and the name is again passed
                // through Uri.encode.
                Uri uri = Uri.parse("http://m.amap.com/?q=" + end.latitude + "," + end.longitude + "&name=" + Uri.encode(endName));
                intent.setData(uri);
                activity.startActivity(intent);
            } catch (Exception ex) {
                // If the web fallback also fails, the error is only logged and the user has only
                // the snackbar message to go on. "" + guards against a null message being passed
                // to the logger.
                LogUtil.e("" + ex.getMessage());
            }
        }
    }

    public static void startInvitationList(Context context) {
        Intent intent = buildIntent(context, InvitationListActivity.class);
        context.startActivity(intent);
    }

    public static void startModelInvitation(Context context) {
        Intent intent = buildIntent(context, InvitationTemplateActivity.class);
        // The template page is opened with no extras. startEditInvitation then takes an
        // InvitationBean, which presumably comes from a template chosen there.
        context.startActivity(intent);
    }

    public static void startEditInvitation(Context context, InvitationBean bean) {
        Intent intent = buildIntent(context, InvitationEditActivity.class);
        // The invitation edit and invitation detail helpers both send an InvitationBean under
        // "Data_Params".
        intent.putExtra("Data_Params", bean);
        context.startActivity(intent);
    }

    public static void startBindInvitation(Activity activity, int requestCode) {
        // Both invitation sub-pages are started for a result, so what the user picks comes back to
        // the caller's onActivityResult under the requestCode given here.
        Intent intent = buildIntent(activity, InvitationBindActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startInvitationCover(Activity activity, int requestCode) {
        Intent intent = buildIntent(activity, InvitationCoverActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startInvitationDetail(Context context, InvitationBean bean) {
        Intent intent = buildIntent(context, InvitationDetailActivity.class);
        intent.putExtra("Data_Params", bean);
        context.startActivity(intent);
    }

    public static void startWishesTemplate(Context context) {
        Intent intent = buildIntent(context, WishesTemplateActivity.class);
        context.startActivity(intent);
    }

    public static void startWishesEdit(Context context, WishesTemplateBean bean) {
        Intent intent = buildIntent(context, WishesEditActivity.class);
        // The template bean becomes the starting data for WishesEditActivity. The detail and
        // full-screen helpers below both take the same WishCreateBean type under the same key.
        intent.putExtra("Data_Params", bean);
        context.startActivity(intent);
    }

    public static void startWishesDetail(Context context, WishCreateBean bean) {
        Intent intent = buildIntent(context, WishesDetailActivity.class);
        intent.putExtra("Data_Params", bean);
        context.startActivity(intent);
    }

    public static void startWishesFullScreen(Context context, WishCreateBean bean) {
        Intent intent = buildIntent(context, FullScreenActivity.class);
        // FullScreenActivity gets the same WishCreateBean as the detail page, so either page can
        // be opened from the same data.
        intent.putExtra("Data_Params", bean);
        context.startActivity(intent);
    }

    public static void startLottryList(Context context) {
        // Unlike the ticket, free-test, deserve and activity markets, the lottery market is
        // started without CLEAR_TOP | SINGLE_TOP. Each call pushes a new instance.
        Intent intent = buildIntent(context, LottryMarketActivity.class);
        context.startActivity(intent);
    }

    public static void startAddLottry(Context context) {
        Intent intent = buildIntent(context, LottryAddActivity.class);
        context.startActivity(intent);
    }

    public static void startAddHighLottry(Context context) {
        // The lottery add helpers both send no extras and differ only in the target activity:
        // LottryAddActivity or LottryAddHighActivity.
        Intent intent = buildIntent(context, LottryAddHighActivity.class);
        context.startActivity(intent);
    }
}
