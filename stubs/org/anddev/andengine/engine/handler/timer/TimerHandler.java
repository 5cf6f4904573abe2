/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.engine.handler.timer;

import org.anddev.andengine.engine.handler.IUpdateHandler;

/** Calls back once the seconds have passed; with auto reset, again every time they pass. */
public class TimerHandler implements IUpdateHandler {
    private float mTimerSeconds;
    private float mSecondsElapsed;
    private boolean mTriggered;
    private boolean mAutoReset;
    private final ITimerCallback mCallback;

    public TimerHandler(float pTimerSeconds, ITimerCallback pCallback) {
        this(pTimerSeconds, false, pCallback);
    }

    public TimerHandler(float pTimerSeconds, boolean pAutoReset, ITimerCallback pCallback) {
        mTimerSeconds = pTimerSeconds;
        mAutoReset = pAutoReset;
        mCallback = pCallback;
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        if (mAutoReset) {
            mSecondsElapsed += pSecondsElapsed;
            // With zero or fewer timer seconds this stub calls back once per update and stops;
            // AndEngine's loop has no such stop.
            while (mSecondsElapsed >= mTimerSeconds) {
                mSecondsElapsed -= mTimerSeconds;
                mCallback.onTimePassed(this);
                if (mTimerSeconds <= 0) {
                    break;
                }
            }
        } else if (!mTriggered) {
            mSecondsElapsed += pSecondsElapsed;
            if (mSecondsElapsed >= mTimerSeconds) {
                mTriggered = true;
                mCallback.onTimePassed(this);
            }
        }
    }

    @Override
    public void reset() {
        mTriggered = false;
        mSecondsElapsed = 0;
    }
}
