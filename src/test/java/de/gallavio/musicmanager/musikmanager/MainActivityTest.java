/*
 * Tests the explorer screen on fake external storage: the listing and its icons, the banner,
 * moving into folders, opening the tagger, going back, and the menu entries for help and about. It
 * also checks which names FileChecker accepts as music, and that its sortDirectory gives the same
 * order as Collections.sort on random names with duplicates. Titles are read from laid-out rows,
 * so the main looper is idled before each row is read.
 */
package de.gallavio.musicmanager.musikmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private ListView list;

    /**
     * Sets activity and list, so it must run before the other helpers.
     */
    private MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.explorerView);
        return activity;
    }

    /** The row on the screen, once the list is laid out. */
    private View row(int position) {
        // Rows become list children only after layout, which idling the main looper carries out.
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position);
    }

    private String[] titles() {
        String[] titles = new String[list.getAdapter().getCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = ((TextView) row(i).findViewById(R.id.rowTitle)).getText().toString();
        }
        return titles;
    }

    private String pathText() {
        return ((TextView) activity.findViewById(R.id.pathText)).getText().toString();
    }

    @Test
    public void browsesTheStorageAndOpensTheTagger() throws Exception {
        File root = TestStorage.mountedRoot();
        new File(root, "Rock/Live").mkdirs();
        new File(root, "Jazz").mkdirs();
        new File(root, ".hidden").mkdirs();
        new File(root, "notes.txt").createNewFile();
        TestStorage.mp3(root, "b.mp3");
        TestStorage.mp3(root, "a.FLAC");
        TestStorage.mp3(root, "Rock/song.mp3");
        start();

        assertEquals(root.getAbsolutePath(), pathText());
        // Hidden folders and non-music files are left out; folders come before music files, and
        // each group is sorted by name.
        assertArrayEquals(new String[] {"Jazz", "Rock", "a.FLAC", "b.mp3"}, titles());
        assertEquals(R.drawable.folder,
                shadowOf(((ImageView) row(0).findViewById(R.id.rowIcon)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.musicnote,
                shadowOf(((ImageView) row(3).findViewById(R.id.rowIcon)).getDrawable()).getCreatedFromResId());
        RelativeLayout advert = activity.findViewById(R.id.advertLayout);
        // The banner is expected as the first child of the advert layout.
        assertTrue(advert.getChildAt(0) instanceof AdView);

        // Row 1 is Rock; tapping a folder moves into it and shows its path.
        row(1).performClick();
        assertEquals(new File(root, "Rock").getAbsolutePath(), pathText());
        assertArrayEquals(new String[] {"Live", "song.mp3"}, titles());

        // Row 1 is now song.mp3; tapping a music file starts the tagger with the file's name and
        // path as extras.
        row(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MP3TaggerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("song.mp3", intent.getStringExtra(MainActivity.EXTRA_DIR_NAME));
        assertEquals(new File(root, "Rock/song.mp3").getPath(), intent.getStringExtra(MainActivity.EXTRA_DIR_PATH));

        // A long press on a folder starts the tagger for the whole folder.
        row(0).performLongClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MP3TaggerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(new File(root, "Rock/Live").getPath(), intent.getStringExtra(MainActivity.EXTRA_DIR_PATH));

        // Back moves up one folder; repeated, it stops at / without finishing the activity.
        activity.onBackPressed();
        assertEquals(root.getAbsolutePath(), pathText());
        assertArrayEquals(new String[] {"Jazz", "Rock", "a.FLAC", "b.mp3"}, titles());
        for (int i = 0; i < 10; i++) {
            activity.onBackPressed();
        }
        assertEquals("/", pathText());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void menuOpensHelpAndAbout() {
        // Unmounted storage gives an empty listing, and Back does not finish the activity there
        // either.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        start();
        activity.onBackPressed(); // nothing listed: Back stays
        assertFalse(activity.isFinishing());
        assertNotNull(activity.getActionBar());
        Menu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertNotNull(menu.findItem(R.id.action_help));
        assertNotNull(menu.findItem(R.id.action_about));

        shadowOf(activity).clickMenuItem(R.id.action_help);
        assertEquals(HelpActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.action_about);
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        TextView version = aboutActivity.findViewById(R.id.textVersion);
        assertEquals("Version " + BuildConfig.VERSION_NAME, version.getText().toString());
    }

    @Test
    public void fileCheckerRules() {
        // Only .mp3, .aac and .flac in all lower or all upper case count; mixed case, other types
        // and a name with no dot are rejected.
        assertTrue(FileChecker.isMediaFile(new File("a.mp3")));
        assertTrue(FileChecker.isMediaFile(new File("a.MP3")));
        assertTrue(FileChecker.isMediaFile(new File("a.aac")));
        assertTrue(FileChecker.isMediaFile(new File("a.FLAC")));
        assertFalse(FileChecker.isMediaFile(new File("a.Mp3")));
        assertFalse(FileChecker.isMediaFile(new File("a.wav")));
        assertFalse(FileChecker.isMediaFile(new File("mp3")));

        // A fixed seed gives the same names on every run; n/2+1 distinct names force duplicates,
        // and n starting at 0 also covers empty and single-element arrays.
        Random random = new Random(7);
        for (int n = 0; n < 40; n++) {
            File[] files = new File[n];
            for (int i = 0; i < n; i++) {
                files[i] = new File("f" + random.nextInt(n / 2 + 1));
            }
            List<File> expected = Arrays.asList(files.clone());
            Collections.sort(expected);
            // The bounds are inclusive, so the last index is n - 1, which is -1 for an empty
            // array.
            FileChecker.sortDirectory(files, 0, n - 1);
            assertEquals(expected, Arrays.asList(files));
        }
    }
}
