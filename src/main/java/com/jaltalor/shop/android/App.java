/*
 * Sets up the app's third-party services when the process starts and keeps track of its
 * activities. onCreate first loads the default preferences and decides whether this is the main
 * process, because that flag feeds both AppUtil.init and the Bugly upload strategy. Image loading,
 * encryption, AppUtil, the database and push setup then run in order on a new background thread.
 * Sharing, crash reporting, the crash manager and EmojiCompat start on the calling thread. A
 * lifecycle callback keeps ActivityCollector and AppUtil's current activity in step with activity
 * creation, resume and destroy.
 */
package com.jaltalor.shop.android;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.support.text.emoji.EmojiCompat;
import android.support.text.emoji.bundled.BundledEmojiCompatConfig;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.jaltalor.common.http.utils.Platform;
import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.dialoguelibrary.util.EncryptUtils;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.activity.LoginActivity;
import com.jaltalor.shop.android.activity.MainActivity;
import com.jaltalor.shop.android.receiver.JPushTagAliasHelper;
import com.mob.MobSDK;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * application类
 */
public class App extends MultiDexApplication
{
    //生产环境key
    private static final String BugLy_ReleaseKey = "YOUR_BUGLY_RELEASE_APP_ID";
    //测试环境key
    private static final String BugLy_DebugKey = "YOUR_BUGLY_DEBUG_APP_ID";

    private AppUtil appUtil;
    private boolean isMainProcess = false;

    private SharedPreferences sp;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // sp must be assigned before the thread starts, because the task queued by initJPush reads
        // the alias flag from it.
        sp= ContextUtil.getDefaultSp(this);

        //初始化进程标记
        initProcess();

        appUtil = AppUtil.getInstance();
        registerActivityLifecycleCallbacks(new LifeCycle());

        // The steps run one after another, so the database is set up only after AppUtil.init and
        // JPush comes last. onCreate does not wait for them, so the later calls below may run
        // before they finish.
        new Thread(()->{
            //初始化图片加载类
            PicassoImageUtil.init(this);
            //初始化加解密工具
            EncryptUtils.initContext(this);
            //初始化AppUtil类
            appUtil.init(this, isMainProcess);

            //初始化数据库
            appUtil.initDataBase(true);
            //初始化极光推送&设置别名
            initJPush();
        }).start();

        //初始化分享平台
        initShareSdk();
        //初始化BugLy
        initBugLy();
        AppCrashManager.getInstance().init(this);

        //初始化EmojiCompat
        EmojiCompat.Config config = new BundledEmojiCompatConfig(this);
        EmojiCompat.init(config);
    }

    /**
     * 判断当前进程是否是主进程
     */
    private void initProcess()
    {
        String packageName = getPackageName();
        String processName = ContextUtil.getProcessName(android.os.Process.myPid());

        // A null process name counts as the main process. If the name cannot be read, the process
        // behaves as the main one, for example by enabling Bugly error upload.
        if(processName==null || processName.equals(packageName))
        { //获取进程名失败 || 当前进程为主进程
            isMainProcess = true;
        }
        else
        {
            isMainProcess = false;
        }
    }

    /**
     * 初始化极光推送SDK
     */
    private void initJPush()
    {
        // 关闭日志
        JPushInterface.setDebugMode(false);
        // 初始化 JPush
        JPushInterface.init(this);

        Platform.get().execute(new Runnable()
        {
            @Override
            public void run()
            {
                //尚未设置过别名时，给极光推送设置别名
                boolean hasSet = sp.getBoolean(Keys.SP_KEY.JPush_HasSet_Alias, false);
                // The flag defaults to false, so on a fresh install the alias is always requested.
                // This class never writes the flag itself.
                if (!hasSet)
                {
                    setAlias();
                }
            }
        });
    }

    /**
     * 设置极光推送的别名
     */
    private void setAlias()
    {
        JPushTagAliasHelper.TagAliasBean tagAliasBean = new JPushTagAliasHelper.TagAliasBean();
        // The alias is the device UUID with every hyphen removed, so "ab-cd-12" becomes "abcd12".
        tagAliasBean.setAlias(PhoneInfoUtil.getUuid(App.this).replaceAll("-", ""));
        tagAliasBean.setAliasAction(true);
        //设置别名的操作类型
        tagAliasBean.setAction(2);
        // The shared static counter is bumped before each request, so every alias action is handed
        // a new sequence number.
        JPushTagAliasHelper.sequence++;
        JPushTagAliasHelper.getInstance(App.this).handleAction(JPushTagAliasHelper.sequence, tagAliasBean);
    }

    /**
     * 初始化BugLy
     */
    private void initBugLy()
    {
        /*以下代码必须放在Bugly.init之前*/
        Beta.autoCheckUpgrade = true;
        // The large, small and banner upgrade images all use the launcher icon.
        Beta.largeIconId = R.mipmap.ic_launcher;
        Beta.smallIconId = R.mipmap.ic_launcher;
        Beta.defaultBannerId = R.mipmap.ic_launcher;
        //设置可以显示弹窗的Activity
        Beta.canShowUpgradeActs.add(MainActivity.class);
        Beta.canShowUpgradeActs.add(LoginActivity.class);

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        // Only the main process uploads crash reports, unless its name could not be resolved, in
        // which case every process does.
        strategy.setUploadProcess(isMainProcess);//设置当前进程是否上报错误

        //设置调试模式为true时，打印Bugly错误日志，APP发布时请关闭
        Bugly.init(this, BugLy_ReleaseKey, false, strategy);
    }

    /**
     * 初始化分享平台
     */
    private void initShareSdk()
    {
        MobSDK.init(this);
        ShareSDK.closeDebug();
    }

    private class LifeCycle implements ActivityLifecycleCallbacks
    {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState)
        {
            // Each created activity is recorded together with its class.
            ActivityCollector.Instance.addActivity(activity, activity.getClass());
        }

        @Override
        public void onActivityResumed(Activity activity)
        {
            // AppUtil's current activity follows the most recently resumed one. It is not cleared
            // on pause or destroy.
            appUtil.setCurrentActivity(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity)
        {
            // This removal balances the add in onActivityCreated, so destroyed activities leave
            // the collector.
            ActivityCollector.Instance.removeActivity(activity);
        }

        /**
         * The remaining callbacks are required by the interface and do nothing.
         */
        @Override
        public void onActivityStarted(Activity activity)
        {

        }

        @Override
        public void onActivityStopped(Activity activity)
        {

        }

        @Override
        public void onActivityPaused(Activity activity)
        {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState)
        {

        }
    }
}
