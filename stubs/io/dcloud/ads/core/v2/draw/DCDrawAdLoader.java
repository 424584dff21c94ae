/* Stand-in for the mediation SDK's app side: loads draw ads (slot type 10) through the host. */
package io.dcloud.ads.core.v2.draw;

import android.app.Activity;

import io.dcloud.ads.core.entry.DCloudAdSlot;
import io.dcloud.ads.core.host.AdHost;
import io.dcloud.openapi.core.module.DCBaseAOL;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DCDrawAdLoader {
    private final Activity activity;

    public DCDrawAdLoader(Activity activity) {
        this.activity = activity;
    }

    public void load(DCloudAdSlot slot, DCDrawAdLoadListener listener) {
        AdHost.load(activity, slot.getAdpid(), 10, new AdHost.Callback() {
            @Override
            public void onLoad(List<DCBaseAOL> ads) {
                List<DCDrawAd> list = new ArrayList<>();
                for (DCBaseAOL ad : ads) {
                    list.add(new DCDrawAd(ad));
                }
                listener.onDrawAdLoad(list);
            }

            @Override
            public void onError(int code, String message, JSONArray failures) {
                listener.onError(code, message, failures);
            }
        });
    }
}
