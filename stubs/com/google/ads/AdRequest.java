/* Stand-in for the old AdMob SDK (not served by any registry): written from this game's calls only; no ad is ever ready or shown. */
package com.google.ads;

public class AdRequest {
    public enum ErrorCode { NO_FILL, NETWORK_ERROR, INTERNAL_ERROR, INVALID_REQUEST }
}
