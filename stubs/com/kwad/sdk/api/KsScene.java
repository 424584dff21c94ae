/* Stand-in for the Kuaishou (KS) ads SDK: what a load asks for. */
package com.kwad.sdk.api;

import java.util.Map;

public class KsScene {
    long posId;
    int width;
    int height;
    int adNum = 1;
    int sensorType;
    Map<String, String> rewardExtra;

    public static class Builder {
        private final KsScene scene = new KsScene();

        public Builder(long posId) {
            scene.posId = posId;
        }

        public Builder width(int width) {
            scene.width = width;
            return this;
        }

        public Builder height(int height) {
            scene.height = height;
            return this;
        }

        public Builder adNum(int adNum) {
            scene.adNum = adNum;
            return this;
        }

        /** -1: the ads may not use the motion sensors. */
        public Builder setSensorType(int sensorType) {
            scene.sensorType = sensorType;
            return this;
        }

        /** Handed to the server-side reward check of a reward video. */
        public Builder rewardCallbackExtraData(Map<String, String> extra) {
            scene.rewardExtra = extra;
            return this;
        }

        public KsScene build() {
            return scene;
        }
    }
}
