/* Stand-in for the Baidu ads SDK: the privacy switches, kept in public fields where a test reads them. */
package com.baidu.mobads.sdk.api;

/**
 * Here each setter only records its flag; the Baidu SDK applies it to what it collects.
 */
public class MobadsPermissionSettings {
    public static boolean appList = true;
    public static boolean location = true;
    public static boolean storage = true;
    public static boolean runningApp = true;
    public static boolean readDeviceID = true;
    public static boolean oaid = true;
    public static boolean limitPersonalAds;

    public static void setPermissionAppList(boolean allow) {
        appList = allow;
    }

    public static void setPermissionLocation(boolean allow) {
        location = allow;
    }

    public static void setPermissionStorage(boolean allow) {
        storage = allow;
    }

    public static void setPermissionRunningApp(boolean allow) {
        runningApp = allow;
    }

    public static void setPermissionReadDeviceID(boolean allow) {
        readDeviceID = allow;
    }

    public static void setPermissionOAID(boolean allow) {
        oaid = allow;
    }

    public static void setLimitPersonalAds(boolean limit) {
        limitPersonalAds = limit;
    }
}
