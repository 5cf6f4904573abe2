/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.sensor.accelerometer;

public interface IAccelerometerListener {
    void onAccelerometerChanged(AccelerometerData pAccelerometerData);
}
