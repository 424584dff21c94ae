/* Stand-in for the Baidu ads SDK: requests feed (express) ads for a slot id. */
package com.baidu.mobads.sdk.api;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BaiduNativeManager {
    private final Context context;
    private final String slotId;

    public interface ExpressAdListener {
        void onNoAd(int code, String message);

        void onNativeLoad(List<ExpressResponse> list);

        void onNativeFail(int code, String message);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    public BaiduNativeManager(Context context, String slotId) {
        this.context = context;
        this.slotId = slotId;
    }

    /** Answers on the main thread with "count" ads of the slot's price, or no fill. */
    public void loadExpressAd(RequestParameters parameters, ExpressAdListener listener) {
        StandInService.post(() -> {
            JSONObject slot = StandInService.slot(slotId);
            if (StandInService.noFill(slot)) {
                listener.onNoAd(StandInService.NO_FILL, StandInService.NO_FILL_MSG);
                return;
            }
            List<ExpressResponse> list = new ArrayList<>();
            for (int i = 0; i < slot.optInt("count", 1); i++) {
                list.add(new ExpressResponse(context, parameters.width, StandInService.ecpmLevel(slot)));
            }
            listener.onNativeLoad(list);
        });
    }
}
