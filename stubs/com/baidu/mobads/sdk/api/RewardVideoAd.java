/*
 * Stand-in for the Baidu ads SDK: a reward video. It loads the slot's answer, then its material; show()
 * covers the activity with a plain view (exposure) and plays for VIDEO_MILLIS, after which the play is
 * complete and the reward verified. A click on the view is the click; skip() and close() are the user's.
 * An ad is shown once.
 */
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RewardVideoAd {
    public static final long VIDEO_MILLIS = 5000;

    /** What the SDK was told of the bidding, e.g. "success:350" or "fail:203". */
    public final List<String> biddingReports = new ArrayList<>();

    private final Activity activity;
    private final String slotId;
    private final RewardVideoAdListener listener;
    private int downloadAppConfirmPolicy;
    private boolean showDialogOnSkip;
    private String userId;
    private String extraInfo;
    private String ecpmLevel = "";
    private boolean ready;
    private View view;
    private long startedAt;
    // Its own handler, so that a skip or close can stop the pending completion.
    private final Handler player = new Handler(Looper.getMainLooper());
    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            listener.playCompletion();
            listener.onRewardVerify(true);
        }
    };

    public interface RewardVideoAdListener {
        void onAdFailed(String message);

        void onAdLoaded();

        void onAdShow();

        void onVideoDownloadFailed();

        void onVideoDownloadSuccess();

        void playCompletion();

        void onAdClick();

        void onRewardVerify(boolean rewardValid);

        void onAdSkip(float progress);

        void onAdClose(float progress);
    }

    public RewardVideoAd(Activity activity, String slotId, RewardVideoAdListener listener) {
        this.activity = activity;
        this.slotId = slotId;
        this.listener = listener;
    }

    public void setDownloadAppConfirmPolicy(int policy) {
        this.downloadAppConfirmPolicy = policy;
    }

    public void setShowDialogOnSkip(boolean show) {
        this.showDialogOnSkip = show;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void load() {
        StandInService.post(() -> {
            JSONObject slot = StandInService.slot(slotId);
            if (StandInService.noFill(slot)) {
                listener.onAdFailed(StandInService.NO_FILL_MSG);
                return;
            }
            ecpmLevel = StandInService.ecpmLevel(slot);
            listener.onAdLoaded();
            if (StandInService.online(activity)) {
                ready = true;
                listener.onVideoDownloadSuccess();
            } else {
                listener.onVideoDownloadFailed();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public String getECPMLevel() {
        return ecpmLevel;
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        view = StandInService.view(activity, Color.rgb(0x6f, 0x2f, 0xeb), "百度激励视频", v -> listener.onAdClick());
        StandInService.cover(activity, view);
        startedAt = SystemClock.uptimeMillis();
        listener.onAdShow();
        player.postDelayed(completion, VIDEO_MILLIS);
    }

    /** The user skips the playing video: no reward, and the ad closes. */
    public void skip() {
        if (view != null) {
            player.removeCallbacks(completion);
            listener.onAdSkip(progress());
            close();
        }
    }

    /** The user closes the shown ad. */
    public void close() {
        if (view != null) {
            player.removeCallbacks(completion);
            StandInService.detach(view);
            view = null;
            listener.onAdClose(progress());
        }
    }

    public void biddingSuccess(String secondPrice) {
        biddingReports.add("success:" + secondPrice);
    }

    public void biddingFail(String reason) {
        biddingReports.add("fail:" + reason);
    }

    private float progress() {
        return Math.min(1f, (SystemClock.uptimeMillis() - startedAt) / (float) VIDEO_MILLIS);
    }
}
