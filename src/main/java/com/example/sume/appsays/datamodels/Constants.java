/*
 * Preference keys and static helpers that read and write SharedPreferences. The typed helpers all
 * use the private file PREF_NAME. The list helpers use the app's default preferences, which are a
 * separate store, so a key written by one set is not seen by the other. Each getter has a fixed
 * default when a key is missing: "" for strings, 0 for ints and true for booleans.
 * isConnectedToInternet asks ConnectivityManager for the active network and reports false when
 * there is none or the query throws.
 */
package com.example.sume.appsays.datamodels;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Contain common variables for application wide usage
 */
public class Constants {
    public static final String PREF_NAME = "myPreferenceFile";
    /* shared preferences variables
    * islaunch initially true
    * lastsearch =""
    * lastemoticon =""
    * lastsound = ""
    * imagename =""
    * timestamp = ""
    *
    * */
    public static final String IS_LAUNCHED = "islaunch";
    public static final String LAST_SEARCHED_TERM = "lastsearch";
    public static final String LAST_EMOTICON = "lastemoticon";
    public static final String LAST_SOUND = "lastsound";
    public static final String MUSIC_NAME = "imagename";
    public static final String TIMESTAMP = "timestamp";


    /*Use for from which first homefragment is launched*/
    public static final String IS_FIRST_HOME_LAUNCH = "homeLaunch";
    /*Use for from which first add word fragment is launched*/
    public static final String IS_FIRST_ADD_LAUNCH = "addLaunch";
    /*Use for storing emoticon name from add word fragment*/
    public static final String EMOTICON_NAME = "emoticonname";
    /*Use for from which first find word fragment is launched*/
    public static final String IS_FIRST_FIND_LAUNCH = "findLaunch";


    public static void saveBooleanPreference(Context ctx,String key,boolean data){
        SharedPreferences settings = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, data);
        // commit() writes synchronously, so a read right after this call sees the new value.
        editor.commit();

    }
    public static void saveStringPreferences(Context ctx,String key,String data){
        SharedPreferences settings = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, data);
        editor.commit();

    }
    public static String getStringPreference(Context ctx,String key){
        SharedPreferences settings = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // A missing key gives "", which GetMeaning sends as the timestamp on its first run.
        return settings.getString(key,"");
    }
    public static void saveIntPreferences(Context ctx,String key,int data){
        SharedPreferences settings = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, data);
        editor.commit();

    }
    public static int getIntPreference(Context ctx,String key){

        SharedPreferences settings = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return settings.getInt(key,0);
    }
    public static boolean getBooleanPreference(Context ctx,String key){
        SharedPreferences settings = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // The default is true, so a flag that has never been saved counts as set.
        return settings.getBoolean(key,true);
    }

    /**
     * The list is stored as a JSON string in the default preferences, not in PREF_NAME.
     */
    public static void saveObjectPreference(Context ctx,String key,List<SavedSearches> data){
        SharedPreferences appSharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(ctx.getApplicationContext());
        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(data);
        prefsEditor.putString(key, json);
        prefsEditor.commit();
    }
    public static List<SavedSearches> getObjectPreference(Context ctx,String key){
        SharedPreferences appSharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(ctx.getApplicationContext());
        Gson gson = new Gson();
        String json = appSharedPrefs.getString("MyObject", "");
        Type type = new TypeToken<List<SavedSearches>>(){}.getType();
        // Gson returns null for the empty default string, so callers get null rather than an empty
        // list when nothing is stored.
        List<SavedSearches> searches = gson.fromJson(json, type);
        return searches;
    }
    public static boolean isConnectedToInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean available = false;
        try {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // Both connected and connecting count as available, so this can be true before traffic
            // can flow.
            if (activeNetwork != null && activeNetwork.isConnectedOrConnecting())
                available = true;
        } catch (Exception e) {
        }
        return available;
    }

}
