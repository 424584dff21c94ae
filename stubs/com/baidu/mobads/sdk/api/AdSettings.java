/* Stand-in for the Baidu ads SDK: the SDK-wide settings, here only its version. */
package com.baidu.mobads.sdk.api;

public class AdSettings {

    public static String getSDKVersion() {
        return "0.0.0";
    }
}
