package io.dcloud.openapi.poly.adapter.ks;

import android.content.Context;
import android.text.TextUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsCustomController;

import io.dcloud.openapi.core.DCloudAOLManager;
import io.dcloud.openapi.core.util.AdUtil;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide holder for KS SDK setup and privacy switches, shared by every KS loader.
 */
class KSInit {

    public static KSInit instance;

    public final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * The last config handed over. The loaders read it for the sensor switch and the SDK asks it
     * through the controller on each call, so an agreement given after init still takes effect.
     */
    public DCloudAOLManager.PrivacyConfig privacyConfig;

    public KSInit() {

    }

    public static KSInit getInstance() {
        if (instance == null) {
            synchronized (KSInit.class) {
                if (instance == null) {
                    instance = new KSInit();
                }
            }
        }
        return instance;
    }

    public final void init(Context context, String appId) {
        // The SDK is set up at most once; later calls return at once.
        if (initialized.get()) {
            return;
        }
        // An empty id leaves the flag unset, so a later call with an id can still initialise.
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        // appId 初始化SDK
        KsAdSDK.init(context, appId, new KsCustomController() {
            @Override
            public boolean canUsePhoneState() {
                // Without a config the SDK default is kept.
                DCloudAOLManager.PrivacyConfig config = privacyConfig;
                return config == null ? super.canUsePhoneState() : config.isCanUsePhoneState();
            }

            @Override
            public boolean canUseOaid() {
                DCloudAOLManager.PrivacyConfig config = privacyConfig;
                return config == null ? super.canUseOaid() : config.isCanGetOAID();
            }
        });
        // Set only after the SDK call returns, so a throw there allows another attempt.
        initialized.set(true);
        // Applies the stored personalisation preference once the SDK is up.
        setPersonalAd(AdUtil.getPersonalAd(context));
    }

    public final void setCustomPermission(DCloudAOLManager.PrivacyConfig config) {
        // A null config leaves the last one in place.
        if (config == null) {
            return;
        }
        privacyConfig = config;
    }

    public final DCloudAOLManager.PrivacyConfig getPrivacyConfig() {
        return privacyConfig;
    }

    public final void setPersonalAd(boolean isPersonalAd) {
        // 个性化推荐开关
        KsAdSDK.setPersonalRecommend(isPersonalAd);
    }
}
