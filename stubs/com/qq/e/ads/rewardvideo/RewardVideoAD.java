/*
 * Stand-in for the GDT ads SDK: a rewarded video ad. loadAD answers on the main thread from the slot's
 * entry in stand-in-ads.json; showAD puts a plain coloured view over the activity and plays a 15 s
 * video, after which the reward is given.
 */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

import io.dcloud.ads.core.host.StandInSettings;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class RewardVideoAD {
    private static final long VIDEO_MS = 15000;

    /** The last bidding notices and bid price any reward ad got; static so the losing ad's can be read too. */
    public static Map<String, Object> winNotice;
    public static Map<String, Object> lossNotice;
    public static int bidECPM;

    /** The verification options this ad was given; null when none were set. */
    public ServerSideVerificationOptions options;

    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private JSONObject slot;
    private boolean loaded;
    private boolean shown;
    private TextView view;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    public void loadAD() {
        handler.post(() -> {
            slot = StandInSettings.slot(posId);
            if (slot.optBoolean("noFill")) {
                listener.onError(new AdError(101, "没有广告填充"));
                return;
            }
            loaded = true;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean isValid() {
        return loaded && !shown;
    }

    public int getECPM() {
        return slot == null ? -1 : slot.optInt("price", -1);
    }

    public void setBidECPM(int price) {
        bidECPM = price;
    }

    public void sendWinNotification(Map<String, Object> map) {
        winNotice = map;
    }

    public void sendLossNotification(Map<String, Object> map) {
        lossNotice = map;
    }

    public void showAD(Activity activity) {
        if (!isValid()) {
            listener.onError(new AdError(102, "广告未加载或已展示"));
            return;
        }
        shown = true;
        view = new TextView(context);
        view.setText("激励视频 " + posId);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(156, 39, 176));
        view.setOnClickListener(v -> listener.onADClick());
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADShow();
        listener.onADExpose();
        handler.postDelayed(() -> {
            if (view.getParent() == null) {
                return;
            }
            listener.onVideoComplete();
            // The reward carries a transaction id and what the server verifies it with.
            Map<String, Object> reward = new HashMap<>();
            reward.put("transId", UUID.randomUUID().toString());
            if (options != null) {
                reward.put("userId", options.userId);
                reward.put("customData", options.customData);
            }
            listener.onReward(reward);
        }, VIDEO_MS);
    }

    /** The user closes the shown ad. */
    public void close() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
            listener.onADClose();
        }
    }

    /** The SDK reports an error while the ad is shown (a test calls this to make it happen). */
    public void error(int code, String message) {
        listener.onError(new AdError(code, message));
    }
}
