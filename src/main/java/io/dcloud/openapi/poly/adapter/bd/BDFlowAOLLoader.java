/*
 * Requests express feed ads for a slot from the ad SDK and turns each returned response into a
 * BDFeedAOLEntry. load() builds a request whose width is the slot width converted by AdSizeUtil,
 * and this loader receives the result as listener. A null or empty list, a no-ad callback or a
 * failure callback ends in loadFail. Otherwise all entries go to loadSuccess together, and each
 * one carries a bidding price when the slot supports bidding.
 */
package io.dcloud.openapi.poly.adapter.bd;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;

import io.dcloud.openapi.core.entry.DCloudAOLSlot;
import io.dcloud.openapi.core.module.DCBaseAOL;
import io.dcloud.openapi.core.module.DCBaseAOLLoader;
import io.dcloud.openapi.core.util.AOLErrorUtil;
import io.dcloud.openapi.core.util.AdSizeUtil;

import java.util.ArrayList;
import java.util.List;

class BDFlowAOLLoader extends DCBaseAOLLoader implements BaiduNativeManager.ExpressAdListener {

    public BDFlowAOLLoader(DCloudAOLSlot slot, Activity context) {
        super(slot, context);
    }

    @Override
    public final boolean isValid() {
        return false;
    }

    @Override
    public final void load() {
        // Each load call creates a new manager, keyed by the slot id.
        BaiduNativeManager mBaiduNativeManager = new BaiduNativeManager(getActivity(), getSlotId()); //代码位Id
        RequestParameters.Builder builder = new RequestParameters.Builder();
        int width = (int) AdSizeUtil.convertSize(getSlot().getWidth(), getActivity(), true, true);
        builder.setWidth(width);
        mBaiduNativeManager.loadExpressAd(builder.build(), this);
    }

    @Override
    public final void init(String appKey, String adapterAppId) {
        // Delegates to the shared BDInit, so only the first call with a non-empty app key
        // initialises the SDK.
        BDInit.getInstance().init(getActivity(), appKey);
    }

    @Override
    public final void destroy() {
    }

    @Override
    public final String getType() {
        return "bd";
    }

    @Override
    public void onNoAd(int code, String message) {
        loadFail(code, message);
    }

    @Override
    public void onNativeLoad(List<ExpressResponse> list) {
        if (list == null || list.size() == 0) {
            // A null list and an empty list are both treated as a load failure with a negative
            // code.
            loadFail(-200000, AOLErrorUtil.getErrorMsg(200000));
            return;
        }
        List<DCBaseAOL> infoList = new ArrayList<DCBaseAOL>();
        for (ExpressResponse expressResponse : list) {
            BDFeedAOLEntry bdFeedAOLEntry = new BDFeedAOLEntry(getSlot(), getActivity());
            bdFeedAOLEntry.setAdEntry(expressResponse);
            if (isSlotSupportBidding()) {
                // Stays -1 when the SDK gives no ECPM level or one that is not a whole number. For
                // example, "12.5" makes parseInt throw and leaves -1, while "120" gives 120.
                int price = -1;
                String src = expressResponse.getECPMLevel();
                if (!TextUtils.isEmpty(src)) {
                    try {
                        price = Integer.parseInt(src);
                    } catch (Exception e) {
                    }
                }
                bdFeedAOLEntry.setBiddingECPM(price);
            }
            infoList.add(bdFeedAOLEntry);
        }
        loadSuccess(infoList);
    }

    @Override
    public void onNativeFail(int code, String message) {
        loadFail(code, message);
    }

    @Override
    public void onVideoDownloadSuccess() {

    }

    @Override
    public void onVideoDownloadFailed() {

    }

    @Override
    public void onLpClosed() {

    }
}
