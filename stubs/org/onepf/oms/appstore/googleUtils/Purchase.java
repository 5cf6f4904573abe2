/* Stand-in for OpenIAB (not served by any registry): written from this game's calls only. */
package org.onepf.oms.appstore.googleUtils;

public class Purchase {
    private final String mSku;
    private final String mDeveloperPayload;

    /**
     * Built from SKU and payload here, while the library parses purchase JSON.
     */
    public Purchase(String pSku, String pDeveloperPayload) {
        mSku = pSku;
        mDeveloperPayload = pDeveloperPayload;
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }
}
