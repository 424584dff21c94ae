/* Stand-in for the mediation SDK's app side: the result of a draw load. */
package io.dcloud.ads.core.v2.draw;

import java.util.List;

import org.json.JSONArray;

public interface DCDrawAdLoadListener {
    void onDrawAdLoad(List<DCDrawAd> list);

    void onError(int code, String message, JSONArray failures);
}
