/* Stand-in for the Kuaishou (KS) ads SDK: a splash ad, a view that counts down 5 s once shown. */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsSplashScreenAd extends StandInAd {

    public interface SplashScreenAdInteractionListener {
        void onAdShowStart();

        void onAdClicked();

        void onAdShowEnd();

        void onSkippedAd();

        void onAdShowError(int code, String extra);
    }

    private SplashScreenAdInteractionListener listener;
    private final Runnable end = () -> listener.onAdShowEnd();

    KsSplashScreenAd(KsScene scene, int index, int ecpm) {
        super(scene, index, ecpm);
    }

    /** A splash ad gives its view once. */
    public boolean isAdEnable() {
        return listener == null;
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        this.listener = listener;
        return plainView(context, "快手开屏", () -> {
            listener.onAdShowStart();
            main.postDelayed(end, 5000);
        }, listener::onAdClicked);
    }

    /** What the user does: skip the countdown. */
    public void skip() {
        main.removeCallbacks(end);
        listener.onSkippedAd();
    }

    /** A splash that cannot show on. */
    public void failShow(int code, String extra) {
        main.removeCallbacks(end);
        listener.onAdShowError(code, extra);
    }
}
