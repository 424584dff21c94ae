/*
 * Checks the gdt reward loader. With a user id on the slot, the ad's options carry that id and
 * custom data, and playback runs through to a reward and close. Without a user id no options are
 * set. An SDK error becomes a show error once the ad is shown, or a failed load while still
 * loading.
 */
package io.dcloud.openapi.poly.adapter.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

import io.dcloud.openapi.poly.adapter.HostDriver;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GDTRewardAOLTest {
    private final Activity a = Robolectric.setupActivity(Activity.class);

    @Test
    public void rewardVideoVerifiesPlaysAndRewards() {
        HostDriver d = HostDriver.load(a, "gdt_user", 9).show(a);
        RewardVideoAD ad = ((GDTRewardAOL) d.loader()).ad;
        // Fifteen seconds of looper time let the video finish and deliver videoEnd and the reward
        // before close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        ad.close();
        assertEquals("u1e1[load:1, show, videoEnd, reward:{\"provider\":\"china\"}, close]", ad.options.userId + ad.options.customData + d.events);
    }

    @Test
    public void noOptionsWithoutUserAndErrorByStatus() throws Exception {
        HostDriver d = HostDriver.load(a, "gdt_ad", 9).show(a);
        RewardVideoAD ad = ((GDTRewardAOL) d.loader()).ad;
        assertNull(ad.options);
        // shown (status 1): a show error; while loading: a failed load
        ad.error(7, "x");
        HostDriver n = HostDriver.load(a, "gdt_nofill", 9);
        // The no-fill failure keeps SDK code 101 in the failures array, while the host reports
        // -40003.
        assertEquals("[load:1, show, showError:-5100:type:gdt;code:7;message:x][error:-40003]101", "" + d.events + n.events + n.failures.getJSONObject(0).getInt("code"));
    }
}
