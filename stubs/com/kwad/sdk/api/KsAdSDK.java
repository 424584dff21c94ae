/* Stand-in for the Kuaishou (KS) ads SDK: its start, the personal-ad switch and the load manager. */
package com.kwad.sdk.api;

import android.content.Context;
import android.util.Log;

public class KsAdSDK {
    static final String TAG = "KsAdSDK";
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();
    static String appId;
    static KsCustomController controller;
    static boolean personalRecommend = true;

    public static void init(Context context, String appId, KsCustomController controller) {
        KsAdSDK.appId = appId;
        KsAdSDK.controller = controller;
        Log.i(TAG, "初始化 appId=" + appId);
    }

    public static void setPersonalRecommend(boolean personalRecommend) {
        KsAdSDK.personalRecommend = personalRecommend;
    }

    /**
     * Gives a fixed "0.0.0" in this stub, unlike the real SDK, which reports its own version.
     */
    public static String getSDKVersion() {
        return "0.0.0";
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
