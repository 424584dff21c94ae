/* Stand-in for the Kuaishou (KS) ads SDK: a reward video ad; the reward comes when the video has played to its end. */
package com.kwad.sdk.api;

import android.app.Activity;
import android.view.ViewGroup;

public class KsRewardVideoAd extends StandInVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onVideoPlayEnd();

        void onRewardVerify();

        void onVideoSkipToEnd();

        void onVideoPlayError(int code, int extra);

        void onPageDismiss();
    }

    private RewardAdInteractionListener listener;

    KsRewardVideoAd(KsScene scene, int index, int ecpm) {
        super(scene, index, ecpm, "快手激励视频");
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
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
        // This stub grants the reward straight after the video's end, with no server-side check,
        // unlike the real SDK, whose reward can be verified by its server.
        if (listener != null) {
            listener.onVideoPlayEnd();
            listener.onRewardVerify();
        }
    }

    @Override
    void skipped() {
        if (listener != null) listener.onVideoSkipToEnd();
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
