/*
 * Loads splash ads through the KS SDK. Unlike the video loaders, it extends DCBaseAOLLoader
 * directly and repeats their init, load and bidding steps. load requests the ad with a scene built
 * from the slot id and the shared privacy config, and onSplashScreenAdLoad or onError then ends
 * the load. showIn later adds the ad's view to a container the caller supplies. Events from that
 * view arrive here and go to the video ad callback, and a skip also counts as a close.
 */
package io.dcloud.openapi.poly.adapter.ks;

import android.app.Activity;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import io.dcloud.openapi.core.entry.DCloudAOLSlot;
import io.dcloud.openapi.core.module.DCBaseAOLLoader;
import io.dcloud.openapi.core.util.AOLErrorUtil;

/**
 * 快手开屏广告。The ad is only fetched during load and is shown later in a caller-provided
 * container.
 */
public class KSSplashAOL extends DCBaseAOLLoader implements KsLoadManager.SplashScreenAdListener, KsSplashScreenAd.SplashScreenAdInteractionListener {

    /**
     * Set only by onSplashScreenAdLoad; a later load replaces it.
     */
    public KsSplashScreenAd ad;

    public KSSplashAOL(DCloudAOLSlot slot, Activity activity) {
        super(slot, activity);
    }

    @Override
    public final void init(String appId, String channel) {
        // This goes to the shared KSInit, which sets up the SDK at most once per process.
        KSInit.getInstance().init(getActivity(), appId);
    }

    @Override
    public final String getType() {
        return "ks";
    }

    @Override
    public final boolean isValid() {
        return ad != null && ad.isAdEnable();
    }

    /**
     * A non-numeric slot id, or any exception while building or starting the request, ends in
     * loadFail with -9999, as in the draw loader.
     */
    @Override
    public final void load() {
        try {
            KsScene.Builder builder = new KsScene.Builder(Long.parseLong(getSlotId()));
            // Without a privacy config the SDK's sensor default stays. Only an explicit refusal
            // sets the sensor type to -1.
            if (KSInit.getInstance().getPrivacyConfig() != null) {
                if (!KSInit.getInstance().getPrivacyConfig().isCanUseSensor()) {
                    builder.setSensorType(-1);
                }
            }
            // The result comes back through onSplashScreenAdLoad or onError on this loader.
            KsAdSDK.getLoadManager().loadSplashScreenAd(builder.build(), this);
        } catch (Exception e) {
            loadFail(-9999, "");
        }
    }

    @Override
    public final void showIn(ViewGroup viewContainer) {
        // A missing or already shown ad gives -5008, and a null container gives -5014.
        if (!isValid()) {
            if (getVideoAdCallback() != null) {
                getVideoAdCallback().onShowError(-5008, AOLErrorUtil.getErrorMsg(-5008));
            }
        } else if (viewContainer == null) {
            if (getVideoAdCallback() != null) {
                getVideoAdCallback().onShowError(-5014, AOLErrorUtil.getErrorMsg(-5014));
            }
        } else {
            // getView builds the view with this loader as its interaction listener, so show,
            // click, end and skip events come back to the methods below.
            viewContainer.addView(ad.getView(viewContainer.getContext(), this));
        }
    }

    @Override
    public final void biddingSuccess(int winPrice, int lossPrice) {
        // The base class records the result first. The ad is told only the win price, and nothing
        // is sent when no ad was loaded.
        super.biddingSuccess(winPrice, lossPrice);
        if (ad != null) {
            ad.setBidEcpm(winPrice);
        }
    }

    @Override
    public final void biddingFail(int winPrice, int lossPrice, int biddingFailureType) {
        super.biddingFail(winPrice, lossPrice, biddingFailureType);
        if (ad != null) {
            AdExposureFailedReason failedReason = new AdExposureFailedReason();
            // Only the winning price is filled in; the loss price and failure type go to the base
            // class alone.
            failedReason.winEcpm = winPrice;
            ad.reportAdExposureFailed(2, failedReason);
        }
    }

    @Override
    public final void destroy() {

    }

    @Override
    public void onError(int code, String message) {
        // The SDK's error code and message are passed on unchanged.
        loadFail(code, message);
    }

    @Override
    public void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd) {
        // A success call that carries no ad is treated as a load failure with -40003.
        if (splashScreenAd == null) {
            loadFail(-40003, AOLErrorUtil.getErrorMsg(-40003));
            return;
        }
        ad = splashScreenAd;
        // The ECPM is set before loadSuccess so bidding has the price when the load completes.
        if (isSlotSupportBidding()) {
            // The price is taken from the ad itself, and only for slots that take part in bidding.
            setBiddingECPM(ad.getECPM());
        }
        loadSuccess();
    }

    @Override
    public void onAdShowStart() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onShow();
        }
    }

    @Override
    public void onAdClicked() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onClick();
        }
    }

    @Override
    public void onAdShowEnd() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onClose();
        }
    }

    @Override
    public void onSkippedAd() {
        // A skipped splash is over as well, so the close follows the skip.
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onSkip();
            getVideoAdCallback().onClose();
        }
    }

    @Override
    public void onAdShowError(int code, String extra) {
        if (getVideoAdCallback() != null) {
            // The SDK code and extra text are packed into the message of a -5100 error. For
            // example, code 3 with extra "x" gives "type:ks;code:3;message:x".
            getVideoAdCallback().onShowError(-5100, "type:" + getType() + ";" + "code:" + code + ";" + "message:" + extra);
        }
    }
}
