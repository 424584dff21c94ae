/* Stand-in for the Kuaishou (KS) ads SDK: why an ad that lost a bidding round was not shown. */
package com.kwad.sdk.api.model;

public class AdExposureFailedReason {
    /** The price that won the round. */
    public int winEcpm;
}
