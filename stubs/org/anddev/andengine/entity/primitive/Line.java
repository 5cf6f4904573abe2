/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.entity.primitive;

import org.anddev.andengine.entity.shape.Shape;

/** A line from (x1, y1) to (x2, y2); its position is the first point. */
public class Line extends Shape {
    private float mX2, mY2;
    private final float mLineWidth;

    public Line(float pX1, float pY1, float pX2, float pY2, float pLineWidth) {
        super(pX1, pY1, pX2 - pX1, pY2 - pY1);
        mX2 = pX2;
        mY2 = pY2;
        mLineWidth = pLineWidth;
    }

    public float getX1() {
        return getX();
    }

    public float getY1() {
        return getY();
    }

    public void setPosition(float pX1, float pY1, float pX2, float pY2) {
        super.setPosition(pX1, pY1);
        mX2 = pX2;
        mY2 = pY2;
        setSize(pX2 - pX1, pY2 - pY1);
    }

    @Override
    public void setPosition(float pX, float pY) {
        setPosition(pX, pY, mX2 + pX - getX(), mY2 + pY - getY());
    }
}
