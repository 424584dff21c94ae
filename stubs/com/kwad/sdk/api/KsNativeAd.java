/*
 * Stand-in for the Kuaishou (KS) ads SDK: a native ad, which the app draws from its texts and images. The ads of
 * a load take turns: material video / one image / three images, and an app download / a web page.
 */
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KsNativeAd extends StandInAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        /** True: the app asks the user itself and answers through the click listener. */
        boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    public interface VideoPlayListener {
        void onVideoPlayStart();

        void onVideoPlayComplete();

        void onVideoPlayError(int code, int extra);
    }

    // pictures every Android device has, so the app's image loader can show them offline
    private static final String RES = "android.resource://android/";
    private VideoPlayListener videoListener;
    private KsAppDownloadListener downloadListener;
    private final Runnable complete = () -> {
        if (videoListener != null) videoListener.onVideoPlayComplete();
    };

    KsNativeAd(KsScene scene, int index, int ecpm) {
        super(scene, index, ecpm);
    }

    public int getMaterialType() {
        return index % 3 + 1;
    }

    public int getInteractionType() {
        return index % 2 + 1;
    }

    public String getAdSource() {
        return "快手广告";
    }

    public String getAdSourceLogoUrl(int type) {
        return RES + android.R.drawable.star_on;
    }

    public String getAdDescription() {
        return "快手广告 " + scene.posId + " 第" + (index + 1) + "条";
    }

    public String getActionDescription() {
        return getInteractionType() == 1 ? "立即下载" : "查看详情";
    }

    public String getProductName() {
        return "快手商品" + (index + 1);
    }

    public String getAppName() {
        return "快手应用" + (index + 1);
    }

    public String getAppIconUrl() {
        return RES + android.R.drawable.sym_def_app_icon;
    }

    public String getAppPackageName() {
        return "com.kwad.standin.app" + (index + 1);
    }

    public String getAppVersion() {
        return "1." + index + ".0";
    }

    public long getAppPackageSize() {
        return (20 + index) * 1024L * 1024L;
    }

    public float getAppScore() {
        return 5 - index * 0.5f;
    }

    public String getAppDownloadCountDes() {
        return (index + 1) + "万次下载";
    }

    public String getCorporationName() {
        return "快手广告主" + (index + 1);
    }

    public String getIntroductionInfoUrl() {
        return page("intro");
    }

    public String getPermissionInfoUrl() {
        return page("permission");
    }

    public String getAppPrivacyUrl() {
        return page("privacy");
    }

    private String page(String name) {
        return "https://standin.kwad.invalid/" + getAppPackageName() + "/" + name;
    }

    public int getVideoDuration() {
        return videoSeconds();
    }

    /** Sized to the scene's width and height (720 wide, 16:9 when it asks none). */
    public List<KsImage> getImageList() {
        int width = scene.width > 0 ? scene.width : 720;
        int height = scene.height > 0 ? scene.height : width * 9 / 16;
        List<KsImage> images = new ArrayList<>();
        for (int i = 0; i < (getMaterialType() == 3 ? 3 : 1); i++) {
            images.add(new KsImage(width, height, RES + android.R.drawable.ic_menu_gallery));
        }
        return images;
    }

    public void setVideoPlayListener(VideoPlayListener videoListener) {
        this.videoListener = videoListener;
    }

    /** The video plays from the first attach of its view to its end. */
    public View getVideoView(Context context, Object playConfig) {
        return plainView(context, "快手视频", () -> {
            if (videoListener != null) videoListener.onVideoPlayStart();
            main.postDelayed(complete, videoSeconds() * 1000L);
        }, () -> {
        });
    }

    /** A video that cannot play on. */
    public void failPlay(int code, int extra) {
        main.removeCallbacks(complete);
        if (videoListener != null) videoListener.onVideoPlayError(code, extra);
    }

    /** Every view given is clickable; the container's first attach is the exposure. */
    public void registerViewForInteraction(Activity activity, ViewGroup container, Map<View, Integer> views,
                                           AdInteractionListener listener) {
        for (View view : views.keySet()) {
            view.setOnClickListener(v -> {
                listener.onAdClicked(v, this);
                if (getInteractionType() == 1 && !listener.handleDownloadDialog((dialog, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) download();
                })) {
                    // the SDK's own tips dialog, which the stand-in's user accepts at once
                    listener.onDownloadTipsDialogShow();
                    listener.onDownloadTipsDialogDismiss();
                    download();
                }
            });
        }
        onFirstAttach(container, () -> listener.onAdShow(this));
    }

    public void setDownloadListener(KsAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
        downloadListener.onIdle();
    }

    /** The stand-in downloads and installs at once. */
    private void download() {
        if (downloadListener == null) return;
        downloadListener.onDownloadStarted();
        main.post(() -> {
            downloadListener.onProgressUpdate(100);
            downloadListener.onDownloadFinished();
            downloadListener.onInstalled();
        });
    }

    /** A download that breaks off. */
    public void failDownload() {
        if (downloadListener != null) downloadListener.onDownloadFailed();
    }
}
