/*
 * Requests KS draw ads for the slot and turns each returned ad into a KSDrawAOLEntry, which is
 * handed to the core through loadSuccess. load builds a KsScene from the numeric slot id and
 * registers this object as the SDK listener, so the result arrives later in onDrawAdLoad or
 * onError. init must run first so that KSInit has set up the SDK with the app id.
 */
package io.dcloud.openapi.poly.adapter.ks;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import io.dcloud.openapi.core.entry.DCloudAOLSlot;
import io.dcloud.openapi.core.module.DCBaseAOLLoader;
import io.dcloud.openapi.core.util.AOLErrorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 快手Draw信息流广告加载
 */
public class KSDrawAOLLoader extends DCBaseAOLLoader implements KsLoadManager.DrawAdListener {

    public KSDrawAOLLoader(DCloudAOLSlot slot, Activity activity) {
        super(slot, activity);
    }

    @Override
    public void init(String appId, String channel) {

        KSInit.getInstance().init(getActivity(), appId);
    }

    @Override
    public void load() {
        long slotId;
        try {
            // A non-numeric slot id throws here and lands in the catch below. Any exception from
            // the SDK call lands there too, and both are reported as loadFail(-9999).
            slotId = Long.parseLong(getSlotId());

            KsScene.Builder builder = new KsScene.Builder(slotId);
            if (KSInit.getInstance().getPrivacyConfig() != null) {
                // When the stored privacy config forbids sensor use, the request passes -1 as the
                // sensor type; with no config stored, the SDK default stays.
                if (!KSInit.getInstance().getPrivacyConfig().isCanUseSensor()){
                    builder.setSensorType(-1);
                }
            }
            KsAdSDK.getLoadManager().loadDrawAd(builder.build(), this);
        } catch (Exception e) {
            loadFail(-9999, "");
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public String getType() {
        return "ks";
    }

    @Override
    public boolean isValid() {
        return false;
    }

    public String getErrorMsg() {
        return null;
    }

    @Override
    public void onError(int code, String message) {
        loadFail(code, message);
    }

    @Override
    public void onDrawAdLoad(List<KsDrawAd> adList) {

        // A null or empty list is treated as a failed load, not as a success with no ads.
        if (adList == null || adList.size() == 0) {
            loadFail(-40003, AOLErrorUtil.getErrorMsg(200000));
            return;
        }
        List entries = new ArrayList<>();
        for (KsDrawAd drawAd : adList) {
            KSDrawAOLEntry entry = new KSDrawAOLEntry(getSlot(), getActivity());
            entry.setAdEntry(drawAd);
            // The SDK eCPM is copied only for bidding slots; other slots keep the entry's default.
            if (isSlotSupportBidding()) {
                entry.setBiddingECPM(drawAd.getECPM());
            }
            entries.add(entry);
        }
        loadSuccess(entries);
    }
}
