/*
 * Stand-in for the Kuaishou (KS) ads SDK: the loads. A load serves as many ads as the scene asks (no more than
 * the slot's "count", none when it is "noFill", each at the slot's "price", from stand-in-ads.json) and answers
 * on the main thread.
 */
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.dcloud.ads.core.host.StandInSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONObject;

public class KsLoadManager {

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> adList);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> adList);
    }

    public interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(List<KsDrawAd> adList);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> adList);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onInterstitialAdLoad(List<KsInterstitialAd> adList);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        /** Null when there is no ad. */
        void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd);
    }

    private interface Failure {
        void onError(int code, String msg);
    }

    private interface Maker<T> {
        T make(KsScene scene, int index, int ecpm);
    }

    KsLoadManager() {
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        load("信息流", scene, listener::onError, KsFeedAd::new, listener::onFeedAdLoad);
    }

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        load("原生", scene, listener::onError, KsNativeAd::new, listener::onNativeAdLoad);
    }

    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        load("Draw", scene, listener::onError, KsDrawAd::new, listener::onDrawAdLoad);
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        load("激励视频", scene, listener::onError, KsRewardVideoAd::new, listener::onRewardVideoAdLoad);
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        load("全屏视频", scene, listener::onError, KsFullScreenVideoAd::new, listener::onFullScreenVideoAdLoad);
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        load("插屏", scene, listener::onError, KsInterstitialAd::new, listener::onInterstitialAdLoad);
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        load("开屏", scene, listener::onError, KsSplashScreenAd::new,
                ads -> listener.onSplashScreenAdLoad(ads.isEmpty() ? null : ads.get(0)));
    }

    /** The request (logged as the SDK would send it) asks the app's privacy switches each time. */
    private <T> void load(String kind, KsScene scene, Failure failure, Maker<T> maker, Consumer<List<T>> done) {
        // This stub never asks a server: it builds the answer from the local slot settings and
        // posts it to the main thread, unlike the real SDK, which requests ads over the network.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (KsAdSDK.appId == null) {
                failure.onError(40001, "SDK未初始化");
                return;
            }
            Log.i(KsAdSDK.TAG, "请求" + kind + " posId=" + scene.posId + " adNum=" + scene.adNum
                    + " sensorType=" + scene.sensorType + " personal=" + KsAdSDK.personalRecommend
                    + " phoneState=" + KsAdSDK.controller.canUsePhoneState() + " oaid=" + KsAdSDK.controller.canUseOaid()
                    + " rewardExtra=" + scene.rewardExtra);
            JSONObject slot = StandInSettings.slot(String.valueOf(scene.posId));
            int count = slot.optBoolean("noFill") ? 0 : Math.min(scene.adNum, slot.optInt("count", scene.adNum));
            List<T> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                // Every ad of a load gets the slot's fixed "price" (0 when the slot names none),
                // while the real SDK's ECPM comes from its bidding server.
                ads.add(maker.make(scene, i, slot.optInt("price")));
            }
            done.accept(ads);
        });
    }
}
