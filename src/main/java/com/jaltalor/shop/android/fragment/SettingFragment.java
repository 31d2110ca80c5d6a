/*
 * Settings screen fragment that shows the signed-in user's phone, nickname, avatar, software
 * expiry and shop verification state, and sends taps on its rows to other pages. init fills the
 * views from getUserInfo and starts a background cache-size scan, and a "Event_Update_UserInfo"
 * event redraws them through the same updateLayout. The two static background tasks share the
 * fragment's cache fields: GetCacheSize sets isGetCache while it runs and sets hasGetCache and
 * cacheSize when it finishes. clearCache starts DeleteCache only after a finished scan has found a
 * nonzero size. Each time the page becomes visible, onPageStart marks the last size as stale and
 * scans again.
 */
package com.jaltalor.shop.android.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.jaltalor.common.interfaces.EventObjectListener;
import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.common.util.FileUtil;
import com.jaltalor.common.util.StringUtil;
import com.jaltalor.common.util.ThreadPoolAsyncTask;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.fragment.JaltaLorBaseFragment;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.util.GetKfListUtil;
import com.jaltalor.shop.android.util.UserInfoUtil;
import com.jaltalor.shop.android.util.UtilityTool;
import com.jaltalor.shop.android.http.UrlHelper;
import com.tencent.bugly.beta.Beta;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SettingFragment extends JaltaLorBaseFragment {

    @BindView(R.id.actionbar_title)
    TextView actionbarTitle;
    @BindView(R.id.setting_phone)
    TextView phone;
    @BindView(R.id.setting_nickname)
    TextView nickName;
    @BindView(R.id.workTime)
    TextView workTime;
    @BindView(R.id.wxprogram)
    RelativeLayout wxprogram;
    @BindView(R.id.setting_version)
    TextView versionText;
    @BindView(R.id.setting_cachesize)
    TextView cacheText;
    @BindView(R.id.setting_avatar)
    ImageView avatar;
    @BindView(R.id.setting_accountlayout)
    LinearLayout accountLayout;
    @BindView(R.id.setting_accountcaiwu)
    LinearLayout caiwuLayout;
    @BindView(R.id.shopinfo_masterlayout)
    View masterLayout;

    @BindView(R.id.setting_shopinfolayout)
    LinearLayout shopInfoLayout;
    @BindView(R.id.setting_shopinfopicture)
    ImageView shopInfoPicture;
    @BindView(R.id.setting_shopinfoauth)
    View shopInfoAuth;
    @BindView(R.id.setting_shopinfoauth_text)
    TextView shopInfoAuthText;
    @BindView(R.id.setting_shopinfounauth)
    View shopInfoUnAuth;
    @BindView(R.id.setting_shopinfounauth_text)
    TextView shopInfoUnAuthText;

    @BindView(R.id.setting_shoplicenselayout)
    LinearLayout shopLicenseLayout;
    @BindView(R.id.setting_shoplicenseauth)
    View shopLicenseAuth;
    @BindView(R.id.setting_shoplicenseauth_text)
    TextView shopLicenseAuthText;
    @BindView(R.id.setting_shoplicenseunauth)
    View shopLicenseUnAuth;
    @BindView(R.id.setting_shoplicenseunauth_text)
    TextView shopLicenseUnAuthText;
    @BindView(R.id.setting_shopkflayout)
    View kfLayout;
    @BindView(R.id.setting_shopkf3)
    ImageView kfImage3;
    @BindView(R.id.setting_shopkf2)
    ImageView kfImage2;
    @BindView(R.id.setting_shopkf1)
    ImageView kfImage1;

    @BindView(R.id.setting_shopImageLayout)
    View shopImageLayout;

    /**
     * Bytes counted by the last finished scan across the app's internal cache directory and every
     * external cache directory; set to 0 after a successful delete.
     */
    private long cacheSize;
    /**
     * hasGetCache is true once a scan has finished and onPageStart has not marked it stale since.
     * isGetCache is set on the worker thread when a scan starts and cleared in its onPostExecute.
     */
    private boolean hasGetCache = false, isGetCache = false;
    /**
     * Set when getExternalCacheDirs returns a non-null array, so that DeleteCache also wipes the
     * external directories; DeleteCache clears it after doing so.
     */
    private boolean hasExtCache = false;
    /**
     * Built on the first tap of the account row and reused for every later tap.
     */
    private Dialog userDialog;

    /**
     * Lets onPageStart scan only after init has filled the views, because the visibility hint can
     * arrive before init runs.
     */
    private boolean isInit = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        actionbarTitle.setText("设置");
        versionText.setText(String.format(Locale.getDefault(), "版本：%s",
                ContextUtil.getAppVersionName(getActivity())));
        getCache();
        // Both verified badges start hidden; updateLayout shows one only for a check state that
        // locks that section.
        shopInfoAuth.setVisibility(View.GONE);
        shopLicenseAuth.setVisibility(View.GONE);
        updateLayout(getUserInfo());
        // Set last, so a visibility change during init does not start a second scan.
        isInit = true;
    }

    /**
     * Does nothing once the fragment is no longer alive; otherwise every call starts a new task,
     * so callers check isGetCache first.
     */
    private void getCache() {
        if (isAlive()) {
            new GetCacheSize(this).executeThreadPool();
        }
    }

    @OnClick({R.id.setting_aboutuslayout, R.id.setting_shopwelcomelayout, R.id.setting_versionlayout,
            R.id.setting_nickname, R.id.setting_clearcachelayout, R.id.setting_shoplicenselayout,
            R.id.setting_shopkflayout, R.id.setting_shopinfolayout, R.id.setting_accountcaiwu,
            R.id.wxprogram, R.id.setting_avatar, R.id.setting_accountlayout,
            R.id.setting_shopImageLayout})
    public void onClick(View view) {
        // ButterKnife routes all thirteen bound ids here. The shop-info row opens the service
        // protocol page, and the license row opens the license editor.
        switch (view.getId()) {
            case R.id.setting_shopkflayout:
                AppPageDispatch.startServiceList(getActivity());
                break;
            case R.id.setting_accountcaiwu:
                AppPageDispatch.startCwMain(getActivity());
                break;
            case R.id.setting_shoplicenselayout:
                AppPageDispatch.startEditShopLicense(getActivity());
                break;
            case R.id.setting_shopinfolayout:
                AppPageDispatch.startServiceProtocol(getActivity());
                break;
            case R.id.setting_aboutuslayout:
                AppPageDispatch.startAboutUs(getActivity());
                break;
            case R.id.setting_shopwelcomelayout:
                AppPageDispatch.startWelcomeSet(getActivity());
                break;
            case R.id.setting_shopImageLayout:
                AppPageDispatch.startSetShopImage(getActivity());
                break;
            case R.id.setting_nickname:
                // Passes the nickname currently on screen, or an empty string when the view has no
                // text.
                AppPageDispatch.startModifyNickName(getActivity(), nickName.getText() == null ? ""
                        : nickName.getText().toString());
                break;
            case R.id.setting_clearcachelayout:
                clearCache();
                break;
            case R.id.setting_versionlayout:
                // Asks Bugly Beta for an upgrade check, called as manual and not silent.
                Beta.checkUpgrade(true, false);
                break;
            case R.id.wxprogram:
                share();
                break;
            case R.id.setting_avatar:
                AppPageDispatch.startEditAvatar(getActivity());
                break;
            case R.id.setting_accountlayout:
                showUserDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The three items map by index: 0 opens the phone-number check, 1 the password change, and 2
     * logs out. Cancel just closes the dialog.
     */
    private void showUserDialog() {
        if (userDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("选择操作");
            builder.setItems(new String[]{"修改手机号", "修改密码", "退出登录"},
                    (dialog, which) -> {
                        // The dialog is dismissed before any action, so it does not stay open over
                        // the page that opens next.
                        ContextUtil.safeDismissDialog(userDialog, getActivity());
                        switch (which) {
                            case 0:
                                AppPageDispatch.startModifyCheckPhone(getActivity());
                                break;
                            case 1:
                                AppPageDispatch.startModifyPassword(getActivity());
                                break;
                            case 2:
                                logout();
                                break;
                            default:
                                break;
                        }
                    });
            builder.setNegativeButton("取消", null);
            userDialog = builder.create();
        }
        ContextUtil.safeShowDialog(userDialog, getActivity());
    }

    private void logout() {
        // The account row is disabled while the request is in flight to block repeat taps. It is
        // enabled again only on a server failure or an error, since success leaves for the login
        // page.
        showProgressDialog("操作中……");
        accountLayout.setEnabled(false);
        Map<String, Object> params = new WeakHashMap<>();
        params.put("userId", getUserInfoId());
        // The device UUID from PhoneInfoUtil is sent as the token.
        params.put("token", PhoneInfoUtil.getUuid(getActivity()));
        Post(UrlHelper.BusinessUserLogout, params,
                bean -> {
                    hideProgressDialog();
                    if (bean.isSuccess()) {
                        // The "Today" and "TryToday" preference keys are cleared only when the
                        // stored user was deleted. The logout event and the jump to login happen
                        // in both cases.
                        if (UserInfoUtil.Instance.deleteUserInfo(getActivity())) {
                            UtilityTool.removeValueFromMainSP(getActivity(), "Today");
                            UtilityTool.removeValueFromMainSP(getActivity(), "TryToday");
                            toast("注销成功");
                        } else {
                            toast("无法清除用户信息");
                        }
                        // With this event bus, the first argument is the event object (httpTag)
                        // and the second is the tag that subscribers match.
                        EventBus.getDefault().post(httpTag, "Event_Logout");
                        AppPageDispatch.startLogin(getActivity());
                    } else {
                        snackShow(bean.getMsg());
                        accountLayout.setEnabled(true);
                    }
                },
                e -> {
                    accountLayout.setEnabled(true);
                    onErrorResponse(e);
                });
    }


    /**
     * Returns without touching views once the fragment is gone. Everything below overwrites the
     * views, so a later UserBean fully redraws the screen.
     */
    private void updateLayout(UserBean bean) {
        if (!isAlive()) return;
        phone.setText(bean.getUserName());
        nickName.setText(bean.getNickName());
        // With no end time the expiry text is left as it was. Otherwise an end time earlier than
        // now shows as expired, and a later one is formatted as yyyy-MM-dd HH:mm.
        if (bean.getAbleTimeEnd() != null) {
            if (System.currentTimeMillis() > bean.getAbleTimeEnd().getTime()) {
                workTime.setText(
                        "软件有效期至：已过期");
            } else {
                workTime.setText(
                        "软件有效期至：" + UtilityTool
                                .getDefineDayDateString(bean.getAbleTimeEnd().getTime(),
                                        "yyyy-MM-dd HH:mm"));
            }
        }
        // A freeAbleFlag of 0 hides the mini-program row; any other value shows it.
        if (bean.getFreeAbleFlag() == 0) wxprogram.setVisibility(View.GONE);
        else wxprogram.setVisibility(View.VISIBLE);
        setUserAvatar(bean);
        // The null check comes before the comparison so the Integer is never unboxed when null.
        // Work status 3 hides the shop and finance sections; any other value, null included, shows
        // them and applies the check state.
        if (bean.getWorkStatus() != null && bean.getWorkStatus() == 3) {
            masterLayout.setVisibility(View.GONE);
            caiwuLayout.setVisibility(View.GONE);
        } else {
            masterLayout.setVisibility(View.VISIBLE);
            caiwuLayout.setVisibility(View.VISIBLE);
            // The customer-service row is hidden by default, and only check state 7 shows it. The
            // shop-image row is shown by default, and only state 0 hides it.
            kfLayout.setVisibility(View.GONE);
            shopImageLayout.setVisibility(View.VISIBLE);
            // Each state sets the two sections on their own. true leaves a section tappable with
            // its label, and false locks it behind the verified badge. The states that lock shop
            // info (1, 3, 4 and 7) also load the shop picture. For example, state 4 locks shop
            // info, loads the picture and leaves the license editable. A value outside 0–7 leaves
            // both sections as they were.
            switch (bean.getCheckState()) {
                case 0:
                    setShopInfoState(true, "请立即认证");
                    setShopLicenseState(true, "请立即认证");
                    shopImageLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    setShopInfoState(false, "已提交");
                    setShopPic(bean);
                    setShopLicenseState(true, "请立即认证");
                    break;
                case 2:
                    setShopInfoState(true, "请立即认证");
                    setShopLicenseState(false, "已提交");
                    break;
                case 3:
                    setShopInfoState(false, "认证中……");
                    setShopPic(bean);
                    setShopLicenseState(false, "认证中……");
                    break;
                case 4:
                    setShopInfoState(false, "已认证");
                    setShopPic(bean);
                    setShopLicenseState(true, "认证未通过");
                    break;
                case 5:
                    setShopInfoState(true, "认证未通过");
                    setShopLicenseState(false, "已认证");
                    break;
                case 6:
                    setShopInfoState(true, "认证未通过");
                    setShopLicenseState(true, "认证未通过");
                    break;
                case 7:
                    setShopInfoState(false, "已认证");
                    setShopPic(bean);
                    setShopLicenseState(false, "已认证");
                    kfLayout.setVisibility(View.VISIBLE);
                    showKf();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Loads up to three customer-service avatars. The callback first hides all three images, and a
     * null or empty list leaves them hidden. Slots fill from kfImage1 outward, with the last shown
     * entry in kfImage1. One entry puts item 0 in kfImage1. Two put item 0 in kfImage2 and item 1
     * in kfImage1. Three or more put items 0, 1 and 2 in kfImage3, kfImage2 and kfImage1, and any
     * entries past the third are not shown.
     */
    private void showKf() {
        GetKfListUtil.Instance.getKfList(this, new EventObjectListener() {
            @Override
            public <T> void onFinish(T obj) {
                kfImage1.setVisibility(View.GONE);
                kfImage2.setVisibility(View.GONE);
                kfImage3.setVisibility(View.GONE);
                // The result is cast to List<UserBean> unchecked, so getKfList must deliver that
                // type.
                if (obj != null && ((List<UserBean>) obj).size() > 0) {
                    kfImage1.setVisibility(View.VISIBLE);
                    switch (((List<UserBean>) obj).size()) {
                        case 1:
                            PicassoImageUtil
                                    .loadImage(getActivity(),
                                            FileHttpUtil.getImgUrl(
                                                    ((List<UserBean>) obj).get(0).getHeadImg()),
                                            R.drawable.ic_default_avatar, DisplayUtil.dp2px(40),
                                            DisplayUtil.dp2px(40), kfImage1);
                            kfImage2.setVisibility(View.GONE);
                            kfImage3.setVisibility(View.GONE);
                            break;
                        case 2:
                            PicassoImageUtil
                                    .loadImage(getActivity(),
                                            FileHttpUtil.getImgUrl(
                                                    ((List<UserBean>) obj).get(0).getHeadImg()),
                                            R.drawable.ic_default_avatar, DisplayUtil.dp2px(40),
                                            DisplayUtil.dp2px(40), kfImage2);
                            PicassoImageUtil
                                    .loadImage(getActivity(),
                                            FileHttpUtil.getImgUrl(
                                                    ((List<UserBean>) obj).get(1).getHeadImg()),
                                            R.drawable.ic_default_avatar, DisplayUtil.dp2px(40),
                                            DisplayUtil.dp2px(40), kfImage1);
                            kfImage2.setVisibility(View.VISIBLE);
                            kfImage3.setVisibility(View.GONE);
                            break;
                        default:
                            PicassoImageUtil
                                    .loadImage(getActivity(),
                                            FileHttpUtil.getImgUrl(
                                                    ((List<UserBean>) obj).get(0).getHeadImg()),
                                            R.drawable.ic_default_avatar, DisplayUtil.dp2px(40),
                                            DisplayUtil.dp2px(40), kfImage3);
                            PicassoImageUtil
                                    .loadImage(getActivity(),
                                            FileHttpUtil.getImgUrl(
                                                    ((List<UserBean>) obj).get(1).getHeadImg()),
                                            R.drawable.ic_default_avatar, DisplayUtil.dp2px(40),
                                            DisplayUtil.dp2px(40), kfImage2);
                            PicassoImageUtil
                                    .loadImage(getActivity(),
                                            FileHttpUtil.getImgUrl(
                                                    ((List<UserBean>) obj).get(2).getHeadImg()),
                                            R.drawable.ic_default_avatar, DisplayUtil.dp2px(40),
                                            DisplayUtil.dp2px(40), kfImage1);
                            kfImage2.setVisibility(View.VISIBLE);
                            kfImage3.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }

    /**
     * After each call exactly one of the two badges is visible and carries the label. The row is
     * enabled only when the section is editable.
     */
    private void setShopInfoState(boolean isCanEdit, CharSequence info) {
        shopInfoLayout.setEnabled(isCanEdit);
        if (isCanEdit) {
            shopInfoAuth.setVisibility(View.GONE);
            shopInfoUnAuth.setVisibility(View.VISIBLE);
            shopInfoUnAuthText.setText(info);
        } else {
            shopInfoAuth.setVisibility(View.VISIBLE);
            shopInfoAuthText.setText(info);
            shopInfoUnAuth.setVisibility(View.GONE);
        }
    }

    /**
     * Works the same way as setShopInfoState, but for the license row and its badges.
     */
    private void setShopLicenseState(boolean isCanEdit, CharSequence info) {
        shopLicenseLayout.setEnabled(isCanEdit);
        if (isCanEdit) {
            shopLicenseAuth.setVisibility(View.GONE);
            shopLicenseUnAuth.setVisibility(View.VISIBLE);
            shopLicenseUnAuthText.setText(info);
        } else {
            shopLicenseAuth.setVisibility(View.VISIBLE);
            shopLicenseAuthText.setText(info);
            shopLicenseUnAuth.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the head image through FileHttpUtil's URL into a 40dp square, with the default avatar
     * as placeholder.
     */
    private void setUserAvatar(UserBean bean) {
        PicassoImageUtil.loadImage(getActivity(),
                FileHttpUtil.getImgUrl(bean.getHeadImg()),
                R.drawable.ic_default_avatar, DisplayUtil.dp2px(40),
                DisplayUtil.dp2px(40), avatar);
    }

    /**
     * A null bean is ignored, so the current layout stays.
     */
    @Subscriber(tag = "Event_Update_UserInfo")
    private void onUpdateUserInfo(UserBean bean) {
        if (bean != null) updateLayout(bean);
    }
    @Override
    protected void onModifyPhone(String phone) {
        this.phone.setText(phone);
    }

    /**
     * Loads the shop image at 40dp with the loading placeholder; only the check states that lock
     * the shop-info section call this.
     */
    private void setShopPic(UserBean bean) {
        PicassoImageUtil.loadImage(getActivity(),
                FileHttpUtil.getImgUrl(bean.getShopImg()),
                R.drawable.ic_loading_image_default_m, DisplayUtil.dp2px(40),
                DisplayUtil.dp2px(40), shopInfoPicture);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onPageStart();
        }
    }

    @Override
    public void onPageStart() {
        if (isInit) {
            hasGetCache = false;
            if (!isGetCache) getCache();
        }
    }

    /**
     * Has three outcomes. With no finished scan it starts one, or says a scan is in progress, and
     * a second tap is needed once the scan ends. With a nonzero size it deletes. With a size of 0
     * it reports that there is no cache.
     */
    private void clearCache() {
        if (!hasGetCache) {
            if (!isGetCache) getCache();
            else snackShow("正在获取缓存信息");
        } else if (cacheSize != 0) {
            // The array is used only to set hasExtCache; DeleteCache fetches the directories again
            // on its own thread.
            File[] files = ContextCompat.getExternalCacheDirs(getActivity());
            if (files != null) hasExtCache = true;
            new DeleteCache(this)
                    .executeThreadPool();
        } else snackShow("暂时没有缓存");
    }

    /**
     * Holds a strong reference to the fragment and checks isAlive before working with it.
     */
    private static class DeleteCache extends ThreadPoolAsyncTask<Object, Object, Boolean> {

        private SettingFragment fragment;

        public DeleteCache(SettingFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            // Deletes the internal cache directory first, then each non-null external directory.
            // The result is true only if every deletion succeeded.
            if (fragment != null && fragment.isAlive()) {
                boolean isDelete = FileUtil
                        .deleteDir(fragment.getActivity().getApplication().getCacheDir());
                if (fragment.hasExtCache) {
                    File[] files = ContextCompat.getExternalCacheDirs(fragment.getActivity());
                    for (File file : files) {
                        if (file != null) {
                            // Because of the short-circuit, once isDelete is false, deleteDir is
                            // no longer called on the remaining directories.
                            if (!isDelete || !FileUtil.deleteDir(file)) isDelete = false;
                            else isDelete = true;
                        }
                    }
                    // Cleared so the next delete touches external directories only after a new
                    // scan or clearCache sets it again.
                    fragment.hasExtCache = false;
                }
                return isDelete;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean isDelete) {
            // hasGetCache stays true after success, so a second tap sees a size of 0 and reports
            // that there is no cache instead of deleting again.
            if (!fragment.isAlive()) return;
            if (isDelete) {
                fragment.snackShow("已清除所有缓存");
                fragment.cacheSize = 0;
                fragment.cacheText.setText(StringUtil.formatFileSize(fragment.cacheSize));
            } else fragment.snackShow("清除缓存失败");
        }
    }

    /**
     * Sums getFolderSize over the internal cache directory and every entry of
     * getExternalCacheDirs. It returns 0 when the fragment is already gone.
     */
    private static class GetCacheSize extends ThreadPoolAsyncTask<Object, Object, Long> {

        private SettingFragment fragment;

        public GetCacheSize(SettingFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected Long doInBackground(Object... params) {
            if (fragment != null && fragment.isAlive()) {
                // Written on the worker thread, so isGetCache is still false between
                // executeThreadPool and the start of this method.
                fragment.isGetCache = true;
                long size = FileUtil
                        .getFolderSize(fragment.getActivity().getApplication().getCacheDir());
                File[] file = ContextCompat.getExternalCacheDirs(fragment.getActivity());
                if (file != null) {
                    fragment.hasExtCache = true;
                    File[] fileList = ContextCompat.getExternalCacheDirs(fragment.getActivity());
                    for (File tmp : fileList) {
                        size += FileUtil.getFolderSize(tmp);
                    }
                }
                return size;
            }
            return 0L;
        }

        @Override
        protected void onPostExecute(Long cacheSize) {
            // When the fragment is gone, the flags and size are left unchanged.
            if (!fragment.isAlive()) return;
            fragment.isGetCache = false;
            fragment.hasGetCache = true;
            fragment.cacheSize = cacheSize;
            fragment.cacheText.setText(StringUtil.formatFileSize(fragment.cacheSize));
        }
    }

    // 通过微信小程序打开会员详情页
    protected void share(){
        // Fills ShareSDK's WeChat parameters with the mini-program type, page path, account name
        // and share-ticket flag, then hands them to the WeChat platform. It is reached only from
        // the wxprogram row, which updateLayout shows only when freeAbleFlag is nonzero.
        Platform weChat = ShareSDK.getPlatform ( Wechat.NAME );
        Platform.ShareParams params=new Platform.ShareParams ();

        params.setWxMiniProgramType(0);
        params.setWxPath("pages/my/vip_detail/vip_detail");
        params.setWxUserName("YOUR_MINI_PROGRAM_ID");
        params.setWxWithShareTicket(true);

        params.setShareType(12);
        weChat.share(params);
    }
}
