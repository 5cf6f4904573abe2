/*
 * Entity placed at StagePosition-scaled coordinates, with its z-index set from depth.
 */
package com.velnenix.stagesnew.objects;

import com.velnenix.stagesnew.utils.StagePosition;

import org.anddev.andengine.entity.Entity;

public class StageEntity extends Entity {

	public StageEntity(float pX, float pY, int depth) {
		super(StagePosition.applyH(pX), StagePosition.applyV(pY));
        
		this.setZIndex(depth);
	}
}
