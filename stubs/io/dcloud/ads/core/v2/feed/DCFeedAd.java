/* Stand-in for the mediation SDK's app side: one feed ad; render and view go to the adapter's entry. */
package io.dcloud.ads.core.v2.feed;

import android.app.Activity;
import android.view.View;

import io.dcloud.ads.core.v2.draw.DCDrawAdListener;
import io.dcloud.openapi.core.interfaces.AOLLoader;
import io.dcloud.openapi.core.module.DCBaseAOL;

public class DCFeedAd {
    private final DCBaseAOL ad;

    public DCFeedAd(DCBaseAOL ad) {
        this.ad = ad;
    }

    public void setFeedAdListener(DCFeedAdListener listener) {
        ad.setFeedAdCallback(new AOLLoader.DrawAOLInteractionListener() {
            @Override
            public void onRenderSuccess() {
                listener.onRenderSuccess();
            }

            @Override
            public void onRenderFail() {
                listener.onRenderFail();
            }

            @Override
            public void onShow() {
                listener.onShow();
            }

            @Override
            public void onShowError() {
                listener.onShowError();
            }

            @Override
            public void onClicked() {
                listener.onClick();
            }

            @Override
            public void onClosed(String reason) {
                listener.onClosed(reason);
            }

            // Video events reach only draw listeners.
            @Override
            public void onStart() {
                if (listener instanceof DCDrawAdListener) {
                    ((DCDrawAdListener) listener).onStart();
                }
            }

            @Override
            public void onPause() {
                if (listener instanceof DCDrawAdListener) {
                    ((DCDrawAdListener) listener).onPause();
                }
            }

            @Override
            public void onResume() {
                if (listener instanceof DCDrawAdListener) {
                    ((DCDrawAdListener) listener).onResume();
                }
            }

            @Override
            public void onEnd() {
                if (listener instanceof DCDrawAdListener) {
                    ((DCDrawAdListener) listener).onEnd();
                }
            }
        });
    }

    public void render() {
        ad.render();
    }

    public View getFeedAdView(Activity activity) {
        return ad.getExpressAdView(activity);
    }
}
