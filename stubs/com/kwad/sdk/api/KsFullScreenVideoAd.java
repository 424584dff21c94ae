/* Stand-in for the Kuaishou (KS) ads SDK: a full-screen video ad. */
package com.kwad.sdk.api;

import android.app.Activity;
import android.view.ViewGroup;

public class KsFullScreenVideoAd extends StandInVideoAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onVideoPlayEnd();

        void onSkippedVideo();

        void onVideoPlayError(int code, int extra);

        void onPageDismiss();
    }

    private FullScreenVideoAdInteractionListener listener;

    KsFullScreenVideoAd(KsScene scene, int index, int ecpm) {
        super(scene, index, ecpm, "快手全屏视频");
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * No video plays in this stub: a plain view covers the activity's content and a timer fires
     * the end event, unlike the real SDK, which plays the ad's video.
     */
    public void showFullScreenVideoAd(Activity activity) {
        present(activity, ViewGroup.LayoutParams.MATCH_PARENT);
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
        if (listener != null) listener.onSkippedVideo();
    }

    @Override
    void failed(int code, int extra) {
        if (listener != null) listener.onVideoPlayError(code, extra);
    }

    @Override
    void dismissed() {
        if (listener != null) listener.onPageDismiss();
    }
}
