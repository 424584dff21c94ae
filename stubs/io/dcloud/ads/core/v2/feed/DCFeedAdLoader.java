/* Stand-in for the mediation SDK's app side: loads feed ads (slot type 4) through the host. */
package io.dcloud.ads.core.v2.feed;

import android.app.Activity;

import io.dcloud.ads.core.entry.DCloudAdSlot;
import io.dcloud.ads.core.host.AdHost;
import io.dcloud.openapi.core.module.DCBaseAOL;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DCFeedAdLoader {
    private final Activity activity;

    public DCFeedAdLoader(Activity activity) {
        this.activity = activity;
    }

    public void load(DCloudAdSlot slot, DCFeedAdLoadListener listener) {
        AdHost.load(activity, slot.getAdpid(), 4, new AdHost.Callback() {
            @Override
            public void onLoad(List<DCBaseAOL> ads) {
                List<DCFeedAd> list = new ArrayList<>();
                for (DCBaseAOL ad : ads) {
                    list.add(new DCFeedAd(ad));
                }
                listener.onFeedAdLoad(list);
            }

            @Override
            public void onError(int code, String message, JSONArray failures) {
                listener.onError(code, message, failures);
            }
        });
    }
}
