/* Stand-in for the mediation SDK's app side: its start and the privacy switches that the host hands to the adapters. */
package io.dcloud.ads.core;

import android.content.Context;
import android.util.Log;

import io.dcloud.openapi.core.DCloudAOLManager;

public class DCloudAdManager {
    private static PrivacyConfig privacyConfig;

    public static class InitConfig {
        private String adId;
        private String appId;

        public InitConfig setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public InitConfig setAppId(String appId) {
            this.appId = appId;
            return this;
        }
    }

    /** The app's switches are the very ones the adapters read, so they pass through unchanged. */
    public interface PrivacyConfig extends DCloudAOLManager.PrivacyConfig {
    }

    public static void init(Context context, InitConfig config) {
        Log.i("DCloudAdManager", "广告SDK初始化 appId=" + config.appId + " adId=" + config.adId);
    }

    public static void setPrivacyConfig(PrivacyConfig config) {
        privacyConfig = config;
    }

    public static PrivacyConfig getPrivacyConfig() {
        return privacyConfig;
    }
}
