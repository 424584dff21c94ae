/*
 * Checks the gdt adapter through the host: which loader class each ad type gets, that the SDK
 * starts once and keeps its app id, how privacy switches and the personal-ad setting land in
 * GlobalSetting, and how bidding results reach the winner and loser. Config proxies built by
 * config() answer true only for the listed method names. Assertions join several static SDK fields
 * into one string, so the field order in the expected text matters.
 */
package io.dcloud.openapi.poly.adapter.gdt;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

import io.dcloud.ads.core.DCloudAdManager;
import io.dcloud.openapi.poly.adapter.HostDriver;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GDTAdAdapterTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own started Activity.
     */
    private final Activity a = Robolectric.setupActivity(Activity.class);

    private static DCloudAdManager.PrivacyConfig config(String... on) {
        return (DCloudAdManager.PrivacyConfig) Proxy.newProxyInstance(GDTAdAdapterTest.class.getClassLoader(),
                new Class[]{DCloudAdManager.PrivacyConfig.class}, (p, m, args) -> Arrays.asList(on).contains(m.getName()));
    }

    @Test
    public void hostGetsLoaderByTypeAndSdkStartsOnce() throws Exception {
        // Clearing both statics makes this test's first load start the SDK from scratch, with no
        // app id.
        GDTInit.instance = null;
        GDTAdSdk.appId = null;
        // no app id: the SDK stays uninitialised, so its start fails
        assertEquals(-4001, HostDriver.load(a, "gdt_noapp", 9).failures.getJSONObject(0).getInt("code"));
        String loaders = "";
        for (int type : new int[]{9, 1, 7, 15}) {
            loaders += HostDriver.load(a, "gdt_ad", type).loader().getClass().getSimpleName();
        }
        // Types 7 and 15 both get GDTFullScreenAOL, 9 gets the reward loader and 1 the splash
        // loader.
        assertEquals("GDTRewardAOLGDTSplashAOLGDTFullScreenAOLGDTFullScreenAOL", loaders);
        // Type 4 has no loader in this adapter, so its load fails with -40003.
        assertEquals("[error:-40003]", HostDriver.load(a, "gdt_ad", 4).events.toString());
        // A second init with another id returns an empty string and leaves the first app id in
        // place.
        assertEquals("", GDTInit.getInstance().init(a, "other"));
        assertEquals("gdt_app", GDTAdSdk.appId);
    }

    @Test
    public void privacySwitchesAndPersonalState() {
        a.getSharedPreferences("dcloud_ad_settings", 0).edit().putBoolean("personal_ad", false).commit();
        DCloudAdManager.setPrivacyConfig(config("isCanGetOAID", "isCanUseWifiState", "isCanUseSensor"));
        HostDriver.load(a, "gdt_ad", 9);
        DCloudAdManager.setPrivacyConfig(null);
        // Allowed OAID, wifi state and sensor give oaid, bssid and ssid true and sensor_ts 1;
        // personal_ad stored as false gives personalizedState 1. The values stay in GlobalSetting
        // after the config was cleared.
        assertEquals("{device_id=false, mac_address=false, bssid=true, android_id=false, ssid=true, oaid=true, cell_id=false, mipaddr=false}"
                + "{sensor_ts=1}1", GlobalSetting.agreeReadPrivacyInfo + "" + GlobalSetting.extraUserData + GlobalSetting.personalizedState);
        // agreeing to the GDT strategy turns taid and oaid off
        GDTAdAdapter adapter = new GDTAdAdapter();
        adapter.updatePrivacyConfig(config("isGDTAgreeStrategy", "isCanGetOAID", "isCanGetInstallAppList"));
        adapter.setPersonalAd(true);
        // setPersonalAd(true) gives personalizedState 0, while agreePrivacyStrategy and
        // enableCollectAppInstallStatus follow the two other allowed switches.
        assertEquals("{device_id=false, mac_address=false, bssid=false, android_id=false, ssid=false, oaid=false, cell_id=false, mipaddr=false, "
                + "taid=false}{sensor_ts=0}0truetrue", GlobalSetting.agreeReadPrivacyInfo + "" + GlobalSetting.extraUserData + GlobalSetting.personalizedState
                + GlobalSetting.agreePrivacyStrategy + GlobalSetting.enableCollectAppInstallStatus);
    }

    @Test
    public void biddingNotifiesWinnerAndLoser() {
        // Splash, interstitial and reward bids must all produce these same win and loss notices
        // and a bid price of 260.
        String n = "{highestLossPrice=80, expectCostPrice=260}{adnId=2, lossReason=1, winPrice=260}260";
        // Showing a loaded bid ad sends the notices, which are then read back from static fields
        // on the SDK class.
        HostDriver.load(a, "gdt_bid", 1).showIn(new FrameLayout(a));
        assertEquals(n, "" + SplashAD.winNotice + SplashAD.lossNotice + SplashAD.bidECPM);
        HostDriver.load(a, "gdt_bid", 7).show(a);
        assertEquals(n, "" + UnifiedInterstitialAD.winNotice + UnifiedInterstitialAD.lossNotice + UnifiedInterstitialAD.bidECPM);
        HostDriver.load(a, "gdt_bid", 9).show(a);
        assertEquals(n, "" + RewardVideoAD.winNotice + RewardVideoAD.lossNotice + RewardVideoAD.bidECPM);
    }
}
