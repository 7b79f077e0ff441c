/*
 * Drives the add page of HomeActivity under Robolectric and checks what saving, validating,
 * sharing and leaving do to its boxes, dialogs and sounds. Each test launches through AppTestBase,
 * slides the pager to position 2 and fills the word and meaning boxes. Saves run as AsyncTasks on
 * the base class's single background thread, so finishBackground must follow a save click before
 * any dialog or field is checked. Timed dialogs and page resets are reached by advancing the main
 * looper clock with idle.
 */
package com.example.sume.appsays;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.example.sume.appsays.activity.HomeActivity;
import com.example.sume.appsays.backgroundtasks.AddMeaning;
import com.example.sume.appsays.datamodels.ServiceAddRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddTest extends AppTestBase {
    /**
     * Slides the pager to position 2 before the lookup, then returns the root view of the fragment
     * whose class name starts with "Add".
     */
    private View add(HomeActivity home) {
        home.slideFragment(2);
        return page(home, 2);
    }

    /**
     * Sets both boxes on every call, so passing "" empties a box instead of keeping its old text.
     */
    private static void fill(View add, String word, String meaning) {
        ((EditText) add.findViewById(R.id.add_word)).setText(word);
        ((EditText) add.findViewById(R.id.add_meaning)).setText(meaning);
    }

    @Test
    public void toldWordIsFoundWithItsMeaning() throws Exception {
        HomeActivity home = launch();
        // Grid entry 3 and list entry 10 are picked before the page is filled; the find page later
        // expects cool_bg and evillaugh, so the saved word must carry these two choices.
        pick(openPicker(home, R.id.add_emoticon), R.id.gridView, 3);
        pick(openPicker(home, R.id.addmusic), R.id.music_list, 10);
        View add = add(home);
        fill(add, "Kazoo", "A trumpet that gave up.");
        click(add, R.id.addbtn);
        // The first wait lets the save task finish and post its result dialog, which must read
        // "Saved!".
        finishBackground();
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Saved!", text(done.getWindow().getDecorView(), R.id.done_message));
        // A second wait covers work queued by the first result; the 3000 ms idle then lets the
        // dialog close itself and the page clear its word and show feelText again.
        finishBackground();
        idle(3000);
        assertFalse(done.isShowing());
        assertEquals("", text(add, R.id.add_word));
        assertEquals(View.VISIBLE, add.findViewById(R.id.feelText).getVisibility());

        home.slideFragment(0);
        View find = page(home, 0);
        ((EditText) find.findViewById(R.id.searchword)).setText("kazoo");
        click(find, R.id.getbtn);
        idle(1000);
        assertEquals("A trumpet that gave up.", text(find, R.id.searchedmeaning));
        assertEquals(R.drawable.cool_bg, imageOf(find, R.id.foundimg));
        assertEquals(R.raw.evillaugh, lastSound());
    }

    @Test
    public void refusedSaveIsNotShownAsSaved() throws Exception {
        HomeActivity home = launch();
        View add = add(home);
        fill(add, "Kazoo", "A trumpet that gave up.");
        // Runs the save task by hand with an empty request and a null third argument; the test
        // expects no dialog left showing and the typed word still there after 3000 ms.
        new AddMeaning(new ServiceAddRequest(), home, null).execute();
        finishBackground();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        idle(3000);
        assertEquals("Kazoo", text(add, R.id.add_word));
    }

    @Test
    public void closingRightAfterADialogIsSafe() throws Exception {
        // Built through a controller instead of launch so the test can pause, stop and destroy the
        // activity itself.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        finishBackground();
        HomeActivity home = controller.get();
        home.slideFragment(0);
        View find = page(home, 0);
        ((EditText) find.findViewById(R.id.searchword)).setText("123");
        click(find, R.id.getbtn);
        View add = add(home);
        fill(add, "Banjo", "A guitar that learned to grin.");
        click(add, R.id.addbtn);
        finishBackground();
        finishBackground();
        fill(add, "42", "A meaning");
        click(add, R.id.addbtn);
        // A numeric search, a save and a numeric save have each left dialogs or timers pending;
        // destroying the activity and then advancing 3000 ms checks that none of those late
        // callbacks fails.
        controller.pause().stop().destroy();
        idle(3000);
    }

    @Test
    public void blankOrNumericFieldsSendNothing() throws Exception {
        HomeActivity home = launch();
        View add = add(home);
        // A word of one space counts as empty and moves focus to the word box; an empty meaning
        // moves focus to the meaning box.
        fill(add, " ", "A meaning");
        click(add, R.id.addbtn);
        assertTrue(add.findViewById(R.id.add_word).isFocused());
        fill(add, "Word", "");
        click(add, R.id.addbtn);
        assertTrue(add.findViewById(R.id.add_meaning).isFocused());

        // A numeric word opens one of the numericMessages dialogs and clears both boxes, while a
        // numeric meaning clears only the meaning.
        fill(add, "42", "A meaning");
        click(add, R.id.addbtn);
        assertTrue(Arrays.asList(home.getResources().getStringArray(R.array.numericMessages)).contains(dialogMessage()));
        assertEquals("", text(add, R.id.add_word));
        assertEquals("", text(add, R.id.add_meaning));
        idle(2000);
        fill(add, "Word", "123");
        click(add, R.id.addbtn);
        assertEquals("", text(add, R.id.add_meaning));
        // No ProgressDialog may have appeared, so none of these inputs may have started a save.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog);
        }
    }

    @Test
    public void noNetworkOnlyToasts() throws Exception {
        HomeActivity home = launch();
        View add = add(home);
        fill(add, "Word", "A meaning");
        // With no active network the click is expected to do nothing beyond the toast.
        shadowOf((ConnectivityManager) home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(add, R.id.addbtn);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void sixtyCharactersOpenTheLengthDialog() throws Exception {
        HomeActivity home = launch();
        View add = add(home);
        EditText meaning = (EditText) add.findViewById(R.id.add_meaning);
        // 59 characters open no dialog; the 60th opens the fulLength dialog, plays lose, and the
        // dialog is gone after 2000 ms.
        meaning.setText("abcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyzabcdefg");
        assertNull(dialogMessage());
        meaning.append("h");
        assertEquals(home.getString(R.string.fulLength), dialogMessage());
        assertEquals(R.raw.lose, lastSound());
        idle(2000);
        assertNull(dialogMessage());
    }

    @Test
    public void shareAndEnough() throws Exception {
        // Telephony is declared present so the sms button can be used.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        HomeActivity home = launch();
        View add = add(home);
        fill(add, "Kazoo", "A trumpet that gave up.");

        click(add, R.id.sms);
        Intent sms = shadowOf(home).getNextStartedActivity();
        // The shared text starts with the word and the meaning on two labelled lines.
        assertTrue(sms.getStringExtra(Intent.EXTRA_TEXT).startsWith("Meaning of : Kazoo\nApp Says : A trumpet that gave up.\n"));
        click(add, R.id.fb);
        // This share button opens a fixed link to the app site and carries neither the word nor
        // the meaning.
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=http://appsite.example/", shadowOf(home).getNextStartedActivity().getDataString());
        click(add, R.id.tw);
        // This share button puts only the meaning in the text query parameter.
        assertEquals("A trumpet that gave up.", shadowOf(home).getNextStartedActivity().getData().getQueryParameter("text"));

        // enough returns the pager to position 1 and empties both boxes.
        click(add, R.id.enough);
        assertEquals(1, ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("", text(add, R.id.add_word));
        assertEquals("", text(add, R.id.add_meaning));
    }
}
