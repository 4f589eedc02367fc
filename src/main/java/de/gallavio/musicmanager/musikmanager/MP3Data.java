/*
 * A plain holder whose getters and setters store and return each value unchanged, with no checks.
 */
package de.gallavio.musicmanager.musikmanager;

/**
 * The ID3 fields that the tag editor shows: title, artist, track, album, album artist and year.
 */
public class MP3Data {

    /**
     * Every field starts null, so a getter returns null for any value that was never set.
     */
    private String title;
    private String artist;
    /**
     * Track and year are strings, so a value such as "01" is kept as written rather than turned
     * into a number.
     */
    private String track;
    private String album;
    private String albumArtist;
    private String year;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getTrack() {
        return track;
    }

    public void setTrack(String track) {
        this.track = track;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getAlbumArtist() {
        return albumArtist;
    }

    public void setAlbumArtist(String albumArtist) {
        this.albumArtist = albumArtist;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
