/* Stand-in for the Kuaishou (KS) ads SDK: a video ad shown over the activity (reward, full screen, interstitial). */
package com.kwad.sdk.api;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

abstract class StandInVideoAd extends StandInAd {
    private final String word;
    private final Runnable end = this::ended;
    private View view;

    StandInVideoAd(KsScene scene, int index, int ecpm, String word) {
        super(scene, index, ecpm);
        this.word = word;
    }

    /** An ad shows once. */
    public boolean isAdEnable() {
        return view == null;
    }

    /** Shown the moment it is attached; the video then plays to its end. */
    void present(Activity activity, int size) {
        view = plainView(activity, word, () -> {
            shown();
            main.postDelayed(end, videoSeconds() * 1000L);
        }, this::clicked);
        activity.addContentView(view, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
    }

    /** What the user does to a shown ad: skip the video, close the ad. */
    public void skip() {
        main.removeCallbacks(end);
        skipped();
    }

    public void close() {
        main.removeCallbacks(end);
        ((ViewGroup) view.getParent()).removeView(view);
        dismissed();
    }

    /** A video that cannot play on. */
    public void failPlay(int code, int extra) {
        main.removeCallbacks(end);
        failed(code, extra);
    }

    abstract void shown();

    abstract void clicked();

    abstract void ended();

    abstract void skipped();

    abstract void failed(int code, int extra);

    abstract void dismissed();
}
