/* Stand-in for the mediation SDK's plug-in side: the callback and data types that adapters report through. */
package io.dcloud.openapi.core.interfaces;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

import org.json.JSONObject;

public interface AOLLoader {

    /** Events of a video, splash or interstitial ad while the host shows it. */
    interface VideoAOLInteractionListener {
        void onShow();

        void onShowError(int code, String message);

        void onClick();

        void onClose();

        void onSkip();

        void onVideoPlayEnd();
    }

    interface RewVAOLInteractionListener extends VideoAOLInteractionListener {
        void onReward(JSONObject data);
    }

    /** Events of one feed or draw ad. */
    interface FeedAOLInteractionListener {
        void onRenderSuccess();

        void onRenderFail();

        void onShow();

        void onShowError();

        void onClicked();

        void onClosed(String reason);
    }

    interface DrawAOLInteractionListener extends FeedAOLInteractionListener {
        void onStart();

        void onPause();

        void onResume();

        void onEnd();
    }

    /** A feed ad that the app draws itself from getNativeAdInfo. */
    interface NativeAOLListener {
        void dislike(Activity activity);

        SparseArray<Object> getNativeAdInfo();

        void setVideoAdListener(VideoAdListener videoAdListener);

        View getVideoView(Activity activity);

        void registerViewForInteraction(Activity activity, FrameLayout containerView, List<View> clickViews,
                                        List<View> creativeViews, List<ImageView> logoViews);

        void setAppDownloadListener(AppDownloadListener listener);
    }

    interface AppInfo {
        String getApkSize();

        String getAppScore();

        String getAppDownloadCount();

        String getAppName();

        String getAppPackageName();

        String getAppVersion();

        String getDeveloperName();

        String getFunctionDescUrl();

        String getPermissionInfoUrl();

        String getPrivacyUrl();
    }

    interface NativeAdImage {
        int getWidth();

        int getHeight();

        String getImageUrl();
    }

    interface VideoAdListener {
        void onVideoStart();

        void onVideoCompleted();

        void onVideoError(int code, String message);
    }

    interface AppDownloadListener {
        void onIdle();

        void onDownloadStarted();

        void onProgressUpdate(int progress);

        void onDownloadFinished();

        void onDownloadFailed();

        void onInstalled();
    }
}
