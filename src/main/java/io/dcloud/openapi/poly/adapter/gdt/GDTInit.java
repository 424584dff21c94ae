/*
 * Lazily created singleton that holds GDT SDK setup shared by the full-screen, reward and splash
 * loaders. init sets a conversion option and calls initWithoutStart once the first time it gets a
 * non-empty appId; the loaders call GDTAdSdk.start later, in their load methods.
 * setCustomPermission maps a privacy config onto the SDK's GlobalSetting flags.
 */
package io.dcloud.openapi.poly.adapter.gdt;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

import io.dcloud.openapi.core.DCloudAOLManager;
import io.dcloud.openapi.core.util.AdUtil;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

class GDTInit {
    public static GDTInit instance;

    /**
     * Set only after a non-empty appId has been initialized, so calls with an empty appId leave it
     * false and a later call can still initialize.
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);

    public GDTInit() {

    }

    public static GDTInit getInstance() {

        if (instance == null) {
            synchronized (GDTInit.class) {
                if (instance == null) {
                    instance = new GDTInit();
                }
            }
        }

        return instance;
    }

    public String init(Context context, String appId) {
        // Once initialized, init returns "" at once and skips setPersonalAd. Before that, it
        // returns the appId it was given, even when it is empty.
        if (initialized.get()) return "";
        if (!TextUtils.isEmpty(appId)) {
            HashMap convOptimizeInfo = new HashMap();
            convOptimizeInfo.put("hieib", false);
            GlobalSetting.setConvOptimizeInfo(convOptimizeInfo);
            GDTAdSdk.initWithoutStart(context, appId);
            initialized.set(true);
        }
        // Runs even when appId is empty, so personalization is applied on every call until
        // initialization succeeds.
        setPersonalAd(AdUtil.getPersonalAd(context));
        return appId;
    }

    public void setCustomPermission(DCloudAOLManager.PrivacyConfig privacyConfig) {
        // A null config leaves every SDK privacy setting unchanged.
        if (privacyConfig == null) {
            return;
        } else {
            HashMap privacyInfo = new HashMap();

            privacyInfo.put("mac_address", privacyConfig.isCanGetMacAddress());
            privacyInfo.put("android_id", privacyConfig.isCanGetAndroidId());
            privacyInfo.put("device_id", privacyConfig.isCanUsePhoneState());
            privacyInfo.put("oaid", privacyConfig.isCanGetOAID());
            privacyInfo.put("cell_id", privacyConfig.isCanUseLocation());
            privacyInfo.put("ssid", privacyConfig.isCanUseWifiState());
            // Both ssid and bssid follow the single Wi-Fi state permission.
            privacyInfo.put("bssid", privacyConfig.isCanUseWifiState());
            privacyInfo.put("mipaddr", privacyConfig.isCanGetIP());

            // When the agree strategy is on, the oaid flag set above is overwritten with false,
            // and taid is also set to false.
            if (privacyConfig.isGDTAgreeStrategy()) {
                privacyInfo.put("taid", false);
                privacyInfo.put("oaid", false);
            }
            GlobalSetting.setAgreeReadPrivacyInfo(privacyInfo);
            GlobalSetting.setEnableCollectAppInstallStatus(privacyConfig.isCanGetInstallAppList());

            GlobalSetting.setAgreePrivacyStrategy(privacyConfig.isGDTAgreeStrategy());
            HashMap extraSet = new HashMap();
            extraSet.put("sensor_ts", privacyConfig.isCanUseSensor() ? "1" : "0");
            GlobalSetting.setExtraUserData(extraSet);
        }

    }

    public void setPersonalAd(boolean isPersonalAd) {
        // True maps to state 0, and false maps to state 1.
        GlobalSetting.setPersonalizedState(isPersonalAd ? 0 : 1);
    }


}
