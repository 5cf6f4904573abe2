/*
 * Provides a black shading rectangle, positioned and sized through StagePosition, that starts
 * fully transparent. show fades it to darkValue (0.5 unless changed), and hide fades it back over
 * one second. isShown records the last request, not the current alpha. data is an optional tag
 * that defaults to an empty string.
 */
package com.velnenix.stagesnew.objects;

import com.velnenix.stagesnew.utils.StagePosition;

import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.primitive.Rectangle;

public class HideRect extends Rectangle {

    private String data;
    private float darkValue;
    private boolean isShown;

    public HideRect(float pX, float pY, float pWidth, float pHeight, int depth) {
        super(StagePosition.applyH(pX), StagePosition.applyV(pY),
                StagePosition.applyH(pWidth), StagePosition.applyV(pHeight));

        this.setColor(0, 0, 0);
        this.setAlpha(0);
        setZIndex(depth);
        data = "";
        darkValue = 0.5f;
        isShown = false;
    }

    public HideRect(float pX, float pY, float pWidth, float pHeight, int depth, String data) {
        super(StagePosition.applyH(pX), StagePosition.applyV(pY),
                StagePosition.applyH(pWidth), StagePosition.applyV(pHeight));

        this.setColor(0, 0, 0);
        this.setAlpha(0);
        setZIndex(depth);
        this.data = data;
        darkValue = 0.5f;
        isShown = false;
    }

    public String getData() {
        return data;
    }

    /**
     * The fade always starts from 0, so calling show while partly dark jumps to clear first.
     */
    public void show() {
        this.registerEntityModifier(new AlphaModifier(1f, 0, darkValue));
        isShown = true;
    }

    /**
     * Skipped when already transparent. Otherwise the fade starts from darkValue, not the current
     * alpha, and isShown is cleared either way.
     */
    public void hide() {
        if(this.getAlpha() > 0)
            this.registerEntityModifier(new AlphaModifier(1f, darkValue, 0));
        isShown = false;
    }

    /**
     * Affects only later show and hide calls, not a fade already running.
     */
    public void setDarkValue(float darkValue) {
        this.darkValue = darkValue;
    }

    public boolean isShown() {
        return isShown;
    }
}
