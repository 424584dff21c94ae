/*
 * Picks the ad loader class for a slot by its numeric type and reports the SDK and adapter
 * versions. Personalisation and privacy settings are forwarded to the shared BDInit instance,
 * which writes them to the SDK's static settings, so they apply to every loader and not to a
 * single slot.
 */
package io.dcloud.openapi.poly.adapter.bd;

import android.app.Activity;

import com.baidu.mobads.sdk.api.AdSettings;

import io.dcloud.openapi.core.DCloudAOLManager;
import io.dcloud.openapi.core.adapter.IAdAdapter;
import io.dcloud.openapi.core.entry.DCloudAOLSlot;
import io.dcloud.openapi.core.module.DCBaseAOLLoader;

public class BDAdAdapter implements IAdAdapter {
    @Override
    public DCBaseAOLLoader getAd(Activity activity, DCloudAOLSlot slot) {
        // Type 9 yields a reward video loader, 1 a splash loader, 4 a feed loader and 15 an
        // interstitial loader; any other type returns null, so callers must handle an unsupported
        // slot.
        if (slot.getType() == 9) {
            return new BDRewardAOL(slot, activity);
        } else if (slot.getType() == 1) {
            return new BDSplashAOL(slot, activity);
        } else if (slot.getType() == 4) {
            return new BDFlowAOLLoader(slot, activity);
        } else if (slot.getType() == 15) {
            return new BDInterstitialAOL(slot, activity);
        }
        return null;
    }

    @Override
    public String getSDKVersion() {
        return AdSettings.getSDKVersion();
    }

    @Override
    public String getAdapterSDKVersion() {
        return "5.5.2";
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public void setPersonalAd(boolean isPersonalAd) {
        BDInit.getInstance().setPersonalAd(isPersonalAd);
    }

    @Override
    public void updatePrivacyConfig(DCloudAOLManager.PrivacyConfig config) {
        BDInit.getInstance().setCustomPermission(config);
    }

}
