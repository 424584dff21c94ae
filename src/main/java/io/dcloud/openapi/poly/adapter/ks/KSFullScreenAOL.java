package io.dcloud.openapi.poly.adapter.ks;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import io.dcloud.openapi.core.entry.DCloudAOLSlot;
import io.dcloud.openapi.core.module.DCBaseAOLLoader;
import io.dcloud.openapi.core.util.AOLErrorUtil;

import java.util.List;

/**
 * 快手全屏视频广告。The loader is itself the ad, as in the reward loader.
 */
public class KSFullScreenAOL extends DCBaseAOLLoader implements KsLoadManager.FullScreenVideoAdListener, KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    public KsFullScreenVideoAd ad;

    public KSFullScreenAOL(DCloudAOLSlot slot, Activity activity) {
        super(slot, activity);
    }

    @Override
    public final void init(String appId, String channel) {
        KSInit.getInstance().init(getActivity(), appId);
    }

    @Override
    public final String getType() {
        return "ks";
    }

    @Override
    public final boolean isValid() {
        return ad != null && ad.isAdEnable();
    }

    /**
     * A non-numeric slot id, or any exception while building or starting the request, ends in
     * loadFail with -9999, as in the draw loader.
     */
    @Override
    public final void load() {
        try {
            KsScene.Builder builder = new KsScene.Builder(Long.parseLong(getSlotId()));
            if (KSInit.getInstance().getPrivacyConfig() != null) {
                if (!KSInit.getInstance().getPrivacyConfig().isCanUseSensor()) {
                    builder.setSensorType(-1);
                }
            }
            KsAdSDK.getLoadManager().loadFullScreenVideoAd(builder.build(), this);
        } catch (Exception e) {
            loadFail(-9999, "");
        }
    }

    @Override
    public final void show(Activity activity) {
        // A null activity gives -5014, and a missing or already shown ad gives -5008.
        if (activity == null) {
            if (getVideoAdCallback() != null) {
                getVideoAdCallback().onShowError(-5014, AOLErrorUtil.getErrorMsg(-5014));
            }
            return;
        }
        if (isValid()) {
            ad.showFullScreenVideoAd(activity);
        } else if (getVideoAdCallback() != null) {
            getVideoAdCallback().onShowError(-5008, AOLErrorUtil.getErrorMsg(-5008));
        }
    }

    @Override
    public final void biddingSuccess(int winPrice, int lossPrice) {
        super.biddingSuccess(winPrice, lossPrice);
        if (ad != null) {
            ad.setBidEcpm(winPrice);
        }
    }

    @Override
    public final void biddingFail(int winPrice, int lossPrice, int biddingFailureType) {
        super.biddingFail(winPrice, lossPrice, biddingFailureType);
        if (ad != null) {
            AdExposureFailedReason failedReason = new AdExposureFailedReason();
            failedReason.winEcpm = winPrice;
            ad.reportAdExposureFailed(2, failedReason);
        }
    }

    @Override
    public final void destroy() {

    }

    @Override
    public void onError(int code, String message) {
        loadFail(code, message);
    }

    @Override
    public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList) {
        if (adList == null || adList.isEmpty()) {
            loadFail(-40003, AOLErrorUtil.getErrorMsg(-40003));
            return;
        }
        ad = adList.get(0);
        ad.setFullScreenVideoAdInteractionListener(this);
        // The ECPM is set before loadSuccess so bidding has the price when the load completes.
        if (isSlotSupportBidding()) {
            setBiddingECPM(ad.getECPM());
        }
        loadSuccess();
    }

    @Override
    public void onAdShow() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onShow();
        }
    }

    @Override
    public void onAdClicked() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onClick();
        }
    }

    @Override
    public void onVideoPlayEnd() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onVideoPlayEnd();
        }
    }

    @Override
    public void onSkippedVideo() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onSkip();
        }
    }

    @Override
    public void onVideoPlayError(int code, int extra) {
        // The SDK code goes into the text of a -5100 show error; the extra value is dropped.
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onShowError(-5100, "type:" + getType() + ";" + "code:" + code + ";" + "message:" + AOLErrorUtil.getErrorMsg(-5100));
        }
    }

    @Override
    public void onPageDismiss() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onClose();
        }
    }
}
