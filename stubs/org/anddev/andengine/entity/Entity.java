/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.modifier.IEntityModifier;

/**
 * A node of the entity tree: position, rotation and scale about their centres, colour, z-order,
 * children, modifiers and update handlers, all run by onUpdate.
 */
public class Entity implements IEntity {
    private static final Comparator<IEntity> Z_ORDER = new Comparator<IEntity>() {
        @Override
        public int compare(IEntity a, IEntity b) {
            return Integer.compare(a.getZIndex(), b.getZIndex());
        }
    };

    protected float mX, mY;
    protected float mRotation;
    protected float mRotationCenterX, mRotationCenterY;
    protected float mScaleX = 1, mScaleY = 1;
    protected float mScaleCenterX, mScaleCenterY;
    protected float mRed = 1, mGreen = 1, mBlue = 1, mAlpha = 1;
    protected boolean mVisible = true;
    private int mZIndex;
    private IEntity mParent;
    private Object mUserData;
    private final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
    private final ArrayList<IEntityModifier> mModifiers = new ArrayList<IEntityModifier>();
    private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();

    public Entity() {
        this(0, 0);
    }

    public Entity(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    @Override
    public float getX() {
        return mX;
    }

    @Override
    public float getY() {
        return mY;
    }

    @Override
    public void setPosition(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    public void setPosition(IEntity pOther) {
        setPosition(pOther.getX(), pOther.getY());
    }

    @Override
    public float getRotation() {
        return mRotation;
    }

    @Override
    public void setRotation(float pRotation) {
        mRotation = pRotation;
    }

    public void setRotationCenter(float pX, float pY) {
        mRotationCenterX = pX;
        mRotationCenterY = pY;
    }

    @Override
    public void setScale(float pScale) {
        setScale(pScale, pScale);
    }

    @Override
    public void setScale(float pScaleX, float pScaleY) {
        mScaleX = pScaleX;
        mScaleY = pScaleY;
    }

    public void setScaleX(float pScaleX) {
        mScaleX = pScaleX;
    }

    public void setScaleCenter(float pX, float pY) {
        mScaleCenterX = pX;
        mScaleCenterY = pY;
    }

    @Override
    public float getAlpha() {
        return mAlpha;
    }

    @Override
    public void setAlpha(float pAlpha) {
        mAlpha = pAlpha;
    }

    @Override
    public void setColor(float pRed, float pGreen, float pBlue) {
        mRed = pRed;
        mGreen = pGreen;
        mBlue = pBlue;
    }

    public void setColor(float pRed, float pGreen, float pBlue, float pAlpha) {
        setColor(pRed, pGreen, pBlue);
        setAlpha(pAlpha);
    }

    @Override
    public boolean isVisible() {
        return mVisible;
    }

    @Override
    public void setVisible(boolean pVisible) {
        mVisible = pVisible;
    }

    @Override
    public int getZIndex() {
        return mZIndex;
    }

    @Override
    public void setZIndex(int pZIndex) {
        mZIndex = pZIndex;
    }

    @Override
    public IEntity getParent() {
        return mParent;
    }

    @Override
    public void setParent(IEntity pParent) {
        mParent = pParent;
    }

    @Override
    public Object getUserData() {
        return mUserData;
    }

    @Override
    public void setUserData(Object pUserData) {
        mUserData = pUserData;
    }

    @Override
    public int getChildCount() {
        return mChildren.size();
    }

    @Override
    public IEntity getChild(int pIndex) {
        return mChildren.get(pIndex);
    }

    /** An entity has one parent: attaching it here takes it from the parent it had. */
    @Override
    public void attachChild(IEntity pEntity) {
        if (pEntity.getParent() != null) {
            pEntity.getParent().detachChild(pEntity);
        }
        mChildren.add(pEntity);
        pEntity.setParent(this);
    }

    @Override
    public boolean detachChild(IEntity pEntity) {
        boolean removed = mChildren.remove(pEntity);
        if (removed) {
            pEntity.setParent(null);
        }
        return removed;
    }

    @Override
    public boolean detachSelf() {
        return mParent != null && mParent.detachChild(this);
    }

    /** Orders the children by z-index; equal ones keep their order. */
    @Override
    public void sortChildren() {
        Collections.sort(mChildren, Z_ORDER);
    }

    @Override
    public void registerEntityModifier(IEntityModifier pEntityModifier) {
        mModifiers.add(pEntityModifier);
    }

    @Override
    public boolean unregisterEntityModifier(IEntityModifier pEntityModifier) {
        return mModifiers.remove(pEntityModifier);
    }

    @Override
    public void clearEntityModifiers() {
        mModifiers.clear();
    }

    @Override
    public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.add(pUpdateHandler);
    }

    @Override
    public boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
        return mUpdateHandlers.remove(pUpdateHandler);
    }

