/*
 * Tests the gdt splash loader: a show asked for from a background thread is posted to the main
 * looper, the splash then leaves its container after a click and the countdown, and repeat or
 * null-container shows give show errors.
 */
package io.dcloud.openapi.poly.adapter.gdt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import io.dcloud.ads.core.host.AdHost;
import io.dcloud.openapi.poly.adapter.HostDriver;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GDTSplashAOLTest {
    private final Activity a = Robolectric.setupActivity(Activity.class);

    @Test
    public void fetchedSplashShowsOnMainThreadAndCountsDown() throws Exception {
        HostDriver d = HostDriver.load(a, "gdt_ad", 1);
        FrameLayout c = new FrameLayout(a);
        // Calling showIn from another thread shows that the view is not added on the caller's
        // thread.
        Thread t = new Thread(() -> AdHost.showIn(d.loader(), c, d));
        t.start();
        t.join();
        // posted to the main thread, nothing shown yet
        assertEquals(0, c.getChildCount());
        HostDriver.idle();
        c.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, c.getChildCount());
        assertEquals("[load:1, show, click, close, close]", d.events.toString());
    }

    @Test
    public void noAdIsShowErrorOnceLoadedElseLoadFailure() throws Exception {
        // The second showIn on the same ad reports SDK code 102 rather than a host code; a null
        // container gives -5014.
        HostDriver d = HostDriver.load(a, "gdt_ad", 1).showIn(new FrameLayout(a)).showIn(new FrameLayout(a)).showIn(null);
        // No fill fails the load with -40003 and keeps code 101 in failures.
        HostDriver n = HostDriver.load(a, "gdt_nofill", 1);
        assertEquals("[load:1, show, showError:102:广告未加载或已展示, showError:-5014:没有可用的Activity或广告容器][error:-40003]101", "" + d.events + n.events + n.failures.getJSONObject(0).getInt("code"));
    }
}
