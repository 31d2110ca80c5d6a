// Plain stand-in for ShareSDK / MobSDK (com.mob.sdk, not served by any registry), a share and sign-in
// service. Nothing is sent anywhere: MobSDK only keeps the application context it is initialised with.
package com.mob;

import android.content.Context;

/** Initialisation entry of the Mob services. */
public final class MobSDK {

    private static volatile Context context;

    private MobSDK() {
    }

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The context passed to {@link #init(Context)}, or null before it. */
    public static Context getContext() {
        return context;
    }
}
