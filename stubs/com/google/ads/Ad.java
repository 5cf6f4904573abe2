/* Stand-in for the old AdMob SDK (not served by any registry): written from this game's calls only; no ad is ever ready or shown. */
package com.google.ads;

public interface Ad {
    boolean isReady();
}
