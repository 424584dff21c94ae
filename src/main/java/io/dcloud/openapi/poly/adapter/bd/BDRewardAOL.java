/*
 * Loads and shows a reward video ad through the ad SDK and relays its events to the video ad
 * callback. load() configures a new RewardVideoAd and adds the slot's user id and extra data when
 * they are present. Success is reported only when the video download succeeds, and the bidding
 * price is taken at that point. A load failure or a download failure ends in loadFail with code
 * -1. show() posts the SDK show call to the main thread, and onRewardVerify builds a JSON reward
 * payload for callbacks that accept rewards.
 */
package io.dcloud.openapi.poly.adapter.bd;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.RewardVideoAd;

import io.dcloud.openapi.core.entry.DCloudAOLSlot;
import io.dcloud.openapi.core.interfaces.AOLLoader;
import io.dcloud.openapi.core.module.DCBaseAOLLoader;
import io.dcloud.openapi.core.util.AOLErrorUtil;
import io.dcloud.openapi.core.util.MainHandlerUtil;

import org.json.JSONException;
import org.json.JSONObject;

class BDRewardAOL extends DCBaseAOLLoader implements RewardVideoAd.RewardVideoAdListener {

    /**
     *
     * 激励视频对象
     */
    public RewardVideoAd rewardVideoAd;

    public BDRewardAOL(DCloudAOLSlot slot, Activity context) {
        super(slot, context);
    }

    @Override
    public final boolean isValid() {
        // Null before the first load; after that, readiness comes from the SDK.
        if (null == rewardVideoAd) {
            return false;
        }
        return rewardVideoAd.isReady();
    }

    @Override
    public final void destroy() {
    }

    @Override
    public final String getType() {
        return "bd";
    }

    @Override
    public final void load() {
        // Each load creates a new ad object with this class as its listener and replaces any
        // earlier one.
        rewardVideoAd = new RewardVideoAd(getActivity(), getSlotId(), this);
        rewardVideoAd.setDownloadAppConfirmPolicy(1);
        rewardVideoAd.setShowDialogOnSkip(true);
        // An empty or null user id or extra is left unset rather than passed as an empty string.
        if (!TextUtils.isEmpty(getSlot().getUserId())) {
            rewardVideoAd.setUserId(getSlot().getUserId());
        }
        if (!TextUtils.isEmpty(getSlot().getExtra())) {
            rewardVideoAd.setExtraInfo(getSlot().getExtra());
        }
        rewardVideoAd.load();
    }

    @Override
    public final void init(String appKey, String adapterAppId) {
        BDInit.getInstance().init(getActivity(), appKey);
    }

    @Override
    public final void show(Activity activity) {
        // Without an activity a show error is reported. Otherwise the activity is not used,
        // because the SDK show call takes no arguments.
        if (activity == null) {
            if (getVideoAdCallback() != null) {
                getVideoAdCallback().onShowError(-5014, AOLErrorUtil.getErrorMsg(-5014));
            }
            return;
        }
        // Readiness is checked now, but the show runs later on the main handler.
        if (isValid()) {
            MainHandlerUtil.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    rewardVideoAd.show();
                }
            });
            return;
        }
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onShowError(-5008, AOLErrorUtil.getErrorMsg(-5008));
        }
    }

    @Override
    public final void biddingSuccess(int cpm, int secondCpm) {
        super.biddingSuccess(cpm, secondCpm);
        if (rewardVideoAd != null) {
            // The second price goes to the SDK as a string; for example, 350 becomes "350".
            rewardVideoAd.biddingSuccess("" + secondCpm);
        }
    }

    @Override
    public final void biddingFail(int cpm, int secondCpm, int reason) {
        super.biddingFail(cpm, secondCpm, reason);
        if (rewardVideoAd != null) {
            // map the loss reason to the platform's failure code
            String biddingFailReason = "";
            // For example, reason 2 sends "203", reason 1 sends "100", and any other value sends
            // "900".
            if (reason == 2) {
                biddingFailReason = "203";
            } else if (reason == 1) {
                biddingFailReason = "100";
            } else {
                biddingFailReason = "900";
            }
            rewardVideoAd.biddingFail(biddingFailReason);
        }
    }

    @Override
    public void onAdFailed(final String message) {
        // The SDK gives only a message here, so the code is fixed at -1.
        loadFail(-1,message);
    }

    /**
     * Load completion is not reported here; loadSuccess waits for the video download callback.
     */
    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdShow() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onShow();
        }
    }

    @Override
    public void onVideoDownloadFailed() {
        loadFail(-1,"缓存物料失败");
    }

    @Override
    public void onVideoDownloadSuccess() {
        if (rewardVideoAd != null) {
            if (isSlotSupportBidding()) {
                // Parsed as a float and then truncated, so "12.8" gives 12 and "120" gives 120; an
                // empty or unparsable level leaves -1.
                float price = -1;
                String src = rewardVideoAd.getECPMLevel();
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
        // Reported after the optional price step, whether or not the ad object exists or bidding
        // applies.
        loadSuccess();
    }

    @Override
    public void playCompletion() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onVideoPlayEnd();
        }
    }

    @Override
    public void onAdClick() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onClick();
        }
    }

    @Override
    public void onRewardVerify(boolean rewardValid) {
        // Only a callback that implements the reward listener receives the reward; a null callback
        // fails the instanceof test and is skipped.
        if (getVideoAdCallback() instanceof AOLLoader.RewVAOLInteractionListener) {
            JSONObject jsonObject = new JSONObject();
            try {
                // The payload holds a fixed provider value and the SDK's validity flag, for
                // example {"provider":"china","isValid":true}.
                jsonObject.put("provider", "china");
                jsonObject.put("isValid", rewardValid);
            } catch (JSONException e) {

            }
            ((AOLLoader.RewVAOLInteractionListener) getVideoAdCallback()).onReward(jsonObject);
        }
    }

    @Override
    public void onAdSkip(float progress) {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onSkip();
        }
    }

    @Override
    public void onAdClose(float progress) {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onClose();
        }
    }

}
