/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.util.modifier.ease;

public class EaseSineIn implements IEaseFunction {
    private static final EaseSineIn INSTANCE = new EaseSineIn();

    public static EaseSineIn getInstance() {
        return INSTANCE;
    }

    @Override
    public float getPercentage(float pSecondsElapsed, float pDuration) {
        float t = pDuration <= 0 ? 1 : pSecondsElapsed / pDuration;
        return 1 - (float) Math.cos(t * Math.PI / 2);
    }
}
