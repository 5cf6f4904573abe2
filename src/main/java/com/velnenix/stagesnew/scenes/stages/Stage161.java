/*
 * Runs a tile-sequence puzzle. Twelve tiles each carry one of three marks, and the player must tap
 * tiles whose marks spell "-||-||-" in order, using each tile at most once. onAreaTouched compares
 * the tapped tile's mark with the next code character, which is indexed by the length of
 * clickedData. A match shakes and dims the tile and records it in clickedObjects. A mismatch, or a
 * "0" tile, shakes or pulses the tile and ends in dropData, which resets progress. The isMotion
 * flag, raised by accepted taps and by dropData's delay, blocks new taps while it is set.
 */
package com.velnenix.stagesnew.scenes.stages;

import android.graphics.PointF;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage161 extends TopRoom{

	/**
	 * Every tile in the stage, kept so that dropData can restore all of them to full colour.
	 */
	private ArrayList<StageSprite> objects;
	/**
	 * Tiles already accepted in the current attempt, so that one tile cannot supply two code
	 * characters.
	 */
	private ArrayList<StageSprite> clickedObjects;
	/**
	 * True while input is locked. It is raised when an accepted tile's shake starts and lowered
	 * when the shake ends, and it is also held during the 0.3 s delay that dropData starts.
	 */
	private boolean isMotion;
	
	public Stage161(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		isMotion = false;
		
		isLastStage = true;
		// The code has three "-" and four "|" characters, matching the three "-" tiles and four
		// "|" tiles below. A full solution therefore uses every tile except the five "0" tiles.
		code = "-||-||-";
		// clickedData grows by one mark per accepted tap, and its length is the index of the next
		// code character to match.
		clickedData = "";
		clickedObjects = new ArrayList<StageSprite>();
		// Each tile's objData is its mark. "0" tiles only pulse and then reset the attempt, "-"
		// tiles shake sideways, and "|" tiles shake vertically.
		objects = new ArrayList<StageSprite>(){
			{
				add(new StageSprite(387, 382, 70, 70, getSkin("stage161/8.png", 128, 128), getDepth()).setObjData("0"));
				add(new StageSprite(387, 22, 70, 70, getSkin("stage161/9.png", 128, 128), getDepth()).setObjData("|"));
				add(new StageSprite(387, 292, 70, 70, getSkin("stage161/3.png", 128, 128), getDepth()).setObjData("-"));
				add(new StageSprite(387, 202, 70, 70, getSkin("stage161/5.png", 128, 128), getDepth()).setObjData("0"));
				add(new StageSprite(387, 112, 70, 70, getSkin("stage161/6.png", 128, 128), getDepth()).setObjData("|"));
				add(new StageSprite(20, 382, 70, 70, getSkin("stage161/4.png", 128, 128), getDepth()).setObjData("-"));
				add(new StageSprite(20, 472, 70, 70, getSkin("stage161/10.png", 128, 128), getDepth()).setObjData("0"));
				add(new StageSprite(20, 22, 70, 70, getSkin("stage161/12.png", 128, 128), getDepth()).setObjData("|"));
				add(new StageSprite(20, 112, 70, 70, getSkin("stage161/11.png", 128, 128), getDepth()).setObjData("0"));
				add(new StageSprite(387, 472, 70, 70, getSkin("stage161/2.png", 128, 128), getDepth()).setObjData("-"));
				add(new StageSprite(20, 292, 70, 70, getSkin("stage161/7.png", 128, 128), getDepth()).setObjData("|"));
				add(new StageSprite(20, 202, 70, 70, getSkin("stage161/1.png", 128, 128), getDepth()).setObjData("0"));
			}
		};
		
		for(StageSprite obj : objects){
			attachAndRegisterTouch(obj);
		}
		
		super.initRoom();
	}
	
	
	/**
	 * Empties the entered marks and the accepted tiles, undims every tile, and then locks input
	 * for 0.3 s. The lock comes from a DelayModifier on leftDoor whose listener raises isMotion at
	 * the start and lowers it at the end, so taps right after a reset are ignored.
	 */
	private void dropData(){
		clickedData = "";
		clickedObjects.clear();
		for(StageSprite item : objects){
			item.setColor(1,1,1,1);
		}
		leftDoor.registerEntityModifier(new DelayModifier(0.3f, new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				isMotion = true;
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				isMotion = false;
			}
		}));
	}
	
	/**
	 * Shakes obj sideways between remPos.x and remPos.y, which are two X bounds rather than a
	 * point, then returns it to its start X. The whole shake takes 1.0 s, and obj is marked
	 * selected while it runs. At the end it clears that mark and isMotion and, if dimWhenDone is
	 * set, dims obj to mark it as used.
	 */
	private void doXDing(final StageSprite obj, final PointF remPos, final boolean dimWhenDone){
		obj.setSelected(true);
		// The last step moves back to the obj.getX() value read when the sequence is built, so the
		// tile ends where it began.
		obj.registerEntityModifier(
				new SequenceEntityModifier(
						new MoveXModifier(0.1f, obj.getX(), remPos.x), 
						new MoveXModifier(0.2f, remPos.x, remPos.y), 
						new MoveXModifier(0.2f, remPos.y, remPos.x), 
						new MoveXModifier(0.2f, remPos.x, remPos.y), 
						new MoveXModifier(0.2f, remPos.y, remPos.x),
						new MoveXModifier(0.1f, remPos.x, obj.getX(), new IEntityModifier.IEntityModifierListener() {
							
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								
							}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								isMotion = false;
								obj.setSelected(false);
								if(dimWhenDone){
									obj.setColor(0.4f, 0.4f, 0.4f, 1);
								}
							}
						})
					)
				);
	}
	
	/**
	 * Vertical counterpart of doXDing. Here remPos.x and remPos.y are two Y bounds, and the tile
	 * swings between them for 1.0 s before returning to the Y it had when called. At the end it
	 * clears isMotion and the selected mark, and it dims the tile only when dimWhenDone is set.
	 */
	private void doYDing(final StageSprite obj, final PointF remPos, final boolean dimWhenDone){
		obj.setSelected(true);
		obj.registerEntityModifier(
				new SequenceEntityModifier(
						new MoveYModifier(0.1f, obj.getY(), remPos.x), 
						new MoveYModifier(0.2f, remPos.x, remPos.y), 
						new MoveYModifier(0.2f, remPos.y, remPos.x), 
						new MoveYModifier(0.2f, remPos.x, remPos.y), 
						new MoveYModifier(0.2f, remPos.y, remPos.x),
						new MoveYModifier(0.1f, remPos.x, obj.getY(), new IEntityModifier.IEntityModifierListener() {
							
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								
							}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								isMotion = false;
								obj.setSelected(false);
								if(dimWhenDone){
									obj.setColor(0.4f, 0.4f, 0.4f, 1);
								}
							}
						})
					)
				);
	}
	
	/**
	 * Pulses the scale between 1.0 and 0.65 three times over 1.1 s (five 0.2 s steps plus a
	 * closing 0.1 s step). It then clears isMotion and calls dropData, so tapping a "0" tile wipes
	 * the attempt once the pulse ends. It does not mark the tile selected.
	 */
	private void doScaleDing(final StageSprite obj){
		final float beginScale = 1.0f;
		final float endScale = 0.65f;
		obj.registerEntityModifier(
				new SequenceEntityModifier(
						new ScaleModifier(0.2f, beginScale, endScale),
						new ScaleModifier(0.2f, endScale, beginScale),
						new ScaleModifier(0.2f, beginScale, endScale),
						new ScaleModifier(0.2f, endScale, beginScale),
						new ScaleModifier(0.2f, beginScale, endScale),
						new ScaleModifier(0.1f, endScale, beginScale, new IEntityModifier.IEntityModifierListener() {
							
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								
							}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								isMotion = false;
								dropData();
							}
						})
					)
				);
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent sceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		// The base class sees the touch first, and if it handles it, this method returns true
		// without running the puzzle logic.
		if(!super.onAreaTouched(sceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)){
		try{
			// Touches are ignored while an accepted-tile shake runs and after the stage is solved.
			// A shaking tile also ignores touches until it is back in its place.
			if(sceneTouchEvent.isActionDown() && !isLevelComplete && !isMotion){
				for(final StageSprite obj : objects){
					if(obj.equals(pTouchArea) && !obj.isSelected()){
						if(obj.getObjData().equals("0")){
							doScaleDing(obj);
							return true;
						}else if(obj.getObjData().equals("-")){
							// For a sideways shake the PointF holds two X values, 10 scaled units
							// left and right of the tile, rather than a point.
							final PointF remPos = new PointF(obj.getX() - StagePosition.applyH(10), obj.getX() + StagePosition.applyH(10));
							// The tapped mark must equal the code character at index
							// clickedData.length(); for example, with clickedData "-||" the next
							// expected mark is "-". Once clickedData holds all seven characters,
							// charAt throws, the empty catch swallows the exception, and the
							// method returns false.
							if(Character.toString(code.charAt(clickedData.length())).equals(obj.getObjData()) && !clickedObjects.contains(obj)){
								clickedData += obj.getObjData();
								// isMotion is raised before the shake so that no tap lands until
								// this tile is back in place; doXDing lowers it at the end.
								isMotion = true;
								doXDing(obj, remPos, true);
								clickedObjects.add(obj);
								// This runs only after the new mark has been appended and the tile
								// recorded, so it sees the updated attempt.
								checkTheCodeEquals();
								return true;
							}else{
								// A wrong mark, or a tile already used, still shakes but stays
								// undimmed, and dropData clears the attempt at once.
								doXDing(obj, remPos, false);
								dropData();
								return true;
							}
						}else if(obj.getObjData().equals("|")){
							// Same as the "-" branch but along Y: the two values are Y bounds 10
							// scaled units above and below the tile.
							final PointF remPos = new PointF(obj.getY() - StagePosition.applyH(10), obj.getY() + StagePosition.applyH(10));
							if(Character.toString(code.charAt(clickedData.length())).equals(obj.getObjData()) && !clickedObjects.contains(obj)){
								clickedData += obj.getObjData();
								isMotion = true;
								doYDing(obj, remPos, true);
								clickedObjects.add(obj);
								checkTheCodeEquals();
								return true;
							}else{
								doYDing(obj, remPos, false);
								dropData();
								return true;
							}
						}
						// A tile whose mark matches no branch still consumes the touch.
						return true;
					}
				}
			}
		}catch(Exception e){}
		return false;
		}return true;
	}

}
