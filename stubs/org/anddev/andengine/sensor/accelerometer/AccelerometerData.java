/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.sensor.accelerometer;

public class AccelerometerData {
    private float mX, mY, mZ;

    public void setValues(float[] pValues) {
        mX = pValues[0];
        mY = pValues[1];
        mZ = pValues[2];
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public float getZ() {
        return mZ;
    }
}
