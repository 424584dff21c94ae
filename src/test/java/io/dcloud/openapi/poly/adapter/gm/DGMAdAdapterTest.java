/*
 * Checks under Robolectric that the gm adapter, created by reflection, reports SDK version 5.5.2
 * and gives no ad for a type-4 slot.
 */
package io.dcloud.openapi.poly.adapter.gm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import io.dcloud.openapi.core.adapter.IAdAdapter;
import io.dcloud.openapi.core.entry.DCloudAOLSlot;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DGMAdAdapterTest {

    @Test
    public void reportsItsOwnVersionThroughTheCsjBase() throws Exception {
        // A fully set-up activity, because getAd takes an activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Class.newInstance needs a public no-argument constructor, and the cast fails if the
        // class does not implement IAdAdapter.
        IAdAdapter adapter = (IAdAdapter) Class.forName("io.dcloud.openapi.poly.adapter.gm.DGMAdAdapter").newInstance();
        assertEquals("5.5.2", adapter.getAdapterSDKVersion());
        // the csj base has no loaders, so the host skips gm for every slot type
        assertNull(adapter.getAd(activity, new DCloudAOLSlot(4, new JSONObject().put("slotId", "4001"))));
    }
}
