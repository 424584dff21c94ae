/* Stand-in for the mediation SDK's plug-in side: the app-wide personal-ad setting. */
package io.dcloud.openapi.core.util;

import android.content.Context;

public class AdUtil {

    /** Personal ads are on unless the SDK's preference "personal_ad" turns them off. */
    public static boolean getPersonalAd(Context context) {
        return context.getSharedPreferences("dcloud_ad_settings", Context.MODE_PRIVATE).getBoolean("personal_ad", true);
    }
}
