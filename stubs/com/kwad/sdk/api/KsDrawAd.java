/* Stand-in for the Kuaishou (KS) ads SDK: a draw (full-page video) ad; the video pauses while its view is detached. */
package com.kwad.sdk.api;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

public class KsDrawAd extends StandInAd {

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayError();

        void onVideoPlayEnd();

        void onVideoPlayPause();

        void onVideoPlayResume();
    }

    private AdInteractionListener listener;
    private long leftMillis;
    private long playingSince;
    private final Runnable end = () -> {
        leftMillis = 0;
        if (listener != null) listener.onVideoPlayEnd();
    };

    KsDrawAd(KsScene scene, int index, int ecpm) {
        super(scene, index, ecpm);
        leftMillis = videoSeconds() * 1000L;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getDrawView(Context context) {
        View view = plainView(context, "快手Draw视频", null, () -> {
            if (listener != null) listener.onAdClicked();
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private boolean shown;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (leftMillis <= 0 || listener == null) return;
                if (shown) {
                    listener.onVideoPlayResume();
                } else {
                    shown = true;
                    listener.onAdShow();
                    listener.onVideoPlayStart();
                }
                playingSince = SystemClock.uptimeMillis();
                // No video plays in this stub: the end event only fires after the time left has
                // run out, unlike the real SDK, which plays the ad's video material.
                main.postDelayed(end, leftMillis);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (leftMillis <= 0 || !shown) return;
                main.removeCallbacks(end);
                leftMillis -= SystemClock.uptimeMillis() - playingSince;
                listener.onVideoPlayPause();
            }
        });
        return view;
    }
}
