/*
 * Wraps one MP3 file read through jaudiotagger so its title, artist, track, album, album artist
 * and year can be read and edited. The constructor reads the file, adds empty ID3v2.4 and ID3v1
 * tags where they are missing and records this in isNew. It then keeps the main tag, its v2.4 view
 * and the v1 tag in fields. Each writeTag method sets its field on those tag objects in memory
 * only, and nothing reaches the file until updateMP3File commits. So the calls run in order:
 * constructor, any writes, then updateMP3File.
 */
package de.gallavio.musicmanager.musikmanager;

import android.util.Log;

import java.io.File;
import java.io.IOException;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.exceptions.CannotReadException;
import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException;
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException;
import org.jaudiotagger.audio.mp3.MP3File;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagException;
import org.jaudiotagger.tag.id3.ID3v1Tag;
import org.jaudiotagger.tag.id3.ID3v23Tag;
import org.jaudiotagger.tag.id3.ID3v24Tag;

public class MP3TagManager {

    private MP3File mp3File = null;
    private Tag tag;
    private ID3v24Tag v24tag;
    private ID3v1Tag v1tag;
    private boolean isNew = false;


    /**
     * Throws the jaudiotagger exceptions when the file cannot be read; a file that is not an MP3,
     * such as a FLAC file that FileChecker accepts, fails the cast in readMP3File.
     */
    public MP3TagManager(File mediaFile) throws ReadOnlyFileException, IOException, TagException, InvalidAudioFrameException, CannotReadException {
        readMP3File(mediaFile);
        tag = mp3File.getTag();
        if (!mp3File.hasID3v2Tag()) {
            mp3File.setID3v2Tag(new ID3v24Tag());
            isNew = true;
        }
        if (!mp3File.hasID3v1Tag()) {
            mp3File.setID3v1Tag(new ID3v1Tag());
            isNew = true;
        }
        // The tag read before the v2 and v1 checks is tested here; when null, a v2.3 tag is set
        // and kept as the tag field, since it is the v2 tag that the commit writes.
        if (tag == null) {
            tag = new ID3v23Tag();
            mp3File.setTag(tag);
            isNew = true;
        }
        // These are read after any missing tags were added, so they refer to the tags now set on
        // mp3File.
        v24tag = mp3File.getID3v2TagAsv24();
        v1tag = mp3File.getID3v1Tag();
    }


    /**
     * Replaces mp3File only; if it is called again after construction, tag, v24tag and v1tag still
     * refer to the tags of the earlier read.
     */
    public void readMP3File(File mediaFile) throws TagException, ReadOnlyFileException, CannotReadException, InvalidAudioFrameException, IOException {
        mp3File = (MP3File) AudioFileIO.read(mediaFile);
    }

    /**
     * Returns empty data when the file had no tag at open time, as the tag the constructor added
     * is empty.
     */
    public MP3Data readMP3FileAndGetTags() {
        MP3Data data = new MP3Data();
        if (tag != null) {
            data.setTitle(tag.getFirst(FieldKey.TITLE));
            data.setArtist(tag.getFirst(FieldKey.ARTIST));
            data.setTrack(tag.getFirst(FieldKey.TRACK));
            data.setAlbum(tag.getFirst(FieldKey.ALBUM));
            data.setAlbumArtist(tag.getFirst(FieldKey.ALBUM_ARTIST));
            data.setYear(tag.getFirst(FieldKey.YEAR));
        }
        return data;
    }

    /**
     * True when the constructor had to add at least one tag, that is, when the file lacked a v2
     * tag, a v1 tag or a main tag.
     */
    public boolean getIsNew() {
        return this.isNew;
    }

    /**
     * Writes all in-memory tag changes to the file; failures are only logged under IOWrite, so
     * callers get no error signal.
     */
    public void updateMP3File() {
        if (mp3File != null) {
            try {
                mp3File.commit();
            } catch (Exception ioe) {
                Log.d("IOWrite", Log.getStackTraceString(ioe));
            }
        }
    }

