/*
 * Runs a compass maze in which four same-sized wall images for N, W, S and E are stacked, and a
 * fading Shadow rectangle decides which one is shown. The left and right buttons ask the Shadow to
 * switch to the neighbouring wall while the compass turns 90 degrees. The forward button records
 * the letter of the wall being faced. The Shadow's fade-in callback is what updates wallIndex and
 * the draw order, so the current wall changes only after half a second. When the recorded letters
 * contain the code, all walls are hidden and the doors open.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.HideRect;
import com.velnenix.stagesnew.objects.StageCircle;
import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage90 extends TopRoom {
	private String clickedData;
	/**
	 * Index into maze of the wall on show. It is written only by the Shadow's fade-in callback,
	 * and every index passed there is 0..3, so it stays in range.
	 */
	private int wallIndex;
	private ArrayList<StageSprite> maze;
	private StageSprite compass;
	private String code;
	private Shadow shadow;
	private UnseenButton moveLeft, moveNext, moveRight, restart;
	private boolean isLocked;

	public Stage90(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		wallIndex=0;
		isLocked = false;
		
		// Starts with "B", the code's first letter, which no wall carries. Because of this prefix,
		// contains() can only match from the start, so the ten steps N N E E N E S S E E must be
		// the first forward taps after start or restart.
		clickedData = "B";
		code="BNNEENESSEE";
		
		// The list order N, W, S, E is the order of turning left, so index+1 is the wall to the
		// left and index-1 the wall to the right, each wrapping around the four entries.
		maze = new ArrayList<StageSprite>(){{
			add(new StageSprite(137,165,205,267,getSkin("stage90/north.jpg", 256, 512), getDepth()).setObjData("N") ); 
			add(new StageSprite(137,165,205,267,getSkin("stage90/west.jpg", 256, 512), getDepth()).setObjData("W") );
			add(new StageSprite(137,165,205,267,getSkin("stage90/south.jpg", 256, 512), getDepth()).setObjData("S") );
			add(new StageSprite(137,165,205,267,getSkin("stage90/east.jpg", 256, 512), getDepth()).setObjData("E") );
		}};
		shadow = new Shadow(137,165,205,267, getDepth());
		
		compass = new StageCircle(192,59,92,92,getSkin("stage90/compass.png", 128, 128), getDepth());
		
		sides[1].setZIndex(getDepth());
		sides[2].setZIndex(getDepth());
		
		moveLeft = new UnseenButton(3, 264, 100, 100, getDepth());
		moveRight = new UnseenButton(370, 264, 100, 100, getDepth());
		moveNext = new UnseenButton(188, 348, 100, 100, getDepth());
		restart = new UnseenButton(370, 33, 100, 100, getDepth());
		
		for (StageSprite wall : maze){
			attachChild(wall);
		}
		attachAndRegisterTouch(moveLeft);
		attachAndRegisterTouch(moveRight);
		attachAndRegisterTouch(moveNext);
		attachAndRegisterTouch(restart);
		
		attachChild(compass);
		attachChild(shadow);
		mainScene.sortChildren();

		// Fades to wall 0 so the room starts facing north, with wallIndex set by the callback.
		shadow.showShadow(0);
		
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX,final float pTouchAreaLocalY) {
		boolean res = false;
		if(super.onAreaTouched(pSceneTouchEvent,pTouchArea,pTouchAreaLocalX,pTouchAreaLocalY)){
			res=true;
		}else if(pSceneTouchEvent.isActionDown()) {
			if (restart.equals(pTouchArea)){//restart
				doRestart();
				SoundsEnum.playSound(SoundsEnum.CLICK);
				res=true;
			}else if (moveLeft.equals(pTouchArea)){
				// Wraps 3 back to 0. The new index is worked out from wallIndex at tap time, which
				// a fade still in progress may not yet have updated.
				shadow.showShadow( (wallIndex+1!=maze.size())?wallIndex+1:0 );
				compass.registerEntityModifier(new RotationModifier(0.5f, compass.getRotation(), compass.getRotation()+90 ));
				SoundsEnum.playSound(SoundsEnum.CLICK);
				res=true;
			}else if (moveRight.equals(pTouchArea)){
				// Wraps 0 round to 3 (maze.size()-1).
				shadow.showShadow( (wallIndex-1<0)?maze.size()-1:wallIndex-1 );
				compass.registerEntityModifier(new RotationModifier(0.5f, compass.getRotation(), compass.getRotation()-90 ));
				SoundsEnum.playSound(SoundsEnum.CLICK);
				res=true;
			}else if (moveNext.equals(pTouchArea) && !isLevelComplete){
				// Appends the letter of the wall being faced; for example, facing north on the
				// first tap after a restart gives "BN".
				clickedData+=maze.get(wallIndex).getObjData();
				if (clickedData.contains(code)){
					// -1 tells showShadow to hide every wall and then open the doors instead of
					// switching to a wall.
					shadow.showShadow( -1 );
					SoundsEnum.playSound(SoundsEnum.SUCCESS);
				}else{
					// Re-shows the same wall, so a step forward gets the same fade as a turn.
					shadow.showShadow(wallIndex);	
					SoundsEnum.playSound(SoundsEnum.CLICK);
				}
				res=true;
			}
		}
		
		return res;
	}
	
	/**
	 * Resets only the shadow, the recorded letters and the compass angle; the shadow's callback
	 * then puts wallIndex back to 0.
	 */
	private void doRestart(){
		shadow.showShadow(0);
		clickedData = "B";
		compass.setRotation(0);
	}
	
	private class Shadow extends HideRect{

		private Shadow(float pX, float pY, float pWidth, float pHeight, int zIndex) {
			super(pX, pY, pWidth, pHeight, zIndex);
		}
		/**
		 * Fades the rectangle in over 0.5 s, does the switch in the finish callback while the view
		 * is covered, then fades back out over 0.5 s. index is a maze position or -1.
		 */
		public void showShadow(final  int index){
			registerEntityModifier(new AlphaModifier(0.5f, 0, 1, new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {	}
				@Override
				public void onModifierFinished(IModifier<IEntity> pEntityModifier,IEntity pItem) {
					if (index==-1) {
						for (StageSprite wall : maze){
							wall.setVisible(false); //hide all walls
						}
						pItem.registerEntityModifier( new AlphaModifier(0.5f, 1, 0,new IEntityModifier.IEntityModifierListener() {								
								@Override
								public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {	}								
								@Override
								public void onModifierFinished(IModifier<IEntity> pEntityModifier,IEntity pItem) {
									// The doors open only after the shadow has faded out again,
									// about one second after the winning tap.
									openDoors();
								}
							} ) );
					}else{
						wallIndex = index; 
						maze.get(wallIndex).setZIndex(Stage90.this.getDepth()); //bring the current wall to the front
						pItem.setZIndex(Stage90.this.getDepth());
						// The new z-indices do not change the drawing order until the scene's
						// children are re-sorted.
						Stage90.this.mainScene.sortChildren();
						pItem.registerEntityModifier( new AlphaModifier(0.5f, 1, 0) );
					}
				}
			}));
		}
	}
	public void passLevel() {
		// After the base pass logic, all four walls are hidden as well.
		super.passLevel();
		for (StageSprite wall : maze){
			wall.hide(); //hide all walls
		}
	}
}
