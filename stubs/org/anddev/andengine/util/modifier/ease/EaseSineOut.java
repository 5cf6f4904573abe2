/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.util.modifier.ease;

public class EaseSineOut implements IEaseFunction {
    private static final EaseSineOut INSTANCE = new EaseSineOut();

    public static EaseSineOut getInstance() {
        return INSTANCE;
    }

    @Override
    public float getPercentage(float pSecondsElapsed, float pDuration) {
        float t = pDuration <= 0 ? 1 : pSecondsElapsed / pDuration;
        return (float) Math.sin(t * Math.PI / 2);
    }
}
