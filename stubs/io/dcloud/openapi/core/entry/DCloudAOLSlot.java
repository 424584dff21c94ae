/* Stand-in for the mediation SDK's plug-in side: one provider's slot, made by the host from the settings file. */
package io.dcloud.openapi.core.entry;

import org.json.JSONObject;

public class DCloudAOLSlot {
    private final int type;
    private final JSONObject provider;

    public DCloudAOLSlot(int type, JSONObject provider) {
        this.type = type;
        this.provider = provider;
    }

    public int getType() {
        return type;
    }

    public String getSlotId() {
        return provider.optString("slotId");
    }

    public boolean isBidding() {
        return provider.optBoolean("bidding");
    }

    public int getWidth() {
        return provider.optInt("width");
    }

    public int getHeight() {
        return provider.optInt("height");
    }

    public int getCount() {
        return provider.optInt("count", 1);
    }

    public String getUserId() {
        return provider.optString("userId");
    }

    public String getExtra() {
        return provider.optString("extra");
    }

    public int getIntersType() {
        return provider.optInt("intersType");
    }

    public boolean isExpress() {
        return provider.optBoolean("express");
    }
}
