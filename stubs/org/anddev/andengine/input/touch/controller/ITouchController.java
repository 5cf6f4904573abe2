/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.input.touch.controller;

import android.view.MotionEvent;

import java.util.List;

import org.anddev.andengine.input.touch.TouchEvent;

/** Turns a MotionEvent into the touch events of its pointers (in surface coordinates). */
public interface ITouchController {
    List<TouchEvent> onHandleMotionEvent(MotionEvent pMotionEvent);
}
