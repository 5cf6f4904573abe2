/* Stand-in for the AndEngine GLES1 engine (not served by any registry): written from this game's calls only; it draws nothing. */
package org.anddev.andengine.engine;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.controller.ITouchController;
import org.anddev.andengine.input.touch.controller.SingleTouchControler;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;

/**
 * Runs the game: once started, an update every frame on the main looper (touches queued for the
 * update thread first, then the engine's handlers, then the scene); touches from the surface view;
 * the accelerometer through the SensorManager.
 */
public class Engine implements View.OnTouchListener, SensorEventListener {
    public static final long FRAME_MILLIS = 20;

    private final EngineOptions mEngineOptions;
    private final TextureManager mTextureManager = new TextureManager();
    private final FontManager mFontManager = new FontManager();
    private final SoundManager mSoundManager = new SoundManager();
    private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
    private final ArrayList<TouchEvent> mTouchQueue = new ArrayList<TouchEvent>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ITouchController mTouchController = new SingleTouchControler();
    private final AccelerometerData mAccelerometerData = new AccelerometerData();
    private IAccelerometerListener mAccelerometerListener;
    private Scene mScene;
    private boolean mRunning;
    private long mLastTick;
    private int mSurfaceWidth, mSurfaceHeight;

    /**
     * Frames run as posts on the main looper every FRAME_MILLIS, so tests step them by idling the
     * looper; AndEngine instead runs updates on its own UpdateThread alongside the GL render
     * thread.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            float seconds = Math.min(now - mLastTick, 200) / 1000f;
            mLastTick = now;
            onUpdate(seconds);
            mHandler.postDelayed(this, FRAME_MILLIS);
        }
    };

    public Engine(EngineOptions pEngineOptions) {
        mEngineOptions = pEngineOptions;
    }

    public Camera getCamera() {
        return mEngineOptions.getCamera();
    }

    public TextureManager getTextureManager() {
        return mTextureManager;
    }

    public FontManager getFontManager() {
        return mFontManager;
    }

    public SoundManager getSoundManager() {
        return mSoundManager;
    }

    public void setTouchController(ITouchController pTouchController) {
        mTouchController = pTouchController;
    }

    public Scene getScene() {
        return mScene;
    }

    public void setScene(Scene pScene) {
        mScene = pScene;
    }

    public void onLoadComplete(Scene pScene) {
        setScene(pScene);
    }

    public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.add(pUpdateHandler);
    }

    public void unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.remove(pUpdateHandler);
    }

    public void start() {
        if (!mRunning) {
            mRunning = true;
            mLastTick = SystemClock.uptimeMillis();
            mHandler.postDelayed(mTick, FRAME_MILLIS);
        }
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    /** One frame: queued touches, then the engine's update handlers, then the scene. */
    public void onUpdate(float pSecondsElapsed) {
        ArrayList<TouchEvent> touches = new ArrayList<TouchEvent>(mTouchQueue);
        mTouchQueue.clear();
        for (TouchEvent touch : touches) {
            onTouchScene(touch);
        }
        for (IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
            handler.onUpdate(pSecondsElapsed);
        }
        // AndEngine also updates the camera each frame; this stub updates only queued touches,
        // handlers and the scene.
        if (mScene != null) {
            mScene.onUpdate(pSecondsElapsed);
        }
    }

    public void setSurfaceSize(int pWidth, int pHeight) {
        mSurfaceWidth = pWidth;
        mSurfaceHeight = pHeight;
    }

    @Override
    public boolean onTouch(View pView, MotionEvent pMotionEvent) {
        if (!mRunning) {
            return false;
        }
        List<TouchEvent> touches = mTouchController.onHandleMotionEvent(pMotionEvent);
        for (TouchEvent touch : touches) {
            float[] scene = getCamera().convertSurfaceToScene(touch.getX(), touch.getY(),
                    pView.getWidth() > 0 ? pView.getWidth() : mSurfaceWidth,
                    pView.getHeight() > 0 ? pView.getHeight() : mSurfaceHeight);
            touch.set(scene[0], scene[1]);
            if (mEngineOptions.getTouchOptions().isRunOnUpdateThread()) {
                mTouchQueue.add(touch);
            } else {
                onTouchScene(touch);
            }
        }
        return true;
    }

    private void onTouchScene(TouchEvent pTouchEvent) {
        if (mScene != null) {
            mScene.onSceneTouchEvent(pTouchEvent);
        }
    }

    public boolean enableAccelerometerSensor(Context pContext, IAccelerometerListener pListener) {
        SensorManager sensorManager = (SensorManager) pContext.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) {
            return false;
        }
        mAccelerometerListener = pListener;
        return sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public boolean disableAccelerometerSensor(Context pContext) {
        SensorManager sensorManager = (SensorManager) pContext.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.unregisterListener(this);
        mAccelerometerListener = null;
        return true;
    }

    @Override
    public void onSensorChanged(SensorEvent pEvent) {
        if (mAccelerometerListener != null && pEvent.sensor != null
                && pEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            mAccelerometerData.setValues(pEvent.values);
            mAccelerometerListener.onAccelerometerChanged(mAccelerometerData);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor pSensor, int pAccuracy) {
    }
}
