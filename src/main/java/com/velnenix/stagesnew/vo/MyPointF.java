package com.velnenix.stagesnew.vo;

import android.graphics.PointF;

import com.velnenix.stagesnew.utils.StagePosition;

public class MyPointF extends PointF {

	/**
	 * Takes stage coordinates and stores them already scaled through StagePosition.
	 */
	public MyPointF(float x, float y){
		x = StagePosition.applyH(x);
		y = StagePosition.applyV(y);
		this.x = x;
		this.y = y;
	}
}
