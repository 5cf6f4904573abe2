/*
 * Builds a slide-in keypad panel over the room and checks the digits typed on it against a code.
 * The constructor creates the panel background at hideX, a hidden lights sprite, nine invisible
 * digit buttons and a keycard button, then attaches them and registers the buttons as touch areas
 * on the scene. show and hide slide the background between hideX and showX, and a shared listener
 * keeps the two from starting while a slide runs. The scene passes each touched area to
 * processButtonsClick, which appends digits to clickedData. Once the code appears in that text,
 * the tab locks and a green light shows for one second, after which the listener is notified and
 * the tab hides.
 */
package com.velnenix.stagesnew.objects;

import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.ICodeTabListener;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.util.modifier.IModifier;

public class CodeTab {

    /**
     * Tile indices into the three-tile lights texture; showLight passes one to setCurrentTileIndex
     * to pick the frame.
     */
    private static final int RED = 1;
    private static final int GREEN = 2;

    private GameScene scene;
    private ICodeTabListener listener;
    private TopRoom currentRoom;
    private StageObject lights;

    private StageSprite codeBack;
    private ArrayList<UnseenButton> numbers;
    private UnseenButton keycardButton;

    private String clickedData;
    private String code;

    /**
     * Unscaled stage coordinates of the background when shown and when hidden; they pass through
     * StagePosition.applyH only when a slide is built.
     */
    private float showX = 189;
    private float hideX = 486;
    private float tabY = 112;

    private boolean isLocked;
    private boolean isShown;
    private boolean isMotion;

    /**
     * Shared by show and hide, so isMotion reflects whichever slide is running.
     */
    private IEntityModifier.IEntityModifierListener motionListener;

    public CodeTab(GameScene mainScene, final TopRoom currentRoom, ICodeTabListener listener, String code) {

        this.listener = listener;
        scene = mainScene;
        this.currentRoom = currentRoom;

        isMotion = false;
        isLocked = false;
        isShown = false;
        clickedData = "";

        this.code = code;

        // Created at hideX, which matches isShown starting false.
        codeBack = new StageSprite(hideX, tabY, 290, 372,
                currentRoom.getSkin("code/code_back.jpg", 512, 512), currentRoom.getDepth());

        mainScene.attachChild(codeBack);

        lights = new StageObject(413, 222, currentRoom.getTiledSkin("code/code_lights.png",
                256, 64, 3, 1 ), 0, currentRoom.getDepth());
        lights.setVisible(false);
        mainScene.attachChild(lights);

        // Keypad rows 7-8-9, 4-5-6 and 1-2-3 on a grid of columns 212/274/338 and rows
        // 153/222/291; each button's data string is what processButtonsClick appends.
        numbers = new ArrayList<UnseenButton>() {
            {
                add(new UnseenButton(212, 153, 57, 64, currentRoom.getDepth(), "7"));
                add(new UnseenButton(274, 153, 57, 64, currentRoom.getDepth(), "8"));
                add(new UnseenButton(338, 153, 57, 64, currentRoom.getDepth(), "9"));

                add(new UnseenButton(212, 222, 57, 64, currentRoom.getDepth(), "4"));
                add(new UnseenButton(274, 222, 57, 64, currentRoom.getDepth(), "5"));
                add(new UnseenButton(338, 222, 57, 64, currentRoom.getDepth(), "6"));

                add(new UnseenButton(212, 291, 57, 64, currentRoom.getDepth(), "1"));
                add(new UnseenButton(274, 291, 57, 64, currentRoom.getDepth(), "2"));
                add(new UnseenButton(338, 291, 57, 64, currentRoom.getDepth(), "3"));
            }
        };
        // Registering each button lets the scene report touches on it, which reach
        // processButtonsClick as the target.
        for (UnseenButton btn: numbers) {
            mainScene.attachChild(btn);
            mainScene.registerTouchArea(btn);
        }

        keycardButton = new UnseenButton(226, 380, 165, 82, currentRoom.getDepth());
        mainScene.attachChild(keycardButton);
        mainScene.registerTouchArea(keycardButton);

        motionListener = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                isMotion = true;
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                isMotion = false;
            }
        };
    }

    public void updateDepth() {
        codeBack.setZIndex(currentRoom.getDepth());
        lights.setZIndex(currentRoom.getDepth());
    }

    /**
     * Does nothing while a slide runs, after lock, or when already shown. isShown flips when the
     * slide starts, so digit touches are accepted while the panel is still moving.
     */
    public void show() {
        if(!isMotion) {
            if (!isLocked) {
                if (!isShown) {
                    isShown = true;
                    codeBack.registerEntityModifier(new MoveXModifier(1,
                            StagePosition.applyH(hideX), StagePosition.applyH(showX), motionListener));
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                }
            }
        }
    }

    /**
     * Not gated by isLocked, so showLight can close the tab after a correct code. The lights are
     * hidden at once, not at the end of the slide.
     */
    public void hide() {
        if(!isMotion) {
            if (isShown) {
                isShown = false;
                lights.setVisible(false);
                codeBack.registerEntityModifier(new MoveXModifier(1,
                        StagePosition.applyH(showX), StagePosition.applyH(hideX), motionListener));
            }
        }
    }

    public boolean isTabShown() {
        return isShown;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns the same flag as isTabShown.
     */
    public boolean isVisible() {
        return isShown;
    }

    /**
     * Blocks show and all button handling but does not hide a tab that is already open.
     */
    public void lock() {
        isLocked = true;
    }

    /**
     * Returns true when a touch was handled: the keycard button, or a digit while the code is
     * non-empty. A hidden or locked tab, an empty code or any other target gives false. With an
     * empty code, digit touches are not matched at all.
     */
    public boolean processButtonsClick(Scene.ITouchArea target) {
        boolean result = true;
        if(isVisible() && !isLocked) {
            if (keycardButton.equals(target)) {
                listener.onKeyCardInsert();
            } else {
                if (code.length() > 0) {
                    for (UnseenButton btn : numbers) {
                        if (btn.equals(target)) {
                            clickedData += btn.getData();
                            // clickedData is never cleared, so the code matches as any run of
                            // presses. With code "123", pressing 9, 1, 2, 3 builds "9123", which
                            // contains "123".
                            if (clickedData.contains(code)) {
                                showLight(GREEN);
                                isLocked = true;
                                SoundsEnum.playSound(SoundsEnum.SUCCESS);
                            }

                            // The click sound plays on every digit, including the one that
                            // completes the code.
                            SoundsEnum.playSound(SoundsEnum.CLICK);
                            //play tab sound
                            return result;
                        }
                    }
                }
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Uses a one-second DelayModifier as a timer: the chosen tile is shown when it starts and
     * hidden when it ends.
     */
    private void showLight(final int lightIndex) {

        lights.registerEntityModifier(new DelayModifier(1,
                new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        lights.setCurrentTileIndex(lightIndex);
                        lights.setVisible(true);
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        lights.setVisible(false);
                        // Only success notifies the listener and closes the tab.
                        if (lightIndex == GREEN) {
                            listener.onCodeVerified();
                            // hide returns early if a slide is still running at that moment.
                            hide();
                        }
                    }
                }
        ));

    }
}
