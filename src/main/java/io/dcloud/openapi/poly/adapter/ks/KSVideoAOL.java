package io.dcloud.openapi.poly.adapter.ks;

import android.app.Activity;

import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import io.dcloud.openapi.core.entry.DCloudAOLSlot;
import io.dcloud.openapi.core.module.DCBaseAOLLoader;
import io.dcloud.openapi.core.util.AOLErrorUtil;

import java.util.List;

/**
 * What the KS reward, full-screen and interstitial loaders share. Each loader is itself the ad: it
 * loads, shows and takes the bidding results; a subclass adds the SDK calls of its ad type.
 */
abstract class KSVideoAOL extends DCBaseAOLLoader {

    KSVideoAOL(DCloudAOLSlot slot, Activity activity) {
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
            load(builder);
        } catch (Exception e) {
            loadFail(-9999, "");
        }
    }

    /** Starts the SDK's load of this ad type for the scene. */
    abstract void load(KsScene.Builder builder);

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
            showAd(activity);
        } else if (getVideoAdCallback() != null) {
            getVideoAdCallback().onShowError(-5008, AOLErrorUtil.getErrorMsg(-5008));
        }
    }

    abstract void showAd(Activity activity);

    @Override
    public final void biddingSuccess(int winPrice, int lossPrice) {
        super.biddingSuccess(winPrice, lossPrice);
        setBidEcpm(winPrice);
    }

    @Override
    public final void biddingFail(int winPrice, int lossPrice, int biddingFailureType) {
        super.biddingFail(winPrice, lossPrice, biddingFailureType);
        AdExposureFailedReason failedReason = new AdExposureFailedReason();
        failedReason.winEcpm = winPrice;
        reportAdExposureFailed(failedReason);
    }

    /** Passed on to the loaded ad; nothing happens while there is none. */
    abstract void setBidEcpm(int winPrice);

    abstract void reportAdExposureFailed(AdExposureFailedReason failedReason);

    @Override
    public final void destroy() {

    }

    /** True, after reporting -40003, when the SDK served no ad. */
    final boolean noAd(List<?> adList) {
        if (adList == null || adList.isEmpty()) {
            loadFail(-40003, AOLErrorUtil.getErrorMsg(-40003));
            return true;
        }
        return false;
    }

    final void loaded(int ecpm) {
        // The ECPM is set before loadSuccess so bidding has the price when the load completes.
        if (isSlotSupportBidding()) {
            setBiddingECPM(ecpm);
        }
        loadSuccess();
    }

    public void onError(int code, String message) {
        loadFail(code, message);
    }

    public void onAdShow() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onShow();
        }
    }

    public void onAdClicked() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onClick();
        }
    }

    public void onVideoPlayEnd() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onVideoPlayEnd();
        }
    }

    public void onVideoPlayError(int code, int extra) {
        // The SDK code goes into the text of a -5100 show error; the extra value is dropped.
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onShowError(-5100, "type:" + getType() + ";" + "code:" + code + ";" + "message:" + AOLErrorUtil.getErrorMsg(-5100));
        }
    }

    /** The SDK names the skip and the close differently for each ad type. */
    final void skipped() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onSkip();
        }
    }

    final void closed() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onClose();
        }
    }
}
