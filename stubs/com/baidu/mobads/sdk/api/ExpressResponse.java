/*
 * Stand-in for the Baidu ads SDK: one feed (express) ad. render() makes a plain view; attaching it to a
 * window is the exposure, a click on it the click; dislike(reason) is the user's pick in the dislike menu.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ExpressResponse {
    /** What the SDK was told of the bidding, e.g. "success:350" or "fail:203". */
    public final List<String> biddingReports = new ArrayList<>();

    private final Context context;
    private final int width;
    private final String ecpmLevel;
    private ExpressDislikeListener dislikeListener;
    private ExpressInteractionListener interactionListener;
    private View view;
    private boolean exposed;
    private boolean disliked;

    public interface ExpressDislikeListener {
        void onDislikeWindowShow();

        void onDislikeItemClick(String reason);

        void onDislikeWindowClose();
    }

    public interface ExpressInteractionListener {
        void onAdUnionClick();

        void onAdExposed();

        void onAdClick();

        void onAdRenderFail(View adView, String message, int code);

        void onAdRenderSuccess(View adView, float width, float height);
    }

    ExpressResponse(Context context, int width, String ecpmLevel) {
        this.context = context;
        this.width = width;
        this.ecpmLevel = ecpmLevel;
    }

    public void setAdDislikeListener(ExpressDislikeListener listener) {
        this.dislikeListener = listener;
    }

    public void setInteractionListener(ExpressInteractionListener listener) {
        this.interactionListener = listener;
    }

    /** Renders on the main thread; a disliked ad no longer renders. */
    public void render() {
        StandInService.post(() -> {
            if (!isAdAvailable()) {
                if (interactionListener != null) {
                    interactionListener.onAdRenderFail(view, "广告已失效", -1);
                }
                return;
            }
            if (view == null) {
                view = StandInService.view(context, Color.rgb(0x2f, 0x6f, 0xeb), "百度信息流广告", v -> {
                    if (interactionListener != null) {
                        interactionListener.onAdClick();
                    }
                });
                view.setLayoutParams(new ViewGroup.LayoutParams(width, width / 2));
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        if (!exposed && interactionListener != null) {
                            exposed = true;
                            interactionListener.onAdExposed();
                        }
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
            }
            if (interactionListener != null) {
                interactionListener.onAdRenderSuccess(view, width, width / 2);
            }
        });
    }

    public boolean isAdAvailable() {
        return !disliked;
    }

    public String getECPMLevel() {
        return ecpmLevel;
    }

    public void biddingSuccess(String secondPrice) {
        biddingReports.add("success:" + secondPrice);
    }

    public void biddingFail(String reason) {
        biddingReports.add("fail:" + reason);
    }

    /** The user opens the dislike menu of the rendered view and picks a reason. */
    public void dislike(String reason) {
        if (view == null || dislikeListener == null) {
            return;
        }
        disliked = true;
        dislikeListener.onDislikeWindowShow();
        dislikeListener.onDislikeItemClick(reason);
        dislikeListener.onDislikeWindowClose();
    }
}
