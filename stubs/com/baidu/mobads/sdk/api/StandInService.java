/*
 * Stand-in for the Baidu ads SDK: its ad service, shared by the stand-in's ad classes (not SDK API).
 * Answers come from StandInSettings on the main thread; ads show as plain coloured views with a word.
 */
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.dcloud.ads.core.host.StandInSettings;

import org.json.JSONObject;

final class StandInService {
    static final int NO_FILL = 200000;
    static final String NO_FILL_MSG = "无广告填充";

    private StandInService() {
    }

    static JSONObject slot(String slotId) {
        return StandInSettings.slot(slotId);
    }

    static boolean noFill(JSONObject slot) {
        return slot.optBoolean("noFill");
    }

    /** The price level as the SDK gives it: text, empty when the slot names no price. */
    static String ecpmLevel(JSONObject slot) {
        return slot.has("price") ? String.valueOf(slot.optInt("price")) : "";
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    static void postDelayed(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }

    /** Video material is downloaded after the answer, which needs a connection. */
    static boolean online(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    static TextView view(Context context, int color, String word, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setBackgroundColor(color);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setText(word);
        view.setOnClickListener(onClick);
        return view;
    }

    /** Full-screen ads cover the activity's content. */
    static void cover(Activity activity, View view) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    static void detach(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
