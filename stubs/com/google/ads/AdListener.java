/* Stand-in for the old AdMob SDK (not served by any registry): written from this game's calls only; no ad is ever ready or shown. */
package com.google.ads;

public interface AdListener {
    void onReceiveAd(Ad pAd);

    void onFailedToReceiveAd(Ad pAd, AdRequest.ErrorCode pErrorCode);

    void onPresentScreen(Ad pAd);

    void onDismissScreen(Ad pAd);

    void onLeaveApplication(Ad pAd);
}
