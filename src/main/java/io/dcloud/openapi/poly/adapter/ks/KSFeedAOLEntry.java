/*
 * Wraps one KS feed ad and adapts it to the core ad API. The ad is either a template KsFeedAd or a
 * self-rendered KsNativeAd, held in the untyped ad field. Each method branches on its runtime
 * type: template ads go through getExpressAdView and render, while native ads expose their data
 * through getNativeAdInfo, getVideoView and registerViewForInteraction, which also draws a logo
 * overlay. Both SDK listener interfaces are implemented, so clicks, shows and dislikes from either
 * kind reach the same feed callback. The loader sets the ad through setAdEntry before any other
 * call, and destroy clears it.
 */
package io.dcloud.openapi.poly.adapter.ks;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import io.dcloud.openapi.core.entry.DCloudAOLSlot;
import io.dcloud.openapi.core.interfaces.AOLLoader;
import io.dcloud.openapi.core.module.DCBaseAOL;
import io.dcloud.openapi.core.util.AOLErrorUtil;
import io.dcloud.openapi.core.util.MainHandlerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class KSFeedAOLEntry extends DCBaseAOL implements KsFeedAd.AdInteractionListener, AOLLoader.NativeAOLListener, KsNativeAd.AdInteractionListener {

    /**
     * Holds a KsFeedAd or a KsNativeAd; any other type matches no branch, so the methods then do
     * nothing or report failure.
     */
    public Object ad;

    /**
     * The template view returned by getExpressAdView, kept so a later call can tell it is already
     * attached to a parent.
     */
    public View feedView;

    public KSFeedAOLEntry(DCloudAOLSlot slot, Activity activity) {
        super(slot, activity);
    }


    @Override
    public void biddingFail(int winPrice, int lossPrice, int biddingFailureType) {
        // Base bookkeeping runs first, then the SDK ad of either kind is told it lost, with the
        // winning price as winEcpm.
        super.biddingFail(winPrice, lossPrice, biddingFailureType);
        if (ad != null) {
            AdExposureFailedReason failedReason = new AdExposureFailedReason();
            failedReason.winEcpm = winPrice;
            if (ad instanceof KsFeedAd) {
                ((KsFeedAd) ad).reportAdExposureFailed(2, failedReason);
            } else if (ad instanceof KsNativeAd) {
                ((KsNativeAd) ad).reportAdExposureFailed(2, failedReason);
            }
        }
    }

    @Override
    public void biddingSuccess(int winPrice, int lossPrice) {
        super.biddingSuccess(winPrice, lossPrice);
        // Sets the winning price as the bid eCPM on whichever SDK ad type is held; a null ad
        // matches neither branch.
        if (ad instanceof KsFeedAd) {
            ((KsFeedAd) ad).setBidEcpm(winPrice);
        } else if (ad instanceof KsNativeAd) {
            ((KsNativeAd) ad).setBidEcpm(winPrice);
        }
    }

    @Override
    public boolean isValid() {
        return ad != null;
    }

    @Override
    public String getType() {
        return "ks";
    }

    @Override
    public View getExpressAdView(Activity activity) {

        /**
         * 视图已被添加到父布局时不再返回，避免重复添加报错。
         */
        if (feedView != null && feedView.getParent() != null) {
            // An attached view cannot be added again, so the caller gets onShowError and null.
            if (getFeedAdCallback() != null) {
                getFeedAdCallback().onShowError();
            }
            return null;
        }
        // A native ad leaves feedView unset, so this returns null for it. A template ad gets a
        // fresh view from the SDK on each call, which replaces the cached one.
        if (ad instanceof KsFeedAd) {
            feedView = ((KsFeedAd) ad).getFeedView(activity);
        }
        return feedView;
    }


    @Override
    public void dislike(Activity activity) {
        // Only native ads are closed from here; template ads reach onDislikeClicked only through
        // the SDK listener.
        if (ad instanceof KsNativeAd) {
            onDislikeClicked();
        }
    }

    @Override
    public void render() {
        // Rendering while the view is already attached is reported as both a render failure and a
        // show error.
        if (feedView != null && feedView.getParent() != null) {
            if (getFeedAdCallback() != null) {
                getFeedAdCallback().onRenderFail();
                getFeedAdCallback().onShowError();
            }
            return;
        }
        // Only a template ad renders: its listener is attached, then success is posted to the main
        // thread. Native ads and a cleared ad report onRenderFail synchronously instead.
        if (ad instanceof KsFeedAd) {
            ((KsFeedAd) ad).setAdInteractionListener(this);
            MainHandlerUtil.getMainHandler().post(() -> {
                if (getFeedAdCallback() != null) {
                    getFeedAdCallback().onRenderSuccess();
                }
            });

        } else {
            if (getFeedAdCallback() != null) {
                getFeedAdCallback().onRenderFail();
            }
        }
    }

    @Override
    public SparseArray<Object> getNativeAdInfo() {
        // Template ads and a cleared ad get an empty array; keys are filled only for a native ad.
        SparseArray<Object> data = new SparseArray<>();
        if (ad instanceof KsNativeAd) {
            data.put(1000, ((KsNativeAd) ad).getActionDescription()); // 按钮文字
            data.put(1001, ((KsNativeAd) ad).getAdDescription()); // 描述
            data.put(1002, ((KsNativeAd) ad).getAppIconUrl()); // 图标
            data.put(1003, ((KsNativeAd) ad).getAdSource()); // 来源
            data.put(1005, false); // 是否模板广告
            data.put(1007, ((KsNativeAd) ad).getInteractionType()); // 交互类型

            // 1：下载类应用广告
            if (((KsNativeAd) ad).getInteractionType() == 1) {
                data.put(1004, ((KsNativeAd) ad).getAppName()); // 标题
                // The AppInfo getters read the ad field each time they are called instead of
                // copying values now; the numeric size and score become strings by concatenation,
                // so a size of 12345 yields "12345".
                data.put(1006, new AOLLoader.AppInfo() {
                    @Override
                    public String getApkSize() {
                        return "" + ((KsNativeAd) ad).getAppPackageSize();
                    }

                    @Override
                    public String getAppScore() {
                        return "" + ((KsNativeAd) ad).getAppScore();
                    }

                    @Override
                    public String getAppDownloadCount() {
                        return ((KsNativeAd) ad).getAppDownloadCountDes();
                    }

                    @Override
                    public String getAppName() {
                        return ((KsNativeAd) ad).getAppName();
                    }

                    @Override
                    public String getAppPackageName() {
                        return ((KsNativeAd) ad).getAppPackageName();
                    }

                    @Override
                    public String getAppVersion() {
                        return ((KsNativeAd) ad).getAppVersion();
                    }

                    @Override
                    public String getDeveloperName() {
                        return ((KsNativeAd) ad).getCorporationName();
                    }

                    @Override
                    public String getFunctionDescUrl() {
                        return ((KsNativeAd) ad).getIntroductionInfoUrl();
                    }

                    @Override
                    public String getPermissionInfoUrl() {
                        return ((KsNativeAd) ad).getPermissionInfoUrl();
                    }

                    @Override
                    public String getPrivacyUrl() {
                        return ((KsNativeAd) ad).getAppPrivacyUrl();
                    }
                });
            } else {
                // Other interaction types use the product name as the title and get no 1006 entry.
                data.put(1004, ((KsNativeAd) ad).getProductName());
            }
            // 1008：素材类型，1009：图片列表，1010：视频时长
            switch (((KsNativeAd) ad).getMaterialType()) {
                // Types 1 and 8 both map to 1008 value 1. Only type 1 reports the real video
                // duration; type 8 reports 0. For example, type 1 with a duration of 15 gives
                // 1008=1 and 1010=15.
                case 1:
                case 8: {
                    if (((KsNativeAd) ad).getMaterialType() == 1) {
                        data.put(1010, ((KsNativeAd) ad).getVideoDuration());
                    } else {
                        data.put(1010, 0);
                    }
                    data.put(1008, 1);
                    break;
                }
                case 2: {

                    // Types 2 and 3/5 both fill key 1009 with an image list, which is empty when
                    // the SDK returns none; they differ only in the 1008 value.
                    data.put(1008, 2);
                    List<KsImage> imageList = ((KsNativeAd) ad).getImageList();
                    List<AOLLoader.NativeAdImage> list = new ArrayList<>();
                    if (imageList != null && !imageList.isEmpty()) {
                        for (KsImage image : imageList) {
                            // Each wrapper reads its KsImage on demand; the loop variable is
                            // effectively final, so every wrapper keeps its own image.
                            list.add(new AOLLoader.NativeAdImage() {
                                @Override
                                public int getWidth() {
                                    return image.getWidth();
                                }

                                @Override
                                public int getHeight() {
                                    return image.getHeight();
                                }

                                @Override
                                public String getImageUrl() {
                                    return image.getImageUrl();
                                }
                            });
                        }
                    }
                    data.put(1009, list);
                    break;
                }
                case 3:
                case 5: {
                    data.put(1008, 3);
                    List<KsImage> imageList = ((KsNativeAd) ad).getImageList();
                    List<AOLLoader.NativeAdImage> list = new ArrayList<>();
                    if (imageList != null && !imageList.isEmpty()) {
                        for (KsImage image : imageList) {
                            list.add(new AOLLoader.NativeAdImage() {
                                @Override
                                public int getWidth() {
                                    return image.getWidth();
                                }

                                @Override
                                public int getHeight() {
                                    return image.getHeight();
                                }

                                @Override
                                public String getImageUrl() {
                                    return image.getImageUrl();
                                }
                            });
                        }
                    }
                    data.put(1009, list);
                    break;
                }
                default: {
                    // Unlisted material types report 0 and put neither an image list nor a
                    // duration.
                    data.put(1008, 0);
                    break;
                }

            }

        }
        return data;
    }

    @Override
    public void setVideoAdListener(AOLLoader.VideoAdListener videoAdListener) {
        // Only native ads get a playback listener. A null videoAdListener is tolerated, and its
        // events are then dropped.
        if (ad instanceof KsNativeAd) {
            ((KsNativeAd) ad).setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
                @Override
                public void onVideoPlayStart() {
                    if (videoAdListener != null) {
                        videoAdListener.onVideoStart();
                    }
                }

                @Override
                public void onVideoPlayComplete() {
                    if (videoAdListener != null) {
                        videoAdListener.onVideoCompleted();
                    }
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    if (videoAdListener != null) {
                        // The SDK error code is passed through, but the extra value is dropped and
                        // the message is a generic one.
                        videoAdListener.onVideoError(code, AOLErrorUtil.getErrorMsg(-200000));
                    }
                }
            });

        }
    }

    @Override
    public View getVideoView(Activity activity) {
        View videoView = null;
        if (ad instanceof KsNativeAd) {
            // Only material type 1 yields a video view; types 8, 2 and the rest get null, as do
            // template ads.
            if (((KsNativeAd) ad).getMaterialType() == 1) {
                videoView = ((KsNativeAd) ad).getVideoView(activity, null);
            }
        }
        return videoView;
    }

    @Override
    public void registerViewForInteraction(Activity activity, FrameLayout containerView,
                                           List<View> clickViews, List<View> creativeViews, List<ImageView> logoViews) {

        if (ad instanceof KsNativeAd) {
            // Maps each view to the value the SDK receives: 2 for clickViews and 1 for
            // creativeViews, skipping null views. Because creativeViews are added second, a view
            // in both lists ends up with 1.
            Map<View, Integer> viewIdMap = new HashMap<>();
            if (clickViews != null) {
                for (View view : clickViews) {
                    if (view != null) {
                        viewIdMap.put(view, 2);
                    }
                }
            }
            if (creativeViews != null) {
                for (View view : creativeViews) {
                    if (view != null) {
                        viewIdMap.put(view, 1);
                    }
                }
            }
            //ks 本身不添加logo
            Context context = containerView.getContext();
            // The sizes below are dp values times density. At density 3 the padding is 0, 3, 6, 3
            // px, the icon is 42 by 30 px, the margin is 12 px and the corner radius is 6 px.
            // containerView must be non-null here.
            float scale = context.getResources().getDisplayMetrics().density;
            LinearLayout logoLayout = new LinearLayout(context);
            logoLayout.setOrientation(LinearLayout.HORIZONTAL);
            logoLayout.setGravity(Gravity.CENTER);


            logoLayout.setPadding(0, (int) (scale * 1), (int) (scale * 2), (int) (scale * 1));
            String logoUrl = ((KsNativeAd) ad).getAdSourceLogoUrl(0);
            // The icon is added only when the SDK gives a non-empty logo URL; Glide fills the
            // ImageView asynchronously.
            if (!TextUtils.isEmpty(logoUrl)) {

                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                Glide.with(containerView.getContext()).load(logoUrl).into(imageView);
                logoLayout.addView(imageView, new ViewGroup.LayoutParams((int) (scale * 14), (int) (scale * 10)));
            }

            String logoName = ((KsNativeAd) ad).getAdSource();
            // The source name is added only when it is non-empty. If neither icon nor text was
            // added, no overlay is attached.
            if (!TextUtils.isEmpty(logoName)) {
                TextView textView = new TextView(context);
                textView.setText(logoName);
                textView.setTextSize(scale * 4);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.parseColor("#FFFFFF"));
                logoLayout.addView(textView);
            }
            int padding = (int) (scale * 4);
            // The overlay sits in the bottom-end corner on a rounded, semi-transparent dark
            // background, and is added to the container before the views are registered with the
            // SDK.
            if (logoLayout.getChildCount() != 0) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, padding, padding);
                layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
                GradientDrawable gradientDrawable = new GradientDrawable();
                // 设置形状
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                // 设置圆角属性
                float cornerRadius = 2 * scale;
                gradientDrawable.setCornerRadius(cornerRadius);
                gradientDrawable.setColor(Color.parseColor("#AA444444"));
                logoLayout.setBackground(gradientDrawable);
                containerView.addView(logoLayout, layoutParams);
            }
            ((KsNativeAd) ad).registerViewForInteraction(activity, containerView, viewIdMap, this);
        }
    }

    @Override
    public void setAppDownloadListener(AOLLoader.AppDownloadListener listener) {
        // Each SDK download state is forwarded one to one to the given listener.
        if (ad instanceof KsNativeAd) {
            ((KsNativeAd) ad).setDownloadListener(new KsAppDownloadListener() {
                @Override
                public void onIdle() {
                    listener.onIdle();
                }

                @Override
                public void onDownloadStarted() {
                    listener.onDownloadStarted();
                }

                @Override
                public void onProgressUpdate(int progress) {
                    listener.onProgressUpdate(progress);
                }

                @Override
                public void onDownloadFinished() {
                    listener.onDownloadFinished();
                }

                @Override
                public void onDownloadFailed() {
                    listener.onDownloadFailed();
                }

                @Override
                public void onInstalled() {
                    listener.onInstalled();
                }
            });
        }
    }

    @Override
    public void onAdClicked(View view, KsNativeAd ksNativeAd) {
        if (getFeedAdCallback() != null) {
            getFeedAdCallback().onClicked();
        }
    }

    @Override
    public void onAdShow(KsNativeAd ksNativeAd) {
        if (getFeedAdCallback() != null) {
            getFeedAdCallback().onShow();
        }
    }

    @Override
    public void destroy() {
        // After clearing, isValid is false, getNativeAdInfo is empty and render fails; feedView is
        // kept.
        if (ad != null) {
            this.ad = null;
        }
    }


    @Override
    public void onDislikeClicked() {
        // A dislike from either source closes the ad with an empty reason string.
        if (getFeedAdCallback() != null) {
            getFeedAdCallback().onClosed("");
        }
    }

    @Override
    public void onDownloadTipsDialogShow() {

    }

    @Override
    public void onDownloadTipsDialogDismiss() {

    }


    @Override
    public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
        return false;
    }

    @Override
    public void onAdClicked() {

        if (getFeedAdCallback() != null) {
            getFeedAdCallback().onClicked();
        }

    }

    @Override
    public void onAdShow() {

        if (getFeedAdCallback() != null) {
            getFeedAdCallback().onShow();
        }
    }

    /**
     * The loader calls this before render or any view method. Any object is accepted, but only the
     * two SDK ad types are acted on.
     */
    public void setAdEntry(Object ad) {
        this.ad = ad;
    }

}
