/*
 * Runs a fishing puzzle. One fish at a time swims right to left across the screen, and a tap on
 * the catch button drops a hook. The per-frame check in onEnterFrame turns a collision between
 * hook and fish into a catch. Each caught fish adds its digit to the code tab and moves to the
 * next resting spot, and the next swim starts. The tab can only be opened once every fish has been
 * caught, and a verified code opens the doors.
 */
package com.velnenix.stagesnew.scenes.stages;

import com.velnenix.stagesnew.objects.CodeTab;
import com.velnenix.stagesnew.objects.StageObject;
import com.velnenix.stagesnew.objects.StageSprite;
import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.ICodeTabListener;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.StagePosition;
import com.velnenix.stagesnew.vo.MyPointF;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage37 extends TopRoom implements ICodeTabListener {
    /**
     * Fishes still swimming. A caught fish is removed from this list, so an empty list means every
     * fish is caught and the tab is unlocked.
     */
    private ArrayList<StageObject> fishes;
    /**
     * The one swim modifier currently running. It is kept so catchFish can unregister it from the
     * caught fish; otherwise that modifier's finish listener would start an extra swim.
     */
    private IEntityModifier fishModifier;
    private ArrayList<MyPointF> position;
    /**
     * Index of the fish that swims next. moveFish wraps it back to 0.
     */
    private int currentFishIndex;
    /**
     * Count of fishes caught so far, which doubles as the index into position. It relies on the
     * field default of 0.
     */
    private int catchFishIndex;
    private CodeTab tab;
    private UnseenButton showTab;
    private StageSprite hook;
    private UnseenButton catchButton;
    private boolean isFishStarted;
    /**
     * True from the start of the hook's drop until the end of its pull-back. It gates the
     * collision check and blocks a second drop.
     */
    private boolean isHookMotion;
    /**
     * Resting Y of the hook, used as the target of the pull-back.
     */
    private float hookY;
    private float fishX;

    public Stage37(GameScene gameScene) {
        super(gameScene);

    }

    @Override
    protected void initRoom() {
        initSides();

        isFishStarted = false;
        isHookMotion = false;

        currentFishIndex = 0;
        
        // Resting spots for caught fishes, in catch order
        position = new ArrayList<MyPointF>() {{
            add(new MyPointF(0, 261));
            add(new MyPointF(44, 261));
            add(new MyPointF(364, 330));
            add(new MyPointF(415, 330));
        }};

        TiledTextureRegion fishTexture = getTiledSkin("stage37/fishes.png", 256, 128, 2, 2);
        // Start X of every swim. Each swim runs from here to applyH(-85), off the left edge.
        fishX = StagePosition.applyH(480);
        // Each fish carries one digit as object data, and catches append these in catch order.
        // Catching the fishes in list order gives "4352". Every fish after the first gets its own
        // copy of the texture region so it can show its own tile.
        fishes = new ArrayList<StageObject>() {{
            add(new StageObject(480, 540, 79, 44, fishTexture, 0, getDepth()).setObjData("4"));
            add(new StageObject(480, 540, 79, 44, fishTexture.deepCopy(), 1, getDepth()).setObjData("3"));
            add(new StageObject(480, 540, 79, 44, fishTexture.deepCopy(), 2, getDepth()).setObjData("5"));
            add(new StageObject(480, 540, 79, 44, fishTexture.deepCopy(), 3, getDepth()).setObjData("2"));
        }};



        hookY = StagePosition.applyV(-514);
        hook = new StageSprite(176, hookY, 64, 600, getSkin("stage37/hook.png", 64, 512), getDepth());

        catchButton = new UnseenButton(398, 175, 77, 120, getDepth());

        // The tab starts with an empty code, which catchFish builds up.
        tab = new CodeTab(mainScene, this, this, "");
        showTab = new UnseenButton(23, 10, 65, 73, getDepth());
        attachAndRegisterTouch(showTab);

        for (StageObject fish : fishes) {
            attachChild(fish);
        }
        attachAndRegisterTouch(catchButton);

        attachChild(hook);

        // Starts the first swim before the room finishes its setup.
        moveFish();
        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        super.onEnterFrame();
        // Collisions count only while the hook moves, and at most one catch happens per frame. The
        // break is needed because catchFish removes the fish, which shifts the list indices.
        if (isHookMotion) {
            for (int i = 0; i < fishes.size(); i++) {
                if (hook.collidesWith(fishes.get(i))) {
                    catchFish(i);
                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                    break;
                }
            }
        }
        if(!isFishStarted) isFishStarted = true;
    }

    @Override
    public boolean onAreaTouched(TouchEvent pAreaTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // The base room gets the touch first. A true result from it means the touch is consumed.
        if (!super.onAreaTouched(pAreaTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            if (pAreaTouchEvent.isActionDown()) {

                // The tab's buttons and its toggle respond only after every fish has been caught.
                if (fishes.size() == 0) {
                    tab.processButtonsClick(pTouchArea);
                    if(showTab.equals(pTouchArea)){
                        if(!tab.isVisible()) tab.show();
                        else tab.hide();
                        return true;
                    }
                }

                if (catchButton.equals(pTouchArea)) {

                    if (!isHookMotion) {

                            // Drop the hook down, then pull it back up
                            MoveYModifier hookDown = new MoveYModifier(2, hook.getY(), 0, new IEntityModifier.IEntityModifierListener() {
                                @Override
                                public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                                    isHookMotion = true;
                                }

                                @Override
                                public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                                    MoveYModifier hookUp = new MoveYModifier(2, hook.getY(), hookY, new IEntityModifier.IEntityModifierListener() {
                                        @Override
                                        public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {

                                        }

                                        @Override
                                        public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                                            isHookMotion = false;
                                        }
                                    });
                                    iEntity.registerEntityModifier(hookUp);
                                }
                            });
                            hook.registerEntityModifier(hookDown);
                            SoundsEnum.playSound(SoundsEnum.CLICK);
                            return true;

                    }
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Does nothing once all four resting spots are filled.
     */
    private void catchFish(int i)  {
        if (catchFishIndex != position.size()) {
            StageObject currentFish = fishes.remove(i);
            // Stops the caught fish's swim so its finish listener never calls moveFish.
            currentFish.unregisterEntityModifier(fishModifier);
            MyPointF currentPos = position.get(catchFishIndex);

            tab.setCode(tab.getCode()+currentFish.getObjData());


            // The fish flies to its resting spot over 1 s while turning 90 degrees.
            currentFish.registerEntityModifier(new MoveModifier(1, currentFish.getX(), currentPos.x, currentFish.getY(), currentPos.y));
            currentFish.registerEntityModifier(new RotationModifier(1, currentFish.getRotation(), currentFish.getRotation() + 90));
            catchFishIndex++;

            // Starts another swim at once, because the caught fish's swim was cancelled. With
            // [a,b,c,d], a swimming and currentFishIndex 1, catching a leaves [b,c,d], and c swims
            // next.
            moveFish();
        }
    }

    /**
     * Each swim takes 3 s and its finish listener calls moveFish again, so exactly one fish swims
     * at a time. The chain ends when the list is empty.
     */
    private void moveFish() {
        if (fishes.size() != 0) {
            fishModifier = new MoveXModifier(3, fishX, StagePosition.applyH(-85), new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {

                }

                @Override
                public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                    moveFish();
                }
            });
            // Wraps the index, which also matters when the list shrinks after a catch.
            if(currentFishIndex >= fishes.size()) currentFishIndex = 0;
            fishes.get(currentFishIndex).registerEntityModifier(fishModifier);
            currentFishIndex++;
        }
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
        for (StageObject fish : fishes) {
            fish.clearEntityModifiers();
            fish.hide();
        }
    }
}
