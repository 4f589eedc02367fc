package de.gallavio.musicmanager.musikmanager;

/**
 * One entry of the file explorer: the icon beside it and the file name.
 */
public class ListModel {

    /**
     * A drawable resource id, handed to setImageResource for the row.
     */
    private final int icon;
    private final String title;

    public ListModel(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
