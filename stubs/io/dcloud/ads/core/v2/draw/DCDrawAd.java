/* Stand-in for the mediation SDK's app side: one draw ad, handled like a feed ad. */
package io.dcloud.ads.core.v2.draw;

import android.app.Activity;
import android.view.View;

import io.dcloud.ads.core.v2.feed.DCFeedAd;
import io.dcloud.openapi.core.module.DCBaseAOL;

public class DCDrawAd extends DCFeedAd {

    public DCDrawAd(DCBaseAOL ad) {
        super(ad);
    }

    public void setDrawAdListener(DCDrawAdListener listener) {
        setFeedAdListener(listener);
    }

    public View getDrawAdView(Activity activity) {
        return getFeedAdView(activity);
    }
}
