/*
 * Drives the find page of HomeActivity: searching, the static RecentSearches list, input rules
 * with their timed dialogs and sounds, sharing, and leaving the page. Searches are reached by
 * typing into searchword, clicking getbtn and advancing the main looper 1000 ms, without
 * finishBackground, so results must arrive on the main thread within that time. Dialogs are
 * checked through dialogMessage and closed by advancing the clock.
 */
package com.example.sume.appsays;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.example.sume.appsays.activity.HomeActivity;
import com.example.sume.appsays.datamodels.CommonUtils;
import com.example.sume.appsays.datamodels.SavedSearches;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindTest extends AppTestBase {
    private View find(HomeActivity home) {
        home.slideFragment(0);
        return page(home, 0);
    }

    /**
     * Advances 1000 ms of main looper time after the click instead of waiting on the background
     * thread.
     */
    private void ask(View find, String word) {
        ((EditText) find.findViewById(R.id.searchword)).setText(word);
        click(find, R.id.getbtn);
        idle(1000);
    }

    @Test
    public void findsShippedWordAndKeepsIt() throws Exception {
        // "Diet" is never added in this test, yet its meaning, idea_bg image and gotcha sound are
        // expected, and it becomes the first recent search.
        View find = find(launch());
        ask(find, "Diet");
        assertEquals("Something that starts tomorrow, every day.", text(find, R.id.searchedmeaning));
        assertEquals(R.drawable.idea_bg, imageOf(find, R.id.foundimg));
        assertEquals(R.raw.gotcha, lastSound());
        assertEquals("Diet", CommonUtils.RecentSearches.get(0).Word);
    }

    @Test
    public void keptWordSkipsDatabaseAndKeepsAtMost25() throws Exception {
        View find = find(launch());
        // Fills the recent list to 25 entries directly, without any search.
        for (int i = 0; i < 25; i++) {
            SavedSearches kept = new SavedSearches();
            kept.Word = "word" + i;
            kept.Meaning = "kept meaning " + i;
            kept.Emoticon = "cool_bg.jpg";
            kept.Sound = "bye.wav";
            CommonUtils.RecentSearches.add(kept);
        }
        // "WORD3 " matches the kept "word3" despite its case and trailing space, and the cool_bg
        // image and bye sound show the answer came from the kept entry.
        ask(find, "WORD3 ");
        assertEquals("kept meaning 3", text(find, R.id.searchedmeaning));
        assertEquals(R.drawable.cool_bg, imageOf(find, R.id.foundimg));
        assertEquals(R.raw.bye, lastSound());

        // A 26th word drops the oldest entry: word0 leaves, word1 moves to index 0, Alarm lands at
        // index 24 and the size stays 25.
        ask(find, "Alarm");
        assertEquals(25, CommonUtils.RecentSearches.size());
        assertEquals("word1", CommonUtils.RecentSearches.get(0).Word);
        assertEquals("Alarm", CommonUtils.RecentSearches.get(24).Word);
    }

    @Test
    public void unknownWordGetsSomeAnswer() throws Exception {
        View find = find(launch());
        ask(find, "Xyzzy");
        assertTrue(text(find, R.id.searchedmeaning).length() > 0);
    }

    @Test
    public void inputRules() throws Exception {
        HomeActivity home = launch();
        View find = find(home);
        String[] numeric = home.getResources().getStringArray(R.array.numericMessages);

        // A numeric search opens one of the numericMessages dialogs, leaves the meaning empty, and
        // the dialog is gone after 2000 ms.
        ask(find, "123");
        assertTrue(Arrays.asList(numeric).contains(dialogMessage()));
        assertEquals("", text(find, R.id.searchedmeaning));
        idle(2000);
        assertNull(dialogMessage());

        // An empty search shows the nothingsearched text with the idea_bg image and the fail
        // sound.
        ask(find, "");
        assertEquals(home.getString(R.string.nothingsearched), text(find, R.id.searchedmeaning));
        assertEquals(R.drawable.idea_bg, imageOf(find, R.id.foundimg));
        assertEquals(R.raw.fail, lastSound());

        // Repeating a word, case aside, opens the samesearch dialog with meow; once that dialog
        // has closed, the same word plays chirp with no dialog.
        ask(find, "Coffee");
        idle(2000);
        ask(find, "coffee");
        assertEquals(home.getString(R.string.samesearch), dialogMessage());
        assertEquals(R.raw.meow, lastSound());
        idle(2000);
        ask(find, "coffee");
        assertNull(dialogMessage());
        assertEquals(R.raw.chirp, lastSound());
        // Only Coffee is kept: the numeric and empty searches are not stored and repeats of the
        // same word add no entry.
        assertEquals(1, CommonUtils.RecentSearches.size());
    }

    @Test
    public void typingDialogsCloseThemselves() throws Exception {
        HomeActivity home = launch();
        View find = find(home);
        EditText box = (EditText) find.findViewById(R.id.searchword);
        // Clears the dialog record from launch so only dialogs opened by typing are seen.
        ShadowDialog.reset();

        // Deleting a character opens nothing, even after 10 seconds.
        box.setText("abc");
        box.getText().delete(2, 3);
        idle(10000);
        assertNull(dialogMessage());

        // Six characters entered at once open one of the fastTypingMessages dialogs, which closes
        // within 2000 ms.
        box.setText("abcdef");
        assertTrue(Arrays.asList(home.getResources().getStringArray(R.array.fastTypingMessages)).contains(dialogMessage()));
        idle(2000);
        assertNull(dialogMessage());

        // An empty box that is clicked and then left for 10 seconds opens one of the
        // slowTypingMessages dialogs.
        box.setText("");
        box.performClick();
        idle(10000);
        assertTrue(Arrays.asList(home.getResources().getStringArray(R.array.slowTypingMessages)).contains(dialogMessage()));
        idle(2000);
        assertNull(dialogMessage());

        // 59 characters are typed in two steps with a pause so no fast-typing dialog is open; the
        // 60th opens fulLength with lose, and the box keeps all 60.
        box.setText("a");
        box.append("bcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyzabcdefg");
        idle(2000);
        box.append("h");
        assertEquals(60, box.length());
        assertEquals(home.getString(R.string.fulLength), dialogMessage());
        assertEquals(R.raw.lose, lastSound());
        idle(2000);
        assertNull(dialogMessage());
    }

    @Test
    public void shareCarriesWordAndMeaning() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        HomeActivity home = launch();
        View find = find(home);
        assertEquals(View.VISIBLE, find.findViewById(R.id.sms).getVisibility());
        ask(find, "Monday");

        click(find, R.id.sms);
        Intent sms = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sms.getAction());
        // The shared text begins with the word and the meaning on two labelled lines.
        assertTrue(sms.getStringExtra(Intent.EXTRA_TEXT).startsWith("Meaning of : Monday\nApp Says : The day that makes Sunday feel short.\n"));

        click(find, R.id.fb);
        // This share button opens a fixed link and carries neither the word nor the meaning.
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=http://sharelink.example/", shadowOf(home).getNextStartedActivity().getDataString());

        click(find, R.id.tw);
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // With no app registered, this button opens a web view whose text parameter puts a space
        // before the line break, unlike the sms text.
        assertTrue(web.getData().getQueryParameter("text").startsWith("Meaning of : Monday \nApp Says : The day"));

        ResolveInfo twitter = new ResolveInfo();
        twitter.activityInfo = new ActivityInfo();
        twitter.activityInfo.packageName = "com.twitter.android";
        twitter.activityInfo.name = "com.twitter.composer.TwitterComposer";
        // Once an app resolves plain-text ACTION_SEND, the same button starts an intent aimed at
        // that app's package instead of the web link.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), twitter);
        click(find, R.id.tw);
        assertEquals("com.twitter.android", shadowOf(home).getNextStartedActivity().getPackage());
    }

    @Test
    public void smsHiddenWithoutTelephony() throws Exception {
        // Without telephony the sms button is GONE from the start.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
        assertEquals(View.GONE, find(launch()).findViewById(R.id.sms).getVisibility());
    }

    @Test
    public void leavingClearsThePage() throws Exception {
        HomeActivity home = launch();
        View find = find(home);
        ask(find, "Diet");
        // dontlike returns the pager to position 1, clears the meaning and resets the image to
        // lol_bg.
        click(find, R.id.dontlike);
        assertEquals(1, ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("", text(find, R.id.searchedmeaning));
        assertEquals(R.drawable.lol_bg, imageOf(find, R.id.foundimg));

        ((EditText) find.findViewById(R.id.searchword)).setText("Alarm");
        idle(500);
        assertEquals("", text(find, R.id.searchword));
    }
}
