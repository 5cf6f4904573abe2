/* Stand-in for AndEngine's multi-touch extension (not served by any registry): written from this game's calls only. */
package org.anddev.andengine.extension.input.touch.controller;

import android.content.Context;
import android.content.pm.PackageManager;

public class MultiTouch {
    public static boolean isSupported(Context pContext) {
        return pContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
    }
}
