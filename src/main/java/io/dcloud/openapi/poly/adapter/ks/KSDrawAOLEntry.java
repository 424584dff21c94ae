/*
 * Wraps one loaded KS draw ad as a core ad object. The loader injects the SDK ad through
 * setAdEntry, render attaches this object as the SDK's interaction listener, and the SDK's click,
 * show and video events are relayed to the feed callback held by the base class. Bidding outcomes
 * are passed back to the SDK ad, and destroy drops the reference so isValid turns false.
 */
package io.dcloud.openapi.poly.adapter.ks;

import android.app.Activity;
import android.view.View;

import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import io.dcloud.openapi.core.entry.DCloudAOLSlot;
import io.dcloud.openapi.core.interfaces.AOLLoader;
import io.dcloud.openapi.core.module.DCBaseAOL;
import io.dcloud.openapi.core.util.MainHandlerUtil;

class KSDrawAOLEntry extends DCBaseAOL implements KsDrawAd.AdInteractionListener {

    /**
     * Null until setAdEntry runs and again after destroy; the methods below check it before use.
     */
    public KsDrawAd drawAd;

    public KSDrawAOLEntry(DCloudAOLSlot slot, Activity activity) {
        super(slot, activity);
    }

    @Override
    public void biddingFail(int winPrice, int lossPrice, int biddingFailureType) {
        // The base class is updated first, then the SDK is told the ad lost, with the winning
        // price as winEcpm; lossPrice is not forwarded.
        super.biddingFail(winPrice, lossPrice, biddingFailureType);
        if (drawAd != null) {
            AdExposureFailedReason failedReason = new AdExposureFailedReason();
            failedReason.winEcpm = winPrice;
            drawAd.reportAdExposureFailed(2, failedReason);
        }
    }

    @Override
    public void biddingSuccess(int winPrice, int lossPrice) {
        super.biddingSuccess(winPrice, lossPrice);
        if (drawAd != null) {
            // The winning price becomes the ad's bid eCPM; lossPrice is unused.
            drawAd.setBidEcpm(winPrice);
        }
    }

    @Override
    public boolean isValid() {
        return drawAd != null;
    }

    @Override
    public String getType() {
        return "ks";
    }

    @Override
    public View getExpressAdView(Activity activity) {
        if (drawAd == null) return null;
        return drawAd.getDrawView(activity);
    }

    @Override
    public void render() {
        //回调在主线程触发
        if (drawAd != null) {
            // Registers this object so the SDK's click, show and video events reach the methods
            // below.
            drawAd.setAdInteractionListener(this);
            MainHandlerUtil.getMainHandler().post(() -> {
                if (getFeedAdCallback() != null) {
                    getFeedAdCallback().onRenderSuccess();
                }
            });
        } else {
            // The failure path reports synchronously on the caller's thread, unlike the posted
            // success.
            if (getFeedAdCallback() != null) {
                getFeedAdCallback().onRenderFail();
            }

        }
    }

    @Override
    public void destroy() {
        if (drawAd != null) {
            drawAd = null;
        }
    }

    @Override
    public void onAdClicked() {
        if (getFeedAdCallback() != null) {
            getFeedAdCallback().onClicked();
        }
    }

    @Override
    public void onAdShow() {

        if (getFeedAdCallback() != null) {
            getFeedAdCallback().onShow();
        }
    }

    @Override
    public void onVideoPlayStart() {

        // Video events need the richer DrawAOLInteractionListener; a plain feed callback gets no
        // playback events.
        if (getFeedAdCallback() instanceof AOLLoader.DrawAOLInteractionListener) {
            ((AOLLoader.DrawAOLInteractionListener) getFeedAdCallback()).onStart();
        }
    }

    /**
     * Playback errors are not forwarded to any callback.
     */
    @Override
    public void onVideoPlayError() {

    }

    @Override
    public void onVideoPlayEnd() {

        if (getFeedAdCallback() instanceof AOLLoader.DrawAOLInteractionListener) {
            ((AOLLoader.DrawAOLInteractionListener) getFeedAdCallback()).onEnd();
        }
    }

    @Override
    public void onVideoPlayPause() {

        if (getFeedAdCallback() instanceof AOLLoader.DrawAOLInteractionListener) {
            ((AOLLoader.DrawAOLInteractionListener) getFeedAdCallback()).onPause();
        }
    }

    @Override
    public void onVideoPlayResume() {

        if (getFeedAdCallback() instanceof AOLLoader.DrawAOLInteractionListener) {
            ((AOLLoader.DrawAOLInteractionListener) getFeedAdCallback()).onResume();
        }
    }

    public void setAdEntry(KsDrawAd drawAd) {
        this.drawAd = drawAd;
    }
}
