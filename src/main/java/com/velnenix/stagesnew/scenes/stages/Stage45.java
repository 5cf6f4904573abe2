/*
 * Runs a timed gathering puzzle. Eight balls start at fixed points and must all be dragged onto
 * one invisible drop zone before a countdown reaches zero. updateTime schedules a one-second timer
 * that steps the timer sprite's tile index down, and it calls checkTheWon whenever the index is at
 * 0. That check either hides the balls and opens the doors, or sends every ball back to its start
 * through refreshBalls. Dragging is handled entirely in onSceneTouchEvent, with each ball's object
 * data used as a "being moved" flag.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageObject;
import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.MyPointF;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage45 extends TopRoom {

	private StageObject timer;
	private TimerHandler timeHandler;
	private ArrayList<StageSprite> balls;
	private ArrayList<MyPointF> positions;
	private UnseenButton ballPlace;
	private MyPointF setPoint;

	public Stage45(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();

		setPoint = new MyPointF(219, 284);

		ballPlace = new UnseenButton(202, 263, 73, 71, getDepth());

		// Start points are matched to balls by index, so this list needs at least as many entries
		// as balls.
		positions = new ArrayList<MyPointF>() {{

			add(new MyPointF(23, 97));
			add(new MyPointF(23, 276));
			add(new MyPointF(23, 454));
			add(new MyPointF(218, 507));
			add(new MyPointF(411, 454));
			add(new MyPointF(411, 276));
			add(new MyPointF(411, 97));
			add(new MyPointF(217, 23));

		}};

		final TextureRegion ballTexture = getSkin("stage45/ball.png", 64, 64);

		balls = new ArrayList<StageSprite>() {{

			add(new StageSprite(0, 0, 42, 44, ballTexture, getDepth()));
			// The first ball uses the loaded region itself; each later ball gets its own deep copy
			// of it.
			add(new StageSprite(0, 0, 42, 44, ballTexture.deepCopy(), getDepth()));
			add(new StageSprite(0, 0, 42, 44, ballTexture.deepCopy(), getDepth()));
			add(new StageSprite(0, 0, 42, 44, ballTexture.deepCopy(), getDepth()));
			add(new StageSprite(0, 0, 42, 44, ballTexture.deepCopy(), getDepth()));
			add(new StageSprite(0, 0, 42, 44, ballTexture.deepCopy(), getDepth()));
			add(new StageSprite(0, 0, 42, 44, ballTexture.deepCopy(), getDepth()));
			add(new StageSprite(0, 0, 42, 44, ballTexture.deepCopy(), getDepth()));
		}};

		timer = new StageObject(213, 114, 53, 54,
				getTiledSkin("stage45/numbers.png", 256, 128, 3, 2), 5, getDepth());

		for (StageSprite ball : balls) {
			// An empty string marks a ball that is not being dragged.
			ball.setObjData("");
			attachAndRegisterTouch(ball);
		}

		attachChild(ballPlace);
		attachChild(timer);

		updateTime();

		refreshBalls();

		super.initRoom();
	}

	private void updateTime() {

		if (!isLevelComplete) {

			// The handler unregisters itself and then calls updateTime again, so only one timer is
			// pending at a time. The chain stops once isLevelComplete is true when the next timer
			// would be scheduled.
			mainScene.registerUpdateHandler(new TimerHandler(1, new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					mainScene.unregisterUpdateHandler(pTimerHandler);

					// The index counts down and wraps: tile 2 becomes 1, then 0. At 0 the win
					// check runs before the index goes back to 5.
					int nextTileIndex = timer.getCurrentTileIndex() == 0 ? 5 : timer.getCurrentTileIndex() - 1;

					if (timer.getCurrentTileIndex() == 0) {
						checkTheWon();
					}

					timer.setCurrentTileIndex(nextTileIndex);

					updateTime();
				}
			}));
		}
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if (super.onSceneTouchEvent(pScene, pSceneTouchEvent)) {
			return true;
		} else {

			if (pSceneTouchEvent.isActionMove()) {

				for (int i = 0; i < balls.size(); i++) {
					// A ball already flagged "move" keeps following the finger after the finger
					// slides off it. Every moved ball is centred on the touch point.
					if (balls.get(i).contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()) ||
							balls.get(i).getObjData().length() > 0) {

						balls.get(i).setPosition(pSceneTouchEvent.getX() - balls.get(i).getWidth() / 2, pSceneTouchEvent.getY() - balls.get(i).getHeight() / 2);
						balls.get(i).setObjData("move");
					}
				}
			}

			if (pSceneTouchEvent.isActionUp()) {

				for (int i = 0; i < balls.size(); i++) {

					// Any ball left overlapping the zone snaps to setPoint, and every drag flag is
					// cleared.
					if (balls.get(i).collidesWith(ballPlace)) {
						balls.get(i).setPosition(setPoint.x, setPoint.y);
					}
					balls.get(i).setObjData("");
				}
			}
		}

		return false;
	}

	private void checkTheWon() {
		boolean isWon = true;

		// The loop does not stop at the first ball off the zone, so every ball on the zone is
		// still snapped and every flag is cleared.
		for (int i = 0; i < balls.size(); i++) {
			if (balls.get(i).collidesWith(ballPlace)) {
				balls.get(i).setPosition(setPoint.x, setPoint.y);
			} else {
				isWon = false;
			}

			balls.get(i).setObjData("");
		}

		if (isWon) {
			for (StageSprite ball : balls) {
				ball.hide();
			}

			openDoors();

			SoundsEnum.playSound(SoundsEnum.SUCCESS);
		} else {
			refreshBalls();
		}
	}

	private void refreshBalls() {

		for (int i = 0; i < balls.size(); i++) {
			balls.get(i).setPosition(positions.get(i).x, positions.get(i).y);
		}

	}
}
