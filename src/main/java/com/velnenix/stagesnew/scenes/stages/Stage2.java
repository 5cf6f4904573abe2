/*
 * Runs a tilt puzzle: on each frame, while the Constants.ACC_Y and ACC_Z readings stay in a set
 * range, the ball sprite climbs until it reaches a scaled height, and then the room plays the
 * success sound and opens its doors.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.Constants;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

public class Stage2 extends TopRoom{

	private StageSprite ball;
	private float topY;
	private boolean isBallMoving;

	public Stage2(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();

		isBallMoving = false;
		// Target height, scaled by StagePosition for the screen; the ball starts lower, at 377
		// before scaling.
		topY = StagePosition.applyV(140);

		ball = new StageSprite(45, 377, 24, 26, getSkin("stage2/ball.png", 64, 64), getDepth());
		attachChild(ball);

		super.initRoom();
	}

	@Override
	public void onEnterFrame() {
		super.onEnterFrame();
		
		try {
			// All three bounds must hold on the same frame, so ACC_Y = -7 moves nothing even with
			// ACC_Z in range.
			if (Constants.ACC_Z > -3 && Constants.ACC_Z < 6 && Constants.ACC_Y < -7 && !isLevelComplete) {
				if (ball.getY() > topY) {
					// Climbs 2 units per frame, so the climb speed follows the frame rate.
					ball.setPosition(ball.getX(), ball.getY() - 2);
				} else {
					if (!isLevelComplete) {
						SoundsEnum.playSound(SoundsEnum.SUCCESS);
					}
					openDoors();
		
				}
			}
		} catch (Exception e) {

		}
	}
}
