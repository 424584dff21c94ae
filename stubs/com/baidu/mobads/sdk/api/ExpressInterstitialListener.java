/* Stand-in for the Baidu ads SDK: the events of an interstitial ad. */
package com.baidu.mobads.sdk.api;

public interface ExpressInterstitialListener {
    void onNoAd(int code, String message);

    void onADLoaded();

    void onVideoDownloadSuccess();

    void onVideoDownloadFailed();

    void onAdFailed(int code, String message);

    void onADExposureFailed();

    void onADExposed();

    void onAdCacheSuccess();

    void onAdCacheFailed();

    void onAdClick();

    void onLpClosed();

    void onAdClose();
}
