/*
 * Stand-in for the mediation SDK's ad service: the host part. It creates the adapters that the settings
 * name for an adpid, loads them (bidding round first, then waterfall) and hands on the ads that serve.
 */
package io.dcloud.ads.core.host;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import io.dcloud.ads.core.DCloudAdManager;
import io.dcloud.openapi.core.adapter.IAdAdapter;
import io.dcloud.openapi.core.entry.DCloudAOLSlot;
import io.dcloud.openapi.core.interfaces.AOLLoader;
import io.dcloud.openapi.core.module.DCBaseAOL;
import io.dcloud.openapi.core.module.DCBaseAOLLoader;
import io.dcloud.openapi.core.util.AOLErrorUtil;
import io.dcloud.openapi.core.util.AdUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdHost {
    private static final String TAG = "AdHost";

    public interface Callback {
        void onLoad(List<DCBaseAOL> ads);

        void onError(int code, String message, JSONArray failures);
    }

    /** Loads the slot type for an adpid; the callback gets the winner's ads or every failure. */
    public static void load(Activity activity, String adpid, int type, Callback callback) {
        List<DCBaseAOLLoader> bidders = new ArrayList<>();
        List<DCBaseAOLLoader> waterfall = new ArrayList<>();
        JSONArray providers = StandInSettings.providers(adpid);
        for (int i = 0; providers != null && i < providers.length(); i++) {
            DCBaseAOLLoader loader = create(activity, type, providers.optJSONObject(i));
            if (loader != null) {
                (loader.isSlotSupportBidding() ? bidders : waterfall).add(loader);
            }
        }
        new Round(bidders, waterfall, callback).start();
    }

    private static DCBaseAOLLoader create(Activity activity, int type, JSONObject provider) {
        IAdAdapter adapter;
        try {
            adapter = (IAdAdapter) Class.forName(provider.optString("adapter")).newInstance();
        } catch (Exception e) {
            Log.e(TAG, "没有找到适配器 " + provider.optString("adapter"), e);
            return null;
        }
        if (!adapter.isSupport()) {
            return null;
        }
        DCBaseAOLLoader loader = adapter.getAd(activity, new DCloudAOLSlot(type, provider));
        if (loader == null) {
            return null;
        }
        // Handed over before each load, so an agreement stored later takes effect.
        adapter.updatePrivacyConfig(DCloudAdManager.getPrivacyConfig());
        adapter.setPersonalAd(AdUtil.getPersonalAd(activity));
        loader.init(provider.optString("appId"), adapter.getAdapterSDKVersion());
        return loader;
    }

    /** Shows a loaded video, interstitial or splash ad; its events reach the callback. */
    public static void show(DCBaseAOLLoader loader, Activity activity, AOLLoader.VideoAOLInteractionListener callback) {
        loader.setVideoAdCallback(callback);
        loader.setAdStatus(1);
        loader.show(activity);
    }

    public static void showIn(DCBaseAOLLoader loader, ViewGroup container, AOLLoader.VideoAOLInteractionListener callback) {
        loader.setVideoAdCallback(callback);
        loader.setAdStatus(1);
        loader.showIn(container);
    }

    private static class Round implements DCBaseAOLLoader.LoadListener {
        private final List<DCBaseAOLLoader> bidders;
        private final List<DCBaseAOLLoader> waterfall;
        private final Callback callback;
        private final Map<DCBaseAOLLoader, List<DCBaseAOL>> bids = new LinkedHashMap<>();
        private final JSONArray failures = new JSONArray();
        private int pending;

        Round(List<DCBaseAOLLoader> bidders, List<DCBaseAOLLoader> waterfall, Callback callback) {
            this.bidders = bidders;
            this.waterfall = waterfall;
            this.callback = callback;
        }

        void start() {
            pending = bidders.size();
            if (pending == 0) {
                next();
                return;
            }
            for (DCBaseAOLLoader loader : bidders) {
                loader.setLoadListener(this);
                loader.load();
            }
        }

        @Override
        public void onLoaded(DCBaseAOLLoader loader, List<DCBaseAOL> ads) {
            if (pending > 0) {
                bids.put(loader, ads);
                if (--pending == 0) {
                    settle();
                }
            } else {
                // waterfall: the first provider that loads serves
                callback.onLoad(ads);
            }
        }

        @Override
        public void onFailed(DCBaseAOLLoader loader, int code, String message) {
            try {
                failures.put(new JSONObject().put("provider", loader.getType()).put("slotId", loader.getSlotId())
                        .put("code", code).put("message", message));
            } catch (JSONException e) {
            }
            if (pending > 0) {
                if (--pending == 0) {
                    settle();
                }
            } else {
                next();
            }
        }

        /** The highest price wins; the others learn they lost on price (reason 2). */
        private void settle() {
            DCBaseAOLLoader winner = null;
            int best = Integer.MIN_VALUE;
            int second = Integer.MIN_VALUE;
            for (Map.Entry<DCBaseAOLLoader, List<DCBaseAOL>> bid : bids.entrySet()) {
                int price = price(bid.getValue());
                if (winner == null || price > best) {
                    second = best;
                    best = price;
                    winner = bid.getKey();
                } else if (price > second) {
                    second = price;
                }
            }
            if (winner == null) {
                next();
                return;
            }
            for (Map.Entry<DCBaseAOLLoader, List<DCBaseAOL>> bid : bids.entrySet()) {
                if (bid.getKey() != winner) {
                    for (DCBaseAOL ad : bid.getValue()) {
                        ad.biddingFail(best, price(bid.getValue()), 2);
                    }
                }
            }
            for (DCBaseAOL ad : bids.get(winner)) {
                ad.biddingSuccess(best, second == Integer.MIN_VALUE ? best : second);
            }
            callback.onLoad(bids.get(winner));
        }

        private void next() {
            if (waterfall.isEmpty()) {
                callback.onError(-40003, AOLErrorUtil.getErrorMsg(-40003), failures);
                return;
            }
            DCBaseAOLLoader loader = waterfall.remove(0);
            loader.setLoadListener(this);
            loader.load();
        }

        private static int price(List<DCBaseAOL> ads) {
            int price = -1;
            for (DCBaseAOL ad : ads) {
                price = Math.max(price, ad.getBiddingECPM());
            }
            return price;
        }
    }
}
