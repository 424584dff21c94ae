/* Stand-in for the Baidu ads SDK: the start configuration (app id, dialog, extra parameters). */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class BDAdConfig {
    private final String appsid;
    private final Map<String, String> extras;

    private BDAdConfig(Builder builder) {
        this.appsid = builder.appsid;
        this.extras = builder.extras;
    }

    /**
     * Here init only logs the app id and extras, while the Baidu SDK's init starts the SDK.
     */
    public void init() {
        Log.i("BDAdConfig", "百度SDK初始化 appsid=" + appsid + " " + extras);
    }

    public static class Builder {
        private String appsid;
        private BDDialogParams dialogParams;
        private final Map<String, String> extras = new HashMap<>();

        public Builder setAppsid(String appsid) {
            this.appsid = appsid;
            return this;
        }

        public Builder setDialogParams(BDDialogParams dialogParams) {
            this.dialogParams = dialogParams;
            return this;
        }

        public Builder putExtraParam(String key, String value) {
            extras.put(key, value);
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(this);
        }
    }
}
