/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

/** Moves an entity along the points of a path, each leg taking time in proportion to its length. */
public class PathModifier extends DurationEntityModifier {
    private final Path mPath;

    public PathModifier(float pDuration, Path pPath) {
        this(pDuration, pPath, null);
    }

    public PathModifier(float pDuration, Path pPath, IEntityModifierListener pListener) {
        // No waypoint check is made here, unlike AndEngine's PathModifier, which throws
        // IllegalArgumentException when the path has fewer than two waypoints.
        super(pDuration, pListener);
        mPath = pPath;
    }

    @Override
    protected void onManagedInitialize(IEntity pItem) {
        pItem.setPosition(mPath.mXs[0], mPath.mYs[0]);
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed, IEntity pItem) {
        float total = mPath.getLength();
        float along = mDuration <= 0 || total <= 0 ? total : total * mSecondsElapsed / mDuration;
        for (int i = 1; i < mPath.mCount; i++) {
            float leg = mPath.legLength(i);
            if (along <= leg || i == mPath.mCount - 1) {
                float t = leg <= 0 ? 1 : Math.min(1, along / leg);
                pItem.setPosition(mPath.mXs[i - 1] + (mPath.mXs[i] - mPath.mXs[i - 1]) * t,
                        mPath.mYs[i - 1] + (mPath.mYs[i] - mPath.mYs[i - 1]) * t);
                return;
            }
            along -= leg;
        }
    }

    public static class Path {
        private final float[] mXs;
        private final float[] mYs;
        private int mCount;

        public Path(int pLength) {
            mXs = new float[pLength];
            mYs = new float[pLength];
        }

        public Path to(float pX, float pY) {
            mXs[mCount] = pX;
            mYs[mCount] = pY;
            mCount++;
            return this;
        }

        float legLength(int pIndex) {
            return (float) Math.hypot(mXs[pIndex] - mXs[pIndex - 1], mYs[pIndex] - mYs[pIndex - 1]);
        }

        float getLength() {
            float sum = 0;
            for (int i = 1; i < mCount; i++) {
                sum += legLength(i);
            }
            return sum;
        }
    }
}
