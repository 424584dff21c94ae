/*
 * Maps a requested slot type to a KS loader and forwards SDK-wide settings (personalized ads,
 * privacy config) to the shared KSInit singleton. getAd is the factory the core calls for each
 * slot. Each loader it returns later initializes KSInit itself and reads KSInit's privacy config
 * when it builds a request. isSupport lets the caller skip this network on x86 devices.
 */
package io.dcloud.openapi.poly.adapter.ks;

import android.app.Activity;
import android.os.Build;

import com.kwad.sdk.api.KsAdSDK;

import io.dcloud.openapi.core.DCloudAOLManager;
import io.dcloud.openapi.core.adapter.IAdAdapter;
import io.dcloud.openapi.core.entry.DCloudAOLSlot;
import io.dcloud.openapi.core.module.DCBaseAOLLoader;

import java.lang.reflect.Constructor;

public class KSADAdapter implements IAdAdapter {

    @Override
    public DCBaseAOLLoader getAd(Activity activity, DCloudAOLSlot slot) {
        // Types with no case here leave the switch and get null, so callers must check for null.
        switch (slot.getType()) {
            case 9://激励视频
                return new KSRewardAOL(slot, activity);
            case 7://全屏视频
                return new KSFullScreenAOL(slot, activity);
            case 1://开屏
                return new KSSplashAOL(slot, activity);
            // Type 4 falls through to type 5, so both get the same feed loader.
            case 4:
            case 5://信息流
                return new KSFeedAOLLoader(slot, activity);
            case 10://Draw信息流
                return new KSDrawAOLLoader(slot, activity);
            case 15://插屏
                return new KSInterstitialAOL(slot, activity);
            case 14://内容页

                // The content-page loader is built by reflection, so a build without that class
                // yields null here instead of failing to link. Its constructor must take exactly
                // (DCloudAOLSlot, Activity).
                try {
                    Class contentPageClass = Class.forName("io.dcloud.openapi.poly.adapter.ks.KSContentPage");
                    Constructor constructor = contentPageClass.getConstructor(DCloudAOLSlot.class, Activity.class);
                    DCBaseAOLLoader o = (DCBaseAOLLoader) constructor.newInstance(slot, activity);
                    return o;
                } catch (Exception e) {
                    // 不支持，则返回null
                    return null;
                }
        }
        return null;
    }

    @Override
    public String getSDKVersion() {
        return KsAdSDK.getSDKVersion();
    }

    @Override
    public boolean isSupport() {
        // Only the primary ABI string is checked. "x86" in any case is unsupported, while "x86_64"
        // or "arm64-v8a" do not match and count as supported.
        return !Build.CPU_ABI.equalsIgnoreCase("x86");
    }

    @Override
    public void setPersonalAd(boolean isPersonalAd) {
        KSInit.getInstance().setPersonalAd(isPersonalAd);
    }

    @Override
    public void updatePrivacyConfig(DCloudAOLManager.PrivacyConfig config) {
        KSInit.getInstance().setCustomPermission(config);
    }

    @Override
    public String getAdapterSDKVersion() {
        return "5.5.2";
    }
}
