/*
 * Drives the bd adapter end to end through the host with HostDriver. Feed entries, interstitial,
 * reward and splash ads are loaded by adpid and type, then shown, clicked, played and closed, and
 * the recorded event strings are compared whole. Further tests cover no fill, bidding reports, a
 * missing network during caching, the mapping of privacy switches onto MobadsPermissionSettings,
 * and BDAdAdapter's routing and one-time init. setUp clears BDInit.instance so each test starts
 * with an uninitialised SDK singleton, and tearDown removes the privacy config for later tests.
 */
package io.dcloud.openapi.poly.adapter.bd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.MobadsPermissionSettings;

import io.dcloud.ads.core.DCloudAdManager;
import io.dcloud.ads.core.host.AdHost;
import io.dcloud.openapi.core.entry.DCloudAOLSlot;
import io.dcloud.openapi.core.module.DCBaseAOL;
import io.dcloud.openapi.poly.adapter.HostDriver;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BDAdsTest {
    private Activity activity;
    private ViewGroup content;

    @Before
    public void setUp() {
        BDInit.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
    }

    @After
    public void tearDown() {
        DCloudAdManager.setPrivacyConfig(null);
    }

    private static void play() {
        // Advances the main looper clock five seconds, so timed playback and splash countdowns run
        // to their end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private View shown() {
        // Ads shown on the activity are appended to the content frame, so the last child is the
        // one shown most recently.
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void feedRendersOnceAndDislikeCloses() {
        HostDriver d = HostDriver.load(activity, "bd_ad", 4).listenFeed();
        BDFeedAOLEntry e = (BDFeedAOLEntry) d.ads.get(1);
        // Of the two loaded entries, entry 1 is the one that must report 120 as its eCPM.
        assertEquals(120, e.getBiddingECPM());
        e.render();
        HostDriver.idle();
        View v = e.getExpressAdView(activity);
        content.addView(v);
        v.performClick();
        // Once shown and clicked, the view is not handed out again: this call returns null and
        // records showError.
        assertNull(e.getExpressAdView(activity));
        // Rendering again after the click fails, adding renderFail and another showError before
        // dislike closes the entry with its reason.
        e.render();
        e.expressResponse.dislike("不感兴趣");
        assertNull(v.getParent());
        assertEquals("[load:2, renderSuccess, show, clicked, showError, renderFail, showError, closed:不感兴趣]", d.events.toString());
    }

    @Test
    public void interstitialShowsOnMainThread() {
        HostDriver d = HostDriver.load(activity, "bd_ad", 15);
        // The show is posted to the main thread, so until the looper idles only the load event
        // exists.
        AdHost.show(d.loader(), activity, d);
        assertEquals("[load:1]", d.events.toString());
        HostDriver.idle();
        shown().performClick();
        ((BDInterstitialAOL) d.loader()).interstitialAd.close();
        // Closing the interstitial must take its view back out of the content frame.
        assertEquals(0, content.getChildCount());
        assertEquals("[load:1, show, click, close]", d.events.toString());
    }

    @Test
    public void rewardPlaysAndRewards() {
        HostDriver d = HostDriver.load(activity, "bd_ad", 9).show(activity);
        shown().performClick();
        // Five seconds of looper time let the video finish, producing videoEnd and a reward whose
        // data carries provider and isValid.
        play();
        ((BDRewardAOL) d.loader()).rewardVideoAd.close();
        assertEquals("[load:1, show, click, videoEnd, reward:{\"provider\":\"china\",\"isValid\":true}, close]", d.events.toString());
    }

    @Test
    public void splashShowsInContainer() {
        FrameLayout box = new FrameLayout(activity);
        HostDriver d = HostDriver.load(activity, "bd_ad", 1).showIn(box);
        box.getChildAt(0).performClick();
        play();
        assertEquals(0, box.getChildCount());
        assertEquals("[load:1, show, click, close]", d.events.toString());
    }

    @Test
    public void showErrorsAndSkip() {
        // The routing test shows that 15, 9 and 1 are the interstitial, reward and splash types.
        // Each gets a null target first (-5014), then a real show, then a repeat show on the used
        // ad (-5008).
        for (int type : new int[]{15, 9, 1}) {
            HostDriver d = HostDriver.load(activity, "bd_ad", type);
            if (type == 1) {
                d.showIn(null).showIn(content).showIn(content);
            } else {
                d.show(null).show(activity).show(activity);
            }
            String s = d.events.toString();
            assertTrue(s, s.matches("\\[load:1, showError:-5014:.+, show, showError:-5008:.+]"));
        }
        HostDriver d = HostDriver.load(activity, "bd_ad", 9).show(activity);
        ((BDRewardAOL) d.loader()).rewardVideoAd.skip();
        play();
        // A skipped reward reports skip and close but never videoEnd or reward.
        assertEquals("[load:1, show, skip, close]", d.events.toString());
    }

    @Test
    public void noFillAndBiddingReports() throws Exception {
        for (int type : new int[]{4, 15, 9, 1}) {
            HostDriver d = HostDriver.load(activity, "bd_nofill", type);
            // A no-fill adpid fails the whole load with -40003, and the failures array names bd as
            // the failing provider.
            assertEquals("error:-40003", d.events.get(0));
            assertEquals("bd", d.failures.getJSONObject(0).getString("provider"));
            d = HostDriver.load(activity, "bd_bid", type);
            DCBaseAOL ad = d.ads.get(0);
            assertEquals(300, ad.getBiddingECPM());
            ad.biddingFail(300, 50, 2);
            ad.biddingFail(300, 50, 1);
            ad.biddingFail(300, 50, 0);
            // Reasons 2, 1 and 0 produce fail:203, fail:100 and fail:900 in call order, after a
            // success:50 entry that must already head the list.
            assertEquals("[success:50, fail:203, fail:100, fail:900]", reports(ad).toString());
        }
        // With no active network the reward load fails while caching its material, and that
        // message reaches the failures array.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        HostDriver d = HostDriver.load(activity, "bd_ad", 9);
        assertEquals("缓存物料失败", d.failures.getJSONObject(0).getString("message"));
    }

    private static List<String> reports(DCBaseAOL ad) {
        // Each ad class keeps its report list on a different SDK object; anything not matched is
        // taken to be a splash ad and cast as one.
        if (ad instanceof BDFeedAOLEntry) {
            return ((BDFeedAOLEntry) ad).expressResponse.biddingReports;
        } else if (ad instanceof BDInterstitialAOL) {
            return ((BDInterstitialAOL) ad).interstitialAd.biddingReports;
        } else if (ad instanceof BDRewardAOL) {
            return ((BDRewardAOL) ad).rewardVideoAd.biddingReports;
        }
        return ((BDSplashAOL) ad).splashAd.biddingReports;
    }

    @Test
    public void adapterPassesSwitchesAndInitsOnce() {
        activity.getSharedPreferences("dcloud_ad_settings", 0).edit().putBoolean("personal_ad", false).commit();
        // Flags read in switches() order, appList, location, storage, runningApp, readDeviceID,
        // oaid: with location and OAID allowed, only the second and last are true.
        assertEquals("[false, true, false, false, false, true]", switches("isCanUseLocation|isCanGetOAID"));
        // Personal ads were turned off in the stored settings before this first load, so the first
        // init must set limitPersonalAds.
        assertTrue(BDInit.getInstance().initialized.get() && MobadsPermissionSettings.limitPersonalAds);
        // The second load re-applies the switches although the SDK is already initialised, so the
        // flags follow the current config, not the first one.
        assertEquals("[true, false, true, true, true, false]",
                switches("isCanGetInstallAppList|isCanUseStorage|isCanGetRunningApps|isCanUsePhoneState"));
    }

    /** Loads through the host with only the named privacy switches allowed. */
    private String switches(String allowed) {
        // The proxy answers every config method with whether its name matches the regex, so any
        // switch not listed reads false.
        DCloudAdManager.setPrivacyConfig((DCloudAdManager.PrivacyConfig) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{DCloudAdManager.PrivacyConfig.class}, (p, m, a) -> m.getName().matches(allowed)));
        HostDriver.load(activity, "bd_ad", 4);
        return Arrays.toString(new boolean[]{MobadsPermissionSettings.appList, MobadsPermissionSettings.location,
                MobadsPermissionSettings.storage, MobadsPermissionSettings.runningApp,
                MobadsPermissionSettings.readDeviceID, MobadsPermissionSettings.oaid});
    }

    @Test
    public void adapterRoutingAndInitBranches() {
        BDAdAdapter adapter = new BDAdAdapter();
        assertTrue(adapter.getAd(activity, slot(9)) instanceof BDRewardAOL);
        assertTrue(adapter.getAd(activity, slot(1)) instanceof BDSplashAOL);
        assertTrue(adapter.getAd(activity, slot(4)) instanceof BDFlowAOLLoader);
        assertTrue(adapter.getAd(activity, slot(15)) instanceof BDInterstitialAOL);
        // Type 5 has no ad class in this adapter, so getAd returns null.
        assertNull(adapter.getAd(activity, slot(5)));
        // an empty key is retried; once started, a later init changes nothing
        BDInit.getInstance().init(activity, "");
        assertFalse(BDInit.getInstance().initialized.get());
        adapter.setPersonalAd(false);
        BDInit.getInstance().init(activity, "k");
        assertTrue(BDInit.getInstance().initialized.get());
        // setPersonalAd before init still leaves limitPersonalAds false once init completes.
        assertFalse(MobadsPermissionSettings.limitPersonalAds);
        adapter.setPersonalAd(false);
        BDInit.getInstance().init(activity, "k");
        // The same setPersonalAd call made after init does set limitPersonalAds.
        assertTrue(MobadsPermissionSettings.limitPersonalAds);
        // a null config leaves the switches as they were
        MobadsPermissionSettings.location = false;
        adapter.updatePrivacyConfig(null);
        assertFalse(MobadsPermissionSettings.location);
    }

    private static DCloudAOLSlot slot(int type) {
        return new DCloudAOLSlot(type, new JSONObject());
    }
}
