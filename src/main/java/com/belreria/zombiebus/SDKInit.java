/*
 * Starts the DCloud ad SDK with the app's ad and app ids, then registers the privacy answers the
 * SDK queries. Phone-state access and the adult flag both return the stored privacy_agreed flag
 * from the GamePrefs preferences, and that flag is false until something stores true. Every other
 * capability query returns false no matter what the user agreed to. Initialisation is called
 * before the privacy config is set.
 */
package com.belreria.zombiebus;

import android.content.Context;
import android.content.SharedPreferences;

import io.dcloud.ads.core.DCloudAdManager;

public class SDKInit {

    /**
     * Takes a Context that the anonymous PrivacyConfig keeps and uses for every later preference
     * read.
     */
    public static void init(Context context) {
        DCloudAdManager.InitConfig initConfig = new DCloudAdManager.InitConfig();
        initConfig.setAdId("YOUR_AD_ID")
                .setAppId("YOUR_APP_ID");
        DCloudAdManager.init(context, initConfig);
        // Registered after DCloudAdManager.init; only two answers depend on stored state, the rest
        // are constants.
        DCloudAdManager.setPrivacyConfig(new DCloudAdManager.PrivacyConfig() {
            @Override
            public boolean isCanUsePhoneState() {
                // Reads the preference on each call rather than capturing it at init, so the
                // answer follows whatever the flag holds when the SDK asks.
                SharedPreferences preferences = context.getSharedPreferences("GamePrefs", Context.MODE_PRIVATE);
                return preferences.getBoolean("privacy_agreed", false);
            }

            @Override
            public boolean isAdult() {
                // Uses the same privacy_agreed flag as phone-state access, so both answers always
                // match.
                SharedPreferences preferences = context.getSharedPreferences("GamePrefs", Context.MODE_PRIVATE);
                return preferences.getBoolean("privacy_agreed", false);
            }

            @Override
            public boolean isCanUseWifiState() {
                // Each remaining capability is refused unconditionally, independent of the stored
                // consent flag.
                return false;
            }

            @Override
            public boolean isCanUseLocation() {
                return false;
            }

            @Override
            public boolean isCanUseSimOperator() {
                return false;
            }

            @Override
            public boolean isCanUseStorage() {
                return false;
            }

            @Override
            public boolean isCanUseSensor() {
                return false;
            }

            @Override
            public boolean isCanUseRecordPermission() {
                return false;
            }

            @Override
            public boolean isCanGetAndroidId() {
                return false;
            }

            @Override
            public boolean isCanGetOAID() {
                return false;
            }

            @Override
            public boolean isCanGetMacAddress() {
                return false;
            }

            @Override
            public boolean isCanGetIP() {
                return false;
            }

            @Override
            public boolean isCanGetRunningApps() {
                return false;
            }

            @Override
            public boolean isCanGetInstallAppList() {
                return false;
            }

            @Override
            public boolean isGDTAgreeStrategy() {
                return false;
            }
        });
    }
}