    /**
     * Sets the track on the v2.4 view, the v1 tag and the main tag in turn; because all share one
     * try, an exception from one skips the rest and is logged, then swallowed.
     */
    public void writeTagTrackNumber(String data) {
        if (mp3File != null) {
            try {
                if (mp3File.hasID3v2Tag()) {
                    v24tag.setField(FieldKey.TRACK, data);
                }
                if (mp3File.hasID3v1Tag()) {
                    v1tag.setField(FieldKey.TRACK, data);
                }
                if (tag != null) {
                    tag.setField(FieldKey.TRACK, data);
                }
            } catch (Exception fieldException) {
                Log.d("Define_Tag_Track", Log.getStackTraceString(fieldException));
            }
        }
    }

    /**
     * Unlike the other writers, this one leaves the v1 tag alone, as ID3v1 has no album artist
     * field.
     */
    public void writeTagAlbumArtist(String data) {
        if (mp3File != null) {
            try {
                if (mp3File.hasID3v2Tag()) {
                    v24tag.setField(FieldKey.ALBUM_ARTIST, data);
                }
                v24tag.setField(FieldKey.ALBUM_ARTIST, data);
                if (tag != null) {
                    tag.setField(FieldKey.ALBUM_ARTIST, data);
                }
            } catch (Exception fieldException) {
                Log.d("Define_Tag_AlbumArtist", Log.getStackTraceString(fieldException));
            }
        }
    }

    public void writeTagArtist(String data) {
        if (mp3File != null) {
            try {
                if (mp3File.hasID3v2Tag()) {
                    v24tag.setField(FieldKey.ARTIST, data);
                }
                if (mp3File.hasID3v1Tag()) {
                    v1tag.setField(FieldKey.ARTIST, data);
                }
                if (tag != null) {
                    tag.setField(FieldKey.ARTIST, data);
                }
            } catch (Exception fieldException) {
                Log.d("Define_Tag_Artist", Log.getStackTraceString(fieldException));
            }
        }
    }

    public void writeTagAlbum(String data) {
        if (mp3File != null) {
            try {
                if (mp3File.hasID3v2Tag()) {
                    v24tag.setField(FieldKey.ALBUM, data);
                }
                if (mp3File.hasID3v1Tag()) {
                    v1tag.setField(FieldKey.ALBUM, data);
                }
                if (tag != null) {
                    tag.setField(FieldKey.ALBUM, data);
                }
            } catch (Exception fieldException) {
                Log.d("Define_Tag_Album", Log.getStackTraceString(fieldException));
            }
        }
    }

    /**
     * Title follows the same v2.4, v1, main tag order and failure handling as writeTagTrackNumber.
     */
    public void writeTagTitle(String data) {
        if (mp3File != null) {
            try {
                if (mp3File.hasID3v2Tag()) {
                    v24tag.setField(FieldKey.TITLE, data);
                }
                if (mp3File.hasID3v1Tag()) {
                    v1tag.setField(FieldKey.TITLE, data);
                }
                if (tag != null) {
                    tag.setField(FieldKey.TITLE, data);
                }
            } catch (Exception fieldException) {
                Log.d("Define_Tag_Title", Log.getStackTraceString(fieldException));
            }

        }
    }

    /**
     * Writes v1 before v2, the reverse of the other writers, so a v1 failure here leaves the v2
     * tags unchanged.
     */
    public void writeTagYear(String data) {
        if (mp3File != null) {
            try {
                if (mp3File.hasID3v1Tag()) {
                    v1tag.setField(FieldKey.YEAR, data);
                }
                if (mp3File.hasID3v2Tag()) {
                    v24tag.setField(FieldKey.YEAR, data);
                }
                if (tag != null) {
                    tag.setField(FieldKey.YEAR, data);
                }
            } catch (Exception fieldException) {
                Log.d("Define_Tag_Year", Log.getStackTraceString(fieldException));
            }
        }
    }

}
