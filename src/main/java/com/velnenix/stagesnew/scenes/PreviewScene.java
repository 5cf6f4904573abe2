/*
 * Shows a full-screen splash image, then hands control to the main menu. The sprite starts fully
 * transparent. A modifier sequence waits 0.25 s, then runs a 3 s delay whose start calls the
 * sprite's show() and whose end registers a 1 s alpha change from 1 to 0. When that change
 * finishes, the scene manager switches to the menu scene, about 4.25 s after construction.
 */
package com.velnenix.stagesnew.scenes;

import android.opengl.GLES20;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.vo.Constants;
import com.velnenix.stagesnew.vo.enums.TexturesEnum;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.util.modifier.IModifier;

public class PreviewScene extends Scene {

	private boolean isMenuLoaded = false;

	StageSprite previewSprite;

	public PreviewScene() {

		previewSprite = new StageSprite(0, 0, 480, 800, TexturesEnum.PREVIEW_VELNENIX_GAMES
				.getTextureRegion(), getZIndex());

		// Standard alpha blending, so the alpha change shows up as a fade.
		previewSprite.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE_MINUS_SRC_ALPHA);
		previewSprite.setAlpha(0f);
		previewSprite.registerEntityModifier(new SequenceEntityModifier(
				new DelayModifier(0.25f), new DelayModifier(3, new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {

				previewSprite.show();
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				previewSprite.registerEntityModifier(new AlphaModifier(1f,1f, 0f, new IEntityModifier.IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,
							IEntity pItem) {	
						Constants.sceneManager.setMainMenuScreen();
					}
				}));	
			}
		})
		));
		attachChild(previewSprite);
	}

}
