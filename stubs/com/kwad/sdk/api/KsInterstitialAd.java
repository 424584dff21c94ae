/* Stand-in for the Kuaishou (KS) ads SDK: an interstitial ad, a square over the middle of the activity. */
package com.kwad.sdk.api;

import android.app.Activity;

public class KsInterstitialAd extends StandInVideoAd {

    public interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onVideoPlayEnd();

        void onSkippedAd();

        void onVideoPlayError(int code, int extra);

        void onAdClosed();
    }

    private AdInteractionListener listener;

    KsInterstitialAd(KsScene scene, int index, int ecpm) {
        super(scene, index, ecpm, "快手插屏");
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * No video plays in this stub: a plain square four fifths of the screen width (864 px on a
     * 1080 px screen) sits over the activity, unlike the real SDK, which plays the ad's material.
     */
    public void showInterstitialAd(Activity activity) {
        present(activity, activity.getResources().getDisplayMetrics().widthPixels * 4 / 5);
    }

    @Override
    void shown() {
        if (listener != null) listener.onAdShow();
    }

    @Override
    void clicked() {
        if (listener != null) listener.onAdClicked();
    }

    @Override
    void ended() {
        if (listener != null) listener.onVideoPlayEnd();
    }

    @Override
    void skipped() {
        if (listener != null) listener.onSkippedAd();
    }

    @Override
    void failed(int code, int extra) {
        if (listener != null) listener.onVideoPlayError(code, extra);
    }

    @Override
    void dismissed() {
        if (listener != null) listener.onAdClosed();
    }
}
