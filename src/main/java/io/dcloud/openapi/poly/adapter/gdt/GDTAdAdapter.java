/*
 * Maps a slot's numeric type to a GDT loader and passes SDK-wide settings to the shared GDTInit
 * holder. getAd returns null for any type other than 9, 1, 7 and 15, so the caller has to deal
 * with slots this adapter cannot serve.
 */
package io.dcloud.openapi.poly.adapter.gdt;

import android.app.Activity;

import com.qq.e.comm.managers.GDTAdSdk;

import io.dcloud.openapi.core.DCloudAOLManager;
import io.dcloud.openapi.core.adapter.IAdAdapter;
import io.dcloud.openapi.core.entry.DCloudAOLSlot;
import io.dcloud.openapi.core.module.DCBaseAOLLoader;

public class GDTAdAdapter implements IAdAdapter {
    @Override
    public DCBaseAOLLoader getAd(Activity activity, DCloudAOLSlot slot) {
        if (slot.getType() == 9) {
            return new GDTRewardAOL(slot, activity);
        } else if (slot.getType() == 1) {
            return new GDTSplashAOL(slot, activity);
        } else if (slot.getType() == 7 || slot.getType() == 15) {
            // One loader serves both; its load picks the full-screen or interstitial form by type.
            return new GDTFullScreenAOL(slot, activity);
        }
        // Null tells the caller that no loader exists for this type; nothing is thrown.
        return null;
    }

    @Override
    public String getSDKVersion() {
        return GDTAdSdk.getSDKVersion();
    }

    @Override
    public String getAdapterSDKVersion() {
        // Fixed adapter version, reported apart from the SDK version read at runtime above.
        return "5.5.2";
    }

    @Override
    public boolean isSupport() {
        // Support is reported unconditionally, with no SDK or device check.
        return true;
    }

    @Override
    public void setPersonalAd(boolean isPersonalAd) {
        // This goes to the process-wide GDTInit, so it affects every GDT loader, not only this
        // slot's.
        GDTInit.getInstance().setPersonalAd(isPersonalAd);
    }

    @Override
    public void updatePrivacyConfig(DCloudAOLManager.PrivacyConfig config) {
        GDTInit.getInstance().setCustomPermission(config);
    }

}
