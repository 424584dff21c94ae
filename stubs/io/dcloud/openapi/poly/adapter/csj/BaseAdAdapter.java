/* Stand-in for the csj ad network's adapter, which the gm adapter extends: an adapter with no loaders of its own. */
package io.dcloud.openapi.poly.adapter.csj;

import android.app.Activity;

import io.dcloud.openapi.core.DCloudAOLManager;
import io.dcloud.openapi.core.adapter.IAdAdapter;
import io.dcloud.openapi.core.entry.DCloudAOLSlot;
import io.dcloud.openapi.core.module.DCBaseAOLLoader;

public class BaseAdAdapter implements IAdAdapter {

    @Override
    public DCBaseAOLLoader getAd(Activity activity, DCloudAOLSlot slot) {
        return null;
    }

    @Override
    public String getSDKVersion() {
        return "0.0.0";
    }

    @Override
    public String getAdapterSDKVersion() {
        return "0.0.0";
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public void setPersonalAd(boolean isPersonalAd) {
    }

    @Override
    public void updatePrivacyConfig(DCloudAOLManager.PrivacyConfig config) {
    }
}
