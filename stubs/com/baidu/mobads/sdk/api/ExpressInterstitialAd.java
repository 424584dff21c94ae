/*
 * Stand-in for the Baidu ads SDK: an interstitial ad. It loads the slot's answer, then its material;
 * show(activity) covers the activity with a plain view (exposure), a click on it is the click, and
 * close() is the user closing it. An ad is shown once.
 */
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ExpressInterstitialAd {
    /** What the SDK was told of the bidding, e.g. "success:350" or "fail:203". */
    public final List<String> biddingReports = new ArrayList<>();

    private final Context context;
    private final String slotId;
    private ExpressInterstitialListener listener;
    private String ecpmLevel = "";
    private boolean ready;
    private View view;

    public ExpressInterstitialAd(Context context, String slotId) {
        this.context = context;
        this.slotId = slotId;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandInService.post(() -> {
            JSONObject slot = StandInService.slot(slotId);
            if (StandInService.noFill(slot)) {
                listener.onNoAd(StandInService.NO_FILL, StandInService.NO_FILL_MSG);
                return;
            }
            ecpmLevel = StandInService.ecpmLevel(slot);
            listener.onADLoaded();
            if (StandInService.online(context)) {
                ready = true;
                listener.onVideoDownloadSuccess();
            } else {
                listener.onVideoDownloadFailed();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public String getECPMLevel() {
        return ecpmLevel;
    }

    /** A finishing activity cannot show the ad: the exposure fails. */
    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        if (activity.isFinishing() || activity.isDestroyed()) {
            listener.onADExposureFailed();
            return;
        }
        view = StandInService.view(activity, Color.rgb(0xeb, 0x6f, 0x2f), "百度插屏广告", v -> listener.onAdClick());
        StandInService.cover(activity, view);
        listener.onADExposed();
    }

    /** The user closes the shown ad. */
    public void close() {
        if (view != null) {
            StandInService.detach(view);
            view = null;
            listener.onAdClose();
        }
    }

    public void biddingSuccess(String secondPrice) {
        biddingReports.add("success:" + secondPrice);
    }

    public void biddingFail(String reason) {
        biddingReports.add("fail:" + reason);
    }
}
