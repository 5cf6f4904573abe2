/* Stand-in for the old AdMob SDK (not served by any registry): written from this game's calls only; no ad is ever ready or shown. */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The banner: it counts the ads asked of it and stays empty. */
public class AdView extends View implements Ad {
    private int mRequestCount;

    public AdView(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
    }

    public void loadAd(AdRequest pRequest) {
        // Only counts the request; the SDK's AdView would fetch and show a banner.
        mRequestCount++;
    }

    public int getRequestCount() {
        return mRequestCount;
    }

    @Override
    public boolean isReady() {
        return false;
    }
}
