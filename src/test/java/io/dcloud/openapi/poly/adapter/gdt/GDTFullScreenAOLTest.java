/*
 * Tests the gdt full-screen loader for types 7 and 15. It covers showing, clicking and playing to
 * the end, and the form chosen from type and slot. It also checks the show errors raised by video
 * or render failures and by a used or missing target, and that a render failure during load fails
 * the load.
 */
package io.dcloud.openapi.poly.adapter.gdt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import io.dcloud.openapi.poly.adapter.HostDriver;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GDTFullScreenAOLTest {
    private final Activity a = Robolectric.setupActivity(Activity.class);

    private String clickAd() {
        // Clicks the most recently added view and returns the text that view then shows, which
        // names the form displayed.
        ViewGroup c = a.findViewById(android.R.id.content);
        c.getChildAt(c.getChildCount() - 1).performClick();
        return ((TextView) c.getChildAt(c.getChildCount() - 1)).getText().toString();
    }

    @Test
    public void fullScreenShowsPlaysAndCloses() {
        HostDriver d = HostDriver.load(a, "gdt_ad", 7).show(a);
        clickAd();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ((GDTFullScreenAOL) d.loader()).ad.close();
        assertEquals("[load:1, show, click, videoEnd, close]", d.events.toString());
    }

    @Test
    public void formFollowsTypeAndIntersTypeAndErrors() {
        HostDriver.load(a, "gdt_inters", 15).show(a);
        String forms = clickAd();
        HostDriver.load(a, "gdt_inters", 7).show(a);
        forms += clickAd();
        HostDriver d = HostDriver.load(a, "gdt_ad", 15).show(a);
        // gdt_inters gives a different form for type 15 than for 7, while gdt_ad with type 15
        // shows the same form as type 7, so the slot as well as the type decides.
        forms += clickAd();
        ((GDTFullScreenAOL) d.loader()).ad.videoError(7, "x");
        ((GDTFullScreenAOL) d.loader()).ad.renderFail();
        // Showing the used ad again gives -5008, and a null activity gives -5014.
        d.show(a).show(null);
        assertEquals("插屏广告 3001全屏广告 3001全屏广告 3001[load:1, show, click, showError:-5100:type:gdtcode:7;message:x, "
                + "showError:-5100:广告渲染或播放失败, showError:-5008:广告未加载或已失效, showError:-5014:没有可用的Activity或广告容器]", forms + d.events);
    }

    @Test
    public void renderFailureWhileLoadingFailsTheLoad() throws Exception {
        HostDriver d = HostDriver.load(a, "gdt_render", 7);
        assertEquals("[error:-40003]", d.events.toString());
        // The failure entry keeps -5100, the same code a render failure raises at show time.
        assertEquals(-5100, d.failures.getJSONObject(0).getInt("code"));
    }
}
