/*
 * Adds only a fixed adapter SDK version string to what it inherits from BaseAdAdapter.
 */
package io.dcloud.openapi.poly.adapter.gm;

import io.dcloud.openapi.poly.adapter.csj.BaseAdAdapter;

public class DGMAdAdapter extends BaseAdAdapter {


    @Override
    public String getAdapterSDKVersion() {
        return "5.5.2";
    }
}