    @Override
    public final void onUpdate(float pSecondsElapsed) {
        onManagedUpdate(pSecondsElapsed);
    }

    /** Runs the modifiers, then the update handlers, then the children. */
    protected void onManagedUpdate(float pSecondsElapsed) {
        for (IEntityModifier modifier : new ArrayList<IEntityModifier>(mModifiers)) {
            if (!mModifiers.contains(modifier)) {
                continue;
            }
            modifier.onUpdate(pSecondsElapsed, this);
            if (modifier.isFinished() && modifier.isRemoveWhenFinished()) {
                mModifiers.remove(modifier);
            }
        }
        for (IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
            if (mUpdateHandlers.contains(handler)) {
                handler.onUpdate(pSecondsElapsed);
            }
        }
        for (IEntity child : new ArrayList<IEntity>(mChildren)) {
            if (child.getParent() == this) {
                child.onUpdate(pSecondsElapsed);
            }
        }
    }

    @Override
    public void reset() {
        // Only clears the modifiers; AndEngine's Entity.reset also puts back the starting
        // position, rotation, scale, colour and visibility, and resets modifiers and children
        // rather than dropping them.
        mModifiers.clear();
    }

    /** Local point to the parent's space: scale about the scale centre, rotate, then move. */
    protected float[] toParent(float pX, float pY) {
        float x = mScaleCenterX + (pX - mScaleCenterX) * mScaleX;
        float y = mScaleCenterY + (pY - mScaleCenterY) * mScaleY;
        if (mRotation != 0) {
            double r = Math.toRadians(mRotation);
            float dx = x - mRotationCenterX, dy = y - mRotationCenterY;
            x = mRotationCenterX + (float) (dx * Math.cos(r) - dy * Math.sin(r));
            y = mRotationCenterY + (float) (dx * Math.sin(r) + dy * Math.cos(r));
        }
        return new float[] { x + mX, y + mY };
    }

    protected float[] fromParent(float pX, float pY) {
        float x = pX - mX, y = pY - mY;
        if (mRotation != 0) {
            double r = Math.toRadians(-mRotation);
            float dx = x - mRotationCenterX, dy = y - mRotationCenterY;
            x = mRotationCenterX + (float) (dx * Math.cos(r) - dy * Math.sin(r));
            y = mRotationCenterY + (float) (dx * Math.sin(r) + dy * Math.cos(r));
        }
        x = mScaleX == 0 ? 0 : mScaleCenterX + (x - mScaleCenterX) / mScaleX;
        y = mScaleY == 0 ? 0 : mScaleCenterY + (y - mScaleCenterY) / mScaleY;
        return new float[] { x, y };
    }

    @Override
    public float[] convertLocalToSceneCoordinates(float pX, float pY) {
        // Each call here returns a new array; AndEngine's Entity refills and returns one shared
        // array, so its result is overwritten by the next conversion.
        float[] p = toParent(pX, pY);
        return mParent instanceof Entity ? ((Entity) mParent).convertLocalToSceneCoordinates(p[0], p[1]) : p;
    }

    @Override
    public float[] convertSceneToLocalCoordinates(float pX, float pY) {
        // As above, a new array per call here, where AndEngine reuses one shared array.
        float[] p = mParent instanceof Entity ? ((Entity) mParent).convertSceneToLocalCoordinates(pX, pY)
                : new float[] { pX, pY };
        return fromParent(p[0], p[1]);
    }

    @Override
    public float[] getSceneCenterCoordinates() {
        return convertLocalToSceneCoordinates(0, 0);
    }
}
