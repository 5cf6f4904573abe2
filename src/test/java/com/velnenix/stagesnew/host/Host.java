/*
 * Drives MainActivity under Robolectric the way a device would. start resets the game's statics
 * and builds the activity. Every input after that (touch, tilt, shake, key, dialog) is dispatched
 * to the activity and followed by one 20 ms idle of the main looper, so work posted there, such as
 * engine frames, runs before the next call. The touch methods share the list of fingers still down
 * and their last positions, so each down should be closed by an up on the same pointer. state()
 * reads the engine's scene, the static Constants and private fields by reflection into named
 * values.
 */
package com.velnenix.stagesnew.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.velnenix.stagesnew.MainActivity;
import com.velnenix.stagesnew.objects.Door;
import com.velnenix.stagesnew.objects.Inventory;
import com.velnenix.stagesnew.objects.shop.MasterKeyController;
import com.velnenix.stagesnew.objects.shop.MasterKeyStorage;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.MenuScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.utils.Saver;
import com.velnenix.stagesnew.vo.Constants;
import com.velnenix.stagesnew.vo.enums.TexturesEnum;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.onepf.oms.OpenIabHelper;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;

/**
 * The device the game runs on under Robolectric: a 480x800 multi-touch screen with an
 * accelerometer and volume keys. It starts MainActivity as a launcher would, lets time pass on the
 * main looper (which runs the engine), and passes on a player's input. Points are in the 480x800
 * stage space.
 */
public class Host {

    /** Thrown instead of ending the test process when the game calls System.exit. */
    public static class ProcessExit extends SecurityException {
        ProcessExit(int status) {
            super("process ended with status " + status);
        }
    }

    /** The game's process on this device: only one runs at a time. */
    private static ActivityController<MainActivity> running;

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private Sensor accelerometer;
    /**
     * Last reading passed to tilt, as x y z, which shake starts from and returns to; the default
     * only seeds shake, since start sends no reading to the game.
     */
    private float[] tilt = { 0, 9.8f, 0 };
    /**
     * Ids of the fingers now down, in the order they went down; that order gives each pointer's
     * index in the next MotionEvent.
     */
    private final ArrayList<Integer> pointersDown = new ArrayList<Integer>();
    /**
     * Last x y for each pointer id, so ids must be 0 to 9; a move or up of one finger reports the
     * others where they last were.
     */
    private final float[][] pointerPositions = new float[10][2];
    /**
     * Time of the down that began the current gesture, shared by every event until the last finger
     * is up.
     */
    private long downTime;
    /**
     * Set only by dialog when a button ends the process; start clears it.
     */
    private boolean exited;
    /**
     * Kept across state calls because each started intent is taken from the shadow's queue only
     * once.
     */
    private String lastIntent = "none";

