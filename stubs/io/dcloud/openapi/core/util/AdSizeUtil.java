/* Stand-in for the mediation SDK's plug-in side: slot sizes in dp turned into what an ad SDK asks for. */
package io.dcloud.openapi.core.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class AdSizeUtil {

    /**
     * A size of 0 or less stands for the whole screen along that axis; toPx turns dp into pixels,
     * otherwise the result stays in dp.
     */
    public static float convertSize(float size, Context context, boolean isWidth, boolean toPx) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (size <= 0) {
            size = (isWidth ? metrics.widthPixels : metrics.heightPixels) / metrics.density;
        }
        return toPx ? size * metrics.density : size;
    }
}
