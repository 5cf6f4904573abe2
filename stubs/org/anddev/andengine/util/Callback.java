/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.util;

public interface Callback<T> {
    void onCallback(T pCallbackValue);
}
