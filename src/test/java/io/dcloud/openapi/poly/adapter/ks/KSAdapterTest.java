/*
 * Exercises the ks adapter end to end under Robolectric: each test loads a slot through HostDriver
 * by a config key and a type number, acts as the user (clicks, looper time, dislike, skips, failed
 * plays) and compares the events HostDriver recorded with an expected string. The type numbers
 * pair with adapter classes as in the two arrays of everyTypeBidsFailsAndRefusesBadShows, for
 * example 4 with KSFeedAOLEntry and 1 with KSSplashAOL. The SDK's requests, init and bidding
 * reports are checked through log lines under the KsAdSDK tag. Time moves only when a test idles
 * the main looper, and the last test restores the static state it changes: KSInit.instance,
 * Build.CPU_ABI and the privacy config.
 */
package io.dcloud.openapi.poly.adapter.ks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Build;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belreria.zombiebus.SDKInit;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsSplashScreenAd;

import io.dcloud.ads.core.DCloudAdManager;
import io.dcloud.openapi.core.entry.DCloudAOLSlot;
import io.dcloud.openapi.core.interfaces.AOLLoader;
import io.dcloud.openapi.core.module.DCBaseAOL;
import io.dcloud.openapi.core.util.AOLErrorUtil;
import io.dcloud.openapi.poly.adapter.HostDriver;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class KSAdapterTest {
    /**
     * The showError event expected after failPlay(3, 4) on a reward, full-screen or interstitial
     * ad: error -5100, then type ks, the SDK code 3 and the message AOLErrorUtil gives for -5100;
     * the second argument does not appear.
     */
    private static final String PLAY_ERROR = "showError:-5100:type:ks;code:3;message:" + AOLErrorUtil.getErrorMsg(-5100);
    /**
     * JUnit builds a new test instance per test method, so each test gets its own created, started
     * and resumed activity.
     */
    private final Activity a = Robolectric.setupActivity(Activity.class);

    private static void later(int seconds) {
        // Runs the main-looper tasks that fall due within the given seconds, which is how
        // countdowns, video ends and rewards get delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The stand-in SDK's requests and bidding reports, as it logs them. */
    private static String sdkLog() {
        StringBuilder log = new StringBuilder();
        // Items come back in logged order, one line each, so assertions can cut request, init or
        // bidding lines out with a regex.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("KsAdSDK")) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    /** The view the last ad put over the activity. */
    private View top() {
        ViewGroup content = a.findViewById(android.R.id.content);
        // The topmost view is the last child; with no children getChildAt(-1) returns null, so a
        // test then fails with a NullPointerException.
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void templateFeedRendersShowsAndCloses() {
        // The expected "load:2" shows that this slot yields two feed ads; only the first is used.
        HostDriver d = HostDriver.load(a, "ks_ad", 4).listenFeed();
        DCBaseAOL ad = d.ads.get(0);
        ad.render();
        // render() answers through the main looper, so it must be idled before the express view
        // exists.
        HostDriver.idle();
        View view = ad.getExpressAdView(a);
        a.setContentView(view);
        view.performClick();
        ((KsFeedAd) ((KSFeedAOLEntry) ad).ad).dislike();
        // After the dislike the entry hands out no view any more.
        assertNull(ad.getExpressAdView(a));
        assertEquals("[load:2, renderSuccess, show, clicked, closed:, showError]", d.events.toString());
    }

    @Test
    public void nativeFeedGivesInfoBadgeVideoAndDownload() {
        HostDriver d = HostDriver.load(a, "ks_native", 4).listenFeed();
        KSFeedAOLEntry e = (KSFeedAOLEntry) d.ads.get(0);
        SparseArray<Object> v = e.getNativeAdInfo();
        SparseArray<Object> image = ((KSFeedAOLEntry) d.ads.get(1)).getNativeAdInfo();
        SparseArray<Object> images = ((KSFeedAOLEntry) d.ads.get(2)).getNativeAdInfo();
        // Key 1006 holds the app info; the expected size 20971520 is 20 × 1024 × 1024 bytes and
        // the score is 5.0.
        AOLLoader.AppInfo app = (AOLLoader.AppInfo) v.get(1006);
        // One string checks three ads at once: the first ad's fields, then the second and third
        // ads' fields, whose lists under key 1009 have sizes 1 and 3.
        assertEquals("立即下载 快手应用1 20971520 5.0 1 15 查看详情 快手商品2 2 1 3 3", v.get(1000) + " " + v.get(1004) + " "
                + app.getApkSize() + " " + app.getAppScore() + " " + v.get(1008) + " " + v.get(1010) + " " + image.get(1000) + " "
                + image.get(1004) + " " + image.get(1008) + " " + ((List) image.get(1009)).size() + " " + images.get(1008) + " "
                + ((List) images.get(1009)).size());

        List<String> calls = new ArrayList<>();
        // One proxy stands for both listeners, records each called method's name in call order,
        // and returns null for every call.
        Object listener = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AOLLoader.VideoAdListener.class, AOLLoader.AppDownloadListener.class},
                (proxy, method, args) -> calls.add(method.getName()) ? null : null);
        e.setVideoAdListener((AOLLoader.VideoAdListener) listener);
        e.setAppDownloadListener((AOLLoader.AppDownloadListener) listener);
        FrameLayout box = new FrameLayout(a);
        TextView title = new TextView(a);
        box.addView(title);
        e.registerViewForInteraction(a, box, Collections.singletonList(title), null, null);
        assertEquals(2, box.getChildCount()); // the logo badge
        box.addView(e.getVideoView(a));
        a.setContentView(box);
        title.performClick();
        // Fifteen seconds let the video play through, so onVideoCompleted is recorded before the
        // failures forced next.
        later(15);
        ((KsNativeAd) e.ad).failPlay(3, 4);
        ((KsNativeAd) e.ad).failDownload();
        e.dislike(a);
        // The feed events and the listener calls are joined into one string, so a single assertion
        // also checks their order.
        assertEquals("[load:4, show, clicked, closed:][onIdle, onVideoStart, onDownloadStarted, onProgressUpdate, "
                + "onDownloadFinished, onInstalled, onVideoCompleted, onVideoError, onDownloadFailed]", d.events + "" + calls);
    }

    @Test
    public void drawPlaysPausesAndEnds() {
        HostDriver d = HostDriver.load(a, "ks_ad", 10).listenFeed();
        DCBaseAOL ad = d.ads.get(0);
        ad.render();
        HostDriver.idle();
        View view = ad.getExpressAdView(a);
        a.setContentView(view);
        view.performClick();
        // Five seconds played; swapping the content detaches the view (pause) and putting it back
        // reattaches it (resume).
        later(5);
        a.setContentView(new View(a));
        a.setContentView(view);
        // With 10 s left at the pause, 9 s more is not enough; the next second reaches the end.
        later(9);
        assertFalse(d.events.contains("end")); // 10 s were left at the pause
        later(1);
        assertEquals("[load:1, renderSuccess, show, start, clicked, pause, resume, end]", d.events.toString());
    }

    @Test
    public void rewardPlaysRewardsAndCloses() {
        // show(a) puts the ad over the activity, so top() below is the ad's view.
        HostDriver d = HostDriver.load(a, "ks_ad", 9).show(a);
        KsRewardVideoAd ad = ((KSRewardAOL) d.loader()).ad;
        top().performClick();
        // The video ends within these seconds, which gives videoEnd and the reward before the
        // skip.
        later(15);
        ad.skip();
        ad.failPlay(3, 4);
        ad.close();
        // (?s) lets .* span lines, and the lazy .*?} stops at the first closing brace, leaving
        // only the rewardExtra map logged with the request.
        assertEquals("[load:1, show, click, videoEnd, reward:{\"provider\":\"china\"}, skip, " + PLAY_ERROR + ", close]"
                + "rewardExtra={thirdUserId=u1, extraData=e1}", d.events + sdkLog().replaceAll("(?s).*(rewardExtra=\\{.*?}).*", "$1"));
    }

    @Test
    public void fullScreenPlaysSkipsAndCloses() {
        HostDriver d = HostDriver.load(a, "ks_ad", 7).show(a);
        KsFullScreenVideoAd ad = ((KSFullScreenAOL) d.loader()).ad;
        top().performClick();
        later(15);
        ad.skip();
        ad.failPlay(3, 4);
        ad.close();
        assertEquals("[load:1, show, click, videoEnd, skip, " + PLAY_ERROR + ", close]", d.events.toString());
    }

    @Test
    public void interstitialPlaysSkipsAndCloses() {
        HostDriver d = HostDriver.load(a, "ks_ad", 15).show(a);
        KsInterstitialAd ad = ((KSInterstitialAOL) d.loader()).ad;
        top().performClick();
        later(15);
        ad.skip();
        ad.failPlay(3, 4);
        ad.close();
        assertEquals("[load:1, show, click, videoEnd, skip, " + PLAY_ERROR + ", close]", d.events.toString());
    }

    @Test
    public void splashShowsInContainerCountsDownAndSkips() {
        FrameLayout box = new FrameLayout(a);
        a.setContentView(box);
        HostDriver d = HostDriver.load(a, "ks_ad", 1).showIn(box);
        KsSplashScreenAd ad = ((KSSplashAOL) d.loader()).ad;
        box.getChildAt(0).performClick();
        // After the five-second countdown the splash closes by itself; the skip that follows still
        // reports skip and a second close.
        later(5);
        ad.skip();
        // A show failure keeps the SDK's own message, here x, instead of an AOLErrorUtil message.
        ad.failShow(3, "x");
        assertEquals("[load:1, show, click, close, skip, close, showError:-5100:type:ks;code:3;message:x]", d.events.toString());
    }

    @Test
    public void everyTypeBidsFailsAndRefusesBadShows() throws Exception {
        // Both arrays are parallel: types[i] must produce an entry of class ads[i].
        int[] types = {4, 10, 9, 7, 1, 15};
        String[] ads = {"KSFeedAOLEntry", "KSDrawAOLEntry", "KSRewardAOL", "KSFullScreenAOL", "KSSplashAOL", "KSInterstitialAOL"};
        // The order of the expected events follows the three show calls below: a null target gives
        // -5014, the first real show succeeds, and showing again gives -5008.
        String refused = "[load:1, showError:-5014:" + AOLErrorUtil.getErrorMsg(-5014) + ", show, showError:-5008:"
                + AOLErrorUtil.getErrorMsg(-5008) + "]";
        FrameLayout box = new FrameLayout(a);
        a.setContentView(box);
        for (int i = 0; i < types.length; i++) {
            // Cleared each round so that sdkLog holds only this type's bidding lines.
            ShadowLog.clear();
            String won = HostDriver.load(a, "ks_bid", types[i]).ads.get(0).getClass().getSimpleName();
            // Each failure is read as a code: -9999 for the ks_bad slot and -40003 for the no-fill
            // slot.
            String codes = " " + HostDriver.load(a, "ks_bad", types[i]).failures.getJSONObject(0).getInt("code")
                    + " " + HostDriver.load(a, "ks_nofill", types[i]).failures.getJSONObject(0).getInt("code");
            // Once request and init lines are removed, one loss report (posId 90002, winning ecpm
            // 240) and one win report (posId 90003, bid ecpm 240) must remain.
            assertEquals(ads[i] + " -9999 -40003\n竞价失败 posId=90002 status=2 winEcpm=240\n竞价成功 posId=90003 bidEcpm=240\n",
                    won + codes + "\n" + sdkLog().replaceAll("(请求|初始化).*\n", ""));
            // Skips indexes 0 and 1, the feed and draw entries, which take no show call.
            if (i > 1) {
                HostDriver d = HostDriver.load(a, "ks_ad", types[i]);
                // Splash ads show in a container; the other types show over an activity.
                if (types[i] == 1) {
                    d.showIn(null).showIn(box).showIn(box);
                } else {
                    d.show(null).show(a).show(a);
                }
                assertEquals(refused, d.events.toString());
            }
        }
    }

    @Test
    public void adapterInitsOnceAndPassesPrivacyPersonalAndPlatform() {
        // Clears the singleton so this test's init calls start from scratch.
        KSInit.instance = null;
        // This app id must leave the SDK uninitialized.
        KSInit.getInstance().init(a, "");
        assertFalse(KSInit.getInstance().initialized.get());
        // Kept so the finally block can undo the static change made to Build.CPU_ABI for later
        // tests.
        String abi = Build.CPU_ABI;
        try {
            SDKInit.init(a); // the app's switches: sensors refused, phone state once agreed
            // personal_ad false must show up as personal=false in the request log.
            a.getSharedPreferences("dcloud_ad_settings", 0).edit().putBoolean("personal_ad", false).commit();
            // Cleared so the log starts at the adapter's own init.
            ShadowLog.clear();
            HostDriver.load(a, "ks_ad", 4);
            a.getSharedPreferences("GamePrefs", 0).edit().putBoolean("privacy_agreed", true).commit();
            // Both loads log a request, but init is logged only once, and phoneState turns true
            // only after privacy_agreed is stored.
            HostDriver.load(a, "ks_ad", 4);
            assertEquals("初始化 appId=ks_app\n"
                    + "请求信息流 posId=90001 adNum=2 sensorType=-1 personal=false phoneState=false oaid=false rewardExtra=null\n"
                    + "请求信息流 posId=90001 adNum=2 sensorType=-1 personal=false phoneState=true oaid=false rewardExtra=null\n",
                    sdkLog().replaceAll("竞价.*\n", ""));
            // The adapter returns no ad for slot type 14.
            assertNull(new KSADAdapter().getAd(a, new DCloudAOLSlot(14, new JSONObject())));
            ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86");
            // On an x86 ABI the load reports error -40003 as an event and adds no entry to
            // failures.
            HostDriver x86 = HostDriver.load(a, "ks_ad", 4);
            assertEquals("[error:-40003]0", x86.events + "" + x86.failures.length());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", abi);
            DCloudAdManager.setPrivacyConfig(null);
            KSInit.instance = null;
        }
    }
}
