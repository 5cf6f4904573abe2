/*
 * Point whose coordinates are mapped through StagePosition when it is constructed.
 */
package com.velnenix.stagesnew.vo;

import android.graphics.PointF;

import com.velnenix.stagesnew.utils.StagePosition;

public class MyPointF extends PointF {

	public MyPointF(float x, float y){
		// The x value goes through the horizontal mapping and the y value through the vertical
		// one, so the stored values are already converted.
		this.x = StagePosition.applyH(x);
		this.y = StagePosition.applyV(y);
	}
}
