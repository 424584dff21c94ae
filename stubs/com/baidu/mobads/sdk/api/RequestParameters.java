/* Stand-in for the Baidu ads SDK: the parameters of a feed request (the width in pixels). */
package com.baidu.mobads.sdk.api;

public class RequestParameters {
    final int width;

    private RequestParameters(Builder builder) {
        this.width = builder.width;
    }

    public static class Builder {
        private int width;

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(this);
        }
    }
}
