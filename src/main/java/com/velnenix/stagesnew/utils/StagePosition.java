/*
 * Converts design-space coordinates to screen coordinates by multiplying them by the stage scale
 * factors held in Constants; for example, with STAGE_SCALE_X of 1.5, applyH(100) returns 150.
 */
package com.velnenix.stagesnew.utils;

import android.graphics.PointF;

import com.velnenix.stagesnew.vo.Constants;

public class StagePosition {

    public static float applyH(float valueX) {
        return Constants.STAGE_SCALE_X * valueX;
    }

    public static float applyV(float valueY) {
        return Constants.STAGE_SCALE_Y * valueY;
    }

    /**
     * Returns a new PointF on each call, with both axes scaled.
     */
    public static PointF getPoint(float posX, float posY) {
        return new PointF(Constants.STAGE_SCALE_X * posX, Constants.STAGE_SCALE_Y * posY);
    }
}
