package com.belreria.zombiebus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belreria.zombiebus.view.RefreshRecyclerView;

import io.dcloud.ads.core.host.StandInSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdScreensTest {
    private final String abi = Build.CPU_ABI;

    @Before
    public void start() {
        SDKInit.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void restore() throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", abi);
        StandInSettings.slot("2001").remove("noFill");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Counts the laid-out rows or pages whose container holds an ad view. */
    private static int adViews(RecyclerView list) {
        int ads = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            ads += ((ViewGroup) list.getChildAt(i).findViewById(R.id.container)).getChildCount() > 0 ? 1 : 0;
        }
        return ads;
    }

    private static <T extends Activity> T launch(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        idle();
        // the loading dialog was shown (latest dialog) and the answer dismissed it
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    /** Swipes up until the list has more rows than before; returns the ad views seen on the way. */
    private static int swipeToEnd(RecyclerView list) {
        int rows = list.getAdapter().getItemCount(), ads = adViews(list);
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() == rows; i++) {
            list.scrollBy(0, 100);
            idle();
            ads += adViews(list);
        }
        return ads;
    }

    /** Recycles one holder through the ten rows and back to a text row, all before any ad has rendered. */
    @SuppressWarnings("unchecked")
    private static ViewGroup rebindBeforeRender(Class<? extends Activity> type, int listId) {
        RecyclerView list = Robolectric.buildActivity(type).create().get().findViewById(listId);
        idle();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        ViewGroup container = holder.itemView.findViewById(R.id.container);
        int text = 0;
        for (int i = 0; i < 10; i++) {
            adapter.bindViewHolder(holder, i);
            text = container.getVisibility() == View.GONE ? i : text;
            // as a scroll does: the holder goes to the pool and comes back for the next row
            list.getRecycledViewPool().putRecycledView(holder);
            list.getRecycledViewPool().getRecycledView(0);
        }
        adapter.bindViewHolder(holder, text);
        idle();
        return container;
    }

    @Test
    public void adRenderedAfterItsHolderMovedOnStaysOutOfIt() {
        assertEquals(0, rebindBeforeRender(FeedActivity.class, R.id.feedList).getChildCount());
        assertEquals(0, rebindBeforeRender(DrawActivity.class, R.id.draw).getChildCount());
    }

    @Test
    public void feedShowsTenRowsWithAdsAndTenMoreAtTheEnd() {
        RecyclerView list = launch(FeedActivity.class).findViewById(R.id.feedList);
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(swipeToEnd(list) > 0);
        assertEquals(20, list.getAdapter().getItemCount());
        // setLoadFinish re-armed the list: the new end loads again
        swipeToEnd(list);
        assertEquals(30, list.getAdapter().getItemCount());
    }

    @Test
    public void drawShowsFullScreenPagesWithAdsAndNextBatchAtLastPage() {
        RecyclerView pager = launch(DrawActivity.class).findViewById(R.id.draw);
        assertEquals(10, pager.getAdapter().getItemCount());
        int ads = 0;
        for (int page = 0; page < 10; page++) {
            pager.scrollToPosition(page);
            idle();
            assertEquals(1, pager.getChildCount());
            assertEquals(pager.getHeight(), pager.getChildAt(0).getHeight());
            ads += adViews(pager);
            assertEquals(page < 9 ? 10 : 20, pager.getAdapter().getItemCount());
        }
        assertTrue(ads > 0);
    }

    @Test
    public void feedErrorShowsToastAndFinishesTheLoad() throws Exception {
        // ks is unsupported on x86 and bd's slot has no fill, so every feed provider fails
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86");
        StandInSettings.slot("2001").put("noFill", true);
        RefreshRecyclerView list = launch(FeedActivity.class).findViewById(R.id.feedList);
        assertEquals("广告加载失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getItemCount());
        // each end reached loads again only because the failed load was finished
        list.onScrolled(0, 1);
        idle();
        list.onScrolled(0, 1);
        idle();
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void drawErrorShowsToast() {
        // ks, the only draw provider, is unsupported on x86
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86");
        RecyclerView pager = launch(DrawActivity.class).findViewById(R.id.draw);
        assertEquals("广告加载失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pager.getAdapter().getItemCount());
    }
}
