/* Stand-in for the Kuaishou (KS) ads SDK: a template feed ad, which the SDK draws. */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsFeedAd extends StandInAd {

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();
    }

    private AdInteractionListener listener;

    KsFeedAd(KsScene scene, int index, int ecpm) {
        super(scene, index, ecpm);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getFeedView(Context context) {
        return plainView(context, "快手信息流", () -> {
            if (listener != null) listener.onAdShow();
        }, () -> {
            if (listener != null) listener.onAdClicked();
        });
    }

    /** What the user does: tell the SDK they don't want the ad. */
    public void dislike() {
        if (listener != null) listener.onDislikeClicked();
    }
}
