/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.util.modifier.ease;

public interface IEaseFunction {
    /** Share of the span reached after pSecondsElapsed of pDuration seconds. */
    float getPercentage(float pSecondsElapsed, float pDuration);

    IEaseFunction DEFAULT = new IEaseFunction() {
        @Override
        public float getPercentage(float pSecondsElapsed, float pDuration) {
            return pDuration <= 0 ? 1 : pSecondsElapsed / pDuration;
        }
    };
}
