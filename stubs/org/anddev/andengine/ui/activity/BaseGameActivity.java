/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;

/**
 * The game's activity: onCreate builds the engine (onLoadEngine) and the content view; the first
 * resume loads resources and the scene (onLoadResources, onLoadScene, onLoadComplete); every
 * resume starts the engine and calls onResumeGame, every pause stops it and calls onPauseGame.
 */
public abstract class BaseGameActivity extends Activity {
    protected Engine mEngine;
    private boolean mGameLoaded;

    public abstract Engine onLoadEngine();

    public abstract void onLoadResources();

    public abstract Scene onLoadScene();

    public abstract void onLoadComplete();

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        mEngine = onLoadEngine();
        onSetContentView();
    }

    protected abstract void onSetContentView();

    public Engine getEngine() {
        return mEngine;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mGameLoaded) {
            onLoadResources();
            Scene scene = onLoadScene();
            mEngine.onLoadComplete(scene);
            onLoadComplete();
            mGameLoaded = true;
        }
        mEngine.start();
        onResumeGame();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mEngine.stop();
        onPauseGame();
    }

    public void onResumeGame() {
    }

    public void onPauseGame() {
    }

    protected boolean enableAccelerometerSensor(IAccelerometerListener pListener) {
        return mEngine.enableAccelerometerSensor(this, pListener);
    }

    protected boolean disableAccelerometerSensor() {
        return mEngine.disableAccelerometerSensor(this);
    }
}
