/*
 * Keeps a registry of open activities in a single enum instance, holding one weak reference per
 * activity class. Screens register with addActivity and unregister with removeActivity.
 * isActivityExist looks a class up through getActivity and passes the result to
 * ContextUtil.isAlive. Both removeAllActivity overloads finish the live registered activities and
 * then empty the registry. Weak references let an activity that was never removed still be garbage
 * collected.
 */
package com.jaltalor.shop.android;

import android.app.Activity;

import com.jaltalor.common.util.ContextUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Activity管理类
 */
public enum ActivityCollector {
    /**
     * The enum's single constant is the instance, created once by the JVM when the enum is first
     * loaded.
     */
    Instance;

    /**
     * Keyed by activity class, so at most one instance per class is tracked. The LinkedHashMap
     * keeps first-insertion order, so removeAllActivity finishes activities in the order their
     * classes were first added.
     */
    private HashMap<Class<?>, WeakReference<Activity>> activities = new LinkedHashMap<>();

    /**
     * 向工程中添加Activity
     * @param activity Activity
     * @param tClass Activity对应的类
     */
    public void addActivity(Activity activity, Class<?> tClass){
        // A second instance of the same class replaces the first one's reference. If A#1 and then
        // A#2 are added, only A#2 is tracked, and removeAllActivity no longer finishes A#1.
        activities.put(tClass, new WeakReference<Activity>(activity));
    }

    /**
     * 工程中是否有该Activity
     * 若有，则返回true
     * 否则返回false
     */
    public boolean isActivityExist(Class<?> tClass) {
        // When the class was never added, was removed, or its activity was collected, getActivity
        // yields null and that null is what ContextUtil.isAlive receives.
        return ContextUtil.isAlive(getActivity(tClass));
    }

    /**
     * 通过Activity对应的类来获取相应的Activity，
     * 若无则返回null
     */
    private Activity getActivity(Class<?> tClass)
    {
        WeakReference<Activity> reference = activities.get(tClass);
        // A null reference means there is no entry, and reference.get() returns null once the
        // activity has been collected, so callers get null in both cases.
        return reference == null ? null : reference.get();
    }

    /**
     * 从activities中移除当前Activity
     * @param activity Activity
     */
    public void removeActivity(Activity activity){
        Activity weakActivity = getActivity(activity.getClass());
        // The identity check keeps a newer instance registered: if A#2 replaced A#1 and A#1 is
        // destroyed later, getActivity returns A#2, the comparison fails and the entry stays.
        if(weakActivity == activity)
            activities.remove(activity.getClass());
    }

    /**
     * 结束Activity
     */
    public void removeAllActivity(){
        if(null!=activities&&activities.size()>0){
            for(Map.Entry<Class<?>,WeakReference<Activity>> entry : activities.entrySet())
            {
                // An entry is finished only if its referent is still present and
                // ContextUtil.isAlive accepts it; collected references are skipped.
                if(entry!=null&&entry.getValue()!=null&&entry.getValue().get()!=null&&ContextUtil.isAlive(entry.getValue().get()))
                {
                    entry.getValue().get().finish();
                }
            }
        }
        // Clearing after the loop, instead of removing entries inside it, avoids changing the map
        // while its entry set is being iterated.
        if(activities!=null) {
            activities.clear();
        }
    }

    /**
     * 结束Activity
     */
    public void removeAllActivity(Activity currentActivity){
        if(null!=activities&&activities.size()>0){
            for(Map.Entry<Class<?>,WeakReference<Activity>> entry : activities.entrySet())
            {
                // currentActivity is compared by identity; when it is null, every live activity is
                // finished, just as in the no-argument overload.
                if(entry!=null&&entry.getValue()!=null&&entry.getValue().get()!=null&&ContextUtil.isAlive(entry.getValue().get())
                        &&(currentActivity==null||entry.getValue().get()!=currentActivity))
                {
                    entry.getValue().get().finish();
                }
            }
        }
        if(activities!=null) {
            // The whole map is cleared, so currentActivity stays open but is no longer registered,
            // and getActivity returns null for its class until it is added again.
            activities.clear();
        }
    }
}
