/* Stand-in for the mediation SDK's app side: the result of a feed load. */
package io.dcloud.ads.core.v2.feed;

import java.util.List;

import org.json.JSONArray;

public interface DCFeedAdLoadListener {
    void onFeedAdLoad(List<DCFeedAd> list);

    void onError(int code, String message, JSONArray failures);
}
