/*
 * Manages a three-slot inventory bar at the bottom of the stage, with a selection frame, an
 * invisible home button and the stage number drawn in digit tiles. The constructor builds these
 * parts and the digits. refineInventory attaches the bar, frame and button to the scene, empties
 * the item list and refreshes the number. addItem centres an item on the next free slot, and
 * processItemClick selects one. removeSelectedItem and hideSelectedItem drop the selected item and
 * shift the rest left through arrangeItems. getDepth hands out rising depth values, so parts made
 * later draw above earlier ones.
 */
package com.velnenix.stagesnew.objects;

import android.graphics.PointF;

import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.Constants;
import com.velnenix.stagesnew.vo.ItemData;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;
import com.velnenix.stagesnew.vo.enums.TexturesEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.sprite.Sprite;

public class Inventory {

    private static final String TAG = Inventory.class.getSimpleName();

    /**
     * selectPositions holds the scaled top-left corners of the selection frame, and itemsPositions
     * holds the scaled slot centres. Each has three entries, which caps the inventory at three
     * items.
     */
    private ArrayList<PointF> selectPositions;
    private ArrayList<PointF> itemsPositions;

    private ArrayList<StageSprite> items;

    private Scene mainScene;
    private StageSprite inventory;
    private StageSprite selectRect;

    /**
     * Index into items, or -1 when nothing is selected.
     */
    private int selectedItemIndex;
    private int inventoryDepthIndex;

    private StageObject num1, num2, num3;

    private UnseenButton toMenu = null;

    public Inventory(Scene mainScene) {
        this.mainScene = mainScene;
        items = new ArrayList<StageSprite>();

        inventoryDepthIndex = 10000;
        selectedItemIndex = -1;

        inventory = new StageSprite(0, 600, 480, 126,
                TexturesEnum.INVENTORY.getTextureRegion(), getDepth());

        selectRect = new StageSprite(0, 600, 115, 110,
                TexturesEnum.SELECT_RECT.getTextureRegion(), getDepth());
        selectRect.setVisible(false);

        // toMenu button
        toMenu = new UnseenButton(395f, 610f, 78, 84, getDepth());

        selectPositions = new ArrayList<PointF>() {
            {
                add(new PointF(StagePosition.applyH(86), StagePosition.applyV(608)));
                add(new PointF(StagePosition.applyH(183), StagePosition.applyV(608)));
                add(new PointF(StagePosition.applyH(279), StagePosition.applyV(608)));
            }
        };
        itemsPositions = new ArrayList<PointF>() {
            {
                add(new PointF(StagePosition.applyH(144), StagePosition.applyV(662)));
                add(new PointF(StagePosition.applyH(239), StagePosition.applyV(662)));
                add(new PointF(StagePosition.applyH(336), StagePosition.applyV(662)));
            }
        };

        showStageNumber();
    }

    /**
     * Shows CURRENT_LEVEL + 1, wrapped by modulo once it passes CHRISTMAS_STARTING_LEVEL and
     * padded to at least two digits; each digit picks a STAGE_NUMBERS tile. CURRENT_LEVEL 6 gives
     * "07", so tiles 0 and 7. If that constant is C, a level value of C + 5 shows as 05.
     */
    private void showStageNumber() {
        Integer realValue = Constants.CURRENT_LEVEL + 1;
        if(realValue > Constants.CHRISTMAS_STARTING_LEVEL) {
            realValue = realValue % Constants.CHRISTMAS_STARTING_LEVEL;
        }

        String currentLevel = realValue.toString();
        if (currentLevel.length() < 2)
            currentLevel = "0" + currentLevel;

        if(realValue > 99) {

            num1 = new StageObject(420, 618, 16, 23, TexturesEnum.STAGE_NUMBERS.getTiledTextureRegion(),
                    Character.getNumericValue(currentLevel.charAt(0)), getDepth());
            // The later digits use deep copies of the region, so setting one digit's tile does not
            // change the others.
            num2 = new StageObject(440, 618, 16, 23, TexturesEnum.STAGE_NUMBERS.getTiledTextureRegion().deepCopy(),
                    Character.getNumericValue(currentLevel.charAt(1)), getDepth());
            num3 = new StageObject(461, 618, 16, 23, TexturesEnum.STAGE_NUMBERS.getTiledTextureRegion().deepCopy(),
                    Character.getNumericValue(currentLevel.charAt(2)), getDepth());

            mainScene.attachChild(num1);
            mainScene.attachChild(num2);
            mainScene.attachChild(num3);

        } else {

            num1 = new StageObject(420, 618, 16, 23, TexturesEnum.STAGE_NUMBERS.getTiledTextureRegion(),
                    Character.getNumericValue(currentLevel.charAt(0)), getDepth());
            num2 = new StageObject(440, 618, 16, 23, TexturesEnum.STAGE_NUMBERS.getTiledTextureRegion().deepCopy(),
                    Character.getNumericValue(currentLevel.charAt(1)), getDepth());

            mainScene.attachChild(num1);
            mainScene.attachChild(num2);
        }
    }

