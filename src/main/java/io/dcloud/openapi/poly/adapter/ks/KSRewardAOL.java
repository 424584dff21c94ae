package io.dcloud.openapi.poly.adapter.ks;

import android.app.Activity;
import android.text.TextUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import io.dcloud.openapi.core.entry.DCloudAOLSlot;
import io.dcloud.openapi.core.interfaces.AOLLoader;
import io.dcloud.openapi.core.module.DCBaseAOLLoader;
import io.dcloud.openapi.core.util.AOLErrorUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快手激励视频广告。The loader is itself the ad: it loads, shows and takes the bidding results.
 */
public class KSRewardAOL extends DCBaseAOLLoader implements KsLoadManager.RewardVideoAdListener, KsRewardVideoAd.RewardAdInteractionListener {

    public KsRewardVideoAd ad;

    public KSRewardAOL(DCloudAOLSlot slot, Activity activity) {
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
            // User id and extra go to the server-side reward check, each only when non-empty.
            Map<String, String> extraData = new HashMap<>();
            if (!TextUtils.isEmpty(getSlot().getUserId())) {
                extraData.put("thirdUserId", getSlot().getUserId());
            }
            if (!TextUtils.isEmpty(getSlot().getExtra())) {
                extraData.put("extraData", getSlot().getExtra());
            }
            builder.rewardCallbackExtraData(extraData);
            KsAdSDK.getLoadManager().loadRewardVideoAd(builder.build(), this);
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
            ad.showRewardVideoAd(activity);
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
    public void onRewardVideoAdLoad(List<KsRewardVideoAd> adList) {
        if (adList == null || adList.isEmpty()) {
            loadFail(-40003, AOLErrorUtil.getErrorMsg(-40003));
            return;
        }
        ad = adList.get(0);
        ad.setRewardAdInteractionListener(this);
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
    public void onRewardVerify() {
        // Only callbacks that can take a reward are told of it.
        if (getVideoAdCallback() instanceof AOLLoader.RewVAOLInteractionListener) {
            JSONObject json = new JSONObject();
            try {
                json.put("provider", "china");
            } catch (JSONException e) {
            }
            ((AOLLoader.RewVAOLInteractionListener) getVideoAdCallback()).onReward(json);
        }
    }

    @Override
    public void onVideoSkipToEnd() {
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
