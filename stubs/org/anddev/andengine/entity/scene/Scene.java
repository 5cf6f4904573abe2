/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.background.IBackground;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * The root of an entity tree. A touch goes to the touch areas under it in the order they were
 * registered, each first to the area itself and then to the area listener, until one takes it;
 * a touch that no area takes goes to the scene listener.
 */
public class Scene extends Entity {
    private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
    private IOnAreaTouchListener mOnAreaTouchListener;
    private IOnSceneTouchListener mOnSceneTouchListener;
    private IBackground mBackground;

    public Scene() {
    }

    public void setBackground(IBackground pBackground) {
        mBackground = pBackground;
    }

    public void registerTouchArea(ITouchArea pTouchArea) {
        mTouchAreas.add(pTouchArea);
    }

    public boolean unregisterTouchArea(ITouchArea pTouchArea) {
        return mTouchAreas.remove(pTouchArea);
    }

    public ArrayList<ITouchArea> getTouchAreas() {
        return mTouchAreas;
    }

    public void setOnAreaTouchListener(IOnAreaTouchListener pListener) {
        mOnAreaTouchListener = pListener;
    }

    public void setOnSceneTouchListener(IOnSceneTouchListener pListener) {
        mOnSceneTouchListener = pListener;
    }

    public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
        float x = pSceneTouchEvent.getX();
        float y = pSceneTouchEvent.getY();
        for (ITouchArea area : new ArrayList<ITouchArea>(mTouchAreas)) {
            if (!mTouchAreas.contains(area) || !area.contains(x, y)) {
                continue;
            }
            float[] local = area.convertSceneToLocalCoordinates(x, y);
            if (area.onAreaTouched(pSceneTouchEvent, local[0], local[1])) {
                return true;
            }
            if (mOnAreaTouchListener != null
                    && mOnAreaTouchListener.onAreaTouched(pSceneTouchEvent, area, local[0], local[1])) {
                return true;
            }
        }
        return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
    }

    public interface ITouchArea {
        boolean contains(float pX, float pY);

        float[] convertSceneToLocalCoordinates(float pX, float pY);

        boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
    }

    public interface IOnAreaTouchListener {
        boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX,
                float pTouchAreaLocalY);
    }

    public interface IOnSceneTouchListener {
        boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
    }
}
