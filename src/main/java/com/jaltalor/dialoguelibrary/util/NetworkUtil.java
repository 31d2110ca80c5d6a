/*
 * Answers connectivity questions from the system ConnectivityManager and finds a local IPv4
 * address from the network interfaces. Each ConnectivityManager query fetches the manager through
 * a helper that logs and returns null on failure, and treats a missing manager or NetworkInfo as
 * offline or NetType.None. The checks read different things: most look only at the active network,
 * isNetworkOnline scans every network, and isNetworkConnected tests availability instead of
 * connection. isConnectedFailShow adds a toast to isConnected for callers that show UI.
 */
package com.jaltalor.dialoguelibrary.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.jaltalor.common.util.LogUtil;
import com.jaltalor.common.util.ToastUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkUtil {

    private static ConnectivityManager getSystemConnectivityManager(Context context) {
        try {
            // A null context throws here; the catch logs it and returns null, which callers treat
            // as offline.
            return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception ex) {
            LogUtil.e("error:" + ex.getMessage());
            return null;
        }
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connMgr = getSystemConnectivityManager(context);
        if (connMgr == null) {
            return false;
        }

        // Only the active network is inspected, so a connected Wi-Fi that is not the active
        // network gives false.
        NetworkInfo NetworkInfo = connMgr.getActiveNetworkInfo();
        if (NetworkInfo != null) {
            int netType = NetworkInfo.getType();
            if (netType == ConnectivityManager.TYPE_WIFI) {
                // A matching type alone is not enough; a network still connecting returns false.
                return NetworkInfo.isConnected();
            }
        }
        return false;
    }

    public static boolean isMobileConnected(Context context) {
        ConnectivityManager connMgr = getSystemConnectivityManager(context);
        if (connMgr == null) {
            return false;
        }
        NetworkInfo NetworkInfo = connMgr.getActiveNetworkInfo();
        if (NetworkInfo != null) {
            int netType = NetworkInfo.getType();
            if (netType == ConnectivityManager.TYPE_MOBILE) {
                return NetworkInfo.isConnected();
            }
        }
        return false;
    }


    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = getSystemConnectivityManager(context);
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isConnectedFailShow(Context context) {
        boolean result = isConnected(context);
        if (result == false) {   //未联网，需要提示
            // The toast appears only on false, and the result is returned either way.
            ToastUtil.show(context, "当前网络没有连接，请检查网络");
        }
        return result;
    }

    public enum NetType {
        //空网络,mobile网络,wifi网络
        None("None"), Mobile("Mobile"), Wifi("Wifi"), Other("Other");

        public String value;

        NetType(String value) {
            this.value = value;
        }
    }

    public static NetType getConnectedType(Context context) {
        ConnectivityManager connectivityManager = getSystemConnectivityManager(context);
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();

        // The active network's type is reported without checking isConnected, so a Wi-Fi network
        // still connecting gives Wifi; only the absence of an active network gives None.
        if (networkInfo != null) {
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return NetType.Wifi;
                case ConnectivityManager.TYPE_MOBILE:
                    return NetType.Mobile;
                default:
                    return NetType.Other;
            }
        }
        return NetType.None;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = getSystemConnectivityManager(context);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // isAvailable reports whether a connection is possible, not established, so this can
        // return true while isConnected returns false.
        return networkInfo != null && networkInfo.isAvailable();
    }

    public static boolean isNetworkOnline(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = getSystemConnectivityManager(context);
            if (connectivityManager == null) {
                return false;
            }
            // Lollipop and later scan getAllNetworks, older versions getAllNetworkInfo; either way
            // the first connected network of any type returns true, active or not.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Network[] networks = connectivityManager.getAllNetworks();
                NetworkInfo tempNetworkInfo = null;
                for (Network network : networks) {
                    if (null != network) {
                        tempNetworkInfo = connectivityManager.getNetworkInfo(network);
                        if (null != tempNetworkInfo && tempNetworkInfo.isConnected()) {
                            return true;
                        }
                    }
                }
            } else {
                NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
                for (NetworkInfo netInfo : networkInfos) {
                    if (null != netInfo && netInfo.isConnected()) {
                        return true;
                    }
                }
            }
        } catch (Exception ex) {
            LogUtil.d("Exception:" + ex.getMessage());
        }
        // Reached only when no network is connected or an exception was logged; result is never
        // reassigned, so this returns false.
        return result;
    }

    public static String getIpAddressString() {
        try {
            for (Enumeration<NetworkInterface> enNetI = NetworkInterface
                    .getNetworkInterfaces(); enNetI.hasMoreElements(); ) {
                NetworkInterface netI = enNetI.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = netI
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // IPv6 and loopback addresses are skipped, and the first remaining IPv4
                    // address found is returned; with no match or on SocketException the method
                    // returns an empty string.
                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return "";
    }

}
