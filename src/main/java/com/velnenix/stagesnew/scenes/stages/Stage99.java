/*
 * Volume puzzle: each key press reads the current and maximum volume of the music stream from the
 * shared AudioManager and advances a two-step state kept in isSetToMax and isSetToMin.
 */
package com.velnenix.stagesnew.scenes.stages;

import android.media.AudioManager;

import com.velnenix.stagesnew.objects.UnseenButton;
import com.velnenix.stagesnew.scenes.GameScene;
import com.velnenix.stagesnew.scenes.TopRoom;
import com.velnenix.stagesnew.vo.Constants;
import com.velnenix.stagesnew.vo.enums.SoundsEnum;

public class Stage99 extends TopRoom {

    private UnseenButton longSign;
    private UnseenButton shortSign;
    private String code;
    private boolean isSetToMin;
    private boolean isSetToMax;

    private String clickedData;

    public Stage99(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        // Both flags reset on each room init, so the sequence restarts from the maximum step.
        isSetToMin = false;
        isSetToMax = false;

        super.initRoom();
    }

    /*
     * The door opens after the music volume is first raised to maximum and then lowered to zero.
     */
    @Override
    public void onKeyPressed() {
        super.onKeyPressed();
        // The volume is read after super.onKeyPressed(), so each press sees the value as it stands
        // then. For example, with a maximum of 15, pressing up until the volume reaches 15 sets
        // isSetToMax and plays the success sound; values in between are ignored, and a later press
        // that reaches 0 opens the doors.
        int max = Constants.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int cur = Constants.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (!isSetToMax) {
            if (cur == max) {
                isSetToMax = true;
                SoundsEnum.playSound(SoundsEnum.SUCCESS);
            }
        } else if (!isSetToMin && cur == 0) {
            openDoors();
            // isSetToMin makes the doors open only once; further presses at 0 do nothing.
            isSetToMin = true;
        }
    }
}
