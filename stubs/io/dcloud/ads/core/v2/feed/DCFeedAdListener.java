/* Stand-in for the mediation SDK's app side: events of one feed ad. */
package io.dcloud.ads.core.v2.feed;

public interface DCFeedAdListener {
    void onRenderSuccess();

    void onRenderFail();

    void onShow();

    void onShowError();

    void onClick();

    void onClosed(String reason);
}
