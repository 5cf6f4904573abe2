/*
 * Runs a delivery cycle driven by a string state that onEnterFrame reads once per frame. A
 * two-second delay starts it, showBox carries the bag in on the sled and frees it, dropBox lowers
 * it onto the scale, and robotTakeBoxAndBack sends the robot over. Each step runs in one frame and
 * sets the state to in-process, and a modifier listener later sets the next state. While the bag
 * rests on the scale, one indicator lights every 1.5 seconds, and the tick after all nine are lit
 * opens the doors. The robot's route depends on Constants.isTiltLeft().
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage158 extends TopRoom {
	/**
	 * State values are compared by reference with ==, which works because CURRENT_STATE is only
	 * ever assigned one of these same constants.
	 */
	private static String STATE_SHOW_BOX = "1";
	private static String STATE_DROP_BOX = "2";
	private static String STATE_ROBOT_GO_TAKE_BOX = "3";
	private static String STATE_IN_PROCESS = "5";

	/**
	 * Static, so the value is shared by every instance and outlives one; initRoom does not assign
	 * it, and the state only changes when the two-second delay ends.
	 */
	private static String CURRENT_STATE = STATE_IN_PROCESS;
	
	private StageSprite hook;
	private StageSprite robot;
	private StageSprite box;
	private ArrayList<StageSprite> indicators;
	private long currentTime;
	private float boxTopY;
	private float boxBottomY;
	private float hookX;
	private float boxHookX;
	private float boxHookY;
	private float boxRobotX;
	private float boxRobotY;
	private int indicatorIndex;
	/**
	 * True from the moment the bag lands until the robot's pickup delay starts in the non-tilt
	 * branch; the indicators count only while it is set.
	 */
	private boolean isBoxOnTheWeight;
	private boolean isMotion;
	/**
	 * While set, onEnterFrame keeps the bag's x tied to the robot so it appears to be carried.
	 */
	private boolean isBoxTaken;
	
	public Stage158(GameScene gs) {
		super(gs);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		isBoxTaken = false;
		isBoxOnTheWeight = false;
		isMotion = false;
		indicatorIndex = 0;
		currentTime = 0;
		// Drop height range of the bag, from above the top edge down to the scale, scaled by
		// StagePosition.
		boxTopY = StagePosition.applyV(-90);
		boxBottomY = StagePosition.applyV(320);
		hookX = StagePosition.applyH(317);
		boxHookX = StagePosition.applyH(0);
		boxHookY = StagePosition.applyV(-180);
		boxRobotX = StagePosition.applyH(165);
		boxRobotY = StagePosition.applyV(86);
		
		final TextureRegion lightTexture = getSkin("stage158/indicator.png", 32, 32);
		
		indicators = new ArrayList<StageSprite>() {
			{
				this.add(new StageSprite(325.0f, 502, 20f, 20f, lightTexture, getDepth()));
				this.add(new StageSprite(338.5f, 502, 20f, 20f, lightTexture.deepCopy(), getDepth()));
				this.add(new StageSprite(352.0f, 502, 20f, 20f, lightTexture.deepCopy(), getDepth()));
				this.add(new StageSprite(365.5f, 502, 20f, 20f, lightTexture.deepCopy(), getDepth()));
				this.add(new StageSprite(379.0f, 502, 20f, 20f, lightTexture.deepCopy(), getDepth()));
				this.add(new StageSprite(392.5f, 502, 20f, 20f, lightTexture.deepCopy(), getDepth()));
				this.add(new StageSprite(406.0f, 502, 20f, 20f, lightTexture.deepCopy(), getDepth()));
				this.add(new StageSprite(419.5f, 502, 20f, 20f, lightTexture.deepCopy(), getDepth()));
				this.add(new StageSprite(433.0f, 502, 20f, 20f, lightTexture.deepCopy(), getDepth()));
			}
		};
		
		hook = new StageSprite(480.0f, 0,	261, 108, getSkin("stage158/sley.png", 512, 128), getDepth());
		box = new StageSprite(0, -90,		114, 178, getSkin("stage158/bag.png", 128, 256), getDepth());
		robot = new StageSprite(-208, 342,	114, 244, getSkin("stage158/snowman.png", 256, 256), getDepth());
		
		for (StageSprite light : indicators) {
			light.setVisible(false);
			this.attachChild(light);
		}
		
		// The bag starts as a child of the sled, so it moves with the sled until it is detached.
		hook.attachChild(box);
		
		this.attachChild(hook);
		this.attachChild(robot);
		
		// The robot's delay modifier only serves as a two-second timer before the first cycle.
		robot.registerEntityModifier(new DelayModifier(2, new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				CURRENT_STATE = STATE_SHOW_BOX;
			}
		}));
		
		super.initRoom();
	}
	
	@Override
	public void onEnterFrame() {
		super.onEnterFrame();
		
		try {
			if (!isLevelComplete) {
				// Each state is consumed in the same frame it is seen, so a step's animation is
				// registered exactly once per cycle.
				if (CURRENT_STATE == STATE_SHOW_BOX) {
					showBox();
					CURRENT_STATE = STATE_IN_PROCESS;
				}
				
				if (CURRENT_STATE == STATE_DROP_BOX) {
					dropBox();
					CURRENT_STATE = STATE_IN_PROCESS;
				}
				
				if (CURRENT_STATE == STATE_ROBOT_GO_TAKE_BOX) {
					robotTakeBoxAndBack();
					CURRENT_STATE = STATE_IN_PROCESS;
				}
				
				if (isBoxOnTheWeight) {
					// Example: the bag lands at t=0, and lights come on at about 1.5, 3.0, … 13.5
					// s for the nine indicators; the tenth tick at about 15 s finds the index at 9
					// and opens the doors.
					if (System.currentTimeMillis() - currentTime > 1500) {
						currentTime = System.currentTimeMillis();
						if (indicatorIndex < indicators.size()) {
							indicators.get(indicatorIndex).setVisible(true);
							indicatorIndex++;
						} else {
							openDoors();
						}
					}
				} else {
					// Leaving the scale restarts the count from the first indicator.
					indicatorIndex = 0;
				}
				
				if (isBoxTaken) {
					// The 59-pixel offset keeps the bag beside the carrying robot; its y is left
					// unchanged.
					box.setPosition(robot.getX() - StagePosition.applyH(59), box.getY());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The bag is re-parented to the sled at an offset first, because the previous cycle left it
	 * attached to the room.
	 */
	private void showBox() {
		box.detachSelf();
		box.setPosition(boxHookX, boxHookY);
		hook.attachChild(box);
		
		hook.registerEntityModifier(new SequenceEntityModifier(
				new MoveXModifier(0.5f, hook.getX(), hookX, new IEntityModifier.IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						// Halfway, at x 317, the bag is moved into room coordinates so it stays
						// behind while the sled keeps going, and the drop is requested.
						box.detachSelf();
						box.setPosition(StagePosition.applyH(329), StagePosition.applyV(-90));
						attachChild(box);
						CURRENT_STATE = STATE_DROP_BOX;
					}
				}),
				new MoveXModifier(1.5f, hookX, StagePosition.applyH(-261), new IEntityModifier.IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						// After leaving at the left, the sled jumps back to its start at x 480,
						// ready for the next showBox.
						hook.setPosition(StagePosition.applyH(480), hook.getY());
					}
				})
			));
	}
	
	private void dropBox() {
		// The drop always starts from boxTopY, matching the y the bag was given when it was freed.
		box.registerEntityModifier(new MoveYModifier(0.5f, boxTopY, boxBottomY, new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// The landing time starts the indicator clock, so the first light comes 1.5 s
				// after landing.
				currentTime = System.currentTimeMillis();
				isBoxOnTheWeight = true;
				CURRENT_STATE = STATE_ROBOT_GO_TAKE_BOX;
			}
		}));
	}
	
	private void robotTakeBoxAndBack() {
		try {
			// In this branch the robot walks to x 78 and back without touching the bag or
			// isBoxOnTheWeight, then asks for the same walk again, so the indicators keep
			// counting.
			if (Constants.isTiltLeft()) {
				robot.registerEntityModifier(new SequenceEntityModifier(
						new MoveXModifier(2, StagePosition.applyH(-480), StagePosition.applyH(78)),
						new MoveXModifier(1.25f, StagePosition.applyH(78), StagePosition.applyH(-480)),
						new DelayModifier(0.25f, new IEntityModifier.IEntityModifierListener() {
							
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								CURRENT_STATE = STATE_ROBOT_GO_TAKE_BOX;
							}
						})
					));
			} else {
				// In this branch the robot reaches the scale after 3.5 s, when only the lights at
				// 1.5 and 3.0 s can have come on, and its pickup clears them.
				robot.registerEntityModifier(new SequenceEntityModifier(
						new MoveXModifier(3.5f, StagePosition.applyH(-480), StagePosition.applyH(240)),
						new DelayModifier(0.25f, new IEntityModifier.IEntityModifierListener() {
							
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								// Runs as the pickup delay starts, so the scale is cleared before
								// the bag is attached to the robot.
								isBoxOnTheWeight = false;
								
								for (StageSprite light : indicators) {
									light.setVisible(false);
								}
							}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								// Both sprites get fresh depths and the scene is re-sorted, so the
								// bag and robot draw above what was attached earlier.
								box.setZIndex(getDepth());
								robot.setZIndex(getDepth());
								mainScene.sortChildren();
								isBoxTaken = true;
								// The robot is moved back to 144 and flipped so the return walk
								// starts from the pickup spot facing left.
								robot.setPosition(StagePosition.applyH(144), robot.getY());
								robot.setFlippedHorizontal(true);
							}
						}),
						new MoveXModifier(3.5f, StagePosition.applyH(144), StagePosition.applyH(-480)),
						new DelayModifier(1f, new IEntityModifier.IEntityModifierListener() {
							
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								isBoxTaken = false;
								robot.setFlippedHorizontal(false);
								// Releasing the bag and setting the state back to show-box starts
								// a new delivery cycle.
								CURRENT_STATE = STATE_SHOW_BOX;
							}
						})
					));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
