/*
 * Stand-in for the Baidu ads SDK: a splash ad. load() only fetches it; show(container) puts a plain view
 * in the container (exposure), which stays for COUNTDOWN_MILLIS and is then dismissed. A click on the
 * view is the click. An ad is shown once.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SplashAd {
    public static final long COUNTDOWN_MILLIS = 5000;

    /** What the SDK was told of the bidding, e.g. "success:350" or "fail:203". */
    public final List<String> biddingReports = new ArrayList<>();

    private final Context context;
    private final String slotId;
    private final SplashInteractionListener listener;
    private String ecpmLevel = "";
    private boolean ready;

    public SplashAd(Context context, String slotId, SplashInteractionListener listener) {
        this.context = context;
        this.slotId = slotId;
        this.listener = listener;
    }

    public void load() {
        StandInService.post(() -> {
            JSONObject slot = StandInService.slot(slotId);
            if (StandInService.noFill(slot)) {
                listener.onAdFailed(StandInService.NO_FILL_MSG);
                return;
            }
            ecpmLevel = StandInService.ecpmLevel(slot);
            ready = true;
            listener.onADLoaded();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public String getECPMLevel() {
        return ecpmLevel;
    }

    public void show(ViewGroup container) {
        if (!ready) {
            return;
        }
        ready = false;
        View view = StandInService.view(context, Color.rgb(0x2f, 0xeb, 0x6f), "百度开屏广告", v -> listener.onAdClick());
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdPresent();
        StandInService.postDelayed(() -> {
            StandInService.detach(view);
            listener.onAdDismissed();
        }, COUNTDOWN_MILLIS);
    }

    public void biddingSuccess(String secondPrice) {
        biddingReports.add("success:" + secondPrice);
    }

    public void biddingFail(String reason) {
        biddingReports.add("fail:" + reason);
    }
}
