/*
 * Wraps a GDT UnifiedInterstitialAD as a DCBaseAOLLoader. init hands SDK setup to the shared
 * GDTInit singleton. load starts the SDK asynchronously; only after the start succeeds does it
 * build a fresh ad and load it in full-screen or regular form. SDK callbacks then report the load
 * result to the base class through loadSuccess or loadFail, and forward exposure, click, close and
 * video events to the video ad callback. The price from biddingSuccess is kept in bidPrice and
 * passed to the ad as its bid ECPM when show is called.
 */
package io.dcloud.openapi.poly.adapter.gdt;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import io.dcloud.openapi.core.entry.DCloudAOLSlot;
import io.dcloud.openapi.core.module.DCBaseAOLLoader;
import io.dcloud.openapi.core.util.AOLErrorUtil;

import java.util.HashMap;

class GDTFullScreenAOL extends DCBaseAOLLoader implements UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {
    /**
     * Null until an SDK start succeeds inside load, and set back to null by destroy. isValid, show
     * and both bidding methods check it before use.
     */
    public UnifiedInterstitialAD ad;
    /**
     * Stays 0 until biddingSuccess runs while an ad exists. show sends it as the bid ECPM only
     * when the slot supports bidding.
     */
    public int bidPrice = 0;


    public GDTFullScreenAOL(DCloudAOLSlot slot, Activity activity) {
        super(slot, activity);
    }

    @Override
    public String getType() {
        return "gdt";
    }


    @Override
    public boolean isValid() {
        // Both checks are needed, so before a load completes or after destroy, show reports -5008
        // instead of displaying.
        return ad != null && ad.isValid();
    }

    @Override
    public void init(String appId, String ver) {
        // The ver argument is not used; setup is delegated to the GDTInit singleton, which runs
        // the SDK init once for all GDT loaders.
        GDTInit.getInstance().init(getActivity(), appId);
    }

    @Override
    public void biddingFail(final int highestLossPrice, final int winnerAdnId, final int loseReason) {
        // The base class is told first, so its bookkeeping runs even when there is no ad object to
        // notify.
        super.biddingFail(highestLossPrice, winnerAdnId, loseReason);
        if (ad != null) {
            int gdtReason = 1;
            // Worked example: a loseReason of 2 sends lossReason 1, and 0 or 3 sends 10001. The
            // initial value 1 is always overwritten by one of the branches.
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
            // The adnId entry is always the constant 2, whatever winnerAdnId was passed.
            param.put("adnId", 2);
            ad.sendLossNotification(param);
        }
    }

    @Override
    public void biddingSuccess(int price, int secondPrice) {
        super.biddingSuccess(price, secondPrice);
        if (ad != null) {
            // bidPrice is updated only when an ad exists; otherwise it keeps its previous value.
            bidPrice = price;
            HashMap<String, Object> param = new HashMap<>();
            param.put("expectCostPrice", price);
            param.put("highestLossPrice", secondPrice);
            ad.sendWinNotification(param);
        }
    }

    @Override
    public void load() {
        // The ad is built only inside the start callback. If the SDK fails to start, the load
        // fails with -4001 and the exception's message.
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartFailed(Exception e) {
                loadFail(-4001, e.getMessage());
            }

            @Override
            public void onStartSuccess() {
                // Each load destroys the previous ad object and replaces it with a new one.
                destroy();
                // Passing this object as the listener routes the load, render and show callbacks
                // below back into this loader.
                ad = new UnifiedInterstitialAD(getActivity(), getSlotId(), GDTFullScreenAOL.this);
                // Video autoplays with sound, while the detail page plays muted.
                ad.setVideoOption(new VideoOption.Builder()
                        .setAutoPlayMuted(false)
                        .setDetailPageMuted(true)
                        .build());
                ad.setMediaListener(GDTFullScreenAOL.this);

                // ad type 15 is an interstitial slot; inters type 0 loads the full-screen form
                if (getAdType() == 15) {
                    if (getIntersType() == 0) {
                        ad.loadFullScreenAD();
                    } else {
                        ad.loadAD();
                    }
                } else {
                    ad.loadFullScreenAD();
                }
            }
        });
    }

    @Override
    public void show(Activity activity) {
        if (activity != null) {
            if (isValid()) {
                if (isSlotSupportBidding()) {
                    ad.setBidECPM(bidPrice);
                }
                // This branch mirrors the one in load, so the show call matches the form that was
                // loaded: loadFullScreenAD pairs with showFullScreenAD, and loadAD pairs with
                // show().
                if (getAdType() == 15) {
                    if (getIntersType() == 0) {
                        ad.showFullScreenAD(activity);
                    } else {
                        ad.show();
                    }
                } else {
                    ad.showFullScreenAD(activity);
                }
            } else {
                if (getVideoAdCallback() != null) {
                    getVideoAdCallback().onShowError(-5008, AOLErrorUtil.getErrorMsg(-5008));
                }
            }
        } else {
            if (getVideoAdCallback() != null) {
                getVideoAdCallback().onShowError(-5014, AOLErrorUtil.getErrorMsg(-5014));
            }
        }
    }

    @Override
    public void destroy() {
        // The null check lets destroy run twice harmlessly, which matters because load calls it
        // before every new ad.
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
    }

    @Override
    public void onRenderSuccess() {
        // The ECPM is read from the loaded ad and handed to the base class before load success is
        // reported.
        if (ad != null && isSlotSupportBidding()) {
            setBiddingECPM(ad.getECPM());
        }
        loadSuccess();
    }

    @Override
    public void onRenderFail() {
        // A render failure while loading fails the load; once loaded or shown it is a show error.
        // Both use -5100.
        if (getAdStatus() == 0 || getAdStatus() == 1) {
            if (getVideoAdCallback() != null) {
                getVideoAdCallback().onShowError(-5100, AOLErrorUtil.getErrorMsg(-5100));
            }
        } else {
            loadFail(-5100, AOLErrorUtil.getErrorMsg(-5100));
        }
    }

    @Override
    public void onADExposure() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onShow();
        }
    }

    @Override
    public void onADClicked() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onClick();
        }
    }

    @Override
    public void onADClosed() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onClose();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // The SDK's own error code and message are passed to loadFail unchanged.
        loadFail(adError.getErrorCode(), adError.getErrorMsg());
    }

    /**
     * Leaving the app, opening, receiving and most video stages are not forwarded. Load success
     * comes from onRenderSuccess, not from onADReceive.
     */
    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADOpened() {
    }

    @Override
    public void onADReceive() {

    }

    @Override
    public void onVideoInit() {
    }

    @Override
    public void onVideoLoading() {
    }

    @Override
    public void onVideoReady(long videoDuration) {
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoComplete() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onVideoPlayEnd();
        }
    }

    @Override
    public void onVideoError(AdError adError) {
        if (getVideoAdCallback() != null) {
            // The message joins the fields as "type:" + type + "code:...", with no separator after
            // the type. For example, code 5000 and message "x" give "type:gdtcode:5000;message:x".
            getVideoAdCallback().onShowError(-5100, "type:" + getType() + "code:" + adError.getErrorCode() + ";" + "message:" + adError.getErrorMsg());
        }
    }

    @Override
    public void onVideoPageOpen() {
    }

    @Override
    public void onVideoPageClose() {
    }

    @Override
    public void onVideoCached() {

    }
}
