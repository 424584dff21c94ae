package io.dcloud.openapi.poly.adapter.bd;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;

import io.dcloud.openapi.core.entry.DCloudAOLSlot;
import io.dcloud.openapi.core.module.DCBaseAOLLoader;
import io.dcloud.openapi.core.util.AOLErrorUtil;
import io.dcloud.openapi.core.util.MainHandlerUtil;

/**
 * Splash loader. The ad is only fetched during load and is shown later in a caller-provided
 * container; the same SplashAd is loaded, shown and given bidding results.
 */
class BDSplashAOL extends DCBaseAOLLoader implements SplashInteractionListener {

    /**
     *
     * 开屏广告对象
     */
    public SplashAd splashAd;

    public BDSplashAOL(DCloudAOLSlot slot, Activity context) {
        super(slot, context);
    }

    @Override
    public final boolean isValid() {
        if (splashAd == null) {
            return false;
        }
        return splashAd.isReady();
    }

    @Override
    public final void load() {
        // A fresh ad object for each load. It is only fetched here, so showIn can place it later.
        splashAd = new SplashAd(getActivity(), getSlotId(), this);
        splashAd.load();
    }

    @Override
    public final void init(String appKey, String adapterAppId) {
        BDInit.getInstance().init(getActivity(), appKey);
    }

    @Override
    public final void showIn(ViewGroup container) {
        // A null container is reported as -5014 before readiness is checked.
        if (container == null) {
            if (getVideoAdCallback() != null) {
                getVideoAdCallback().onShowError(-5014, AOLErrorUtil.getErrorMsg(-5014));
            }
            return;
        }
        // Readiness is checked on the calling thread. The show is posted to the main thread.
        if (isValid()) {
            MainHandlerUtil.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    splashAd.show(container);
                }
            });
            return;
        }
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onShowError(-5008, AOLErrorUtil.getErrorMsg(-5008));
        }
    }

    @Override
    public final void destroy() {
    }

    @Override
    public final String getType() {
        return "bd";
    }

    @Override
    public final void biddingSuccess(int cpm, int secondCpm) {
        super.biddingSuccess(cpm, secondCpm);
        if (splashAd != null) {
            // Price sent as text, e.g. 350 becomes "350".
            splashAd.biddingSuccess("" + secondCpm);
        }
    }

    @Override
    public final void biddingFail(int cpm, int secondCpm, int reason) {
        super.biddingFail(cpm, secondCpm, reason);
        if (splashAd != null) {
            // map the loss reason to the platform's failure code
            String biddingFailReason = "";
            if (reason == 2) {
                biddingFailReason = "203";
            } else if (reason == 1) {
                biddingFailReason = "100";
            } else {
                biddingFailReason = "900";
            }
            splashAd.biddingFail(biddingFailReason);
        }
    }

    @Override
    public void onADLoaded() {
        // The price is read before loadSuccess so bidding has it when the load completes. A
        // decimal level is truncated: "12.7" gives 12. Empty or unparseable text leaves -1.
        if (splashAd != null) {
            if (isSlotSupportBidding()) {
                float price = -1;
                String src = splashAd.getECPMLevel();
                if (!TextUtils.isEmpty(src)) {
                    try {
                        price = Float.parseFloat(src);
                    } catch (Exception e) {
                        try {
                            price = Integer.parseInt(src);
                        } catch (Exception e1) {

                        }
                    }
                }
                setBiddingECPM((int) price);
            }
        }
        loadSuccess();
    }

    @Override
    public void onAdFailed(String message) {
        // The SDK gives no code here, so -1 is used.
        loadFail(-1, message);
    }

    @Override
    public void onAdPresent() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onShow();
        }
    }

    @Override
    public void onAdClick() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onClick();
        }
    }

    @Override
    public void onAdDismissed() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onClose();
        }
    }

}
