/*
 * Runs a card-matching puzzle. The player picks a suit button and a value tile, then taps the
 * card, and the pair is checked against the answer for the card's current tile. A match reveals
 * that value tile and advances the card. A miss resets everything through refresh. Once all five
 * values are revealed, checkCodeIsReady slides the flap away and hides the cards, and the code tab
 * can then be toggled and used.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.CodeTab;
import com.velnenix.stagesnew.objects.HideRect;
import com.velnenix.stagesnew.objects.StageObject;
import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.ICodeTabListener;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage38 extends TopRoom implements ICodeTabListener {
    /**
     * Five value tiles, each holding its value as data. A tile's shown state marks a value that
     * was matched.
     */
    private ArrayList<HideRect> cardValues;
    /**
     * Four suit buttons, each holding a one-letter suit as data.
     */
    private ArrayList<UnseenButton> cardTypes;
    private StageSprite code_hood;
    private StageObject cards;
    private CodeTab tab;
    private UnseenButton showTab;
    private UnseenButton refreshButton;
    /**
     * True once all five values are revealed. It unlocks the tab and stops further card checks.
     */
    private boolean isCodeReady;
    /**
     * The pending selection. These three fields are cleared after a match or a refresh.
     */
    private HideRect currentHideRect;
    private String currentCardType;
    private String currentCardValue;
    private String[] answers;
    private ArrayList<Integer> cardIndex;

    public Stage38(GameScene gameScene) {
        super(gameScene);

    }

    @Override
    protected void initRoom() {
        initSides();

        isCodeReady = false;
        currentHideRect = null;
        currentCardType = "";
        currentCardValue = "";

        // Expected value + suit for each card tile, in order
        answers = new String[]{"8H", "10T", "11H", "14B", "13P"};

        refreshButton =new UnseenButton(374,112,56,56,getDepth());
        cardTypes = new ArrayList<UnseenButton>() {{
            add(new UnseenButton(374,182,56,56,getDepth(),"H"));
            add(new UnseenButton(374,242,56,56,getDepth(),"T"));
            add(new UnseenButton(374,302,56,56,getDepth(),"B"));
            add(new UnseenButton(374,364,56,56,getDepth(),"P"));
        }};

        cardValues = new ArrayList<HideRect>() {{
            add(new HideRect(39, 188, 40, 40, getDepth(),"8"));
            add(new HideRect(39, 233, 40, 40, getDepth(),"14"));
            add(new HideRect(39, 281, 40, 40, getDepth(),"13"));
            add(new HideRect(39, 326, 40, 40, getDepth(),"11"));
            add(new HideRect(39, 374, 40, 40, getDepth(),"10"));
        }};

        tab = new CodeTab(mainScene, this, this, "61191718");
        showTab = new UnseenButton(31, 109, 58, 67, getDepth());
        // The flap is drawn over the same area as showTab and covers it until it slides away.
        code_hood = new StageSprite(31, 109, 58, 67, getSkin("stage38/flap.png", 64, 128), getDepth());
        // A tiled card whose tile index, 0 to 4, picks which entry of answers is checked.
        cards = new StageObject(192, 225, 100, 150, getTiledSkin("stage38/cards.png", 512, 512, 3, 2), 0, getDepth());

        attachAndRegisterTouch(showTab);
        attachAndRegisterTouch(refreshButton);
        attachChild(code_hood);
        attachAndRegisterTouch(cards);
        for (UnseenButton tp : cardTypes) {
            attachAndRegisterTouch(tp);
        }
        for (HideRect val : cardValues) {
            attachAndRegisterTouch(val);
        }
        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pAreaTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (!super.onAreaTouched(pAreaTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            if (pAreaTouchEvent.isActionDown()) {
                if (isCodeReady) {
                    tab.processButtonsClick(pTouchArea);

                    if (showTab.equals(pTouchArea)) {
                        if (!tab.isVisible()) tab.show();
                        else tab.hide();
                        return true;
                    }
                }

                // Refresh works at any time, before or after the code is ready.
                if (refreshButton.equals(pTouchArea)) {
                refresh();
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                    return true;
                }

                for (UnseenButton tp : cardTypes) {
                    if (tp.equals(pTouchArea)) {
                        // A newly picked suit replaces the earlier one.
                        currentCardType = tp.getData();
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        return true;
                    }
                }

                for (HideRect val : cardValues) {
                    if (val.equals(pTouchArea)) {
                        // A value that is already revealed can't be picked again, but its touch is
                        // still consumed.
                        if(!val.isShown()) {
                            currentCardValue = val.getData();
                            currentHideRect = val;
                            SoundsEnum.playSound(SoundsEnum.CLICK);
                        }
                        return true;
                    }
                }

                if (cards.equals(pTouchArea)) {
                    // The check needs a suit, a value and a target tile. The value comes first in
                    // the string, so "8" plus "H" gives "8H", which matches answers[0] while the
                    // card shows tile 0.
                    if(!isCodeReady && currentCardType.length() > 0 && currentCardValue.length() >0 && currentHideRect != null) {
                        String selectedVal =  currentCardValue + currentCardType;
                        if(answers[cards.getCurrentTileIndex()].equals(selectedVal)) {
                            currentCardValue = "";
                            currentCardType = "";
                            currentHideRect.show();
                            currentHideRect = null;
                            showNextCard();
                        }
                        else refresh();
                        // Runs after a match or a miss. After a miss it always finds the puzzle
                        // unfinished.
                        checkCodeIsReady();
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                    }
                }

            }
            return false;
        }
        return true;
    }

    /**
     * Goes back to the first card, hides every value, clears the selection and closes the tab.
     */
    private void refresh() {
        cards.setCurrentTileIndex(0);
        cards.show();
        for (HideRect val : cardValues) {
            val.hide();
        }
        isCodeReady = false;
        currentCardType = "";
        currentCardValue = "";
        currentViewIndex = 0;
        currentHideRect = null;
        tab.hide();
    }

    private void checkCodeIsReady() {
        boolean isReady = true;
        for (HideRect val : cardValues) {
            if(!val.isShown()) {
                isReady = false;
                break;
            }
        }
        isCodeReady = isReady;
        if(isCodeReady) {
            // Slides the flap left by its own width over 1 s, which uncovers the tab toggle.
            code_hood.registerEntityModifier(new MoveXModifier(1,code_hood.getX(),code_hood.getX()-code_hood.getWidth()));
            cards.hide();
        }
    }

    private void showNextCard(){
        // Caps the tile at 4, so the card stays on its last face after the fifth match.
        if(cards.getCurrentTileIndex() + 1 < 5) cards.setCurrentTileIndex(cards.getCurrentTileIndex() + 1);
    }

    @Override
    public void onCodeVerified() {
        openDoors();
    }

    @Override
    public void onKeyCardInsert() {

    }

    @Override
    public void passLevel() {
        super.passLevel();
        // Hides the cards when the level is passed.
        cards.hide();
    }
}
