/*
 * Wraps a GDT SplashAD as a DCBaseAOLLoader. load starts the SDK and then only fetches the ad;
 * showIn later displays it in a given container on the main thread. onADLoaded records the bidding
 * ECPM and reports load success, and onNoAD reports either a show error or a load failure
 * depending on the base ad status. Exposure, click, dismissal and the end of the countdown are
 * forwarded to the video ad callback.
 */
package io.dcloud.openapi.poly.adapter.gdt;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import io.dcloud.openapi.core.entry.DCloudAOLSlot;
import io.dcloud.openapi.core.module.DCBaseAOLLoader;
import io.dcloud.openapi.core.util.AOLErrorUtil;
import io.dcloud.openapi.core.util.MainHandlerUtil;

import java.util.HashMap;

class GDTSplashAOL extends DCBaseAOLLoader implements SplashADListener {

    public SplashAD ad;
    /**
     * Set by biddingSuccess only while an ad exists. It is applied as the bid ECPM inside showIn,
     * just before showAd.
     */
    public int bidPrice = 0;

    public GDTSplashAOL(DCloudAOLSlot slot, Activity activity) {
        super(slot, activity);
    }


    @Override
    public String getType() {
        return "gdt";
    }


    @Override
    public boolean isValid() {
        return ad != null && ad.isValid();
    }

    @Override
    public void init(String appId, String ver) {
        GDTInit.getInstance().init(getActivity(), appId);
    }

    @Override
    public void biddingFail(final int highestLossPrice, final int winnerAdnId, final int loseReason) {
        super.biddingFail(highestLossPrice, winnerAdnId, loseReason);
        if (ad != null) {
            int gdtReason = 1;
            switch (loseReason) {
                case 2:
                    gdtReason = 1;
                    break;
                default:
                    gdtReason = 10001;
                    break;
            }
            HashMap<String, Object> param = new HashMap<>();
            param.put("winPrice", highestLossPrice);
            param.put("lossReason", gdtReason);
            param.put("adnId", 2);
            ad.sendLossNotification(param);
        }

    }

    @Override
    public void biddingSuccess(int price, int secondPrice) {
        super.biddingSuccess(price, secondPrice);
        if (ad != null) {
            bidPrice = price;
            HashMap<String, Object> param = new HashMap<>();
            param.put("expectCostPrice", price);
            param.put("highestLossPrice", secondPrice);
            ad.sendWinNotification(param);
        }

    }

    @Override
    public void load() {
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartFailed(Exception e) {
                loadFail(-4001, e.getMessage());
            }

            @Override
            public void onStartSuccess() {
                ad = new SplashAD(getActivity(), getSlotId(), GDTSplashAOL.this);
                // fetchAdOnly loads the ad without a container; showing it is left to showIn.
                ad.fetchAdOnly();
            }
        });
    }

    @Override
    public void showIn(ViewGroup viewContainer) {
        // The checks run in order: a missing ad reports -5008 before the container is checked, and
        // a null container reports -5014.
        if (ad != null) {
            if (viewContainer != null) {
                // showAd runs on the main thread. A call from any other thread is posted to the
                // main handler, so showIn returns before the ad is shown.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    if (isSlotSupportBidding()) {
                        ad.setBidECPM(bidPrice);
                    }
                    ad.showAd(viewContainer);
                } else {
                    // The task reads ad and bidPrice when it runs, not when it is posted.
                    MainHandlerUtil.getMainHandler().post(() -> {
                        if (isSlotSupportBidding()) {
                            ad.setBidECPM(bidPrice);
                        }
                        ad.showAd(viewContainer);
                    });
                }
            } else {
                if (getVideoAdCallback() != null) {
                    getVideoAdCallback().onShowError(-5014, AOLErrorUtil.getErrorMsg(-5014));
                }
            }
        } else {
            if (getVideoAdCallback() != null) {
                getVideoAdCallback().onShowError(-5008, AOLErrorUtil.getErrorMsg(-5008));
            }
        }

    }

    /**
     * Left empty, so the SplashAD object is kept until a later load replaces it.
     */
    @Override
    public void destroy() {

    }

    @Override
    public void onADDismissed() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onClose();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // Unlike the full-screen loader, the SDK's own error code is reported as-is, in both the
        // show error and the load failure.
        if (getAdStatus() == 0 || getAdStatus() == 1) {
            if (getVideoAdCallback() != null) {
                getVideoAdCallback().onShowError(adError.getErrorCode(), adError.getErrorMsg());
            }
        } else {
            loadFail(adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    @Override
    public void onADPresent() {

    }

    @Override
    public void onADClicked() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onClick();
        }
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        // onClose is sent only when exactly 0 ms remain; a tick with 1000 ms left does nothing.
        // Close is also sent from onADDismissed.
        if (millisUntilFinished == 0) {
            if (getVideoAdCallback() != null) {
                getVideoAdCallback().onClose();
            }
        }
    }

    @Override
    public void onADExposure() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onShow();
        }
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        // The ECPM is read and recorded for bidding before loadSuccess is reported.
        if (ad != null && isSlotSupportBidding()) {
            setBiddingECPM(ad.getECPM());
        }
        loadSuccess();
    }
}
