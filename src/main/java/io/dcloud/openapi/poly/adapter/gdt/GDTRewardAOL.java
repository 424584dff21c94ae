/*
 * Wraps a GDT RewardVideoAD as a DCBaseAOLLoader. load starts the SDK asynchronously, then creates
 * the ad and loads it, adding server-side verification options only when the slot has a user id or
 * extra data. The load is reported as successful from onVideoCached, and onError reports either a
 * show error or a load failure depending on the base ad status. Bidding follows the same pattern
 * as the other GDT loaders, with bidPrice applied as the bid ECPM at show time. Rewards reach the
 * caller only when its callback is a reward listener.
 */
package io.dcloud.openapi.poly.adapter.gdt;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import io.dcloud.openapi.core.entry.DCloudAOLSlot;
import io.dcloud.openapi.core.interfaces.AOLLoader;
import io.dcloud.openapi.core.module.DCBaseAOLLoader;
import io.dcloud.openapi.core.util.AOLErrorUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class GDTRewardAOL extends DCBaseAOLLoader implements RewardVideoADListener {
    /**
     * Replaced by a new object on every successful SDK start. destroy does not release or clear
     * it.
     */
    public RewardVideoAD ad;
    public int bidPrice = 0;

    public GDTRewardAOL(DCloudAOLSlot slot, Activity activity) {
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
            // Uses the same keys and reason mapping as the other GDT loaders: loseReason 2 sends
            // 1, and any other value sends 10001.
            Map param = new HashMap();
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
            Map param = new HashMap();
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
                // The builder stays null when both the user id and the extra data are empty, and
                // then no verification options are set. For example, user id "u1" with empty extra
                // data gives options that carry only the user id.
                ServerSideVerificationOptions.Builder builder = null;
                if (!TextUtils.isEmpty(getSlot().getUserId())) {
                    builder = new ServerSideVerificationOptions.Builder();
                    builder.setUserId(getSlot().getUserId());
                }
                if (!TextUtils.isEmpty(getSlot().getExtra())) {
                    if (builder == null) {
                        builder = new ServerSideVerificationOptions.Builder();
                    }
                    builder.setCustomData(getSlot().getExtra());
                }
                // Each load makes a new ad without destroying the previous one.
                ad = new RewardVideoAD(getActivity(), getSlotId(), GDTRewardAOL.this);
                if (builder != null) {
                    ad.setServerSideVerificationOptions(builder.build());
                }
                ad.loadAD();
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
                // The reward ad has a single show form, unlike the interstitial branch in the
                // full-screen loader.
                ad.showAD(activity);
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

    }

    /**
     * Left empty, so load success waits for onVideoCached, which fires once the video is cached.
     */
    @Override
    public void onADLoad() {

    }

    @Override
    public void onVideoCached() {
        // The ECPM is read and recorded for bidding before loadSuccess is reported.
        if (ad != null && isSlotSupportBidding()) {
            setBiddingECPM(ad.getECPM());
        }
        loadSuccess();
    }

    @Override
    public void onADShow() {

    }

    @Override
    public void onADExpose() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onShow();
        }
    }

    @Override
    public void onReward(Map<String, Object> map) {
        // The instanceof check is also false for a null callback. The SDK's reward map is not
        // passed on; the listener receives a JSON object with provider "china".
        if (getVideoAdCallback() instanceof AOLLoader.RewVAOLInteractionListener) {
            JSONObject json = new JSONObject();
            try {
                // Any JSONException is ignored, so the listener is still called with the object as
                // built.
                json.put("provider", "china");
            } catch (JSONException e) {
            }
            ((AOLLoader.RewVAOLInteractionListener) getVideoAdCallback()).onReward(json);
        }
    }

    @Override
    public void onADClick() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onClick();
        }
    }

    @Override
    public void onVideoComplete() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onVideoPlayEnd();
        }
    }

    @Override
    public void onADClose() {
        if (getVideoAdCallback() != null) {
            getVideoAdCallback().onClose();
        }
    }

    @Override
    public void onError(AdError adError) {
        // status 1: the ad is already being shown, so the error is a show error
        if (getAdStatus() == 1) {
            if (getVideoAdCallback() != null) {
                // Unlike the full-screen loader, this message puts ";" after the type, for example
                // "type:gdt;code:5000;message:x".
                getVideoAdCallback().onShowError(-5100, "type:" + getType() + ";" + "code:" + adError.getErrorCode() + ";" + "message:" + adError.getErrorMsg());
            }
        } else {
            // For any status other than 1, the SDK code and message go to loadFail unchanged.
            loadFail(adError.getErrorCode(), adError.getErrorMsg());
        }
    }
}
