/*
 * Gives every test a started backend, recorded sound players and a single background thread that
 * runs all AsyncTasks, plus helpers to find pages, click, read text, images and dialogs. setUpHost
 * must run before each test; finishBackground then acts as a barrier on that thread and surfaces
 * any crash that happened on it. idle advances the paused main looper clock, which is how tests
 * reach timed dialogs and results posted back from tasks.
 */
package com.example.sume.appsays;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.sume.appsays.activity.CustomClassActivity;
import com.example.sume.appsays.activity.HomeActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/** What every test needs of the host: the backend stand-in, sounds, and a waitable AsyncTask thread. */
public abstract class AppTestBase {
    /**
     * One thread, so tasks run in submission order and an empty task submitted later finishes only
     * after all earlier ones.
     */
    private ExecutorService background;
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * Written on the background thread and read on the test thread; only the most recent crash is
     * kept.
     */
    private volatile RuntimeException crash;

    @Before
    public void setUpHost() throws Exception {
        Backend.start();
        // Every media source reports a 200 ms duration and no preparation delay, so players
        // prepare and play without real files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // Players are recorded in creation order so lastSound can read the newest one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        background = Executors.newSingleThreadExecutor();
        // Sends every AsyncTask to the background thread and stores a RuntimeException instead of
        // letting it be lost on that thread.
        ShadowPausedAsyncTask.overrideExecutor(task -> background.execute(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                crash = e;
            }
        }));
    }

    /** Starts the app as its launcher does, and lets a first-launch sync finish. */
    protected HomeActivity launch() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        finishBackground();
        return home;
    }

    /** Waits for the AsyncTasks already started, fails if one crashed, then runs what they posted to the main thread. */
    protected void finishBackground() throws Exception {
        // The empty task is a barrier: it returns once every task submitted before it has run, or
        // throws after 10 seconds.
        background.submit(() -> { }).get(10, TimeUnit.SECONDS);
        if (crash != null) {
            throw new AssertionError("background task crashed", crash);
        }
        // idle(0) runs main-thread work already due, such as task results; tasks started by that
        // work need another call.
        idle(0);
    }

    protected static void idle(long millis) {
        // Moves the paused main looper clock forward by millis and runs everything due up to then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static View page(HomeActivity home, int position) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            String name = fragment == null ? "" : fragment.getClass().getSimpleName();
            // Position 0 maps to the "Find" prefix, 1 to "Home" and any other value to "Add"; a
            // null fragment gets an empty name and never matches.
            if (name.startsWith(position == 0 ? "Find" : position == 1 ? "Home" : "Add")) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + position);
    }

    /** Opens the add page's emoticon or sound picker as the app starts it. */
    protected static CustomClassActivity openPicker(HomeActivity home, int button) {
        return startPicker(home, button).get();
    }

    protected static ActivityController<CustomClassActivity> startPicker(HomeActivity home, int button) {
        home.slideFragment(2);
        click(page(home, 2), button);
        // The click only records the started intent, so the picker is built from that intent here.
        return Robolectric.buildActivity(CustomClassActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    /** Taps an entry of an open picker's grid or list. */
    protected static void pick(CustomClassActivity picker, int listId, int position) {
        AbsListView list = (AbsListView) picker.findViewById(listId);
        // getView builds a fresh row used only as the clicked view; the position is also passed as
        // the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    protected static void click(View parent, int id) {
        parent.findViewById(id).performClick();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static int imageOf(View parent, int id) {
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The text of the message dialog on top, or null when none is showing. */
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when there is no dialog, it is closed, or it has no dialog_message view.
        View message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.dialog_message);
        return message == null ? null : ((TextView) message).getText().toString();
    }

    protected int lastSound() {
        // Throws when no player has been created yet.
        return players.get(players.size() - 1).getSourceResId();
    }
}
