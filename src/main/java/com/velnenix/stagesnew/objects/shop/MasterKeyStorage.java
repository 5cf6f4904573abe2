/*
 * Process-wide key counter stored in SharedPreferences under the app's shared preference file.
 * init must run with an Activity before any change, because saving uses the preferences it loads.
 * Every add or remove writes the new count back at once.
 */
package com.velnenix.stagesnew.objects.shop;

import android.app.Activity;
import android.content.SharedPreferences;

import com.velnenix.stagesnew.utils.Saver;

public class MasterKeyStorage {

    private static MasterKeyStorage instance;

    private final String KEYS_PREF_NAME = "keysNumber";
    /**
     * Count returned when nothing has been stored yet.
     */
    private final int DEFAULT_KEYS_NUMBER = 9;

    private SharedPreferences sharedPrefs;
    private int keysNumber;

    public MasterKeyStorage() {
    }

    public static synchronized MasterKeyStorage getInstance() {
        if (instance == null)
            instance = new MasterKeyStorage();
        return instance;
    }

    public void init(Activity activity) {

        sharedPrefs = activity.getSharedPreferences(Saver.PREF_NAME, 0);
        keysNumber = sharedPrefs.getInt(KEYS_PREF_NAME, DEFAULT_KEYS_NUMBER);
    }

    public int getKeysNumber() {
        return keysNumber;
    }

    public void addKeys(int number) {
        keysNumber += number;
        saveKeysNumber();
    }

    public void removeKeys(int number) {
        // Clamped at zero, so removing 3 from 2 leaves 0 and never a negative count.
        keysNumber = Math.max(0, keysNumber - number);
        saveKeysNumber();
    }

    public void removeOneKey() {
        removeKeys(1);
    }

    private void saveKeysNumber() {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(KEYS_PREF_NAME, keysNumber);
        // commit writes synchronously, so the new count is stored before the change method
        // returns.
        editor.commit();
    }

}
