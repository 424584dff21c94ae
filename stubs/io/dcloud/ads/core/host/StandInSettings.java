/*
 * Stand-in for the mediation SDK's ad service: reads stubs/stand-in-ads.json, the one settings file of
 * all the stand-ins (the providers of each adpid, and what the ad-network stand-ins serve per slot id).
 */
package io.dcloud.ads.core.host;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class StandInSettings {
    private static JSONObject settings;

    private static synchronized JSONObject all() {
        if (settings == null) {
            try (InputStream in = StandInSettings.class.getResourceAsStream("/stand-in-ads.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                settings = new JSONObject(out.toString("UTF-8"));
            } catch (Exception e) {
                throw new IllegalStateException("stand-in-ads.json", e);
            }
        }
        return settings;
    }

    /** The providers of an adpid, in waterfall order; null for an unknown adpid. */
    public static JSONArray providers(String adpid) {
        return all().optJSONObject("adpids").optJSONArray(adpid);
    }

    /** What the ad-network stand-ins serve for a provider slot id: "price", "count", "noFill". */
    public static JSONObject slot(String slotId) {
        JSONObject slot = all().optJSONObject("slots").optJSONObject(String.valueOf(slotId));
        return slot == null ? new JSONObject() : slot;
    }
}
