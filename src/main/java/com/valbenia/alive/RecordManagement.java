/*
 * Keeps the game's progress in one private SharedPreferences file: story choices as booleans,
 * chapter and prologue endings as strings, and the bought unlock flag. A single instance lives in
 * the static self, created by getInstance. Every save goes through setValue, which writes with one
 * shared editor and commits at once. Typed save and load pairs wrap each key with its own default.
 */
package com.valbenia.alive;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class RecordManagement {

    /**
     * Null until getInstance runs; other classes read it directly, so getInstance must be called
     * first.
     */
    public static RecordManagement self;
    private SharedPreferences sharedPreferences;
    /**
     * One editor reused for every write; each setValue commits right away, so edits never pile up
     * between calls.
     */
    private SharedPreferences.Editor editor;
    private static final String PREFERENCE_NAME = "savedSettings";


    public static final String ITEM_PROLOGUE_END = "Finished";


    public static final String ITEM_ALIVE = "Alive";

    public static final String ITEM_EMPATHIC = "Empathic";
    public static final String ITEM_VEC_IS_OUTCAST = "Outcast";
    public static final String ITEM_MERCIFUL = "Merciful";



    public static final String ITEM_CHAPTER1_END = "Chapter1";
    public static final String ITEM_CHAPTER2_END = "Chapter2";
    public static final String ITEM_CHAPTER3_END = "Chapter3";
    public static final String ITEM_CHAPTER4_END = "Chapter4";

    /**
     * ITEM_INSTANT_TRANSMISSION is the preference key for the owned flag, while
     * ITEM_SKU_INSTANT_TRANSMISSION is the product id sent to the billing flow.
     */
    public static final String ITEM_INSTANT_TRANSMISSION = "Power";
    public static final String ITEM_SKU_INSTANT_TRANSMISSION = "allchapters";

    public RecordManagement(Context applicationContext) {
        // Uses the application context, so the singleton does not keep a reference to the Activity
        // that created it.
        sharedPreferences = applicationContext.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public static RecordManagement getInstance(Context context)
    {
        // Created on the first call only; later calls ignore their context and return the same
        // instance.
        if (RecordManagement.self == null) {
            RecordManagement.self = new RecordManagement(context);
        }
        return RecordManagement.self;
    }

    public void cleanRecordManagement() {
        // Nothing to clean ;)
    }


    //******************************************************************************************
    //                           LOAD AND SAVE BASIC PARAMETERS                                //
    //******************************************************************************************


    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    /**
     * Rejects a null or empty key and a null value by returning false without writing; otherwise
     * commit writes synchronously and true is returned.
     */
    public boolean setValue(String key, String value) {
        boolean result = false;

        if (key != null && value != null && !key.equals("")) {
            editor.putString(key, value);
            editor.commit();
            result = true;
        }

        return result;
    }

    public boolean setValue(String key, boolean value) {
        boolean result = false;

        if (key != null && !key.equals("")) {
            editor.putBoolean(key, value);
            editor.commit();
            result = true;
        }

        return result;
    }

    /**
     * Unlike the boolean version, an invalid key yields null rather than the default.
     */
    public String getValue(String key, String defaultvalue) {
        String result = null;

        if (key != null && !key.equals("")) {
            result = sharedPreferences.getString(key, defaultvalue);
        }

        return result;
    }

    public boolean getValue(String key, boolean defaultvalue) {
        boolean result = defaultvalue;

        if (key != null && !key.equals("")) {
            result = sharedPreferences.getBoolean(key, defaultvalue);
        }

        return result;
    }

    public void removeValue(String key) {
        editor.remove(key);
        editor.commit();
    }


    //******************************************************************************************
    //                            MANAGE CHAPTER'S ENDINGS                                     //
    //******************************************************************************************


    public void saveTheEnd(String theEnd) { setValue(ITEM_PROLOGUE_END, theEnd); }
    /**
     * getString throws ClassCastException when the key holds a non-string value. In that case the
     * stored value is overwritten with the day of year minus 3 and returned, e.g. day 100 gives
     * "97".
     */
    public String loadThePrologueEnd() {
        String theEnd;
        try {
            theEnd = getValue(ITEM_PROLOGUE_END, "");
        } catch (Exception e) {
            self.saveTheEnd(String.valueOf(GregorianCalendar.getInstance().get(Calendar.DAY_OF_YEAR) - 3));
            theEnd = String.valueOf(GregorianCalendar.getInstance().get(Calendar.DAY_OF_YEAR) - 3);
        }
        return theEnd;
    }


    /**
     * Every ending record follows one pattern: save through setValue, load with an empty-string
     * default.
     */
    public void saveEndChapter1(String theEnd) { setValue(ITEM_CHAPTER1_END, theEnd); }
    public String loadEndChapter1() {
        return getValue(ITEM_CHAPTER1_END, "");
    }

    public void saveEndChapter2(String theEnd) { setValue(ITEM_CHAPTER2_END, theEnd); }
    public String loadEndChapter2() {
        return getValue(ITEM_CHAPTER2_END, "");
    }


    public void saveEndChapter3(String theEnd) { setValue(ITEM_CHAPTER3_END, theEnd); }
    public String loadEndChapter3() {
        return getValue(ITEM_CHAPTER3_END, "");
    }

    public void saveEndChapter4(String theEnd) { setValue(ITEM_CHAPTER4_END, theEnd); }
    public String loadEndChapter4() {
        return getValue(ITEM_CHAPTER4_END, "");
    }

    public void saveEmpathic(boolean empathic) { setValue(ITEM_EMPATHIC, empathic); }
    public boolean loadEmpathic() {
        return getValue(ITEM_EMPATHIC, false);
    }

    public void saveVecIsOutcast(boolean isOutcast) { setValue(ITEM_VEC_IS_OUTCAST, isOutcast); }
    /**
     * Defaults to true when never saved, as loadAlive does; the other flags default to false.
     */
    public boolean loadVecIsOutcast() {
        return getValue(ITEM_VEC_IS_OUTCAST, true);
    }

    public void saveMerciful(boolean merciful) { setValue(ITEM_MERCIFUL, merciful); }
    public boolean loadMerciful() {
        return getValue(ITEM_MERCIFUL, false);
    }

    public void saveInstantTransmission(boolean instantT) { setValue(ITEM_INSTANT_TRANSMISSION, instantT); }
    public boolean loadInstantTransmission() {
        return getValue(ITEM_INSTANT_TRANSMISSION, false);
    }

    public void saveAlive(boolean alive) { setValue(ITEM_ALIVE, alive); }
    public boolean loadAlive() { return getValue(ITEM_ALIVE, true); }


    //******************************************************************************************
    //                            MANAGE PARAMS                                     //
    //******************************************************************************************


    public void clearSyncParams() {
        // With the key removed, loadThePrologueEnd returns its empty-string default afterward.
        removeValue(ITEM_PROLOGUE_END);
    }
}
