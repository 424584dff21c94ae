/*
 * Holds process-wide setup for the ad SDK behind a lazily created singleton. init() builds the SDK
 * config from the app key, initialises it once and then applies the stored personal-ad preference.
 * setCustomPermission and setPersonalAd write straight to the SDK's static permission settings and
 * do not wait for init.
 */
package io.dcloud.openapi.poly.adapter.bd;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;

import io.dcloud.openapi.core.DCloudAOLManager;
import io.dcloud.openapi.core.util.AdUtil;

import java.util.concurrent.atomic.AtomicBoolean;

class BDInit {

    public static BDInit instance;

    /**
     * Becomes true only after config.init() returns, so an empty app key or an exception during
     * init leaves it false and a later call tries again.
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);

    public BDInit() {

    }

    public static BDInit getInstance() {
        if (instance == null) {
            synchronized (BDInit.class) {
                if (instance == null) {
                    instance = new BDInit();
                }
            }
        }
        return instance;
    }

    public final void init(Context context, String appKey) {
        if (initialized.get()) {
            return;
        }
        // An empty or null app key skips initialisation without marking it done.
        if (TextUtils.isEmpty(appKey)) {
            return;
        }
        // APP_KEY 初始化SDK
        BDAdConfig config = new BDAdConfig.Builder()
                .setAppsid(appKey)
                .setDialogParams(new BDDialogParams.Builder().setDlDialogType(0)
                        .setDlDialogAnimStyle(0)
                        .build())
                .putExtraParam("pk_change_rc", "false")
                .putExtraParam("mi_market_rc", "false")
                .build(context);
        config.init();
        initialized.set(true);
        // Applies the preference read from the context right after init, so personalisation
        // follows the stored setting until setPersonalAd is called again.
        setPersonalAd(AdUtil.getPersonalAd(context));
    }

    public final void setCustomPermission(DCloudAOLManager.PrivacyConfig config) {
        // A null config changes nothing and keeps the earlier permission values.
        if (config == null) {
            return;
        }
        // 隐私开关（PrivacyConfig）
        // 是否允许 采集/使用 应用安装列表
        MobadsPermissionSettings.setPermissionAppList(config.isCanGetInstallAppList());
        // 是否允许 使用位置信息
        MobadsPermissionSettings.setPermissionLocation(config.isCanUseLocation());
        // 是否允许 使用存储
        MobadsPermissionSettings.setPermissionStorage(config.isCanUseStorage());
        // 是否允许 获取正在运行的应用
        MobadsPermissionSettings.setPermissionRunningApp(config.isCanGetRunningApps());
        // 是否允许 获取 手机设备ID 标识
        MobadsPermissionSettings.setPermissionReadDeviceID(config.isCanUsePhoneState());
        //是否允许使用 设备的 OAID
        MobadsPermissionSettings.setPermissionOAID(config.isCanGetOAID());
    }

    public final void setPersonalAd(boolean isPersonalAd) {
        // The value is inverted because the SDK setting limits personal ads: passing true clears
        // the limit and passing false sets it.
        MobadsPermissionSettings.setLimitPersonalAds(!isPersonalAd);
    }
}
