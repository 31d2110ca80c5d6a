/*
 * Launch screen that waits three seconds and then opens the guide, main page or login screen. A
 * duplicate launcher start on top of an existing task is closed right away. When DeviceUuidFactory
 * cannot initialize on its own, the phone-state permission is requested, and goInit runs once it
 * is granted or the request completes. goInit prepares the database and schedules the delayed
 * message. WelcomeHandler handles that message through a weak reference, picks the next page from
 * the stored guide version and login state, and finishes this screen.
 */
package com.jaltalor.shop.android.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.KeyEvent;

import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.common.util.FileUtil;
import com.jaltalor.dialoguelibrary.util.DeviceUuidFactory;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.Keys;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * APP启动界面
 * <p>
 * <p>Describe:此界面也做权限请求</p>
 */
public class WelcomeActivity extends JaltaLorBaseActivity {
    protected @Override
    int getLayoutResId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected boolean isEnableSwipeBack() {
        return false;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        boolean mainTaskReStart = false;
        // When not the task root, a MAIN/LAUNCHER intent means the app is already running
        // underneath, so this extra copy just finishes.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                mainTaskReStart = true;
            }
            if (mainTaskReStart) {
                finish();
                return;
            }
        }
        sp = ContextUtil.getDefaultSp(this);
        welcomeHandler = new WelcomeHandler(this);
        // If canInit succeeds, only the 3000 ms delay is scheduled and goInit is not called;
        // otherwise the permission path decides when initialization runs.
        if (!DeviceUuidFactory.Instance.canInit(this)) {
            // When the check passes immediately, serial-id access is enabled and initialization
            // starts without waiting for a callback.
            if (baseCheckPermission(Manifest.permission.READ_PHONE_STATE, PhoneCode)) {
                DeviceUuidFactory.Instance.setCanGetSerialId(true);
                goInit();
            }
        } else welcomeHandler.sendEmptyMessageDelayed(0, 3000);
    }

    private void goInit() {
        // Runs the database setup before the delayed routing message is queued.
        appUtil.initDataBase(false);
        welcomeHandler.sendEmptyMessageDelayed(0, 3000);
    }

    private SharedPreferences sp;
    private WelcomeHandler welcomeHandler;
    /**
     * Request code that matches permission results back to the phone-state request.
     */
    private static final int PhoneCode = 1;

    @Override protected boolean isFullActivity() {
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Either way the user answers, goInit runs; denial only adds a warning. Empty result
        // arrays, as from an interrupted request, still continue through the else branch.
        if (permissions.length > 0 && grantResults.length > 0) {
            if (requestCode == PhoneCode) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    DeviceUuidFactory.Instance.setCanGetSerialId(true);
                } else snackShow("没有读取手机信息权限，可能无法进行数据加密！");
                goInit();
            }
        } else if (requestCode == PhoneCode) {
            goInit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling super, so the activity skips its default key handling,
        // back key included, while this screen is shown.
        return false;
    }

    /**
     * Static with a weak reference so a pending delayed message does not keep a finished activity
     * alive.
     */
    private static class WelcomeHandler extends Handler {
        WeakReference<WelcomeActivity> activityWeakReference;

        public WelcomeHandler(WelcomeActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityWeakReference == null) return;
            WelcomeActivity activity = activityWeakReference.get();
            // Does nothing if the activity was collected or is no longer alive when the delay
            // ends.
            if (!ContextUtil.isAlive(activity)) return;
            switch (msg.what) {
                case 0: {
                    int versionCode = ContextUtil.getAppVersionCode(activity);
                    // Runs once per new version code; -1 means no code was stored yet. The guide then
                    // routes to the main page or login itself.
                    if (activity.sp.getInt("GuideVersionCode", -1) != versionCode) {
                        //版本号为4时先删除应用目录
                        if (versionCode == 4) {
                            FileUtil.deleteDir(new File(Keys.DIR.App_Dir));
                        }
                        // The new code is saved before opening the guide, so the guide shows once
                        // per version and later launches go to main or login.
                        activity.sp.edit().putInt("GuideVersionCode", versionCode).apply();
                        AppPageDispatch.startGuidePage(activity);
                    } else if (activity.isLoggedIn()) {
                        AppPageDispatch.startMainPage(activity);
                    } else {
                        AppPageDispatch.startLogin(activity);
                    }
                    // Every routing branch closes the launch screen afterwards.
                    activity.finish();
                    break;
                }
            }
        }
    }
}
