package com.example.sume.appsays;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.example.sume.appsays.activity.HomeActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/** What every test needs of the host: the backend stand-in, sounds, and a waitable AsyncTask thread. */
public abstract class AppTestBase {
    private ExecutorService background;

    @Before
    public void setUpHost() throws Exception {
        Backend.start();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        background = Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    /** Starts the app as its launcher does, and lets a first-launch sync finish. */
    protected HomeActivity launch() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        finishBackground();
        return home;
    }

    /** Waits for the AsyncTasks already started, then runs what they posted to the main thread. */
    protected void finishBackground() throws Exception {
        background.submit(() -> { }).get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Fragment page(HomeActivity home, int position) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.getView() != null && pageOf(fragment) == position) {
                return fragment;
            }
        }
        throw new AssertionError("no page " + position);
    }

    private static int pageOf(Fragment fragment) {
        String name = fragment.getClass().getSimpleName();
        return name.startsWith("Find") ? 0 : name.startsWith("Home") ? 1 : 2;
    }
}
