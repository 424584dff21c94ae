/* Stand-in for the Kuaishou (KS) ads SDK: what every ad of it shares (price, bidding reports, a plain view). */
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.kwad.sdk.api.model.AdExposureFailedReason;

abstract class StandInAd {
    final Handler main = new Handler(Looper.getMainLooper());
    final KsScene scene;
    final int index;
    private final int ecpm;

    StandInAd(KsScene scene, int index, int ecpm) {
        this.scene = scene;
        this.index = index;
        this.ecpm = ecpm;
    }

    public int getECPM() {
        return ecpm;
    }

    /** The SDK reports the result to its server; the stand-in logs it. */
    public void setBidEcpm(int bidEcpm) {
        Log.i(KsAdSDK.TAG, "竞价成功 posId=" + scene.posId + " bidEcpm=" + bidEcpm);
    }

    public void reportAdExposureFailed(int status, AdExposureFailedReason reason) {
        Log.i(KsAdSDK.TAG, "竞价失败 posId=" + scene.posId + " status=" + status + " winEcpm=" + reason.winEcpm);
    }

    /** The ads' videos last 15 s, 20 s, ... in the order they were served. */
    int videoSeconds() {
        return 15 + 5 * index;
    }

    /** A solid colour and a word; a click is the ad's click, the first attach (if asked) its exposure. */
    static View plainView(Context context, String word, Runnable onShow, Runnable onClick) {
        TextView view = new TextView(context);
        view.setText(word);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFFFF5000);
        view.setOnClickListener(v -> onClick.run());
        if (onShow != null) {
            onFirstAttach(view, onShow);
        }
        return view;
    }

    static void onFirstAttach(View view, Runnable action) {
        if (view.isAttachedToWindow()) {
            action.run();
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                action.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
