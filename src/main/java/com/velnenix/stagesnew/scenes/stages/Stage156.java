/*
 * Runs a colour-memory puzzle: five animated spheres share one spot and take turns as the current
 * colour cue, and ten hidden balls, two per colour, can be revealed by tapping. A tap on a hidden
 * ball whose letter matches the current sphere's letter reveals it and advances the cue. Any other
 * tap on a ball advances the cue and hides every ball again. The doors open once all ten balls are
 * visible.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageObject;
import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage156 extends TopRoom {
	/**
	 * The cue cycle runs in list order G, R, B, W, Y, and the one-letter object data is the only
	 * thing compared against the balls.
	 */
	private ArrayList<StageObject> spheres;
	/**
	 * Each colour letter appears on exactly two balls, so every cue colour can match twice before
	 * the board is full.
	 */
	private ArrayList<StageSprite> balls;
	/**
	 * Index into spheres of the colour currently shown as the cue.
	 */
	private int currentSphere;
	
	public Stage156(GameScene gs) {
		super(gs);
	}
	
	@Override
	protected void initRoom() {
		initSides();

		currentSphere = 0;
		spheres = new ArrayList<StageObject>() {
			{
				this.add(new StageObject(375, 147, 88, 88, getTiledSkin("stage156/green_sphere.png", 256, 256, 2, 2), 0, getDepth()).setObjData("G"));
				this.add(new StageObject(375, 147, 88, 88, getTiledSkin("stage156/red_sphere.png", 256, 256, 2, 2), 0, getDepth()).setObjData("R"));
				this.add(new StageObject(375, 147, 88, 88, getTiledSkin("stage156/blue_sphere.png", 256, 256, 2, 2), 0, getDepth()).setObjData("B"));
				this.add(new StageObject(375, 147, 88, 88, getTiledSkin("stage156/white_sphere.png", 256, 256, 2, 2), 0, getDepth()).setObjData("W"));
				this.add(new StageObject(375, 147, 88, 88, getTiledSkin("stage156/yellow_sphere.png", 256, 256, 2, 2), 0, getDepth()).setObjData("Y"));
			}
		};
		
		final TextureRegion redTexture = getSkin("stage156/red.png", 64, 64);
		final TextureRegion yellowTexture = getSkin("stage156/yellow.png", 64, 64);
		final TextureRegion greenTexture = getSkin("stage156/green.png", 64, 64);
		final TextureRegion whiteTexture = getSkin("stage156/white.png", 64, 64);
		final TextureRegion blueTexture = getSkin("stage156/blue.png", 64, 64);
	    
		balls = new ArrayList<StageSprite>() {
			{
				this.add(new StageSprite(26, 359,	60, 60, redTexture, getDepth()).setObjData("R"));
				this.add(new StageSprite(26, 287,	60, 60, yellowTexture, getDepth()).setObjData("Y"));
				this.add(new StageSprite(26, 215,	60, 60, greenTexture, getDepth()).setObjData("G"));
				this.add(new StageSprite(26, 143,	60, 60, whiteTexture, getDepth()).setObjData("W"));
				this.add(new StageSprite(29,  70,  60, 60, blueTexture, getDepth()).setObjData("B"));
				this.add(new StageSprite(99, 43,  	60, 60, redTexture.deepCopy(), getDepth()).setObjData("R"));
				this.add(new StageSprite(171, 43,	60, 60, yellowTexture.deepCopy(), getDepth()).setObjData("Y"));
				this.add(new StageSprite(245, 43,	60, 60, greenTexture.deepCopy(), getDepth()).setObjData("G"));
				this.add(new StageSprite(320, 43,	60, 60, whiteTexture.deepCopy(), getDepth()).setObjData("W"));
				this.add(new StageSprite(393, 43,  60, 60, blueTexture.deepCopy(), getDepth()).setObjData("B"));
			}
		};
		
		for (StageObject sphere : spheres) {
			sphere.animate(80, true);
			sphere.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			// The spheres start fully transparent and overlap, so the cue is whichever one show()
			// leaves visible.
			sphere.setAlpha(0);
			this.attachChild(sphere);
		}
		
		// Sphere 0 is made visible only so the showNextSphere call below can hide it; after that
		// call the first cue is index 1, the red sphere.
		spheres.get(0).setVisible(true);
		
		for (StageSprite ball : balls) {
			ball.setVisible(false);
			this.attachAndRegisterTouch(ball);
		}
		
		showNextSphere();
		
		super.initRoom();
	}
	
	/**
	 * Moves the cue one step and wraps: from index 4 (Y) the counter reaches 5, which equals the
	 * list size, so it goes back to 0 (G).
	 */
	private void showNextSphere() {
		spheres.get(currentSphere).hide();
		
		currentSphere++;
		if (currentSphere == spheres.size()) {
			currentSphere = 0;
		}
		
		spheres.get(currentSphere).show();
	}
	
	private void hideBalls() {
		for (StageSprite ball : balls) {
			ball.setVisible(false);
		}
	}
	
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
	        final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX,
	        final float pTouchAreaLocalY) {
		if (super.onAreaTouched(
				pSceneTouchEvent, 
				pTouchArea, 
				pTouchAreaLocalX,
				pTouchAreaLocalY
			)) {
			return true;
		} else { 
			try {
				// Only the press of a touch counts, and taps are ignored once the level is
				// complete.
				if (pSceneTouchEvent.isActionDown() && !isLevelComplete) {
					for (StageSprite ball : balls) {
						if (ball.equals(pTouchArea)) {
							// Tapping a ball that is already revealed counts as a mistake and
							// wipes all progress, the same as tapping the wrong colour.
							if (ball.isVisible()) {
								showNextSphere();
								hideBalls();
								playClickSound();
							} else if (ball.getObjData().equals(spheres.get(currentSphere).getObjData())) {
								// Example: with cue R, tapping the hidden red ball reveals it and
								// the cue moves to B, so the second red ball must wait until R
								// comes round again.
								playClickSound();
								ball.setVisible(true);
								showNextSphere();
								checkTheWon();
							} else {
								// Mismatch: the cue still advances, so the next attempt is against
								// a different colour.
								showNextSphere();
								hideBalls();
								playClickSound();
							}
							
							// The touch is consumed as soon as the touched ball is found, so the
							// remaining balls are not checked.
							return true;
						}
					}
				}
			} catch (Exception e) {}
			
			return false;
		}
	}
	
	/**
	 * Scans every ball and opens the doors only when none is hidden, which is reached after ten
	 * correct taps in a row.
	 */
	private void checkTheWon() {
		boolean isWon = true;
		
		for (StageSprite ball : balls) {
			if (!ball.isVisible()) {
				isWon = false;
			}
		}
		
		if (isWon) {
			openDoors();
		}
	}
}
