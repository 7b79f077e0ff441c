/*
 * Checks the emoticon and sound pickers that the add page opens: what picking stores in
 * preferences and shows on the add page, what closing does, and how a recreated picker lays itself
 * out. Pickers are opened and tapped through AppTestBase's openPicker, startPicker and pick
 * helpers.
 */
package com.example.sume.appsays;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.example.sume.appsays.activity.CustomClassActivity;
import com.example.sume.appsays.activity.HomeActivity;
import com.example.sume.appsays.datamodels.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PickerTest extends AppTestBase {
    @Test
    public void pickedEmoticonShowsOnAddPage() throws Exception {
        HomeActivity home = launch();
        CustomClassActivity picker = openPicker(home, R.id.add_emoticon);
        // The grid holds four emoticons; entry 3 is stored as cool_bg.jpg.
        assertEquals(4, ((AbsListView) picker.findViewById(R.id.gridView)).getAdapter().getCount());
        pick(picker, R.id.gridView, 3);
        // Picking finishes the picker and makes the add page hide feelText and show updatesmiley
        // with the picked drawable.
        assertTrue(picker.isFinishing());
        assertEquals("cool_bg.jpg", Constants.getStringPreference(home, Constants.EMOTICON_NAME));
        View add = page(home, 2);
        assertEquals(View.GONE, add.findViewById(R.id.feelText).getVisibility());
        assertEquals(View.VISIBLE, add.findViewById(R.id.updatesmiley).getVisibility());
        assertEquals(R.drawable.cool_bg, imageOf(add, R.id.updatesmiley));
    }

    @Test
    public void closingEmoticonPickerCancels() throws Exception {
        HomeActivity home = launch();
        // Both close controls are tried, each after a real pick, so closing must undo the shown
        // selection.
        for (int close : new int[] {R.id.close, R.id.closelayout}) {
            pick(openPicker(home, R.id.add_emoticon), R.id.gridView, 1);
            CustomClassActivity picker = openPicker(home, R.id.add_emoticon);
            click(picker.getWindow().getDecorView(), close);
            assertTrue(picker.isFinishing());
            View add = page(home, 2);
            assertEquals(View.VISIBLE, add.findViewById(R.id.feelText).getVisibility());
            assertEquals(View.GONE, add.findViewById(R.id.updatesmiley).getVisibility());
            // After closing, the add page shows feelText again and the stored name is
            // thinking_bg.jpg.
            assertEquals("thinking_bg.jpg", Constants.getStringPreference(home, Constants.EMOTICON_NAME));
        }
    }

    @Test
    public void pickedSoundPlaysAndShowsOnAddPage() throws Exception {
        HomeActivity home = launch();
        CustomClassActivity picker = openPicker(home, R.id.addmusic);
        ListView list = (ListView) picker.findViewById(R.id.music_list);
        // The list holds 27 sounds; row 5 is labelled Bye.
        assertEquals(27, list.getAdapter().getCount());
        View row = list.getAdapter().getView(5, null, list);
        assertEquals("Bye", text(row, R.id.sound_textview));
        // Tapping the row's image plays the sound without picking it, so the picker stays open for
        // the pick below.
        click(row, R.id.sound_img);
        assertEquals(R.raw.bye, lastSound());

        pick(picker, R.id.music_list, 5);
        assertTrue(picker.isFinishing());
        assertEquals("bye.wav", Constants.getStringPreference(home, Constants.MUSIC_NAME));
        View add = page(home, 2);
        assertEquals(View.GONE, add.findViewById(R.id.soundText).getVisibility());
        assertEquals(View.VISIBLE, add.findViewById(R.id.updatesound).getVisibility());
        // The add page shows play_yellow whichever sound was picked.
        assertEquals(R.drawable.play_yellow, imageOf(add, R.id.updatesound));
    }

    @Test
    public void closingSoundPickerCancels() throws Exception {
        HomeActivity home = launch();
        for (int close : new int[] {R.id.musicclose, R.id.musiccloselayout}) {
            // Entry 26 is the last of the 27 sounds.
            pick(openPicker(home, R.id.addmusic), R.id.music_list, 26);
            CustomClassActivity picker = openPicker(home, R.id.addmusic);
            click(picker.getWindow().getDecorView(), close);
            assertTrue(picker.isFinishing());
            View add = page(home, 2);
            assertEquals(View.VISIBLE, add.findViewById(R.id.soundText).getVisibility());
            assertEquals(View.GONE, add.findViewById(R.id.updatesound).getVisibility());
            // After closing, soundText is shown again and the stored name is oops.wav.
            assertEquals("oops.wav", Constants.getStringPreference(home, Constants.MUSIC_NAME));
        }
    }

    @Test
    public void recreatedPickerShowsOnePanel() throws Exception {
        // startPicker keeps the controller so the picker can be recreated; afterwards customPanel
        // must hold exactly one child.
        ActivityController<CustomClassActivity> picker = startPicker(launch(), R.id.addmusic);
        picker.recreate();
        assertEquals(1, ((ViewGroup) picker.get().findViewById(R.id.customPanel)).getChildCount());
    }
}
