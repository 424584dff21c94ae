/* Stand-in for the mediation SDK's plug-in side: a provider's loader; video, splash and interstitial loaders are also the ad. */
package io.dcloud.openapi.core.module;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;
import android.view.ViewGroup;

import io.dcloud.openapi.core.entry.DCloudAOLSlot;
import io.dcloud.openapi.core.interfaces.AOLLoader;

import java.util.Collections;
import java.util.List;

public abstract class DCBaseAOLLoader extends DCBaseAOL {

    /** How a load reaches the host; only the first report of a load counts. */
    public interface LoadListener {
        void onLoaded(DCBaseAOLLoader loader, List<DCBaseAOL> ads);

        void onFailed(DCBaseAOLLoader loader, int code, String message);
    }

    private LoadListener loadListener;
    private AOLLoader.VideoAOLInteractionListener videoAdCallback;
    // -1 while loading, 0 once loaded, 1 while the host shows the ad
    private int adStatus = -1;
    private long loadStartTime;

    public DCBaseAOLLoader(DCloudAOLSlot slot, Activity activity) {
        super(slot, activity);
    }

    public abstract void init(String appId, String adapterVersion);

    public abstract void load();

    public void show(Activity activity) {
    }

    public void showIn(ViewGroup container) {
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public AOLLoader.VideoAOLInteractionListener getVideoAdCallback() {
        return videoAdCallback;
    }

    public void setVideoAdCallback(AOLLoader.VideoAOLInteractionListener videoAdCallback) {
        this.videoAdCallback = videoAdCallback;
    }

    public int getAdStatus() {
        return adStatus;
    }

    public void setAdStatus(int adStatus) {
        this.adStatus = adStatus;
    }

    public void startLoadTime() {
        loadStartTime = SystemClock.elapsedRealtime();
    }

    public void loadSuccess() {
        loadSuccess(Collections.singletonList(this));
    }

    public void loadSuccess(List<DCBaseAOL> ads) {
        adStatus = 0;
        LoadListener listener = takeListener();
        if (listener != null) {
            listener.onLoaded(this, ads);
        }
    }

    public void loadFail(int code, String message) {
        LoadListener listener = takeListener();
        if (listener != null) {
            listener.onFailed(this, code, message);
        }
    }

    private LoadListener takeListener() {
        if (loadStartTime > 0) {
            Log.d("DCBaseAOLLoader", getType() + " 加载耗时 " + (SystemClock.elapsedRealtime() - loadStartTime) + "ms");
        }
        LoadListener listener = loadListener;
        loadListener = null;
        return listener;
    }
}
