/* Stand-in for the mediation SDK's plug-in side: one loaded ad as the host sees it (feed and draw entries, and every loader). */
package io.dcloud.openapi.core.module;

import android.app.Activity;
import android.view.View;

import io.dcloud.openapi.core.entry.DCloudAOLSlot;
import io.dcloud.openapi.core.interfaces.AOLLoader;

public abstract class DCBaseAOL {
    private final DCloudAOLSlot slot;
    private final Activity activity;
    private int biddingECPM = -1;
    private boolean expressAd;
    private AOLLoader.FeedAOLInteractionListener feedAdCallback;

    public DCBaseAOL(DCloudAOLSlot slot, Activity activity) {
        this.slot = slot;
        this.activity = activity;
        this.expressAd = slot.isExpress();
    }

    public DCloudAOLSlot getSlot() {
        return slot;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getSlotId() {
        return slot.getSlotId();
    }

    public boolean isSlotSupportBidding() {
        return slot.isBidding();
    }

    public int getAdType() {
        return slot.getType();
    }

    public int getIntersType() {
        return slot.getIntersType();
    }

    public int getBiddingECPM() {
        return biddingECPM;
    }

    public void setBiddingECPM(int biddingECPM) {
        this.biddingECPM = biddingECPM;
    }

    public boolean isExpressAd() {
        return expressAd;
    }

    public void setExpressAd(boolean expressAd) {
        this.expressAd = expressAd;
    }

    public AOLLoader.FeedAOLInteractionListener getFeedAdCallback() {
        return feedAdCallback;
    }

    public void setFeedAdCallback(AOLLoader.FeedAOLInteractionListener feedAdCallback) {
        this.feedAdCallback = feedAdCallback;
    }

    /** The host tells the winner of a bidding round its price and the next highest one. */
    public void biddingSuccess(int price, int secondPrice) {
    }

    /** The host tells a loser the winning price, its own price and why it lost (2: on price). */
    public void biddingFail(int winPrice, int lossPrice, int reason) {
    }

    public void render() {
        if (feedAdCallback != null) {
            feedAdCallback.onRenderFail();
        }
    }

    public View getExpressAdView(Activity activity) {
        return null;
    }

    public abstract boolean isValid();

    public abstract void destroy();

    public abstract String getType();
}
