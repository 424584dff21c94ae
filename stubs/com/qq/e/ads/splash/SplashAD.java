/*
 * Stand-in for the GDT ads SDK: a splash ad. fetchAdOnly answers on the main thread from the slot's
 * entry in stand-in-ads.json; showAd puts a plain coloured view in the container and counts 5 s down.
 */
package com.qq.e.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

import io.dcloud.ads.core.host.StandInSettings;

import java.util.Map;

import org.json.JSONObject;

public class SplashAD {
    private static final long COUNTDOWN_MS = 5000;
    private static final long EXPIRE_MS = 30 * 60 * 1000;

    /** The last bidding notices and bid price any splash ad got; static so the losing ad's can be read too. */
    public static Map<String, Object> winNotice;
    public static Map<String, Object> lossNotice;
    public static int bidECPM;

    private final Context context;
    private final String posId;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private JSONObject slot;
    private boolean loaded;
    private boolean shown;
    private long remaining;
    private TextView view;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        handler.post(() -> {
            slot = StandInSettings.slot(posId);
            if (slot.optBoolean("noFill")) {
                listener.onNoAD(new AdError(101, "没有广告填充"));
                return;
            }
            loaded = true;
            listener.onADLoaded(System.currentTimeMillis() + EXPIRE_MS);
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

    /** An ad is shown once; showing one that is not loaded or already shown reports onNoAD. */
    public void showAd(ViewGroup container) {
        if (!isValid()) {
            listener.onNoAD(new AdError(102, "广告未加载或已展示"));
            return;
        }
        shown = true;
        view = new TextView(context);
        view.setText("开屏广告 " + posId);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(255, 152, 0));
        view.setOnClickListener(v -> listener.onADClicked());
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADPresent();
        listener.onADExposure();
        remaining = COUNTDOWN_MS;
        tick();
    }

    // One tick a second; at 0 the ad leaves the container and is dismissed.
    private void tick() {
        listener.onADTick(remaining);
        if (remaining <= 0) {
            ((ViewGroup) view.getParent()).removeView(view);
            listener.onADDismissed();
            return;
        }
        remaining -= 1000;
        handler.postDelayed(this::tick, 1000);
    }
}
