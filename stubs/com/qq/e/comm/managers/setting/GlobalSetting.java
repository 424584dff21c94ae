/* Stand-in for the GDT ads SDK: the process-wide settings, kept in public static fields a test can read. */
package com.qq.e.comm.managers.setting;

import java.util.Map;

public class GlobalSetting {
    public static Map<String, Object> convOptimizeInfo;
    public static Map<String, Boolean> agreeReadPrivacyInfo;
    public static boolean enableCollectAppInstallStatus;
    public static boolean agreePrivacyStrategy;
    public static Map<String, String> extraUserData;
    public static int personalizedState;

    public static void setConvOptimizeInfo(Map<String, Object> info) {
        convOptimizeInfo = info;
    }

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
        agreeReadPrivacyInfo = info;
    }

    public static void setEnableCollectAppInstallStatus(boolean enable) {
        enableCollectAppInstallStatus = enable;
    }

    public static void setAgreePrivacyStrategy(boolean agree) {
        agreePrivacyStrategy = agree;
    }

    public static void setExtraUserData(Map<String, String> data) {
        extraUserData = data;
    }

    /** 0: personalised ads allowed, 1: not allowed. */
    public static void setPersonalizedState(int state) {
        personalizedState = state;
    }
}
