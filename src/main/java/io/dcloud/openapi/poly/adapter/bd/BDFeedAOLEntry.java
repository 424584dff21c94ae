/*
 * Wraps one express feed ad response from the ad SDK as a DCBaseAOL entry and acts as both its
 * dislike and interaction listener. render() registers the listeners and starts SDK rendering.
 * onAdRenderSuccess then stores the rendered view, which getExpressAdView hands to the host, so
 * the view stays null until rendering succeeds. Exposure, click, render and dislike events go to
 * the feed callback when one is set, and bidding results are forwarded to the response.
 */
package io.dcloud.openapi.poly.adapter.bd;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.ExpressResponse;

import io.dcloud.openapi.core.entry.DCloudAOLSlot;
import io.dcloud.openapi.core.module.DCBaseAOL;

class BDFeedAOLEntry extends DCBaseAOL implements ExpressResponse.ExpressDislikeListener, ExpressResponse.ExpressInteractionListener {

    /**
     * Must be set through setAdEntry before render(), which calls into it directly.
     */
    public ExpressResponse expressResponse;
    public View adView;

    public BDFeedAOLEntry(DCloudAOLSlot slot, Activity activity) {
        super(slot, activity);
    }

    @Override
    public final void render() {
        // A view that already has a parent is in use elsewhere, so rendering again is refused and
        // both render-fail and show-error are reported.
        if (adView != null){
            if (adView.getParent() != null){
                if (getFeedAdCallback() != null) {
                    getFeedAdCallback().onRenderFail();
                    getFeedAdCallback().onShowError();
                }
                return;
            }
        }
        expressResponse.setAdDislikeListener(this);
        expressResponse.setInteractionListener(this);
        expressResponse.render();
    }

    @Override
    public final View getExpressAdView(Activity activity) {
        if (adView != null) {
            // Same parent check as render(): an attached view is not handed out a second time, so
            // null is returned and a show error is reported.
            if (adView.getParent() != null) {
                if (getFeedAdCallback() != null) {
                    getFeedAdCallback().onShowError();
                }
                return null;
            }
        }
        return adView;
    }

    @Override
    public final boolean isValid() {
        if (expressResponse == null) {
            return false;
        }
        return expressResponse.isAdAvailable();
    }

    @Override
    public final void destroy() {
    }

    @Override
    public final String getType() {
        return "bd";
    }

    public final void setAdEntry(ExpressResponse expressResponse) {
        this.expressResponse = expressResponse;
    }

    @Override
    public final void biddingSuccess(int cpm, int secondCpm) {
        super.biddingSuccess(cpm, secondCpm);
        if (expressResponse != null) {
            // The SDK takes the price as a string; for example, secondCpm 350 is sent as "350".
            expressResponse.biddingSuccess("" + secondCpm);
        }
    }

    @Override
    public final void biddingFail(int cpm, int secondCpm, int reason) {
        super.biddingFail(cpm, secondCpm, reason);
        if (expressResponse != null) {
            // map the loss reason to the platform's failure code
            String biddingFailReason = "";
            // For example, reason 2 sends "203", reason 1 sends "100", and 0 or any other value
            // sends "900".
            if (reason == 2) {
                biddingFailReason = "203";
            } else if (reason == 1) {
                biddingFailReason = "100";
            } else {
                biddingFailReason = "900";
            }
            expressResponse.biddingFail(biddingFailReason);
        }
    }

    @Override
    public void onAdUnionClick() {

    }

    @Override
    public void onAdExposed() {
        if (getFeedAdCallback() != null) {
            getFeedAdCallback().onShow();
        }
    }

    @Override
    public void onAdClick() {
        if (getFeedAdCallback() != null) {
            getFeedAdCallback().onClicked();
        }
    }

    @Override
    public void onAdRenderFail(View adView, String message, int code) {
        if (getFeedAdCallback() != null) {
            getFeedAdCallback().onRenderFail();
        }
    }

    @Override
    public void onAdRenderSuccess(View adView, float width, float height) {
        // Keeping the SDK's view here is what lets getExpressAdView return it.
        this.adView = adView;
        if (getFeedAdCallback() != null) {
            getFeedAdCallback().onRenderSuccess();
        }
    }

    @Override
    public void onDislikeWindowShow() {

    }

    @Override
    public void onDislikeItemClick(String reason) {
        // Detaches the ad from whatever container the host put it in before reporting the close
        // with the chosen reason.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        if (getFeedAdCallback() != null) {
            getFeedAdCallback().onClosed(reason);
        }
    }

    @Override
    public void onDislikeWindowClose() {

    }
}
