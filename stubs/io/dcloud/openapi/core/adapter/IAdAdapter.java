/* Stand-in for the mediation SDK's plug-in side: what the host asks of each provider adapter. */
package io.dcloud.openapi.core.adapter;

import android.app.Activity;

import io.dcloud.openapi.core.DCloudAOLManager;
import io.dcloud.openapi.core.entry.DCloudAOLSlot;
import io.dcloud.openapi.core.module.DCBaseAOLLoader;

public interface IAdAdapter {
    DCBaseAOLLoader getAd(Activity activity, DCloudAOLSlot slot);

    String getSDKVersion();

    String getAdapterSDKVersion();

    boolean isSupport();

    void setPersonalAd(boolean isPersonalAd);

    void updatePrivacyConfig(DCloudAOLManager.PrivacyConfig config);
}
