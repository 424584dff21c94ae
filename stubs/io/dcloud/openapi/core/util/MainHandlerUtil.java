/* Stand-in for the mediation SDK's plug-in side: the main-thread handler that adapters post to. */
package io.dcloud.openapi.core.util;

import android.os.Handler;
import android.os.Looper;

public class MainHandlerUtil {

    public static Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
