/*
 * Holds the result of DirectorySearch.getMinMaxTreeSize: the smallest and largest depth of a media
 * file below the start, and the path list for each.
 */
package de.gallavio.musicmanager.musikmanager;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class DirectoryStruct {

    private List<File> maxFileList = new LinkedList<>();
    private List<File> minFileList = new LinkedList<>();
    /**
     * The extreme start values make the first comparison in the search replace both sizes; if no
     * media file is found they stay at these extremes and both lists stay empty.
     */
    private int maxTreeSize = Integer.MIN_VALUE;
    private int minTreeSize = Integer.MAX_VALUE;

    public List<File> getMaxFileList() {
        return maxFileList;
    }

    public void setMaxFileList(List<File> maxFileList) {
        this.maxFileList = maxFileList;
    }

    public List<File> getMinFileList() {
        return minFileList;
    }

    public void setMinFileList(List<File> minFileList) {
        this.minFileList = minFileList;
    }

    public int getMaxTreeSize() {
        return maxTreeSize;
    }

    public void setMaxTreeSize(int maxTreeSize) {
        this.maxTreeSize = maxTreeSize;
    }

    public int getMinTreeSize() {
        return minTreeSize;
    }

    public void setMinTreeSize(int minTreeSize) {
        this.minTreeSize = minTreeSize;
    }
}
