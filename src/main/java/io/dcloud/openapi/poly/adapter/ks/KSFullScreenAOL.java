/*
 * Loads full-screen video ads through the KS SDK. KSVideoAOL builds the scene and calls
 * load(builder), and the SDK answers through onFullScreenVideoAdLoad or onError. The first ad
 * served is kept in ad for showing and bidding, and the ad's skip and dismiss events go out
 * through the shared skip and close helpers.
 */
package io.dcloud.openapi.poly.adapter.ks;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import io.dcloud.openapi.core.entry.DCloudAOLSlot;

import java.util.List;

/**
 * 快手全屏视频广告。The loader is itself the ad, as in the reward loader.
 */
public class KSFullScreenAOL extends KSVideoAOL implements KsLoadManager.FullScreenVideoAdListener, KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    /**
     * Stays null until a load returns at least one ad; each successful load replaces it.
     */
    public KsFullScreenVideoAd ad;

    public KSFullScreenAOL(DCloudAOLSlot slot, Activity activity) {
        super(slot, activity);
    }

    @Override
    public final boolean isValid() {
        // isAdEnable is checked on every call, so an ad the SDK no longer offers counts as invalid
        // even while ad is set.
        return ad != null && ad.isAdEnable();
    }

    @Override
    final void load(KsScene.Builder builder) {
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(builder.build(), this);
    }

    @Override
    final void showAd(Activity activity) {
        // show calls this only after isValid has passed, so ad is non-null here.
        ad.showFullScreenVideoAd(activity);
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
    public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList) {
        if (noAd(adList)) {
            return;
        }
        // Only the first ad in the list is used; any others are dropped.
        ad = adList.get(0);
        // The listener is registered before loaded runs, so interaction events from this ad reach
        // the callbacks here.
        ad.setFullScreenVideoAdInteractionListener(this);
        loaded(ad.getECPM());
    }

    @Override
    public void onSkippedVideo() {
        skipped();
    }

    @Override
    public void onPageDismiss() {
        closed();
    }
}
