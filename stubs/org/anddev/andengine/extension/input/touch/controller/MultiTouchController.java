/* Stand-in for AndEngine's multi-touch extension (not served by any registry): written from this game's calls only. */
package org.anddev.andengine.extension.input.touch.controller;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.controller.ITouchController;

/** Every pointer is seen with its own id: a second finger's down and up, and a move of each pointer. */
public class MultiTouchController implements ITouchController {
    @Override
    public List<TouchEvent> onHandleMotionEvent(MotionEvent pMotionEvent) {
        ArrayList<TouchEvent> events = new ArrayList<TouchEvent>();
        int action = pMotionEvent.getActionMasked();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP: {
            int index = pMotionEvent.getActionIndex();
            int touchAction = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN
                    ? TouchEvent.ACTION_DOWN : TouchEvent.ACTION_UP;
            events.add(new TouchEvent(pMotionEvent.getX(index), pMotionEvent.getY(index), touchAction,
                    pMotionEvent.getPointerId(index), pMotionEvent));
            break;
        }
        case MotionEvent.ACTION_MOVE:
        case MotionEvent.ACTION_CANCEL:
            for (int i = 0; i < pMotionEvent.getPointerCount(); i++) {
                events.add(new TouchEvent(pMotionEvent.getX(i), pMotionEvent.getY(i), action,
                        pMotionEvent.getPointerId(i), pMotionEvent));
            }
            break;
        default:
            break;
        }
        return events;
    }
}
