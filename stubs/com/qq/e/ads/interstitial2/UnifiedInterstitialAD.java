/*
 * Stand-in for the GDT ads SDK: an interstitial ad, loaded and shown either as a popup (loadAD/show)
 * or full screen (loadFullScreenAD/showFullScreenAD). Loads answer on the main thread from the slot's
 * entry in stand-in-ads.json; a show puts a plain coloured view over the activity and plays a 5 s video.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import io.dcloud.ads.core.host.StandInSettings;

import java.util.Map;

import org.json.JSONObject;

public class UnifiedInterstitialAD {
    private static final long VIDEO_MS = 5000;

    /** The last bidding notices and bid price any interstitial got; static so the losing ad's can be read too. */
    public static Map<String, Object> winNotice;
    public static Map<String, Object> lossNotice;
    public static int bidECPM;

    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UnifiedInterstitialMediaListener mediaListener;
    private VideoOption videoOption;
    private JSONObject slot;
    private boolean loaded;
    private boolean fullScreen;
    private boolean shown;
    private TextView view;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption videoOption) {
        this.videoOption = videoOption;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAD() {
        load(false);
    }

    public void loadFullScreenAD() {
        load(true);
    }

    private void load(boolean asFullScreen) {
        handler.post(() -> {
            slot = StandInSettings.slot(posId);
            if (slot.optBoolean("noFill")) {
                listener.onNoAD(new AdError(101, "没有广告填充"));
                return;
            }
            if (slot.optBoolean("renderFail")) {
                listener.onRenderFail();
                return;
            }
            fullScreen = asFullScreen;
            loaded = true;
            listener.onADReceive();
            listener.onVideoCached();
            listener.onRenderSuccess();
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

    public void show() {
        show(activity, false);
    }

    public void showFullScreenAD(Activity activity) {
        show(activity, true);
    }

    // The ad must be shown in the form it was loaded in.
    private void show(Activity host, boolean asFullScreen) {
        if (!isValid() || asFullScreen != fullScreen) {
            if (mediaListener != null) {
                mediaListener.onVideoError(new AdError(103, "广告未加载、已展示或展示方式与加载方式不符"));
            }
            return;
        }
        shown = true;
        view = new TextView(host);
        view.setText((fullScreen ? "全屏广告 " : "插屏广告 ") + posId);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(fullScreen ? Color.rgb(33, 150, 243) : Color.rgb(76, 175, 80));
        view.setOnClickListener(v -> listener.onADClicked());
        host.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADOpened();
        listener.onADExposure();
        if (mediaListener != null) {
            mediaListener.onVideoStart();
            handler.postDelayed(() -> {
                if (view.getParent() != null) {
                    mediaListener.onVideoComplete();
                }
            }, VIDEO_MS);
        }
    }

    /** The user closes the shown ad. */
    public void close() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
            listener.onADClosed();
        }
    }

    /** Releases the ad: it is no longer valid, its view goes and a pending video end is dropped. */
    public void destroy() {
        loaded = false;
        handler.removeCallbacksAndMessages(null);
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** The ad fails to render (a test calls this to make the SDK report it). */
    public void renderFail() {
        listener.onRenderFail();
    }

    /** The video fails while playing (a test calls this to make the SDK report it). */
    public void videoError(int code, String message) {
        if (mediaListener != null) {
            mediaListener.onVideoError(new AdError(code, message));
        }
    }
}
