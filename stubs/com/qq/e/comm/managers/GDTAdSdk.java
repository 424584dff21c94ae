/* Stand-in for the GDT ads SDK: its set-up (init without start, then an asynchronous start) and its version. */
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GDTAdSdk {
    /** The app id given to initWithoutStart; null while the SDK is not initialised. Public so a test can reset it. */
    public static String appId;
    private static Context context;

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    public static void initWithoutStart(Context ctx, String id) {
        context = ctx.getApplicationContext();
        appId = id;
    }

    /** Answers on the main thread: a start only succeeds after initWithoutStart. */
    public static void start(final OnStartListener listener) {
        final boolean initialised = appId != null && context != null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (initialised) {
                listener.onStartSuccess();
            } else {
                listener.onStartFailed(new IllegalStateException("GDT SDK未初始化,请先调用initWithoutStart"));
            }
        });
    }

    public static String getSDKVersion() {
        return "0.0.0";
    }
}
