/*
 * Checks HomeActivity's three-page pager, the hint dialogs shown on first use, the buttons that
 * move between pages or open InfoActivity, and the analytics session logged on start and stop.
 * Each test launches through AppTestBase and reads pages, dialogs and started intents from
 * Robolectric shadows.
 */
package com.example.sume.appsays;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.sume.appsays.activity.HomeActivity;
import com.example.sume.appsays.activity.InfoActivity;
import com.example.sume.appsays.datamodels.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestBase {
    @Test
    public void startShowsHomePageAndItsHintOnce() throws Exception {
        HomeActivity home = launch();
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        // Three pages, starting on position 1.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(page(home, 1).findViewById(R.id.askapp));
        // On first launch a hint dialog is showing; clicking its hint view closes it and clears
        // IS_FIRST_HOME_LAUNCH, so a later launch after the reset shows no dialog.
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        hint.findViewById(R.id.hint).performClick();
        assertFalse(hint.isShowing());
        assertFalse(Constants.getBooleanPreference(home, Constants.IS_FIRST_HOME_LAUNCH));

        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void askTellAndInfoNavigate() throws Exception {
        HomeActivity home = launch();
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        View homePage = page(home, 1);

        // askapp slides to position 0 and opens a find hint; after it is dismissed, askside
        // returns to 0 and the latest dialog is the same object, so the hint is not shown again.
        click(homePage, R.id.askapp);
        assertEquals(0, pager.getCurrentItem());
        Dialog findHint = ShadowDialog.getLatestDialog();
        assertNotNull(findHint.findViewById(R.id.hint));
        findHint.findViewById(R.id.hint).performClick();
        home.slideFragment(1);
        click(homePage, R.id.askside);
        assertEquals(0, pager.getCurrentItem());
        assertSame(findHint, ShadowDialog.getLatestDialog());

        home.slideFragment(1);
        // tellside slides to position 2 with a dialog showing; tellapp reaches the same page.
        click(homePage, R.id.tellside);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        home.slideFragment(1);
        click(homePage, R.id.tellapp);
        assertEquals(2, pager.getCurrentItem());

        home.slideFragment(1);
        click(homePage, R.id.infoimage);
        assertEquals(InfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void analyticsSessionFollowsVisibility() throws Exception {
        // Starting the activity logs a session start under the analytics tag, and stopping it logs
        // the session end.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals("session start: HomeActivity", lastFlurryLog());
        controller.stop();
        assertEquals("session end: HomeActivity", lastFlurryLog());
    }

    private static String lastFlurryLog() {
        // Throws when nothing has been logged under that tag.
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FlurryAgent");
        return logs.get(logs.size() - 1).msg;
    }
}
