/*
 * Loads interstitial ads through the KS SDK. KSVideoAOL prepares the scene and calls
 * load(builder), and the SDK answers through onInterstitialAdLoad or onError. The first ad served
 * is kept in ad for showing and bidding, and the ad's skip and close events go out through the
 * shared helpers.
 */
package io.dcloud.openapi.poly.adapter.ks;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import io.dcloud.openapi.core.entry.DCloudAOLSlot;

import java.util.List;

/**
 * 快手插屏广告。The loader is itself the ad, as in the reward loader.
 */
public class KSInterstitialAOL extends KSVideoAOL implements KsLoadManager.InterstitialAdListener, KsInterstitialAd.AdInteractionListener {

    /**
     * Stays null until a load returns at least one ad; a later load replaces it.
     */
    public KsInterstitialAd ad;

    public KSInterstitialAOL(DCloudAOLSlot slot, Activity activity) {
        super(slot, activity);
    }

    @Override
    public final boolean isValid() {
        // A set ad still counts as invalid once the SDK reports it as not enabled.
        return ad != null && ad.isAdEnable();
    }

    @Override
    final void load(KsScene.Builder builder) {
        KsAdSDK.getLoadManager().loadInterstitialAd(builder.build(), this);
    }

    @Override
    final void showAd(Activity activity) {
        // Reached only through show after isValid, so ad is non-null.
        ad.showInterstitialAd(activity);
    }

    @Override
    final void setBidEcpm(int winPrice) {
        if (ad != null) {
            ad.setBidEcpm(winPrice);
        }
    }

    @Override
    final void reportAdExposureFailed(AdExposureFailedReason failedReason) {
        if (ad != null) {
            ad.reportAdExposureFailed(2, failedReason);
        }
    }

    @Override
    public void onInterstitialAdLoad(List<KsInterstitialAd> adList) {
        if (noAd(adList)) {
            return;
        }
        // Only the first ad is kept, and the rest of the list is ignored.
        ad = adList.get(0);
        // Registered before loaded, so show and click events from this ad come back here.
        ad.setAdInteractionListener(this);
        loaded(ad.getECPM());
    }

    @Override
    public void onSkippedAd() {
        skipped();
    }

    @Override
    public void onAdClosed() {
        closed();
    }
}
