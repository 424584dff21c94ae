/*
 * Loads reward video ads through the KS SDK. KSVideoAOL prepares the scene, and load here adds the
 * slot's user id and extra for the reward callback before it starts the request.
 * onRewardVideoAdLoad keeps the first ad served. A reward verification becomes an onReward call
 * with a small JSON payload, and skips and dismissals go through the shared skip and close
 * helpers.
 */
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快手激励视频广告。The loader is itself the ad: it loads, shows and takes the bidding results.
 */
public class KSRewardAOL extends KSVideoAOL implements KsLoadManager.RewardVideoAdListener, KsRewardVideoAd.RewardAdInteractionListener {

    /**
     * Stays null until a load returns an ad; each successful load replaces it.
     */
    public KsRewardVideoAd ad;

    public KSRewardAOL(DCloudAOLSlot slot, Activity activity) {
        super(slot, activity);
    }

    @Override
    public final boolean isValid() {
        return ad != null && ad.isAdEnable();
    }

    @Override
    final void load(KsScene.Builder builder) {
        // User id and extra go to the server-side reward check, each only when non-empty.
        Map<String, String> extraData = new HashMap<>();
        // TextUtils.isEmpty is true for both null and an empty string, so neither adds a key.
        if (!TextUtils.isEmpty(getSlot().getUserId())) {
            extraData.put("thirdUserId", getSlot().getUserId());
        }
        if (!TextUtils.isEmpty(getSlot().getExtra())) {
            extraData.put("extraData", getSlot().getExtra());
        }
        // The map is set even when it is empty. With no user id and no extra, for example, the
        // request carries an empty map.
        builder.rewardCallbackExtraData(extraData);
        KsAdSDK.getLoadManager().loadRewardVideoAd(builder.build(), this);
    }

    @Override
    final void showAd(Activity activity) {
        ad.showRewardVideoAd(activity);
    }

    @Override
    final void setBidEcpm(int winPrice) {
        if (ad != null) {
            ad.setBidEcpm(winPrice);
        }
    }

    @Override
    final void reportAdExposureFailed(AdExposureFailedReason failedReason) {
        if (ad != null) {
            ad.reportAdExposureFailed(2, failedReason);
        }
    }

    @Override
    public void onRewardVideoAdLoad(List<KsRewardVideoAd> adList) {
        if (noAd(adList)) {
            return;
        }
        // Only the first served ad is kept.
        ad = adList.get(0);
        ad.setRewardAdInteractionListener(this);
        loaded(ad.getECPM());
    }

    @Override
    public void onRewardVerify() {
        // Only callbacks that can take a reward are told of it.
        if (getVideoAdCallback() instanceof AOLLoader.RewVAOLInteractionListener) {
            // The payload holds only the provider key. The checked JSONException from put is
            // swallowed, so onReward is still called.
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
        // Skipping to the end is reported as a skip, not as the end of the video.
        skipped();
    }

    @Override
    public void onPageDismiss() {
        closed();
    }
}
