/*
 * Tests the tag editor end to end: each test starts MainActivity on fake external storage, taps
 * through the explorer to a file or folder, and builds MP3TaggerActivity from the intent that
 * MainActivity records. A tap opens one file for editing. A long press opens a folder, where title
 * and track are hidden and can be taken from each file's name. Written tags are read back with
 * jaudiotagger, and toasts, finishing and media scanner broadcasts are checked. The last test
 * checks the DirectorySearch rules for listing music files and measuring folder depth.
 */
package de.gallavio.musicmanager.musikmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MP3TaggerActivityTest {

    /**
     * Set by open and read by the helpers below, so open must run before them.
     */
    private MP3TaggerActivity tagger;

    /** Starts the tagger as MainActivity does: taps down the folders, then a tap or a long press. */
    private void open(File entry, boolean longPress) {
        // Each call starts a fresh MainActivity at the storage root, so one test can open the
        // editor twice.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.explorerView);
        // The path text shows the root, so what follows it and its slash gives the names to tap:
        // root/Music/Old Song.mp3 gives Music, then Old Song.mp3.
        String root = ((TextView) main.findViewById(R.id.pathText)).getText().toString();
        String[] names = entry.getPath().substring(root.length() + 1).split("/");
        for (int level = 0; level < names.length; level++) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // With no convertView a new row is inflated, and its listeners are bound to
                // position i.
                View row = list.getAdapter().getView(i, null, list);
                if (((TextView) row.findViewById(R.id.rowTitle)).getText().toString().equals(names[level])) {
                    // Only the last name gets the long press; the folders on the way are tapped to
                    // descend into them.
                    if (longPress && level == names.length - 1) {
                        row.performLongClick();
                    } else {
                        row.performClick();
                    }
                    // Stops at the first row whose title matches; a name with no match taps
                    // nothing at that level.
                    break;
                }
            }
        }
        // Robolectric records the intent but does not start the activity, so the tagger is built
        // from that intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        tagger = Robolectric.buildActivity(MP3TaggerActivity.class, intent).setup().get();
    }

    private EditText edit(int id) {
        return tagger.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) tagger.findViewById(id)).getText().toString();
    }

    private void type(int id, String value) {
        edit(id).setText(value);
    }

    @Test
    public void tagsOneFile() throws Exception {
        File file = TestStorage.mp3(TestStorage.mountedRoot(), "Music/Old Song.mp3");
        AudioFile audio = AudioFileIO.read(file);
        // Gives the tag-less file old values, so the editor has fields to show.
        Tag old = audio.getTagOrCreateAndSetDefault();
        old.setField(FieldKey.ARTIST, "Old Artist");
        old.setField(FieldKey.ALBUM, "Old Album");
        old.setField(FieldKey.TITLE, "Old Title");
        audio.commit();

        open(file, false);
        // The header is expected to show the file name without its extension.
        assertEquals("Old Song", text(R.id.textMP3TagFile));
        assertEquals("Old Artist", text(R.id.editInterpreter));
        assertEquals("Old Album", text(R.id.editAlbum));
        assertEquals("Old Title", text(R.id.editTitle));

        type(R.id.editInterpreter, "New Artist");
        type(R.id.editAlbum, "New Album");
        type(R.id.editTitle, "New Title");
        type(R.id.editTrackNr, "7");
        type(R.id.editYear, "1999");
        tagger.findViewById(R.id.buttonSave).performClick();
        // Saving is expected to show the success toast and close the editor.
        assertEquals(tagger.getString(R.string.tag_write_complete), ShadowToast.getTextOfLatestToast());
        assertTrue(tagger.isFinishing());

        Tag tag = AudioFileIO.read(file).getTag();
        assertEquals("1999", tag.getFirst(FieldKey.YEAR));
        assertEquals("New Artist", tag.getFirst(FieldKey.ARTIST));
        assertEquals("New Album", tag.getFirst(FieldKey.ALBUM));
        assertEquals("New Title", tag.getFirst(FieldKey.TITLE));
        assertEquals("7", tag.getFirst(FieldKey.TRACK));
        assertEquals(2, scanned(file)); // once when the missing v1 tag was added, once with the tags

        // Uses MP3TagManager directly on a file with no tag: writing one field and updating must
        // create the tag.
        File bare = TestStorage.mp3(file.getParentFile(), "Bare.mp3");
        MP3TagManager manager = new MP3TagManager(bare);
        manager.writeTagTitle("Bare Title");
        manager.updateMP3File();
        assertEquals("Bare Title", AudioFileIO.read(bare).getTag().getFirst(FieldKey.TITLE));
    }

    /**
     * Counts the broadcasts that ask the media scanner to scan exactly this file's URI.
     */
    private long scanned(File file) {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())
                        && Uri.fromFile(file).equals(i.getData()))
                .count();
    }

    @Test
    public void tagsEveryFileOfAFolder() throws Exception {
        File root = TestStorage.mountedRoot();
        File folder = new File(root, "Music/Album");
        File first = TestStorage.mp3(folder, "01 Intro.mp3");
        File deeper = TestStorage.mp3(folder, "CD2/12 Outro.mp3");
        // An empty file with an .mp3 name that cannot be read as audio, so one file of the folder
        // fails.
        new File(folder, "00 Broken.mp3").createNewFile();
        AudioFile audio = AudioFileIO.read(first);
        // A wrong album on one file shows that the typed album replaces an existing value.
        audio.getTagOrCreateAndSetDefault().setField(FieldKey.ALBUM, "Wrong");
        audio.commit();

        open(folder, true);
        assertEquals("Album", text(R.id.textMP3TagFile));
        // In folder mode the title and track fields are hidden; the checkboxes below ask for those
        // values from each file name instead.
        assertEquals(View.INVISIBLE, edit(R.id.editTitle).getVisibility());
        assertEquals(View.INVISIBLE, edit(R.id.editTrackNr).getVisibility());
        ((CheckBox) tagger.findViewById(R.id.checkBoxTitle)).setChecked(true);
        ((CheckBox) tagger.findViewById(R.id.checkBoxTrack)).setChecked(true);
        type(R.id.editAlbum, "Typed Album");
        tagger.findViewById(R.id.buttonSave).performClick();
        // The toast is the count of failed files, here 1 for the empty file, followed by the error
        // text.
        assertEquals("1" + tagger.getString(R.string.tag_write_error), ShadowToast.getTextOfLatestToast());

        Tag tag = AudioFileIO.read(first).getTag();
        assertEquals("Typed Album", tag.getFirst(FieldKey.ALBUM));
        // Title is the file name without extension and track is its leading number: 12 Outro.mp3
        // in the subfolder CD2 gives 12 Outro and 12.
        assertEquals("01 Intro", tag.getFirst(FieldKey.TITLE));
        assertEquals("01", tag.getFirst(FieldKey.TRACK));
        tag = AudioFileIO.read(deeper).getTag();
        assertEquals("Typed Album", tag.getFirst(FieldKey.ALBUM));
        assertEquals("12 Outro", tag.getFirst(FieldKey.TITLE));
        assertEquals("12", tag.getFirst(FieldKey.TRACK));
    }

    @Test
    public void folderWithoutMusicCloses() throws Exception {
        File folder = new File(TestStorage.mountedRoot(), "Music/Empty");
        folder.mkdirs();
        new File(folder, "cover.jpg").createNewFile();
        open(folder, true);
        // A folder holding only a jpg has no music, so the editor shows this toast and finishes.
        assertEquals(tagger.getString(R.string.noMp3File), ShadowToast.getTextOfLatestToast());
        assertTrue(tagger.isFinishing());
    }

    @Test
    public void fillsFromNames() throws Exception {
        File file = TestStorage.mp3(TestStorage.mountedRoot(), "Artist/Album/01 Song.mp3");
        open(file, false);
        Switch autoTag = tagger.findViewById(R.id.switchAutoTag);
        CheckBox folders = tagger.findViewById(R.id.checkBoxIAT);
        CheckBox parent = tagger.findViewById(R.id.checkBoxIT);
        // The folders option stays disabled until auto tag is switched on.
        assertFalse(folders.isEnabled());
        Menu menu = new RoboMenu(tagger);
        assertTrue(tagger.onCreateOptionsMenu(menu));
        // The settings item is expected to be handled, so the call returns true.
        assertTrue(tagger.onOptionsItemSelected(menu.findItem(R.id.action_settings)));

        autoTag.setChecked(true);
        assertTrue(folders.isEnabled() && parent.isEnabled() && folders.isChecked());
        // For Artist/Album/01 Song.mp3 the fields run artist, album artist, album, title, track:
        // both artists come from the grandparent folder, the album from the parent folder, and
        // title and track from the file name.
        assertEquals(Arrays.asList("Artist", "Artist", "Album", "01 Song", "01"), fields());

        parent.setChecked(true);
        // The two options exclude each other: checking the parent option unchecks the folders
        // option.
        assertFalse(folders.isChecked());
        // With the parent option both artist fields also take the parent folder's name, Album.
        assertEquals(Arrays.asList("Album", "Album", "Album", "01 Song", "01"), fields());

        // The delete button next to the album clears only that field.
        tagger.findViewById(R.id.deleteAlb).performClick();
        assertEquals("", text(R.id.editAlbum));

        autoTag.setChecked(false);
        assertFalse(parent.isEnabled() || parent.isChecked());
        // Switching auto tag off empties all five fields and also disables and unchecks the parent
        // option.
        assertEquals(Arrays.asList("", "", "", "", ""), fields());

        open(file.getParentFile(), true);
        ((Switch) tagger.findViewById(R.id.switchAutoTag)).setChecked(true);
        // For the Album folder the artist comes from its parent folder and the album from its own
        // name; title and track stay empty because they come from each file.
        assertEquals(Arrays.asList("Artist", "Artist", "Album", "", ""), fields());
        ((CheckBox) tagger.findViewById(R.id.checkBoxIT)).setChecked(true);
        assertEquals(Arrays.asList("Album", "Album", "Album", "", ""), fields());
    }

    /**
     * The five fields in the order that the assertions list them.
     */
    private List<String> fields() {
        return Arrays.asList(text(R.id.editInterpreter), text(R.id.editAlbInt), text(R.id.editAlbum),
                text(R.id.editTitle), text(R.id.editTrackNr));
    }

    @Test
    public void directorySearchRules() throws Exception {
        File root = new File(TestStorage.mountedRoot(), "Tree");
        File deep = TestStorage.mp3(root, "A/B/deep.mp3");
        File shallow = TestStorage.mp3(root, "A/shallow.aac");
        new File(root, "A/B/C").mkdirs();
        new File(root, "A/notes.txt").createNewFile();

        // Music files are listed from shallow to deep, while folders and non-music files are left
        // out; a music file passed directly lists only itself.
        assertEquals(Arrays.asList(shallow, deep), DirectorySearch.getMusicFileList(root));
        assertEquals(Arrays.asList(deep), DirectorySearch.getMusicFileList(deep));
        // A folder holding no music gives an empty list.
        assertEquals(0, DirectorySearch.getMusicFileList(new File(root, "A/B/C")).size());

        // Depth counts from root: shallow.aac in A has depth 2 and deep.mp3 in A/B has depth 3;
        // the minimum list holds the nearest file, then its folder.
        DirectoryStruct tree = DirectorySearch.getMinMaxTreeSize(root);
        assertEquals(2, tree.getMinTreeSize());
        assertEquals(Arrays.asList(shallow, shallow.getParentFile()), tree.getMinFileList());
        assertEquals(3, tree.getMaxTreeSize());
        // A file measured on its own has depth 0, while a folder without music keeps
        // Integer.MAX_VALUE as its minimum.
        assertEquals(0, DirectorySearch.getMinMaxTreeSize(deep).getMinTreeSize());
        assertEquals(Integer.MAX_VALUE, DirectorySearch.getMinMaxTreeSize(new File(root, "A/B/C")).getMinTreeSize());
    }
}
