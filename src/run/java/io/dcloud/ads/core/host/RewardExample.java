/*
 * Drives AdHost from a bare Robolectric activity. AdHost.load is asked for a type-9 ad under the
 * "bd_ad" key. Its onLoad passes back the loaded ads, and the first of them is cast to
 * DCBaseAOLLoader and shown through AdHost.show with a reward listener that prints each callback.
 * The test ends by advancing the main looper, so work posted during loading and showing gets to
 * run.
 */
package io.dcloud.ads.core.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import io.dcloud.openapi.core.interfaces.AOLLoader;
import io.dcloud.openapi.core.module.DCBaseAOL;
import io.dcloud.openapi.core.module.DCBaseAOLLoader;

import java.time.Duration;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's example of the host's part: a reward ad that no app screen requests, loaded by the
 * adapter that the settings name for "bd_ad", shown in an activity, its callbacks printed. Not part
 * of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardExample {

    @Test
    public void rewardAd() {
        // A plain Activity with no layout is enough, because the ad is shown from the activity,
        // not placed in one of its views.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdHost.load(activity, "bd_ad", 9, new AdHost.Callback() {
            @Override
            public void onLoad(List<DCBaseAOL> ads) {
                // Only the first ad in the list is shown, and the cast expects it to be a
                // DCBaseAOLLoader.
                DCBaseAOLLoader loader = (DCBaseAOLLoader) ads.get(0);
                System.out.println("loaded: " + loader.getType() + " ECPM " + loader.getBiddingECPM());
                // The listener has to be a RewVAOLInteractionListener, because a reward loader
                // such as KSRewardAOL calls onReward only on a callback of that type.
                AdHost.show(loader, activity, new AOLLoader.RewVAOLInteractionListener() {
                    @Override
                    public void onReward(JSONObject data) {
                        // Prints the payload the loader sends, for example {"provider":"china"}
                        // from KSRewardAOL.
                        System.out.println("onReward " + data);
                    }

                    @Override
                    public void onShow() {
                        System.out.println("onShow");
                    }

                    @Override
                    public void onShowError(int code, String message) {
                        // The loaders report codes such as -5008 or -5014 here, with the message
                        // taken from AOLErrorUtil.
                        System.out.println("onShowError " + code + " " + message);
                    }

                    @Override
                    public void onClick() {
                        System.out.println("onClick");
                    }

                    @Override
                    public void onClose() {
                        System.out.println("onClose");
                    }

                    @Override
                    public void onSkip() {
                        // A loader's skip helper calls this. The KS splash loader also calls
                        // onClose right after it.
                        System.out.println("onSkip");
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        System.out.println("onVideoPlayEnd");
                    }
                });
            }

            @Override
            public void onError(int code, String message, JSONArray failures) {
                // Prints the code, the message and the failures array as text, exactly as
                // received.
                System.out.println("onError " + code + " " + message + " " + failures);
            }
        });
        // lets the stand-in's video play to its end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }
}
