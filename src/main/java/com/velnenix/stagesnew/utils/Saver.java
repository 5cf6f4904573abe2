/*
 * Stores game progress and ad-block flags in a static SharedPreferences instance, copying values
 * between preference keys and static fields in Constants. setSharedPreferences must be called
 * before any load or save, because every other method dereferences the stored instance.
 */
package com.velnenix.stagesnew.utils;

import android.content.SharedPreferences;

import com.velnenix.stagesnew.vo.Constants;

public class Saver {

    public static String PREF_NAME = "100doors2013ghbdtnbrvelfrb";
    private static String LEVEL_DATA = "lastSavedStagesData";
    private static String BLOCK_ADS_DATA = "blockAdsStateGhbdtn";
    private static String BLOCK_BERRY_DATA = "blockBerryKingdd22AdsStateGhbdtn";
    private static String CHRISTMAS_LEVEL_DATA = "christmasLastSavedStagesData";
    private static SharedPreferences sharedPreferences;

    static public void setSharedPreferences(SharedPreferences sharedPreferences) {
        Saver.sharedPreferences = sharedPreferences;
    }

    public static void loadLastLevel() {
        // Each value is copied only if its key exists, so on a first run the Constants fields keep
        // whatever values they already hold.
        if (sharedPreferences.contains(LEVEL_DATA)) {
            // Reads back the value that saveLastLevel stored from CURRENT_LEVEL, but into
            // COMPLETED_LEVELS.
            Constants.COMPLETED_LEVELS = sharedPreferences.getInt(LEVEL_DATA, 0);

        }

        if (sharedPreferences.contains(BLOCK_ADS_DATA)) {
            Constants.IS_ADS_BLOCK = sharedPreferences.getBoolean(BLOCK_ADS_DATA, false);

        }

        if (sharedPreferences.contains(BLOCK_BERRY_DATA)) {
            Constants.IS_BERRY_BLOCK = sharedPreferences.getBoolean(BLOCK_BERRY_DATA, false);

        }

        if (sharedPreferences.contains(CHRISTMAS_LEVEL_DATA)) {
            Constants.CHRISTMAS_COMPLETED_LEVELS = sharedPreferences.getInt(CHRISTMAS_LEVEL_DATA, 0);

        }
    }

    public static void saveLastLevel() {
        // commit() writes synchronously on the calling thread, and its success result is ignored;
        // the other save methods follow the same pattern.
        SharedPreferences.Editor ed = sharedPreferences.edit();
        ed.putInt(LEVEL_DATA, Constants.CURRENT_LEVEL);
        ed.commit();
    }

    public static void saveBlockAdsState() {
        SharedPreferences.Editor ed = sharedPreferences.edit();
        ed.putBoolean(BLOCK_ADS_DATA, Constants.IS_ADS_BLOCK);
        ed.commit();
    }

    public static void saveBerryBlockAdsState() {
        SharedPreferences.Editor ed = sharedPreferences.edit();
        ed.putBoolean(BLOCK_BERRY_DATA, Constants.IS_BERRY_BLOCK);
        ed.commit();
    }

    public static void saveChristmasLastLevel() {
        SharedPreferences.Editor ed = sharedPreferences.edit();
        ed.putInt(CHRISTMAS_LEVEL_DATA, Constants.CHRISTMAS_CURRENT_LEVEL);
        ed.commit();
    }
}
