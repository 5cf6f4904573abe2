/*
 * Runs a puzzle where each inherited door must be dragged sideways to its open limit and held
 * there while the matching pillar sprite is pushed down past its lower bound. A touch-down in
 * onAreaTouched grabs at most one pillar and one door, and each is tied to its own pointer id, so
 * two fingers can work at once. onSceneTouchEvent moves and clamps them on move events and lets go
 * of them on up events. A door released before it is fixed slides back to its start, and once both
 * doors are fixed the next up event marks the level complete.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage80 extends TopRoom {

	/**
	 * currentLock is the pillar being dragged, or null when no pillar is held.
	 */
	private StageSprite leftLock, rightLock, currentLock, leftLockCover, rightLockCover;
	/**
	 * shiftY is the offset from the pillar's top to the finger, kept so the pillar does not jump
	 * to the touch point; topLockY and bottomLockY bound its vertical travel.
	 */
	private float topLockY, bottomLockY, shiftY;
	/**
	 * The clicked flags mark the door being dragged. The fixed flags mark doors whose pillar was
	 * lowered while the door sat at its open limit, and within this class they are only reset in
	 * initRoom.
	 */
	private boolean rightDoorClicked, leftDoorClicked, rightDoorFixed, leftDoorFixed;
	/**
	 * The shifts are grab offsets along x; the X fields hold each door's start position and the
	 * FixX fields hold its fully open limit.
	 */
	private float leftDoorShift, rightDoorShift, leftDoorX, leftDoorFixX, rightDoorX, rightDoorFixX;
	/**
	 * Pointer ids of the finger holding a pillar and of the finger holding a door, or -1 when that
	 * slot is free.
	 */
	private int lockPointer, doorPointer;

	public Stage80(GameScene scene) {
		super(scene);
	}

	@Override
	protected void initRoom() {
		initSides();
		lockPointer = -1;
		doorPointer = -1;
		leftDoorX = leftDoor.getX();
		// The fully open positions are one door width outward. For example, x 100 and width 140
		// give a left limit of -40.
		leftDoorFixX = leftDoor.getX() - leftDoor.getWidth();
		rightDoorX = rightDoor.getX();
		rightDoorFixX = rightDoor.getX() + rightDoor.getWidth();

		leftDoorClicked = false;
		rightDoorClicked = false;
		rightDoorFixed = false;
		leftDoorFixed = false;

		rightDoorShift = 0;
		leftDoorShift = 0;

		currentLock = null;

		shiftY = 0;
		topLockY = StagePosition.applyV(90);
		bottomLockY = StagePosition.applyV(177);

		leftLock = new StageSprite(43, 90, 42, 230, getSkin("stage80/pilon.png", 64, 256), getDepth());
		rightLock = new StageSprite(395, 90, 42, 230, getSkin("stage80/pilon.png", 64, 256), getDepth());
		leftLockCover = new StageSprite(0, 377, 104, 34, getSkin("stage80/left_urn.jpg", 128, 64), getDepth());
		rightLockCover = new StageSprite(368, 377, 112, 34, getSkin("stage80/left_urn.jpg", 128, 64), getDepth());

		attachAndRegisterTouch(leftLock);
		attachAndRegisterTouch(rightLock);

		attachAndRegisterTouch(leftLockCover);
		attachAndRegisterTouch(rightLockCover);

		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea area, float touchAreaLocalX, float touchAreaLocalY) {
		if(!super.onAreaTouched(touchEvent, area, touchAreaLocalX, touchAreaLocalY)) {
			if (touchEvent.isActionDown() && !isLevelComplete) {
				// A second finger cannot take a pillar while one is held, and a pillar whose door
				// is already fixed cannot be picked up again.
				if (currentLock == null && lockPointer < 0) {
					if (leftLock.equals(area) && !leftDoorFixed) {
						currentLock = leftLock;
						// Example: touching y 200 on a pillar at y 90 gives shiftY 110, so a later
						// move to y 300 puts the pillar at 190.
						shiftY = touchEvent.getY() - leftLock.getY();
						SoundsEnum.playSound(SoundsEnum.CLICK);
						lockPointer = touchEvent.getPointerID();
					}
					if (rightLock.equals(area) && !rightDoorFixed) {
						currentLock = rightLock;
						shiftY = touchEvent.getY() - rightLock.getY();
						SoundsEnum.playSound(SoundsEnum.CLICK);
						lockPointer = touchEvent.getPointerID();
					}
				}
				// Door grabbing is independent of pillar grabbing, so a door can be taken while
				// another finger holds a pillar.
				if (doorPointer < 0) {
					if (leftDoor.equals(area)) {
						leftDoorClicked = true;
						leftDoorShift = touchEvent.getX() - leftDoor.getX();
						SoundsEnum.playSound(SoundsEnum.CLICK);
						doorPointer = touchEvent.getPointerID();
					}
					if (rightDoor.equals(area)) {
						rightDoorClicked = true;
						rightDoorShift = touchEvent.getX() - rightDoor.getX();
						SoundsEnum.playSound(SoundsEnum.CLICK);
						doorPointer = touchEvent.getPointerID();
					}
				}

			}
		} else {
			return true;
		}

		// Returns true only when the superclass consumed the touch; grabbing a pillar or a door
		// still returns false.
		return false;
	}

	@Override
	public boolean onSceneTouchEvent(Scene scene, TouchEvent touchEvent) {
		if (!super.onSceneTouchEvent(scene, touchEvent)) {
			if (touchEvent.isActionMove() && !isLevelComplete) {
				if (lockPointer == touchEvent.getPointerID() && currentLock != null) {
					// The pillar moves only vertically and keeps the grab offset, then it is
					// clamped to its travel range.
					currentLock.setPosition(currentLock.getX(), touchEvent.getY() - shiftY);
					// Fixing is checked only when the drag overshoots the lower bound, and only if
					// the matching door is at or past its open limit at that moment. With the
					// example above and a bottomLockY of 177, the move to 190 is clamped to 177
					// and the door is tested.
					if (currentLock.getY() > bottomLockY) {
						currentLock.setPosition(currentLock.getX(), bottomLockY);
						if (currentLock.equals(leftLock) && leftDoor.getX() <= leftDoorFixX && !leftDoorFixed) {
							leftDoorFixed = true;
							leftDoor.setDoorOpen(true);
							SoundsEnum.playSound(SoundsEnum.SUCCESS);
						}
						if (currentLock.equals(rightLock) && rightDoor.getX() >= rightDoorFixX && !rightDoorFixed) {
							rightDoorFixed = true;
							rightDoor.setDoorOpen(true);
							SoundsEnum.playSound(SoundsEnum.SUCCESS);
						}
					} else if (currentLock.getY() < topLockY) {
						currentLock.setPosition(currentLock.getX(), topLockY);
					}
				}
				if (doorPointer == touchEvent.getPointerID()) {
					if (leftDoorClicked) {
						// The left door is clamped between its open limit on the left and its
						// start on the right; the right door uses the mirrored range.
						leftDoor.setPosition(touchEvent.getX() - leftDoorShift, leftDoor.getY());
						if (leftDoor.getX() < leftDoorFixX) {
							leftDoor.setPosition(leftDoorFixX, leftDoor.getY());
						} else if (leftDoor.getX() > leftDoorX) {
							leftDoor.setPosition(leftDoorX, leftDoor.getY());
						}
					}
					if (rightDoorClicked) {
						rightDoor.setPosition(touchEvent.getX() - rightDoorShift, rightDoor.getY());
						if (rightDoor.getX() > rightDoorFixX) {
							rightDoor.setPosition(rightDoorFixX, rightDoor.getY());
						} else if (rightDoor.getX() < rightDoorX) {
							rightDoor.setPosition(rightDoorX, rightDoor.getY());
						}
					}
				}

			}

			if (touchEvent.isActionUp() && !isLevelComplete) {
				if (lockPointer == touchEvent.getPointerID()) {
					lockPointer = -1;
					currentLock = null;
				}
				// Releasing the door finger clears both clicked flags and animates each unfixed
				// door back to its start over 0.3 seconds, while fixed doors stay where they are.
				if (doorPointer == touchEvent.getPointerID()) {
					leftDoorClicked = false;
					rightDoorClicked = false;
					if (!leftDoorFixed) {
						leftDoor.registerEntityModifier(new MoveXModifier(0.3f, leftDoor.getX(), leftDoorX));
					}
					if (!rightDoorFixed) {
						rightDoor.registerEntityModifier(new MoveXModifier(0.3f, rightDoor.getX(), rightDoorX));
					}
					doorPointer = -1;
				}
				// This is checked on any up event, so completion is recorded on the first release
				// after both doors are fixed; later touches are then ignored through
				// isLevelComplete.
				if (rightDoorFixed && leftDoorFixed) {
					isLevelComplete = true;
					return true;
				}
			}
		} else {
			return true;
		}
		// Returns true only when the superclass consumed the event or the level was just
		// completed.
		return false;
	}
}
