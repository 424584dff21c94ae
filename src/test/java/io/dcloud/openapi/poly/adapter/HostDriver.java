/*
 * Collects every callback from the ad host into one ordered list of short event strings, so a test
 * can check a whole sequence with a single toString comparison. load starts a host load and drains
 * the main looper, after which onLoad has filled ads or onError has filled failures. show, showIn
 * and listenFeed act on what was loaded, so they belong after a successful load. Each step idles
 * the main looper, so posted callbacks are already recorded when it returns.
 */
package io.dcloud.openapi.poly.adapter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import io.dcloud.ads.core.host.AdHost;
import io.dcloud.openapi.core.interfaces.AOLLoader;
import io.dcloud.openapi.core.module.DCBaseAOL;
import io.dcloud.openapi.core.module.DCBaseAOLLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/** Drives an adpid through the mediation stand-in's host, as the program does, and records every event. */
public class HostDriver implements AdHost.Callback, AOLLoader.RewVAOLInteractionListener, AOLLoader.DrawAOLInteractionListener {
    /**
     * Each entry is the callback kind, with any count, code, message, reason or reward payload
     * appended, e.g. "load:2" or "showError:-5008:...".
     */
    public final List<String> events = new ArrayList<>();
    /**
     * Null until onLoad runs; loader() and listenFeed throw NullPointerException before that.
     */
    public List<DCBaseAOL> ads;
    public JSONArray failures;

    /**
     * Returns only after the main looper is idle, so callbacks posted by the load are already in
     * events or failures.
     */
    public static HostDriver load(Activity activity, String adpid, int type) {
        HostDriver driver = new HostDriver();
        AdHost.load(activity, adpid, type, driver);
        idle();
        return driver;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the first loaded entry and casts it, which throws ClassCastException if that entry is
     * not a DCBaseAOLLoader.
     */
    public DCBaseAOLLoader loader() {
        return (DCBaseAOLLoader) ads.get(0);
    }

    /** Shows the loaded ad, or with a null activity asks the loader for its error. */
    public HostDriver show(Activity activity) {
        AdHost.show(loader(), activity, this);
        idle();
        return this;
    }

    public HostDriver showIn(ViewGroup container) {
        AdHost.showIn(loader(), container, this);
        idle();
        return this;
    }

    /** Listens to every feed or draw entry that was loaded. */
    public HostDriver listenFeed() {
        for (DCBaseAOL ad : ads) {
            // All entries report into this one events list, so renders and clicks from several
            // entries interleave in it.
            ad.setFeedAdCallback(this);
        }
        return this;
    }

    @Override
    public void onLoad(List<DCBaseAOL> ads) {
        this.ads = ads;
        events.add("load:" + ads.size());
    }

    @Override
    public void onError(int code, String message, JSONArray failures) {
        this.failures = failures;
        events.add("error:" + code);
    }

    @Override
    public void onShow() {
        events.add("show");
    }

    @Override
    public void onShowError(int code, String message) {
        events.add("showError:" + code + ":" + message);
    }

    @Override
    public void onClick() {
        events.add("click");
    }

    @Override
    public void onClose() {
        events.add("close");
    }

    @Override
    public void onSkip() {
        events.add("skip");
    }

    @Override
    public void onVideoPlayEnd() {
        events.add("videoEnd");
    }

    @Override
    public void onReward(org.json.JSONObject data) {
        events.add("reward:" + data);
    }

    @Override
    public void onRenderSuccess() {
        events.add("renderSuccess");
    }

    @Override
    public void onRenderFail() {
        events.add("renderFail");
    }

    /**
     * This no-argument showError comes from the feed and draw listener, so it is recorded without
     * a code, unlike the host's coded showError.
     */
    @Override
    public void onShowError() {
        events.add("showError");
    }

    @Override
    public void onClicked() {
        events.add("clicked");
    }

    @Override
    public void onClosed(String reason) {
        events.add("closed:" + reason);
    }

    @Override
    public void onStart() {
        events.add("start");
    }

    @Override
    public void onPause() {
        events.add("pause");
    }

    @Override
    public void onResume() {
        events.add("resume");
    }

    @Override
    public void onEnd() {
        events.add("end");
    }
}
