/* Stand-in for the Kuaishou (KS) ads SDK: the privacy switches the app gives the SDK, asked on each request. */
package com.kwad.sdk.api;

public abstract class KsCustomController {

    /** May the SDK read the device id from the phone state? Allowed unless the app says otherwise. */
    public boolean canUsePhoneState() {
        return true;
    }

    public boolean canUseOaid() {
        return true;
    }
}