    static {
        // Permission checks are emptied so that installing this manager changes nothing but exits.
        // checkExit throws ProcessExit only when a frame of MainActivity, or of a nested class
        // whose name shares the prefix such as MainActivity$1, is on the stack; any other
        // System.exit goes through.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                for (StackTraceElement frame : new Throwable().getStackTrace()) {
                    if (frame.getClassName().startsWith(MainActivity.class.getName())) {
                        throw new ProcessExit(status);
                    }
                }
            }
        });
    }

    /** A new install on a new device: no saved data, nothing bought at the store. */
    public void clearData() {
        // commit writes before it returns, so the next start reads the cleared data.
        prefs().edit().clear().commit();
        OpenIabHelper.resetForTest();
    }

    /** Saved progress, as a returning player has it; takes effect at the next start. */
    public void saveProgress(int completedLevels) {
        prefs().edit().putInt("lastSavedStagesData", completedLevels).commit();
    }

    public void saveChristmasProgress(int completedLevels) {
        prefs().edit().putInt("christmasLastSavedStagesData", completedLevels).commit();
    }

    private android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Saver.PREF_NAME, Context.MODE_PRIVATE);
    }

    /** Launches the game in a fresh process. */
    public MainActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        // Declared before the activity is built, so a multi-touch feature check during creation
        // sees it.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH, true);
        SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Added only when absent, since later starts in the same test find the sensor already
        // registered.
        if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
            shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        }
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Background work of an AsyncTask runs as a later task of the main looper, in order.
        final Handler main = new Handler(Looper.getMainLooper());
        ShadowPausedAsyncTask.overrideExecutor(main::post);
        // running is static, so this ends the activity of whichever Host started last, through
        // pause, stop and destroy in that order, before the statics are reset; two games never
        // share the main looper.
        if (running != null) {
            running.pause().stop().destroy();
        }
        // Reset before buildActivity, so the new activity's creation reads first values, not those
        // left by the previous run.
        freshProcess();
        exited = false;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        running = controller;
        activity = controller.get();
        // One frame, so work posted during creation runs once before the caller looks at the game.
        frame();
        return activity;
    }

    /** Launches the game and plays level 1 as a player does: past the splash, LEVELS, its block. */
    public void startLevelOne() {
        start();
        // 4.5 s covers the splash, and 239 209 is LEVELS on the menu. 75 519 is the centre of
        // level 1's block by the layout ScriptRunner.level uses (x 24+51, y 467+52).
        waitSeconds(4.5);
        tap(239, 209);
        tap(75, 519);
        waitSeconds(0.5);
    }

    /** Ends the process and launches the game again; saved preferences stay. */
    public MainActivity restart() {
        // start alone does this: it tears down the running activity and resets the statics but
        // leaves the preferences.
        return start();
    }

    /** What a new process starts with: every static of the game at its first value. */
    private static void freshProcess() {
        // Only the statics listed here are reset; preferences and the store's state are left to
        // clearData.
        TexturesEnum.clearLastTextures();
        Constants.COMPLETED_LEVELS = 0;
        Constants.CURRENT_LEVEL = 0;
        Constants.CHRISTMAS_COMPLETED_LEVELS = 0;
        Constants.CHRISTMAS_CURRENT_LEVEL = 0;
        Constants.ACC_X = 0;
        Constants.ACC_Y = 0;
        Constants.ACC_Z = 0;
        Constants.isLevelComplete = false;
        Constants.IS_SHAKE = false;
        Constants.IS_ADS_BLOCK = false;
        Constants.currentStage = null;
        Constants.sceneManager = null;
    }

    public MainActivity activity() {
        return activity;
    }

    public boolean hasExited() {
        return exited;
    }

    /** Lets the seconds pass; the engine runs a frame every 20 ms of it. */
    public void waitSeconds(double seconds) {
        // idleFor moves Robolectric's clock on by the duration and runs the tasks due within it,
        // in order. Seconds are rounded to whole milliseconds: 4.5 gives 4500 ms, about 225 ticks
        // of the 20 ms engine frame, while anything under 0.0005 rounds to 0 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(seconds * 1000)));
    }

    public void frame() {
        waitSeconds(0.02);
    }

    /**
     * Lets the seconds pass on the wall clock too, one frame every 20 ms of real time, as on a
     * device: for game timers that read the wall clock.
     */
    public void waitRealSeconds(double seconds) throws InterruptedException {
        // Steps are round(seconds / 0.02): 1 s gives 50 sleeps of 20 ms, each followed by a frame.
        // The looper clock therefore gains exactly 1 s and the wall clock at least that; below
        // 0.01 s no step is taken.
        for (long i = Math.round(seconds / 0.02); i > 0; i--) {
            Thread.sleep(20);
            frame();
        }
    }

    private void touch(int action, int pointer, float x, float y) {
        // With Robolectric's paused looper this is the simulated clock that waitSeconds advances.
        long now = SystemClock.uptimeMillis();
        if (pointersDown.isEmpty()) {
            downTime = now;
        }
        pointerPositions[pointer][0] = x;
        pointerPositions[pointer][1] = y;
        // This is a copy, so the acting finger is in the event before it is recorded as down; a
        // move or up of a finger not down is still sent, alongside any fingers that are.
        ArrayList<Integer> pointers = new ArrayList<Integer>(pointersDown);
        if (!pointers.contains(pointer)) {
            pointers.add(pointer);
        }
        int count = pointers.size();
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        int index = 0;
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = pointers.get(i);
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = pointerPositions[pointers.get(i)][0];
            coords[i].y = pointerPositions[pointers.get(i)][1];
            coords[i].pressure = 1;
            coords[i].size = 1;
            if (pointers.get(i) == pointer) {
                index = i;
            }
        }
        int masked = action;
        // With more than one finger, down and up become POINTER_DOWN and POINTER_UP, with the
        // acting index in the action's upper bits; a single finger keeps plain DOWN and UP.
        // Example: pointer 0 is down, then pointer 1 goes down, giving pointers [0, 1], index 1
        // and action 5 | 1 << 8 = 0x105.
        if (count > 1 && action == MotionEvent.ACTION_DOWN) {
            masked = MotionEvent.ACTION_POINTER_DOWN | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        } else if (count > 1 && action == MotionEvent.ACTION_UP) {
            masked = MotionEvent.ACTION_POINTER_UP | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        }
        MotionEvent event = MotionEvent.obtain(downTime, now, masked, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
        // The list changes only after dispatch, so an up still carries its own finger; a repeated
        // down on a finger already down is not added twice.
        if (action == MotionEvent.ACTION_DOWN && !pointersDown.contains(pointer)) {
            pointersDown.add(pointer);
        } else if (action == MotionEvent.ACTION_UP) {
            // The cast picks remove(Object); remove(int) would drop the element at that index
            // instead.
            pointersDown.remove((Integer) pointer);
        }
        // Lets a frame run, so touches the engine queued for its update are handled before the
        // next input.
        frame();
    }

    public void down(float x, float y, int pointer) {
        touch(MotionEvent.ACTION_DOWN, pointer, x, y);
    }

    public void move(float x, float y, int pointer) {
        touch(MotionEvent.ACTION_MOVE, pointer, x, y);
    }

    public void up(float x, float y, int pointer) {
        touch(MotionEvent.ACTION_UP, pointer, x, y);
    }

    public void tap(float x, float y) {
        down(x, y, 0);
        up(x, y, 0);
    }

    /** A finger from one point to the other in ten moves. */
    public void drag(float x1, float y1, float x2, float y2) {
        down(x1, y1, 0);
        // Moves land at tenths of the way. Going from 10 100 to 10 400 passes through y 130, 160
        // and on to 400, then lifts at the end: twelve events, 240 ms in all.
        for (int i = 1; i <= 10; i++) {
            move(x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0);
        }
        up(x2, y2, 0);
    }

    private void sensor(float x, float y, float z) {
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] { x, y, z }).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
    }

    /** The device held so, until the next tilt (upright is 0 9.8 0, upside down 0 -9.8 0). */
    public void tilt(float x, float y, float z) {
        // Stored before sending, so a later shake starts from this reading.
        tilt = new float[] { x, y, z };
        sensor(x, y, z);
        frame();
    }

    /**
     * A hard shake and back to rest. The game spaces its shake checks by the wall clock, so the
     * readings are that far apart in real time too.
     */
    public void shake() throws InterruptedException {
        // From upright 0 9.8 0 the readings are 0 9.8 0, then 20 29.8 20, then 0 9.8 0 twice; the
        // jump is 20 on each axis whatever the tilt.
        float[][] readings = { tilt, { tilt[0] + 20, tilt[1] + 20, tilt[2] + 20 }, tilt, tilt };
        for (float[] r : readings) {
            // 120 ms of real time passes before each reading, while the looper clock gains only
            // the 20 ms frame after it.
            Thread.sleep(120);
            sensor(r[0], r[1], r[2]);
            frame();
        }
    }

    /** A key press; the volume keys then change the music volume, as the device does with keys the game passes on. */
    public void key(String name) {
        // Only these three names map to a key; anything else throws before any event is sent.
        int code = name.equals("back") ? KeyEvent.KEYCODE_BACK
                : name.equals("volume_up") ? KeyEvent.KEYCODE_VOLUME_UP
                : name.equals("volume_down") ? KeyEvent.KEYCODE_VOLUME_DOWN : -1;
        if (code < 0) {
            throw new IllegalArgumentException("unknown key " + name);
        }
        boolean handled = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        // A volume key the game left unhandled (judged by the down event) changes the music volume
        // here; back never does.
        if (!handled && code != KeyEvent.KEYCODE_BACK) {
            AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            // One step, as the device does; Robolectric's adjustStreamVolume never raises from 0.
            int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC) + (code == KeyEvent.KEYCODE_VOLUME_UP ? 1 : -1);
            // Clamped between 0 and the stream's maximum, so up at the maximum or down at 0 leaves
            // the volume as it was.
            audio.setStreamVolume(AudioManager.STREAM_MUSIC,
                    Math.max(0, Math.min(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume)), 0);
        }
        frame();
    }

    /** Presses a button of the dialog on screen: yes (positive), no (negative). */
    public void dialog(String button) {
        // The latest dialog may be one already dismissed, so it must also be showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) {
            throw new AssertionError("no dialog is showing");
        }
        int which = button.equals("yes") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE;
        try {
            ((AlertDialog) dialog).getButton(which).performClick();
            frame();
        } catch (ProcessExit e) {
            // A button that calls System.exit from MainActivity's code arrives here as
            // ProcessExit. The frame after the click is skipped, and from then on state reports
            // only scene=exited.
            exited = true;
        }
    }

    /** What a player would see, as named values. */
    public Map<String, String> state() {
        // Insertion order fixes the order in which ScriptRunner prints the values.
        LinkedHashMap<String, String> s = new LinkedHashMap<String, String>();
        if (exited) {
            s.put("scene", "exited");
            return s;
        }
        Scene scene = activity.getEngine().getScene();
        String sceneName = scene == null ? "none" : scene.getClass().getSimpleName();
        if (scene instanceof MenuScene) {
            // Checked in this order, so when both backgrounds are visible the scene reads
            // Christmas; with neither it is Menu.
            sceneName = visible(scene, "selectChristmasLevelBackground") ? "Christmas"
                    : visible(scene, "selectLevelBackground") ? "Levels" : "Menu";
        } else if (sceneName.equals("GameScene")) {
            sceneName = "Game";
        } else if (sceneName.equals("PreviewScene")) {
            sceneName = "Splash";
        }
        s.put("scene", sceneName);
        Object stage = Constants.currentStage;
        // Stage values are read only while the game scene shows and the current stage is a
        // TopRoom.
        if (stage instanceof TopRoom && sceneName.equals("Game")) {
            TopRoom room = (TopRoom) stage;
            s.put("stage", room.getClass().getSimpleName());
            // TopRoom.class is passed because the room may be a subclass, and getDeclaredField
            // does not search superclasses.
            Door left = (Door) field(TopRoom.class, room, "leftDoor");
            Door right = (Door) field(TopRoom.class, room, "rightDoor");
            // none when the left door field is null; open only when both doors are open; opening
            // when either is still opening; closed otherwise.
            s.put("doors", left == null ? "none" : left.isOpen() && right.isOpen() ? "open"
                    : left.isDoorOpenInProcess() || right.isDoorOpenInProcess() ? "opening" : "closed");
            Inventory inventory = ((GameScene) scene).getInventory();
            s.put("items", String.valueOf(((ArrayList<?>) field(Inventory.class, inventory, "items")).size()));
            MasterKeyController keys = (MasterKeyController) field(TopRoom.class, room, "masterKeyController");
            if (keys != null) {
                // popup and shop appear only for rooms whose masterKeyController is set; both are
                // read through the window's isOpen.
                s.put("popup", open(field(MasterKeyController.class, keys, "masterKeyConfirmPopup")));
                s.put("shop", open(field(MasterKeyController.class, keys, "masterKeyShop")));
            }
        }
        s.put("keys", String.valueOf(MasterKeyStorage.getInstance().getKeysNumber()));
        s.put("progress", String.valueOf(Constants.COMPLETED_LEVELS));
        s.put("christmas", String.valueOf(Constants.CHRISTMAS_COMPLETED_LEVELS));
        Dialog dialog = ShadowDialog.getLatestDialog();
        s.put("dialog", dialog != null && dialog.isShowing() && dialog instanceof AlertDialog
                ? String.valueOf(shadowOf((AlertDialog) dialog).getTitle()) : "none");
        // getNextStartedActivity hands each intent over once, so lastIntent keeps the latest one
        // until another starts, and reads none before the first.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            lastIntent = describe(started);
        }
        s.put("intent", lastIntent);
        return s;
    }

    private static String describe(Intent intent) {
        // A chooser is shown as its inner action and text, with newlines turned to spaces so it
        // stays on one printed line; any other intent is shown as its action and data.
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            return "chooser " + inner.getAction() + " " + inner.getStringExtra(Intent.EXTRA_TEXT).replace('\n', ' ');
        }
        return intent.getAction() + (intent.getData() != null ? " " + intent.getData() : "");
    }

    private static String open(Object window) {
        try {
            // Calls a public no-argument isOpen on whatever the field holds; a missing method
            // becomes IllegalStateException.
            return (Boolean) window.getClass().getMethod("isOpen").invoke(window) ? "open" : "closed";
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean visible(Object owner, String name) {
        return ((IEntity) field(owner.getClass(), owner, name)).isVisible();
    }

    /** A field of the game's own objects, read for the player's view of them. */
    public static Object field(Class<?> type, Object owner, String name) {
        try {
            // With no type, the owner's runtime class is used; getDeclaredField finds only fields
            // declared on that exact class.
            Field f = (type == null ? owner.getClass() : type).getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
