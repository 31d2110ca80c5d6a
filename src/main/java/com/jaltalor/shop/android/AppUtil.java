/*
 * Holds app-wide state in one lazily created instance: a weak Application reference, the socket
 * ConnectionManager, the last known network state, the current activity and a storage-permission
 * flag. init must run first, because getApplication and initDataBase read the application
 * reference it sets. In the main process init also creates the ConnectionManager, which
 * netWorkChanged then notifies; in other processes it stays null and network changes are only
 * recorded. initDataBase configures DBFlow for DataBaseBean with a helper built by
 * SQLCipherHelperImpl.
 */
package com.jaltalor.shop.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jaltalor.dialoguelibrary.bean.DataBaseBean;
import com.jaltalor.dialoguelibrary.connect.manager.ConnectionManager;
import com.jaltalor.dialoguelibrary.database.SQLCipherHelperImpl;
import com.jaltalor.dialoguelibrary.util.DeviceUuidFactory;
import com.jaltalor.dialoguelibrary.util.EncryptUtils;
import com.jaltalor.dialoguelibrary.util.NetworkUtil;
import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.lang.ref.WeakReference;

/**
 * 工具类
 */
public class AppUtil
{
    /**
     * 单例模式
     */
    private static AppUtil appUtil;

    /**
     * 是否连接上网络了，默认为false
     */
    private boolean netWorkIsConnect = false;

    /**
     * 连接管理类的对象，进行socket连接
     */
    public ConnectionManager connectionManager;

    /**
     * 程序是否在运行
     */
    public boolean appIsRunning = false;

    /**
     * 应用的Application实例
     */
    private WeakReference<Application> application;

    /**
     * 当前app中的Activity实例
     */
    private WeakReference<Activity> currentActivity;

    /**
     * 是否已经获取了存储卡读写权限
     */
    private boolean hasStoragePermission = false;

    /**
     * 获取该类的单例
     */
    public static AppUtil getInstance()
    {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from creating two instances.
        if(appUtil == null)
        {
            synchronized (AppUtil.class)
            {
                if(appUtil == null)
                {
                    appUtil = new AppUtil();
                }
            }
        }
        return appUtil;
    }

    /**
     * 初始化AppUtil类，在Application类中的onCreate中调用
     *
     * @param application 传递Application中的实例
     * @param isMainProcess 是否是主进程
     */
    public void init(@NonNull Application application, boolean isMainProcess)
    {
        this.application = new WeakReference<>(application);
        // Only the main process gets a ConnectionManager; elsewhere the field stays null, which is
        // why netWorkChanged checks for null.
        if (isMainProcess)
        {
            //初始化连接管理类ConnectionManager
            this.connectionManager = ConnectionManager.getInstance(application);
        }
    }

    public Application getApplication()
    {
        // Throws NullPointerException if init has not run, because application is still null;
        // returns null if the Application has been collected.
        return application.get();
    }
    /**
     * 初始化数据库
     * @param isMainProcess 为true时先检查是否可以初始化
     */
    public void initDataBase(boolean isMainProcess)
    {
        // Non-main processes always initialize. The main process initializes only when
        // DeviceUuidFactory.Instance.canInit allows it; otherwise FlowManager is left
        // uninitialized here. The open-helper lambda calls getApplication again when DBFlow builds
        // the helper, so the Application must still be reachable at that point.
        if(!isMainProcess || DeviceUuidFactory.Instance.canInit(getApplication()))
            FlowManager.init(new FlowConfig.Builder(getApplication())
                    .addDatabaseConfig(new DatabaseConfig.Builder(DataBaseBean.class)
                            .openHelper((databaseDefinition, databaseHelperListener) -> new SQLCipherHelperImpl(databaseDefinition, databaseHelperListener, EncryptUtils.getSecret(getApplication())))
                            .build())
                    .build());
    }


    /**
     * 当网络发生变化时
     * 记录当前网络状态，并通知连接管理类
     *
     * @param context 上下文
     */
    public void netWorkChanged(Context context)
    {
        // The flag is stored before ConnectionManager is notified, and it is recorded even when
        // there is no ConnectionManager.
        netWorkIsConnect = NetworkUtil.isConnected(context);
        if(connectionManager != null) {
            connectionManager.netWorkChanged(netWorkIsConnect, NetworkUtil.getConnectedType(context));
        }
    }

    public boolean getNetWorkIsConnect()
    {
        return netWorkIsConnect;
    }

    /**
     * 获取当前Activity
     */
    @Nullable
    public Activity getCurrentActivity()
    {
        // Null both when setCurrentActivity was never called and when the stored activity has been
        // collected.
        return (currentActivity == null || currentActivity.get() == null) ? null : currentActivity.get();
    }

    /**
     * 设置当前Activity
     */
    public void setCurrentActivity(Activity activity)
    {
        // Wraps a new weak reference on every call; passing null is accepted and makes
        // getCurrentActivity return null.
        this.currentActivity = new WeakReference<>(activity);
    }

    /**
     * 判断应用是否已经获取了读写权限
     */
    public boolean isHasStoragePermission() { return hasStoragePermission; }

    /**
     * 设置权限状态
     *
     * @param hasStoragePermission 是否得到了权限
     */
    public void setHasStoragePermission(boolean hasStoragePermission) { this.hasStoragePermission = hasStoragePermission; }
}
