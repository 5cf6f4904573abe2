/*
 * Runs a room where hidden buttons in groups tagged A to D must be joined by lines drawn with a
 * finger until every button is selected. A down touch on an unselected button starts a line from
 * its centre, and move events stretch the newest line to the finger and end it when the finger
 * enters another button. Reaching a button with the same tag snaps the line to that button's
 * centre and selects both buttons. A different tag, or lifting the finger without reaching a
 * button, removes all lines and clears all selections. Each release checks whether all buttons are
 * selected and opens the doors if so.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.StageLine;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage125 extends TopRoom {

    private ArrayList<StageLine> lines;
    /**
     * isLineCreation is true while the newest line follows the finger, and isLineCreationStart
     * marks a drag that began on a button. isLineFoundHisFather records that the drag reached a
     * matching button before release.
     */
    private boolean isLineCreation, isLineCreationStart, isLineFoundHisFather;
    /**
     * The button the current line started from, which is skipped when looking for an end button.
     */
    private UnseenButton startButton;

    public Stage125(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        isLineCreation = false;
        isLineCreationStart = false;
        isLineFoundHisFather = false;
        startButton = null;
        lines = new ArrayList<>();

        // Fills the buttons list from TopRoom. Groups B and C have three buttons, so one of them
        // must be joined to a button that is already selected, for example B1 to B2 and then B3 to
        // B1.
        buttons = new ArrayList<UnseenButton>() {{
            //первая пара НОМЕРОВ
            add(new UnseenButton(68, 21, 78, 80, getDepth(), "A"));
            add(new UnseenButton(362, 446, 76, 86, getDepth(), "A"));

            //вторая группа НОМЕРОВ
            add(new UnseenButton(24, 242, 58, 65, getDepth(), "B"));
            add(new UnseenButton(246, 456, 62, 64, getDepth(), "B"));
            add(new UnseenButton(396, 144, 60, 63, getDepth(), "B"));

            //третья группа НОМЕРОВ
            add(new UnseenButton(212, 59, 44, 47, getDepth(), "C"));
            add(new UnseenButton(40, 422, 47, 46, getDepth(), "C"));
            add(new UnseenButton(403, 307, 45, 51, getDepth(), "C"));

            //четвертая пара НОМЕРОВ
            add(new UnseenButton(308, 64, 40, 40, getDepth(), "D"));
            add(new UnseenButton(124, 449, 40, 40, getDepth(), "D"));
        }};
        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        boolean isTouched = super.onAreaTouched(event, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
        if (isTouched) {
            return true;
        } else {
            try {
                if (event.isActionDown()) {
                    for (UnseenButton btn : buttons) {
                        // A selected button can't start a line, so each button starts at most one
                        // line until the lines are dropped.
                        if (btn.equals(pTouchArea) && !btn.isSelected()) {
                            // The line runs from the button centre to the touch point and takes
                            // the button's tag, so its end can be checked against the target's
                            // tag.
                            StageLine ln = new StageLine(btn.getX() + btn.getWidth() / 2, btn.getY() + btn.getHeight() / 2, event.getX(), event.getY(), 3, getDepth());
                            ln.setData(btn.getData());

                            lines.add(ln);

                            isLineCreation = true;
                            isLineCreationStart = true;
                            startButton = btn;
                            attachChild(ln);
                            // The scene is re-sorted so the new line takes its place by depth
                            // among the other children.
                            mainScene.sortChildren();
                            SoundsEnum.playSound(SoundsEnum.CLICK);
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                return false;
            }
            return false;
        }
    }

    /**
     * Removes every line and clears every selection whatever the tags, so one wrong join undoes
     * all progress.
     */
    private void dropLinesByData() {
        for (StageLine ln : lines) {
            ln.detachSelf();
        }
        lines.clear();
        for (UnseenButton btn : buttons) {
            btn.setSelected(false);
        }
    }

    @Override
    public boolean onSceneTouchEvent(Scene scene, TouchEvent event) {
        if (super.onSceneTouchEvent(scene, event)) {
            return true;
        } else {
            try {
                if (event.isActionMove()) {
                    // Only the newest line is moved; earlier lines stay fixed.
                    if (isLineCreation && lines.size() > 0) {
                        StageLine lastLine = lines.get(lines.size() - 1);
                        lastLine.setPosition(lastLine.getX1(), lastLine.getY1(), event.getX(), event.getY());

                        for (UnseenButton btn : buttons) {
                            //Если попадаем в нужное поле
                            if (btn.contains(event.getX(), event.getY()) && !btn.equals(startButton)) {
                                //Проверим что тянулось с нужным тегом, если нет то дропнем
                                if (!btn.getData().equals(lastLine.getData())) {
                                    // Ending creation here stops later moves in the same drag from
                                    // stretching a line.
                                    isLineCreation = false;

                                    dropLinesByData();
                                    return true;
                                }

                                // A matching tag snaps the line's end to the target's centre, and
                                // then both buttons are selected.
                                lastLine.setPosition(lastLine.getX1(), lastLine.getY1(), btn.getX() + btn.getWidth() / 2, btn.getY() + btn.getHeight() / 2);

                                startButton.setSelected(true);
                                isLineFoundHisFather = true;

                                //Выставим селекшены
                                btn.setSelected(true);

                                // Clearing creation fixes the line in place even if the finger
                                // keeps moving.
                                isLineCreation = false;
                                return true;
                            }
                        }
                    }
                }

                if (event.isActionUp()) {
                    // A drag that started on a button but ended without a match removes all lines;
                    // touches that started elsewhere leave the lines alone.
                    if (!isLineFoundHisFather && isLineCreationStart) {
                        dropLinesByData();
                    }
                    isLineFoundHisFather = false;
                    isLineCreation = false;
                    isLineCreationStart = false;

                    // The win check runs on every release, including releases right after a drop.
                    checkTheWon();
                }
            } catch (Exception e) {
                return  false;
            }
            return false;
        }
    }

    private void checkTheWon() {
        boolean isWon = true;
        for (UnseenButton btn : buttons) {
            if (!btn.isSelected()) {
                isWon = false;
            }
        }
        // openDoors runs only while isLevelComplete is false.
        if (isWon && !isLevelComplete) {
            openDoors();
        }
    }
}
