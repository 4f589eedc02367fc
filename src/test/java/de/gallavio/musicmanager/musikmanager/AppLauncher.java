package de.gallavio.musicmanager.musikmanager;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Starts the app as a phone would, at MainActivity under Robolectric, on a small music folder made
 * in its external storage, and prints what the explorer shows. Not a test: the README's start
 * command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // The storage must be mounted and filled before setup(), because the list below is read
        // right after the activity is created.
        File root = TestStorage.mountedRoot();
        TestStorage.mp3(root, "Music/Artist/Album/01 Song.mp3");
        new File(root, "Download").mkdirs();
        // setup() runs create, start and resume, so the explorer is filled by the time it returns.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println(((TextView) main.findViewById(R.id.pathText)).getText());
        ListAdapter list = ((ListView) main.findViewById(R.id.explorerView)).getAdapter();
        // Reads the adapter rather than the screen, so no layout pass is needed.
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println("  " + ((ListModel) list.getItem(i)).getTitle());
        }
    }
}
