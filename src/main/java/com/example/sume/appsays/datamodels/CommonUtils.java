/*
 * Application subclass whose static fields hold state shared across screens. AddMeaning's dismiss
 * runnable reads addWordFragment from here to reset the add screen after a save.
 */
package com.example.sume.appsays.datamodels;

import android.app.Application;

import com.example.sume.appsays.fragments.AddWordFragment;

import java.util.List;

/**
 * Contain necessary variables are functions accessible application wide
 */
public class CommonUtils extends Application {
    public static List<SavedSearches> RecentSearches;
    public static int CurrentFragmentNumber;
    public static boolean IS_WORD_ADDED;
    /**
     * This must be set before AddMeaning's done dialog times out, because the runnable calls
     * isAdded() on it without a null check.
     */
    public static AddWordFragment addWordFragment;
    public static boolean IS_RUNNABLE_APPLIED;


    @Override
    public void onCreate() {
        super.onCreate();
    }
}