    /**
     * Reuses the existing digit sprites. If three digits are now needed but only two exist, it
     * detaches those and rebuilds them through showStageNumber.
     */
    private void updateStageNumber() {
        Integer realValue = Constants.CURRENT_LEVEL + 1;
        if(realValue > Constants.CHRISTMAS_STARTING_LEVEL) {
            realValue = realValue % Constants.CHRISTMAS_STARTING_LEVEL;
        }
        String currentLevel = realValue.toString();
        if (currentLevel.length() < 2)
            currentLevel = "0" + currentLevel;

        if(realValue > 99) {
            if(num3 == null) {
                mainScene.detachChild(num1);
                mainScene.detachChild(num2);
                showStageNumber();
            } else {
                num1.setCurrentTileIndex(Character.getNumericValue(currentLevel.charAt(0)));
                num2.setCurrentTileIndex(Character.getNumericValue(currentLevel.charAt(1)));
                num3.setCurrentTileIndex(Character.getNumericValue(currentLevel.charAt(2)));

                mainScene.attachChild(num1);
                mainScene.attachChild(num2);
                mainScene.attachChild(num3);
            }
        } else {
            num1.setCurrentTileIndex(Character.getNumericValue(currentLevel.charAt(0)));
            num2.setCurrentTileIndex(Character.getNumericValue(currentLevel.charAt(1)));

            mainScene.attachChild(num1);
            mainScene.attachChild(num2);
        }
    }

    /**
     * Does nothing when all three slots are full. This method neither attaches the item nor
     * registers it as a touch area. On the first slot, an item 50 wide centred at x 144 (scale
     * factor 1) is placed at 144 − 25 = 119. It clears any selection and re-sorts the scene so the
     * new depth takes effect.
     */
    public void addItem(StageSprite item) {
        if(items.size() < itemsPositions.size()) {

            PointF pos = itemsPositions.get(items.size());
            item.setPosition(pos.x - item.getWidth() / 2, pos.y - item.getHeight() / 2);

            item.setZIndex(getDepth());

            items.add(item);

            dropSelection();

            mainScene.sortChildren();

            SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
        }
    }

    /**
     * Re-centres item i on slot i. After slot 0 is removed, the items from slots 1 and 2 move into
     * 0 and 1.
     */
    private void arrangeItems() {
        if(items.size() != 0) {
            for (int i = 0; i < items.size(); i++) {
                PointF pos = itemsPositions.get(i);
                items.get(i).setPosition(pos.x - items.get(i).getWidth() / 2.0f,
                        pos.y - items.get(i).getHeight() / 2.0f);
            }
        }
    }

    public boolean isInventoryItem(StageSprite target) {
        return items.contains(target);
    }

    /**
     * The frame's visibility serves as the "item selected" test. The item leaves the list, stops
     * receiving touches and is detached.
     */
    public void removeSelectedItem() {
        if(selectRect.isVisible()) {
            StageSprite removedItem = items.remove(selectedItemIndex);
            mainScene.unregisterTouchArea(removedItem);
            mainScene.detachChild(removedItem);
            selectRect.setVisible(false);
            selectedItemIndex = -1;

            arrangeItems();
        }
    }

    /**
     * Unlike removeSelectedItem, the item stays attached and registered but is made invisible.
     */
    public void hideSelectedItem() {
        if(selectRect.isVisible()) {
            StageSprite removedItem = items.remove(selectedItemIndex);
            removedItem.setVisible(false);
            selectRect.setVisible(false);
            selectedItemIndex = -1;

            arrangeItems();
        }
    }

    /**
     * Clears the item list without detaching the old item sprites, then refreshes the selection
     * and stage number and re-sorts by depth.
     */
    public void refineInventory() {
        mainScene.attachChild(inventory);
        mainScene.attachChild(selectRect);
        mainScene.attachChild(toMenu);
        mainScene.registerTouchArea(toMenu);
        items.clear();
        dropSelection();
        updateStageNumber();
        mainScene.sortChildren();
    }

    /**
     * Gives -1 whenever the frame has no user data. Otherwise that data must be a Sprite whose own
     * user data is ItemData, or the casts throw.
     */
    public int getSelectedItemKey() {
        return selectRect != null && selectRect.getUserData() != null ?
                ((ItemData)((Sprite)selectRect.getUserData()).getUserData()).key : -1;
    }

    /**
     * Returns null when nothing is selected, and resets an index left past the end of the list.
     * Any exception is swallowed and also gives null.
     */
    public StageSprite getSelectedItem() {
        try{
            if(selectedItemIndex > -1) {
                if (selectedItemIndex < items.size())
                    return items.get(selectedItemIndex);
                else selectedItemIndex = -1;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Only sprites held in items change the selection, and the frame moves to that slot's corner.
     * Other targets leave the selection as it was.
     */
    public void processItemClick(Scene.ITouchArea target) {
        if(target instanceof BaseSprite) {
            BaseSprite sprite = (BaseSprite) target;
            int index = items.indexOf(sprite);
            if (index > -1) {
                selectedItemIndex = index;
                selectRect.setVisible(true);

                selectRect.setPosition(selectPositions.get(index).x, selectPositions.get(index).y);
            }
        }
    }

    /**
     * Returns to the main menu only when the touch hit the invisible home button.
     */
    public void processHomeButton(Scene.ITouchArea target) {
        if(toMenu.equals(target)) {
            Constants.sceneManager.setMainMenuScreen();
        }
    }

    /**
     * Post-increment, so calls return 10000, 10001 and onward: the bar gets 10000, the frame 10001
     * and the home button 10002.
     */
    private int getDepth() {
        return inventoryDepthIndex++;
    }

    /**
     * Hides the frame and clears the index together, so both selection checks agree.
     */
    public void dropSelection() {
        selectRect.setVisible(false);
        selectedItemIndex = -1;
    }
}
