/*
 * Requests KS feed ads either as template ads or as self-rendered native ads, chosen by
 * isExpressAd, and wraps each result in a KSFeedAOLEntry. load validates the slot id, builds the
 * KsScene from the slot's size and count and from KSInit's privacy config, then registers this
 * object as the listener. The SDK answers through onFeedAdLoad, onNativeAdLoad or onError. Both
 * success paths set the matching express flag on their entries.
 */
package io.dcloud.openapi.poly.adapter.ks;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;

import io.dcloud.openapi.core.entry.DCloudAOLSlot;
import io.dcloud.openapi.core.module.DCBaseAOLLoader;
import io.dcloud.openapi.core.util.AOLErrorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 快手信息流广告加载（模板与自渲染）
 */
public class KSFeedAOLLoader extends DCBaseAOLLoader implements KsLoadManager.FeedAdListener, KsLoadManager.NativeAdListener {


    public KSFeedAOLLoader(DCloudAOLSlot slot, Activity activity) {
        super(slot, activity);
    }

    @Override
    public void init(String appId, String channel) {

        KSInit.getInstance().init(getActivity(), appId);
    }

    @Override
    public String getType() {
        return "ks";
    }

    @Override
    public boolean isValid() {
        return false;
    }


    @Override
    public void load() {
        long slotId;
        // An unparsable id becomes 0, so "abc", "0" and "-5" all end in loadFail(-9999) before any
        // SDK call.
        try {
            slotId = Long.parseLong(getSlotId());
        } catch (Exception e) {
            slotId = 0;
        }
        if (slotId <= 0) {
            loadFail(-9999, "");
            return;
        }
        KsScene.Builder builder = new KsScene.Builder(slotId);
        // Width and height are set only when positive; 0 leaves the SDK's own sizing.
        if (getSlot().getWidth() > 0) {
            builder.width(getSlot().getWidth());
        }
        if (getSlot().getHeight() > 0) {
            builder.height(getSlot().getHeight());
        }
        // The slot's count is passed as the number of ads requested.
        builder.adNum(getSlot().getCount());
        if (KSInit.getInstance().getPrivacyConfig() != null) {
            if (!KSInit.getInstance().getPrivacyConfig().isCanUseSensor()) {
                builder.setSensorType(-1);
            }
        }
        // Timing starts only after the id check, so the early failure above never calls
        // startLoadTime.
        startLoadTime();
        // Exceptions thrown while building or sending the request are caught here and reported as
        // loadFail(-9999).
        try {
            if (isExpressAd()) {
                KsAdSDK.getLoadManager().loadConfigFeedAd(builder.build(), this);
            } else {

                KsAdSDK.getLoadManager().loadNativeAd(builder.build(), this);
            }
        } catch (Exception e) {
            loadFail(-9999, "");
        }
    }

    @Override
    public void onError(int code, String message) {
        loadFail(code, message);
    }

    @Override
    public void onFeedAdLoad(List<KsFeedAd> adList) {

        // A null or empty list counts as a failure with code -40003, not as a success with no ads.
        if (adList == null || adList.size() == 0) {
            loadFail(-40003, AOLErrorUtil.getErrorMsg(-200000));
            return;
        }

        List entries = new ArrayList<>();


        for (KsFeedAd ad : adList) {
            KSFeedAOLEntry entry = new KSFeedAOLEntry(getSlot(), getActivity());
            entry.setAdEntry(ad);
            // The express flag marks these as template ads; onNativeAdLoad sets it to false for
            // self-rendered ones.
            entry.setExpressAd(true);
            if (isSlotSupportBidding()) {
                entry.setBiddingECPM(ad.getECPM());
            }
            entries.add(entry);
        }
        loadSuccess(entries);

    }

    @Override
    public void onNativeAdLoad(List<KsNativeAd> adList) {
        if (adList == null || adList.size() == 0) {
            loadFail(-40003, AOLErrorUtil.getErrorMsg(-200000));
            return;
        }

        List entries = new ArrayList<>();


        for (KsNativeAd ad : adList) {
            KSFeedAOLEntry entry = new KSFeedAOLEntry(getSlot(), getActivity());
            entry.setAdEntry(ad);
            entry.setExpressAd(false);
            // Only bidding slots copy the SDK eCPM into the entry.
            if (isSlotSupportBidding()) {
                entry.setBiddingECPM(ad.getECPM());
            }
            entries.add(entry);
        }
        loadSuccess(entries);
    }

    @Override
    public void destroy() {

    }
}
