/*
 * Runs a two-code keypad puzzle over two trees that slide in from the sides. Tapping a hidden area
 * on the left or right slides that tree into view and makes its letter code the active one; the
 * other tree slides back out unless it is already solved. Hidden keypad buttons append their
 * letters to a shared string, and once that string contains the active code, that tree slides
 * across and is marked solved. The doors open when an animation finishes with both trees solved,
 * and isHold blocks input while a solved tree is moving.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage160 extends TopRoom {
    /**
     * Code for the left tree, active after tapping showLeft.
     */
    private String code1;
    /**
     * Code for the right tree, active after tapping showRight.
     */
    private String code2;
    /**
     * Active code; empty until one side has been revealed, which keeps the keypad inert until
     * then.
     */
    private String currentCode;
    /**
     * True while a solved tree's one-second slide is running; onAreaTouched ignores touches during
     * it.
     */
    private boolean isHold;
    /**
     * Its selected flag marks the left code as solved, not a current touch.
     */
    private StageSprite leftTree;
    private StageSprite rightTree;
    /**
     * Invisible touch zones; their selected flag records which tree is currently shown.
     */
    private UnseenButton showLeft;
    private UnseenButton showRight;

    public Stage160(GameScene pGameScene) {
        super(pGameScene);
    }

    protected void initRoom() {
        try {
            initSides();
            this.isHold = false;
            this.code2 = "XJKFAC";
            this.code1 = "BGDJZX";
            this.currentCode = "";
            // clickedData and buttons are not declared in this class and are inherited;
            // clickedData gathers every letter pressed.
            this.clickedData = "";
            // Twelve invisible keys laid out three per row; each carries the letter it appends to
            // clickedData.
            this.buttons = new ArrayList<UnseenButton>() {
                {
                    add(new UnseenButton(141.0f, 171.0f, 60.0f, 62.0f, Stage160.this.getDepth(), "A"));
                    add(new UnseenButton(209.0f, 171.0f, 60.0f, 62.0f, Stage160.this.getDepth(), "B"));
                    add(new UnseenButton(276.0f, 171.0f, 60.0f, 62.0f, Stage160.this.getDepth(), "C"));
                    add(new UnseenButton(141.0f, 238.0f, 60.0f, 62.0f, Stage160.this.getDepth(), "D"));
                    add(new UnseenButton(209.0f, 238.0f, 60.0f, 62.0f, Stage160.this.getDepth(), "F"));
                    add(new UnseenButton(276.0f, 238.0f, 60.0f, 62.0f, Stage160.this.getDepth(), "G"));
                    add(new UnseenButton(141.0f, 305.0f, 60.0f, 62.0f, Stage160.this.getDepth(), "H"));
                    add(new UnseenButton(209.0f, 305.0f, 60.0f, 62.0f, Stage160.this.getDepth(), "J"));
                    add(new UnseenButton(276.0f, 305.0f, 60.0f, 62.0f, Stage160.this.getDepth(), "K"));
                    add(new UnseenButton(141.0f, 372.0f, 60.0f, 62.0f, Stage160.this.getDepth(), "X"));
                    add(new UnseenButton(209.0f, 372.0f, 60.0f, 62.0f, Stage160.this.getDepth(), "Y"));
                    add(new UnseenButton(276.0f, 372.0f, 60.0f, 62.0f, Stage160.this.getDepth(), "Z"));
                }
            };
            this.showLeft = new UnseenButton(5.0f, 93.0f, 111.0f, 119.0f, getDepth());
            this.showRight = new UnseenButton(362.0f, 93.0f, 111.0f, 119.0f, getDepth());
            // The left tree starts at x -170, a full tree width left of x 0; the right tree starts
            // at x 480.
            this.leftTree = new StageSprite(-170.0f, 166.0f, 170.0f, 316.0f, getSkin("stage160/tree_left.png", 256, 512), getDepth());
            this.rightTree = new StageSprite(480.0f, 166.0f, 170.0f, 316.0f, getSkin("stage160/tree_right.png", 256, 512), getDepth());
            attachAndRegisterTouch(this.showLeft);
            attachAndRegisterTouch(this.showRight);
            attachChild(this.leftTree);
            attachChild(this.rightTree);
            super.initRoom();
        } catch (Exception e) {
            // A failure during setup is only printed; the room may then be partly built.
            e.printStackTrace();
        }
    }

    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }
        try {
            // Taps count only on touch down, while no solved tree is moving and the level is open.
            if (pSceneTouchEvent.isActionDown() && !this.isHold && !this.isLevelComplete) {
                if (this.showLeft.equals(pTouchArea) && !this.showLeft.isSelected()) {
                    // Switching sides slides the right tree back to x 480, unless it is already
                    // solved and gone.
                    if (this.showRight.isSelected() && !this.rightTree.isSelected()) {
                        this.rightTree.registerEntityModifier(new MoveXModifier(0.25f, this.rightTree.getX(), StagePosition.applyH(480.0f)));
                        this.showRight.setSelected(false);
                    }
                    this.currentCode = this.code1;
                    playClickSound();
                    this.showLeft.setSelected(true);
                    // Reveals the left tree by sliding it to x 0 over 0.25 s.
                    this.leftTree.registerEntityModifier(new MoveXModifier(0.25f, this.leftTree.getX(), StagePosition.applyH(0.0f)));
                    return true;
                }
                if (this.showRight.equals(pTouchArea) && !this.showRight.isSelected()) {
                    if (this.showLeft.isSelected() && !this.leftTree.isSelected()) {
                        // Slides an unsolved left tree back to its start at x -170.
                        this.leftTree.registerEntityModifier(new MoveXModifier(0.25f, this.leftTree.getX(), StagePosition.applyH(-170.0f)));
                        this.showLeft.setSelected(false);
                    }
                    this.currentCode = this.code2;
                    playClickSound();
                    this.showRight.setSelected(true);
                    // The right tree stops at x 310, so its 170-pixel width ends at x 480.
                    this.rightTree.registerEntityModifier(new MoveXModifier(0.25f, this.rightTree.getX(), StagePosition.applyH(310.0f)));
                    return true;
                }
                // Keys do nothing until a side has been revealed and a code chosen.
                if (this.currentCode.length() > 0) {
                    for (UnseenButton sb : this.buttons) {
                        if (sb.equals(pTouchArea)) {
                            // clickedData is never cleared, so earlier letters stay; for example,
                            // pressing A and then B G D J Z X gives "ABGDJZX", which contains the
                            // left code.
                            this.clickedData += sb.getData();
                            playClickSound();
                            if (this.clickedData.contains(this.currentCode)) {
                                // The active code decides which tree is solved by this entry.
                                if (this.currentCode.equals(this.code1)) {
                                    this.leftTree.setSelected(true);
                                    this.leftTree.registerEntityModifier(new MoveXModifier(1.0f, this.leftTree.getX(), StagePosition.applyH(480.0f), new IEntityModifier.IEntityModifierListener() {
                                        public void onModifierStarted(IModifier<IEntity> modifier, IEntity pItem) {
                                            // Blocks input and plays the success sound as the 1 s
                                            // exit slide begins.
                                            Stage160.this.isHold = true;
                                            Stage160.this.playSuccessSound();
                                        }

                                        public void onModifierFinished(IModifier<IEntity> modifier, IEntity pItem) {
                                            Stage160.this.isHold = false;
                                            // The doors open only at the end of a slide and only
                                            // when both trees are marked solved.
                                            if (Stage160.this.leftTree.isSelected() && Stage160.this.rightTree.isSelected()) {
                                                Stage160.this.openDoors();
                                            }
                                        }
                                    }));
                                    // Clears both side flags so either hidden area can be tapped
                                    // again.
                                    this.showLeft.setSelected(false);
                                    this.showRight.setSelected(false);
                                } else if (this.currentCode.equals(this.code2)) {
                                    this.rightTree.setSelected(true);
                                    // The solved right tree leaves to x -174, across to the left
                                    // side.
                                    this.rightTree.registerEntityModifier(new MoveXModifier(1.0f, this.rightTree.getX(), StagePosition.applyH(-174.0f), new IEntityModifier.IEntityModifierListener() {
                                        public void onModifierStarted(IModifier<IEntity> modifier, IEntity pItem) {
                                            Stage160.this.isHold = true;
                                            Stage160.this.playSuccessSound();
                                        }

                                        public void onModifierFinished(IModifier<IEntity> modifier, IEntity pItem) {
                                            // The same check as for the left tree, so whichever
                                            // tree is solved second opens the doors.
                                            Stage160.this.isHold = false;
                                            if (Stage160.this.leftTree.isSelected() && Stage160.this.rightTree.isSelected()) {
                                                Stage160.this.openDoors();
                                            }
                                        }
                                    }));
                                    this.showLeft.setSelected(false);
                                    this.showRight.setSelected(false);
                                }
                            }
                        }
                    }
                }
            }
            // Unmatched touches are reported as not handled, and so are exceptions below.
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
