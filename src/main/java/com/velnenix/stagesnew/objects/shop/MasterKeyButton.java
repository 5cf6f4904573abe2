/*
 * Builds the key button: a button sprite, a badge and a label showing how many keys are left. The
 * group rests at scale 0.8 around the button's centre and loops a pulse: a 10-second pause, then
 * three 0.8→0.9→0.8 bounces of 0.25 s per half. Each cycle therefore lasts 10 + 6 × 0.25 = 11.5
 * seconds.
 */
package com.velnenix.stagesnew.objects.shop;

import com.velnenix.stagesnew.objects.Label;
import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.enums.FontsEnum;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.VerticalAlign;
import org.anddev.andengine.util.modifier.ease.EaseSineIn;
import org.anddev.andengine.util.modifier.ease.EaseSineOut;

public class MasterKeyButton extends Entity implements Scene.ITouchArea {

    private StageSprite btn;
    private Label counter;
    private StageSprite badge;

    public MasterKeyButton(TopRoom parentRoom) {
        super();

        btn = new StageSprite(10.0f, 3.0f, 83.0f, 88.0f, parentRoom.getSkin("shop/button.png", 128, 128), 0);
        attachChild(btn);

        badge = new StageSprite(0, 0, 45, 51, parentRoom.getSkin("shop/badge.png", 64, 64), 1);
        attachChild(badge);

        counter = new Label(21.3f, 27.0f, FontsEnum.AC_WHITE, "", HorizontalAlign.CENTER, VerticalAlign.CENTER, 3);
        attachChild(counter);

        // Scale around half the button sprite's width and height, so the pulse grows in place
        // rather than from the entity's origin.
        setScaleCenter(btn.getWidth() / 2.0f, btn.getHeight() / 2.0f);
        // Resting scale must equal the value the pulse starts and ends at (0.8), or each cycle
        // would jump at its first ScaleModifier.
        setScale(0.8f);

        // Pulsates every 10 seconds
        registerEntityModifier(
                new LoopEntityModifier(
                        new SequenceEntityModifier(
                                new DelayModifier(10),
                                new ScaleModifier(0.25f, 0.8f, 0.9f, EaseSineIn.getInstance()),
                                new ScaleModifier(0.25f, 0.9f, 0.8f, EaseSineOut.getInstance()),
                                new ScaleModifier(0.25f, 0.8f, 0.9f, EaseSineIn.getInstance()),
                                new ScaleModifier(0.25f, 0.9f, 0.8f, EaseSineOut.getInstance()),
                                new ScaleModifier(0.25f, 0.8f, 0.9f, EaseSineIn.getInstance()),
                                new ScaleModifier(0.25f, 0.9f, 0.8f, EaseSineOut.getInstance())
                        )
                )
        );
    }

    /**
     * Only changes the label text, so callers pass the current count from MasterKeyStorage after
     * every change to it.
     */
    public void setKeysCounter(int number) {
        counter.setText(String.valueOf(number));
    }

    @Override
    public boolean contains(float localX, float localY) {
        // Only the button sprite's area counts for hit-testing; the badge and label add nothing to
        // it.
        return btn.contains(localX, localY);
    }

    @Override
    public boolean onAreaTouched(TouchEvent event, float touchAreaX, float touchAreaY) {
        // Returns false so the scene's own dispatch does nothing here.
        // MasterKeyController.handleAreaTouch does the real handling by calling contains.
        return false;
    }

}
