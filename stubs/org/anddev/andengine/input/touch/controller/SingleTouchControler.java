/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.input.touch.controller;

import android.view.MotionEvent;

import java.util.Collections;
import java.util.List;

import org.anddev.andengine.input.touch.TouchEvent;

/** Only the first pointer is seen. */
public class SingleTouchControler implements ITouchController {
    @Override
    public List<TouchEvent> onHandleMotionEvent(MotionEvent pMotionEvent) {
        int action = pMotionEvent.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP
                && action != MotionEvent.ACTION_CANCEL) {
            return Collections.emptyList();
        }
        return Collections.singletonList(new TouchEvent(pMotionEvent.getX(0), pMotionEvent.getY(0), action, 0, pMotionEvent));
    }
}
