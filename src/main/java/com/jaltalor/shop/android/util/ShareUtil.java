/*
 * Builds share sessions for the shop app on a share SDK's one-key share panel. Each public share
 * call builds an OnekeyShare, with per-platform adjustments when a mini-program path is given, and
 * stores it in the oks field along with a weak reference to the calling activity. Most calls then
 * go through show(), which asks the JaltaLorBaseActivity for storage permission. The panel then
 * opens either at once or later, when the activity's permission results come back through
 * onRPResult and onNSRPermission. Before the panel opens, a web image is prefetched and swapped
 * for a bundled logo if it cannot be loaded. Because the enum instance keeps one oks and one
 * activity, a new share call replaces any share still waiting for its permission result.
 */
package com.jaltalor.shop.android.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;

import com.jaltalor.common.interfaces.EventObjectListener;
import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.Keys;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.widget.CloseVipDialog;
import com.squareup.picasso.Callback;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public enum ShareUtil {

    Instance;
    /**
     * The storage request code is used both to ask for the permission and to pick out its results
     * in onRPResult and onNSRPermission; results with any other code are handed back to the
     * activity.
     */
    public static final int Permissions_Storage_Code = 51;

    /**
     * The cached permission dialog is kept with the activity it was built for, so
     * onNotShowRequestPermission can rebuild it when the current activity differs.
     */
    private Dialog permissionStorageDialog;
    private WeakReference<Activity> permissionStorageDialogActivity;
    /**
     * A weak reference, so the enum singleton does not hold the activity; getActivity then returns
     * null, and every entry point returns early in that case.
     */
    private WeakReference<Activity> activity;
    /**
     * The pending share session. showShareDialog reads it, possibly long after the share call when
     * it waits for a permission result, so each new share call overwrites it.
     */
    private OnekeyShare oks;
    /**
     * Set by show() and cleared by showShareDialog; the permission callbacks act only while it is
     * true, so storage results not started by a share are ignored.
     */
    private boolean isCheckPermission = false;

    /**
     * Shares a web or local picture given as a string, with the per-platform adjustments from
     * build, and opens the panel only after the storage permission check.
     */
    public void share(Activity activity,
                      final String title,
                      final String targetUrl,
                      final String content,
                      final String sharepic_path,
                      final String path) {

        oks = build(activity,
                title,
                targetUrl,
                content,
                sharepic_path,
                path);

        // Setting the image URL here is what makes showShareDialog prefetch the picture before the
        // panel opens.
        oks.setImageUrl(sharepic_path);
        this.activity = new WeakReference<>(activity);
        show();
    }

    /**
     * Limits the panel to the named platform, then opens it directly, with no permission check and
     * no image prefetch.
     */
    public void shareWithPlatform(Activity activity,
                      final String title,
                      final String targetUrl,
                      final String content,
                      final String sharepic_path,
                      final String path,String platform) {

        oks = buildWithPlatform(activity,
                title,
                targetUrl,
                content,
                sharepic_path,
                path,platform);

        oks.setImageUrl(sharepic_path);
        this.activity = new WeakReference<>(activity);
        // Because show() is skipped, isCheckPermission is left as it was.
        oks.show(activity);
    }

    /**
     * The same direct flow as shareWithPlatform, fixed to the WeChat platform through
     * buildOnlyWeChat.
     */
    public  void shareOnlyWeCaht(Activity activity,
                                 final String title,
                                 final String targetUrl,
                                 final String content,
                                 final String sharepic_path,
                                 final String path){

        oks = buildOnlyWeChat(activity,
                title,
                targetUrl,
                content,
                sharepic_path,
                path);

        oks.setImageUrl(sharepic_path);
        this.activity = new WeakReference<>(activity);
        oks.show(activity);
    }

    /**
     * A mini-program share to WeChat; the builder sets the image URL itself, and the panel opens
     * directly.
     */
    public void shareopenWeiChatLitterProgram(Activity activity,String title,String targetUrl,String content,String sharepic_path,String  path){

        oks = buildOnlyWeChatLittle(activity,title,targetUrl,content,sharepic_path,path);
        this.activity = new WeakReference<>(activity);
        oks.show(activity);
    }

    /**
     * A local file is passed to build as sharepic_path, so the platform callbacks get it as an
     * image path through setImage. No image URL is set, so showShareDialog opens the panel without
     * prefetching.
     */
    public void share(Activity activity,
                      final String title,
                      final String targetUrl,
                      final String content,
                      final File file,
                      final String path) {

        oks = build(activity,
                title,
                targetUrl,
                content,
                file.getAbsolutePath(),
                path);

        oks.setImagePath(file.getAbsolutePath());
        this.activity = new WeakReference<>(activity);
        show();
    }

    /**
     * Unlike shareWithPlatform, this local-file variant still goes through show(), so it waits for
     * the storage permission.
     */
    public void sharewithPlatformBylocalImg(Activity activity,
                      final String title,
                      final String targetUrl,
                      final String content,
                      final File file,
                      final String path,String platform) {

        oks = buildWithPlatform(activity,
                title,
                targetUrl,
                content,
                file.getAbsolutePath(),
                path,platform);

        oks.setImagePath(file.getAbsolutePath());
        this.activity = new WeakReference<>(activity);
        show();
    }
    /**
     * Shares only a picture, with no title, text or link. The URL is prefetched by
     * showShareDialog.
     */
    public void shareImage(Activity activity,final String imageUrl){

        oks = new OnekeyShare();
        oks.setSite(activity.getString(R.string.app_name));
        oks.setSiteUrl("http://www.storefront.example");

        oks.setImageUrl(imageUrl);

        this.activity = new WeakReference<>(activity);
        show();
    }
    /**
     * The listener given here receives the SDK's complete, error and cancel results for the
     * local-image share.
     */
    public void shareImageByFile(Activity activity,final String imagePath, PlatformActionListener callback){

        oks = new OnekeyShare();
        oks.setSite(activity.getString(R.string.app_name));
        oks.setSiteUrl("http://www.storefront.example");

        oks.setImagePath(imagePath);
        oks.setCallback(callback);

        this.activity = new WeakReference<>(activity);
        show();
    }

    /**
     * The local-image share limited to one platform, still gated by the permission check in
     * show().
     */
    public void shareImageByFileWithPlatform(Activity activity,final String imagePath, PlatformActionListener callback,String platform){

        oks = new OnekeyShare();
        oks.setSite(activity.getString(R.string.app_name));
        oks.setPlatform(platform);
        oks.setSiteUrl("http://www.storefront.example");

        oks.setImagePath(imagePath);
        oks.setCallback(callback);

        this.activity = new WeakReference<>(activity);
        show();
    }

    /**
     * The web-image share with a caller-supplied result listener; the picture is prefetched before
     * the panel opens.
     */
    public void shareImage(Activity activity,final String imageUrl,PlatformActionListener callback){

        oks = new OnekeyShare();
        oks.setSite(activity.getString(R.string.app_name));
        oks.setSiteUrl("http://www.storefront.example");

        oks.setImageUrl(imageUrl);
        oks.setCallback(callback);

        this.activity = new WeakReference<>(activity);
        show();
    }

    private OnekeyShare build(Activity activity,
                              final String title,
                              final String targetUrl,
                              final String content,
                              final String sharepic_path,
                              final String path) {

        OnekeyShare oks = new OnekeyShare();

        oks.setTitle(title);
        oks.setTitleUrl(targetUrl);
        oks.setText(content);

        oks.setUrl(targetUrl);
        oks.setSite(activity.getString(R.string.app_name));
        oks.setSiteUrl("http://www.storefront.example");

        // With a null or empty path no callback is installed, so every platform shares the common
        // fields set above unchanged.
        if (path == null || TextUtils.isEmpty(path)){

        }else {
            oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                @Override
                public void onShare(Platform platform, cn.sharesdk.framework.Platform.ShareParams paramsToShare) {
                    // For WeChat the share becomes a mini-program card that opens path, while the
                    // plain link with its own accessWay suffix is kept as the URL.
                    if ("Wechat".equals(platform.getName())){
                        setImage(paramsToShare, sharepic_path);

                        paramsToShare.setWxMiniProgramType(0);
                        paramsToShare.setWxPath(path);
                        paramsToShare.setWxUserName("YOUR_WX_MINI_PROGRAM_ID");
                        paramsToShare.setWxWithShareTicket(true);
                        paramsToShare.setShareType(11);
                        paramsToShare.setUrl(targetUrl.concat("&accessWay=300"));
                    } else if ("QQ".equals(platform.getName())) {
                        paramsToShare.setTitle(title);
                        paramsToShare.setTitleUrl(targetUrl.concat("&accessWay=201"));
                        paramsToShare.setText(content);
                        setImage(paramsToShare, sharepic_path);
                    }else if ("QZone".equals(platform.getName())){
                        paramsToShare.setTitle(title);
                        paramsToShare.setTitleUrl(targetUrl.concat("&accessWay=201"));
                        paramsToShare.setText(content);
                        setImage(paramsToShare, sharepic_path);
                    }else if ("SinaWeibo".equals(platform.getName())){
                        paramsToShare.setTitle(title);
                        paramsToShare.setTitleUrl(targetUrl.concat("&accessWay=400"));
                        paramsToShare.setUrl(targetUrl.concat("&accessWay=400"));
                        paramsToShare.setText(content);
                        setImage(paramsToShare, sharepic_path);

                    }else if ("WechatMoments".equals(platform.getName())){
                        paramsToShare.setTitle(title);
                        paramsToShare.setUrl(targetUrl.concat("&accessWay=202"));
                        paramsToShare.setText(content);
                        setImage(paramsToShare, sharepic_path);
                    }
                }
            });
        }

        return oks;
    }

    /**
     * Differs from buildOnlyWeChat in setting the image URL on the session itself. Its callback
     * only adds the mini-program fields and does not rewrite the URL.
     */
    private OnekeyShare buildOnlyWeChatLittle(Activity activity, String title, String targetUrl, String content, String sharepic_path, String path){
         OnekeyShare oks = new OnekeyShare();
         oks.setPlatform(Wechat.NAME);

         oks.setTitle(title);
         oks.setTitleUrl(targetUrl);
         oks.setText(content);

         oks.setImageUrl(sharepic_path);

         oks.setUrl(targetUrl);
         oks.setSite(activity.getString(R.string.app_name));
         oks.setSiteUrl("http://www.storefront.example");

        if (path == null || TextUtils.isEmpty(path)){

        }else {
            oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                @Override
                public void onShare(Platform platform, cn.sharesdk.framework.Platform.ShareParams paramsToShare) {
                    if ("Wechat".equals(platform.getName())) {
                        setImage(paramsToShare, sharepic_path);

                        paramsToShare.setWxMiniProgramType(0);
                        paramsToShare.setWxPath(path);
                        paramsToShare.setWxUserName("YOUR_WX_MINI_PROGRAM_ID");
                        paramsToShare.setWxWithShareTicket(true);
                        paramsToShare.setShareType(11);
                    }
                }
            });
        }
        return  oks;
    }
    /**
     * Works like build with the platform fixed, except that its WeChat branch leaves the URL
     * unsuffixed and there is no WeChat Moments branch.
     */
    private OnekeyShare buildWithPlatform(Activity activity,
                              final String title,
                              final String targetUrl,
                              final String content,
                              final String sharepic_path,
                              final String path,
                              final String platform) {

        OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(platform);
        oks.setTitle(title);
        oks.setTitleUrl(targetUrl);
        oks.setText(content);

        oks.setUrl(targetUrl);
        oks.setSite(activity.getString(R.string.app_name));
        oks.setSiteUrl("http://www.storefront.example");

        if (path == null || TextUtils.isEmpty(path)){

        }else {
            oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                @Override
                public void onShare(Platform platform, cn.sharesdk.framework.Platform.ShareParams paramsToShare) {
                    if ("QQ".equals(platform.getName())) {
                        paramsToShare.setTitle(title);
                        paramsToShare.setTitleUrl(targetUrl.concat("&accessWay=201"));
                        paramsToShare.setText(content);
                        setImage(paramsToShare, sharepic_path);
                    }else if ("QZone".equals(platform.getName())){
                        paramsToShare.setTitle(title);
                        paramsToShare.setTitleUrl(targetUrl.concat("&accessWay=201"));
                        paramsToShare.setText(content);
                        setImage(paramsToShare, sharepic_path);
                    }else if ("SinaWeibo".equals(platform.getName())){
                        paramsToShare.setTitle(title);
                        paramsToShare.setTitleUrl(targetUrl.concat("&accessWay=400"));
                        paramsToShare.setUrl(targetUrl.concat("&accessWay=400"));
                        paramsToShare.setText(content);
                        setImage(paramsToShare, sharepic_path);

                    }else if ("Wechat".equals(platform.getName())){
                        setImage(paramsToShare, sharepic_path);

                        paramsToShare.setWxMiniProgramType(0);
                        paramsToShare.setWxPath(path);
                        paramsToShare.setWxUserName("YOUR_WX_MINI_PROGRAM_ID");
                        paramsToShare.setWxWithShareTicket(true);
                        paramsToShare.setShareType(11);
                    }
                }
            });
        }

        return oks;
    }

    /**
     * Fixed to WeChat. When path is given, the callback turns the share into a mini-program card;
     * otherwise a plain link to targetUrl is shared.
     */
    private OnekeyShare buildOnlyWeChat(Activity activity,
                              final String title,
                              final String targetUrl,
                              final String content,
                              final String sharepic_path,
                              final String path) {

        OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(Wechat.NAME);
        oks.setTitle(title);
        oks.setTitleUrl(targetUrl);
        oks.setText(content);

        oks.setUrl(targetUrl);
        oks.setSite(activity.getString(R.string.app_name));
        oks.setSiteUrl("http://www.storefront.example");

        if (path == null || TextUtils.isEmpty(path)){

        }else {
            oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                @Override
                public void onShare(Platform platform, cn.sharesdk.framework.Platform.ShareParams paramsToShare) {
                    if ("Wechat".equals(platform.getName())) {
                        setImage(paramsToShare, sharepic_path);

                        paramsToShare.setWxMiniProgramType(0);
                        paramsToShare.setWxPath(path);
                        paramsToShare.setWxUserName("YOUR_WX_MINI_PROGRAM_ID");
                        paramsToShare.setWxWithShareTicket(true);
                        paramsToShare.setShareType(11);
                    }
                }
            });
        }

        return oks;
    }
    /**
     * Requires the activity to be a JaltaLorBaseActivity. If permission is not yet granted, the
     * dialog opens later from onRequestPermissionsResult.
     */
    private void show(){
        if(getActivity() == null)
            return;
        // Set before the request so that a permission result arriving later is known to belong to
        // this share.
        isCheckPermission = true;
        // A true result opens the panel at once; otherwise the flow resumes from the permission
        // callbacks below.
        if(((JaltaLorBaseActivity)getActivity()).baseCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,Permissions_Storage_Code)) {
            showShareDialog();
        }
    }

    private void showShareDialog() {
        if(getActivity() == null)
            return;
        // Cleared first, so a later storage result cannot open the panel a second time for the
        // same share.
        isCheckPermission = false;
        // A web image is loaded into Picasso's cache behind a progress dialog, and the panel opens
        // only when the load finishes or fails.
        if(!TextUtils.isEmpty(oks.getImageUrl())){
            ((JaltaLorBaseActivity)getActivity()).showProgressDialog();
            PicassoImageUtil.init(getActivity())
                    .load(oks.getImageUrl())
                    .fetch(new Callback() {
                        @Override
                        public void onSuccess() {
                            // The activity may have been closed during the download, and then the
                            // panel is not opened.
                            if(getActivity() == null)
                                return;
                            ((JaltaLorBaseActivity)getActivity()).hideProgressDialog();
                            oks.show(getActivity());
                        }

                        @Override
                        public void onError(Exception e) {
                            if(getActivity() == null)
                                return;
                            ((JaltaLorBaseActivity)getActivity()).hideProgressDialog();
                            // On a failed download the remote picture is swapped for the bundled
                            // logo, so the share still has an image.
                            reSetOks();
                            oks.show(getActivity());
                        }
                    });
        }else{
            oks.show(getActivity());
        }
    }

    /**
     * Removes the image URL, then writes the ic_share drawable to the share-logo file and uses
     * that file. If the write fails, the session has no image at all.
     */
    private void reSetOks(){
        oks.deleteImageUrl();
        if (PhotographUtil.saveDrawable(getActivity(), R.drawable.ic_share, new File(Keys.DIR.Pic_Share_Logo))) {
            oks.setImagePath(Keys.DIR.Pic_Share_Logo);
        }
    }

    public void onNotShowRequestPermission(int requestCode) {
        if(getActivity() == null)
            return;
        // Shown when the user has asked not to be prompted again. The dialog is created once per
        // activity and reused, and it re-requests the same permission.
        if(requestCode == Permissions_Storage_Code && isCheckPermission) {
            if(permissionStorageDialog == null || permissionStorageDialogActivity.get() != getActivity()) {
                permissionStorageDialogActivity = new WeakReference<>(getActivity());
                permissionStorageDialog = DialogUtil.createPermissionDialog(getActivity(), "分享需要存储卡权限", (dialog, which) -> {
                    ContextUtil.safeDismissDialog(permissionStorageDialog, getActivity());
                    // Dismisses the dialog before asking again; the new result comes back through
                    // onRPResult.
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Permissions_Storage_Code);
                });
            }
            ContextUtil.safeShowDialog(permissionStorageDialog, getActivity());
        }
    }

    /**
     * Reads grantResults[0], so it needs at least one result; onRPResult checks this before
     * forwarding.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(getActivity() == null)
            return;
        if(requestCode == Permissions_Storage_Code && isCheckPermission) {
            // When granted, the stored oks is shown; when denied, the share is dropped and only a
            // message is shown.
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                showShareDialog();
            }else{
                ((JaltaLorBaseActivity)getActivity()).snackShow("分享需要存储卡权限");
            }
        }
    }

    /**
     * Returns null both when no share has set an activity and when the referenced activity has
     * been garbage-collected.
     */
    private Activity getActivity(){
        if(activity != null && activity.get() != null)
            return activity.get();
        return null;
    }

    /**
     * Entry point for the activity's don't-ask-again callback. Storage requests are handled here,
     * and every other code goes back to the activity's own handler.
     */
    public void onNSRPermission(int requestCode) {
        if(getActivity() == null)
            return;
        if(requestCode != Permissions_Storage_Code){
            ((JaltaLorBaseActivity)getActivity()).onNotShowRequestPermission(requestCode);
        }else{
            Instance.onNotShowRequestPermission(requestCode);
        }
    }

    /**
     * Entry point for the activity's permission results. A result with an empty permissions or
     * grantResults array is dropped, and any code other than the storage one goes back to the
     * activity.
     */
    public void onRPResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(getActivity() == null)
            return;
        if(permissions.length > 0 && grantResults.length >0){
            if (requestCode != Permissions_Storage_Code) {
                ((AppCompatActivity)getActivity()).onRequestPermissionsResult(requestCode, permissions, grantResults);
            } else {
                Instance.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    private CloseVipDialog closeVipDialog;
    /**
     * Builds its own local OnekeyShare with fixed content for each platform and shows it on any
     * Context. It uses neither the oks field, the activity reference nor the permission check.
     */
    public  void WeChatProgram(Context context){

        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if ("SinaWeibo".equals(platform.getName())) {
                    paramsToShare.setText("我是文本,分享链接通过拼接文本方式分享链接http://sharesdk.cn");
                    paramsToShare.setImageUrl("https://hmls.hfbank.com.cn/hfapp-api/9.png");
                }
                if ("Wechat".equals(platform.getName())) {
                    paramsToShare.setTitle("标题");
                    paramsToShare.setText("我是共用的参数，这几个平台都有text参数要求，提取出来啦");
                    paramsToShare.setUrl( "http://sharesdk.cn");
                    paramsToShare.setImageUrl("https://hmls.hfbank.com.cn/hfapp-api/9.png");
                    // This is the only mini-program share here with type 1; the builders above all
                    // use 0.
                    paramsToShare.setWxMiniProgramType(1);
                    paramsToShare.setWxPath("pages/act/act_detail/act_detail?id=10");
                    paramsToShare.setWxUserName("YOUR_WX_MINI_PROGRAM_ID");
                    paramsToShare.setWxWithShareTicket(true);
                    paramsToShare.setShareType(11);
                }
                if ("WechatMoments".equals(platform.getName())) {
                    paramsToShare.setTitle("标题");
                    paramsToShare.setUrl("http://sharesdk.cn");
                    paramsToShare.setText("我是共用的参数，这几个平台都有text参数要求，提取出来啦");
                    paramsToShare.setImageUrl("http://go.youzu.com/go-11/default/share-img.jpg?type=0&code=axiyj");
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                }
                if ("QQ".equals(platform.getName())) {
                    paramsToShare.setTitle("标题");
                    paramsToShare.setTitleUrl("http://sharesdk.cn");
                    paramsToShare.setText("我是共用的参数，这几个平台都有text参数要求，提取出来啦");
                    paramsToShare.setImageUrl("https://hmls.hfbank.com.cn/hfapp-api/9.png");
                }
                if ("Facebook".equals(platform.getName())) {
                    paramsToShare.setText("我是共用的参数，这几个平台都有text参数要求，提取出来啦");
                    paramsToShare.setImageUrl("https://hmls.hfbank.com.cn/hfapp-api/9.png");
                }
                // QZone gets no overrides here, so it shares whatever the session already holds,
                // which is nothing beyond the defaults.
                if ("QZone".equals(platform.getName())) {
                }
                if ("Alipay".equals(platform.getName())) {
                    paramsToShare.setTitle("标题");
                    paramsToShare.setUrl("http://sharesdk.cn");
                    paramsToShare.setText("我是共用的参数，这几个平台都有text参数要求，提取出来啦");
                    paramsToShare.setImageUrl("https://hmls.hfbank.com.cn/hfapp-api/9.png");
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                }

            }
        });

        // The listener only writes to the log; success, failure and cancel do not change any
        // state.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(cn.sharesdk.framework.Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d("ShareLogin", "onComplete ---->  分享成功");
                String platformName = platform.getName();
            }

            @Override
            public void onError(cn.sharesdk.framework.Platform platform, int i, Throwable throwable) {
                Log.d("ShareLogin", "onError ---->  失败"+throwable.getStackTrace());
                Log.d("ShareLogin", "onError ---->  失败"+throwable.getMessage());
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(cn.sharesdk.framework.Platform platform, int i) {
                Log.d("ShareLogin", "onCancel ---->  分享取消");
            }
        });

        // 启动分享GUI
        oks.show(context);
    }

    private void showCloseDialog(Activity activity) {
        closeVipDialog = new CloseVipDialog.Builder(activity).setListener(new EventObjectListener() {
            @Override
            public <T> void onFinish(T t) {
                closeVipDialog.dismiss();
            }
        }).build();
        ContextUtil.safeShowDialog(closeVipDialog, activity);
    }

    /** A web picture goes to the share as its URL, a local file as its path. */
    private static void setImage(Platform.ShareParams params, String path) {
        if (path.startsWith("http")) {
            params.setImageUrl(path);
        } else {
            params.setImagePath(path);
        }
    }
}
