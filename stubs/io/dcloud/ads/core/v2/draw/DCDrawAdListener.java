/* Stand-in for the mediation SDK's app side: events of one draw ad, its video included. */
package io.dcloud.ads.core.v2.draw;

import io.dcloud.ads.core.v2.feed.DCFeedAdListener;

public interface DCDrawAdListener extends DCFeedAdListener {
    void onStart();

    void onPause();

    void onResume();

    void onEnd();
}
