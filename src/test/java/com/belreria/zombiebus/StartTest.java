/*
 * Checks the launch flow with Robolectric. The privacy screen stores agreement in the "GamePrefs"
 * preferences and hands over to MainActivity. MainActivity installs a privacy config with
 * DCloudAdManager, and its menu opens the feed and draw screens. Static state lasts across tests
 * in one JVM, so freshProcess clears MainActivity.sdkInitialized and the installed config before
 * each test, as a new process would. The second test relies on that reset to watch the first init
 * and then a repeat launch.
 */
package com.belreria.zombiebus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import io.dcloud.ads.core.DCloudAdManager;
import io.dcloud.openapi.core.DCloudAOLManager;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void freshProcess() {
        // Without this reset a previous test's launch would already count as initialised, and
        // MainActivity would not install a config for this test to inspect.
        MainActivity.sdkInitialized = false;
        DCloudAdManager.setPrivacyConfig(null);
    }

    private static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Clicks and returns the class name of the screen it opened, or null. */
    private static String click(Activity activity, View button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each call sees only what that
        // click started; null means the click opened no screen, as with the disagree button.
        android.content.Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static boolean agreed() {
        // Mode 0 is MODE_PRIVATE; a missing key reads as false, so a fresh install counts as not
        // agreed.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("GamePrefs", 0);
        return prefs.getBoolean("privacy_agreed", false);
    }

    @Test
    public void agreeOpensMenuWithPhoneStateAndAdultOnlyAndMenuOpensScreens() throws Exception {
        PrivacyActivity privacy = launch(PrivacyActivity.class);
        assertEquals(MainActivity.class.getName(), click(privacy, privacy.findViewById(R.id.btnAgree)));
        assertTrue(agreed());
        assertTrue(privacy.isFinishing());

        MainActivity main = launch(MainActivity.class);
        DCloudAOLManager.PrivacyConfig config = DCloudAdManager.getPrivacyConfig();
        // Every public method is invoked with no arguments and compared with a boolean, so the
        // config must expose only no-argument switches; only isCanUsePhoneState and isAdult may
        // answer true.
        for (Method m : DCloudAOLManager.PrivacyConfig.class.getMethods()) {
            boolean on = m.getName().equals("isCanUsePhoneState") || m.getName().equals("isAdult");
            assertEquals(m.getName(), on, m.invoke(config));
        }
        // The menu is the first child of the content frame; its first two children must be the
        // feed and draw buttons, in that order.
        ViewGroup menu = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(FeedActivity.class.getName(), click(main, menu.getChildAt(0)));
        assertEquals(DrawActivity.class.getName(), click(main, menu.getChildAt(1)));
    }

    @Test
    public void disagreeFinishesSwitchesFollowLaterAgreementNextLaunchGoesOnInitOnce() {
        launch(MainActivity.class);
        // This config object is kept and queried again after the later agreement, without fetching
        // it anew.
        DCloudAdManager.PrivacyConfig config = DCloudAdManager.getPrivacyConfig();
        PrivacyActivity privacy = launch(PrivacyActivity.class);
        assertNull(click(privacy, privacy.findViewById(R.id.btnDisagree)));
        assertTrue(privacy.isFinishing());
        assertFalse(agreed());
        // Before agreement both switches read false, even though MainActivity has already
        // installed the config.
        assertFalse(config.isCanUsePhoneState() || config.isAdult());

        privacy = launch(PrivacyActivity.class);
        click(privacy, privacy.findViewById(R.id.btnAgree));
        // read on each call: the earlier init sees the agreement
        assertTrue(config.isCanUsePhoneState() && config.isAdult());
        // With agreement stored, a new privacy screen finishes itself and forwards straight to
        // MainActivity without any click.
        PrivacyActivity later = launch(PrivacyActivity.class);
        assertTrue(later.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        launch(MainActivity.class);
        // The repeat launch must not install a new config, which shows init runs once while
        // sdkInitialized stays set.
        assertSame(config, DCloudAdManager.getPrivacyConfig());
    }
}
