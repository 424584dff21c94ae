/*
 * Loads and shows an express interstitial ad through the ad SDK and acts as its load and event
 * listener. load() creates a new ad object for the slot id and starts loading. Success is reported
 * only when the SDK signals that the video download succeeded, and a bidding price is read at that
 * point if the slot supports bidding. show() posts the SDK show call to the main thread. Exposure,
 * exposure failure, click and close events are forwarded to the video ad callback.
 */
package io.dcloud.openapi.poly.adapter.bd;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;

import io.dcloud.openapi.core.entry.DCloudAOLSlot;
import io.dcloud.openapi.core.module.DCBaseAOLLoader;
import io.dcloud.openapi.core.util.AOLErrorUtil;
import io.dcloud.openapi.core.util.MainHandlerUtil;

class BDInterstitialAOL extends DCBaseAOLLoader implements ExpressInterstitialListener {
    /**
     *
     * 插屏广告对象
     */
    public ExpressInterstitialAd interstitialAd;

    public BDInterstitialAOL(DCloudAOLSlot slot, Activity context) {
        super(slot, context);
    }

    @Override
    public final boolean isValid() {
        // Null until load() runs; after that, readiness is whatever the SDK reports.
        if (interstitialAd == null) {
            return false;
        }
        return interstitialAd.isReady();
    }

    @Override
    public final void load() {
        // Each load replaces the previous ad object, so later bidding, readiness and show calls
        // act on the newest request.
        interstitialAd = new ExpressInterstitialAd(getActivity(), getSlotId());
        interstitialAd.setLoadListener(this);
        interstitialAd.load();
    }

    @Override
    public final void show(Activity activity) {
        // A missing activity is reported through the callback as a show error instead of throwing.
        if (activity == null) {
            if (getVideoAdCallback() != null) {
                getVideoAdCallback().onShowError(-5014, AOLErrorUtil.getErrorMsg(-5014));
            }
            return;
        }
        // Readiness is checked on the calling thread before posting. The show itself runs later on
        // the main handler, so this method returns before the ad appears.
        if (isValid()) {
            MainHandlerUtil.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    interstitialAd.show(activity);
                }
            });
            return;
        }
        // Reached when the ad object is missing or not yet ready.
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onShowError(-5008, AOLErrorUtil.getErrorMsg(-5008));
        }
    }

    @Override
    public final void init(String appKey, String adapterAppId) {
        BDInit.getInstance().init(getActivity(), appKey);
    }

    @Override
    public final void destroy() {
    }

    @Override
    public final String getType() {
        return "bd";
    }

    @Override
    public final void biddingSuccess(int cpm, int secondCpm) {
        super.biddingSuccess(cpm, secondCpm);
        if (interstitialAd != null) {
            // The second price goes to the SDK as a string; for example, 350 becomes "350".
            interstitialAd.biddingSuccess("" + secondCpm);
        }
    }

    @Override
    public final void biddingFail(int cpm, int secondCpm, int reason) {
        super.biddingFail(cpm, secondCpm, reason);
        if (interstitialAd != null) {
            // map the loss reason to the platform's failure code
            String biddingFailReason = "";
            // For example, reason 2 sends "203", reason 1 sends "100", and any other value sends
            // "900".
            if (reason == 2) {
                biddingFailReason = "203";
            } else if (reason == 1) {
                biddingFailReason = "100";
            } else {
                biddingFailReason = "900";
            }
            interstitialAd.biddingFail(biddingFailReason);
        }
    }

    @Override
    public void onNoAd(int code, String message) {
        loadFail(code, message);
    }

    /**
     * Loading alone reports nothing; loadSuccess waits for onVideoDownloadSuccess.
     */
    @Override
    public void onADLoaded() {
    }

    @Override
    public void onVideoDownloadSuccess() {
        if (interstitialAd != null) {
            if (isSlotSupportBidding()) {
                // The level is parsed as a float first and then truncated, so "12.8" gives 12 and
                // "120" gives 120; an empty or unparsable level leaves -1.
                float price = -1;
                String src = interstitialAd.getECPMLevel();
                if (!TextUtils.isEmpty(src)) {
                    try {
                        price = Float.parseFloat(src);
                    } catch (Exception e) {
                        try {
                            price = Integer.parseInt(src);
                        } catch (Exception e1) {

                        }
                    }
                }
                setBiddingECPM((int) price);
            }
        }
        // Runs even when the ad object is null or bidding is off, so every download success
        // reports a load success.
        loadSuccess();
    }

    @Override
    public void onVideoDownloadFailed() {
    }

    @Override
    public void onAdFailed(int code, String message) {
        loadFail(code, message);
    }

    @Override
    public void onADExposureFailed() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onShowError(-5100, "广告展现标准不达标");
        }
    }

    @Override
    public void onADExposed() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onShow();
        }
    }

    @Override
    public void onAdCacheSuccess() {

    }

    @Override
    public void onAdCacheFailed() {

    }

    @Override
    public void onAdClick() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onClick();
        }
    }

    @Override
    public void onLpClosed() {

    }

    @Override
    public void onAdClose() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onClose();
        }
    }

}
