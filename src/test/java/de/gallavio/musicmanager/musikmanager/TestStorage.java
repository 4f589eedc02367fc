package de.gallavio.musicmanager.musikmanager;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/** The external storage as a phone has it, and tag-less .mp3 files made of a few MPEG frames. */
final class TestStorage {

    /** Held here, since JUL keeps loggers weakly: jaudiotagger's INFO lines would flood the output. */
    private static final Logger TAGGER_LOG = Logger.getLogger("org.jaudiotagger");

    static {
        TAGGER_LOG.setLevel(Level.WARNING);
    }

    private TestStorage() {
    }

    static File mountedRoot() {
        // The state must be mounted before MainActivity is built; unmounted storage lists nothing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return Environment.getExternalStorageDirectory();
    }

    /** Writes 20 silent MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, 417 bytes each). */
    static File mp3(File parent, String path) throws IOException {
        File file = new File(parent, path);
        // Creates any missing folders, so a nested path like Music/Artist/Album/x.mp3 works in one
        // call.
        file.getParentFile().mkdirs();
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0x44;
        // 20 frames of 417 bytes make 8340 bytes, with no ID3 tag. Tests add any tags through
        // jaudiotagger.
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (int i = 0; i < 20; i++) {
                out.write(frame);
            }
        }
        return file;
    }
}
