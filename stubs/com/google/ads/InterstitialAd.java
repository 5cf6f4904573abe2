/* Stand-in for the old AdMob SDK (not served by any registry): written from this game's calls only; no ad is ever ready or shown. */
package com.google.ads;

import android.app.Activity;

/** The full-screen ad: every request fails with NO_FILL, so it is never ready and show does nothing. */
public class InterstitialAd implements Ad {
    private AdListener mListener;
    private int mRequestCount;
    private int mShowCount;

    public InterstitialAd(Activity pActivity, String pAdUnitId) {
    }

    public void setAdListener(AdListener pListener) {
        mListener = pListener;
    }

    public void loadAd(AdRequest pRequest) {
        mRequestCount++;
        if (mListener != null) {
            // Always NO_FILL here; the SDK fetches an ad and calls onReceiveAd when one arrives.
            mListener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
        }
    }

    public int getRequestCount() {
        return mRequestCount;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    public void show() {
        mShowCount++;
    }

    public int getShowCount() {
        return mShowCount;
    }
}
