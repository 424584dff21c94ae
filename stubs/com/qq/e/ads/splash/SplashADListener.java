/* Stand-in for the GDT ads SDK: the events of a splash ad. */
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError adError);

    void onADPresent();

    void onADClicked();

    /** Milliseconds left of the countdown. */
    void onADTick(long millisUntilFinished);

    void onADExposure();

    /** The time (ms since the epoch) when the fetched ad expires. */
    void onADLoaded(long expireTimestamp);
}
