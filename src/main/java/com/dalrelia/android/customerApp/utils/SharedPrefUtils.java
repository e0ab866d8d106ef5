package com.dalrelia.android.customerApp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * {@link android.content.SharedPreferences} is a simple Key-Value pair map that persists across app launches.
 * Methods within this class set and get values from Shared Preferences.
 */
public class SharedPrefUtils {
    /**
     * One process-wide instance built from the application context, so no activity is held by the
     * static field.
     */
    private static SharedPrefUtils mSharedPreferenceUtils;

    protected Context mContext;

    private SharedPreferences mSharedPreferences;

    private SharedPreferences.Editor mSharedPreferencesEditor;

    private SharedPrefUtils(Context context) {
        this.mContext = context;
        // Every instance reads and writes the same private file named "MyPreferences".
        mSharedPreferences = mContext.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        // A single editor is shared by all setters. Each setter commits synchronously, so writes
        // block the caller until they reach disk.
        mSharedPreferencesEditor = mSharedPreferences.edit();
    }

    /**
     * Function to get the instance of this class.
     *
     * @param mContext Application context.
     * @return instance of SharedPrefUtils class
     */
    public static synchronized SharedPrefUtils getInstance(Context mContext) {
        if (mSharedPreferenceUtils == null) {
            mSharedPreferenceUtils = new SharedPrefUtils(mContext.getApplicationContext());
        }
        return mSharedPreferenceUtils;
    }

    /**
     * String value setter
     *
     * @param key   Key to set to shared preference
     * @param value Value to pe put into shared preference
     */
    public void setValue(String key, String value) {
        mSharedPreferencesEditor.putString(key, value);
        mSharedPreferencesEditor.commit();
    }

    /**
     * integer value setter
     *
     * @param key   Key to set to shared preference
     * @param value Value to pe put into shared preference
     */
    public void setValue(String key, int value) {
        mSharedPreferencesEditor.putInt(key, value);
        mSharedPreferencesEditor.commit();
    }

    /**
     * double value setter
     *
     * @param key   Key to set to shared preference
     * @param value Value to pe put into shared preference
     */
    public void setValue(String key, double value) {
        // Doubles are stored as strings, so read them back with getStringValue and parse them.
        // Reading them with another getter throws ClassCastException.
        setValue(key, Double.toString(value));
    }

    /**
     * long value setter
     *
     * @param key   Key to set to shared preference
     * @param value Value to pe put into shared preference
     */
    public void setValue(String key, long value) {
        mSharedPreferencesEditor.putLong(key, value);
        mSharedPreferencesEditor.commit();
    }

    /**
     * Boolean value setter
     *
     * @param key   Key to set to shared preference
     * @param value Value to pe put into shared preference
     */
    public void setValue(String key, boolean value) {
        mSharedPreferencesEditor.putBoolean(key, value);
        mSharedPreferencesEditor.commit();
    }

    /**
     * String value getter
     *
     * @param key String Key
     * @return Value
     */
    public String getStringValue(String key, String defaultValue) {
        return mSharedPreferences.getString(key, defaultValue);
    }

    /**
     * int value getter
     *
     * @param key int Key
     * @return Value
     */
    public int getIntValue(String key, int defaultValue) {
        return mSharedPreferences.getInt(key, defaultValue);
    }

    /**
     * Long value getter
     *
     * @param key long Key
     * @return Value
     */
    public long getLongValue(String key, long defaultValue) {
        return mSharedPreferences.getLong(key, defaultValue);
    }

    /**
     * Boolean value getter
     *
     * @param key Boolean Key
     * @return Value
     */

    public boolean getBoolanValue(String key, boolean defaultValue) {
        return mSharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * Function to remove a Key
     *
     * @param key Key to remove shared preference
     */
    public void removeKey(String key) {
        if (mSharedPreferencesEditor != null) {
            mSharedPreferencesEditor.remove(key);
            mSharedPreferencesEditor.commit();
        }
    }

    /**
     * Function to remove all keys
     */
    public void clear(){
        // Removes every key in the file, not only the ones this class wrote.
        mSharedPreferencesEditor.clear().commit();
    }
}
