/*
 * Walks a file tree from a start file to collect media files, as judged by FileChecker.
 * getMusicFileList scans breadth-first and returns every media file found. getMinMaxTreeSize scans
 * depth-first and records, in a DirectoryStruct, the shallowest and the deepest media file, each
 * with its path up to the start.
 */
package de.gallavio.musicmanager.musikmanager;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class DirectorySearch {

    public static List<File> getMusicFileList(File startFile) {
        List<File> visitFiles = new LinkedList<>();
        List<File> queueFiles = new LinkedList<>();
        List<File> MusicFileList = new LinkedList<>();

        // A start file that is itself a media file is returned alone, with no scan.
        if (FileChecker.isMediaFile(startFile)) {
            MusicFileList.add(startFile);
        } else {
            queueFiles.add(startFile);
            while (queueFiles.size() > 0) {
                //take the File in the queue and insert it in the visited list
                File activeFile = queueFiles.get(0);
                // Taking from the front makes this breadth-first, so files nearer the start come
                // first in the result.
                queueFiles.remove(0);
                visitFiles.add(activeFile);

                if (FileChecker.isMediaFile(activeFile)) {
                    MusicFileList.add(activeFile);
                }
                //save all media files in Music file list

                File[] childFiles = activeFile.listFiles();
                // listFiles returns null for plain files and unreadable directories, which ends
                // that branch.
                if (childFiles != null) {
                    for (File childFile : childFiles) {
                        queueFiles.add(childFile);
                    }
                }
            }
        }
        return MusicFileList;
    }


    public static DirectoryStruct getMinMaxTreeSize(File startFile) {
        List<File> visitFiles = new LinkedList<>();
        List<File> queueFiles = new LinkedList<>();
        DirectoryStruct dirStruct = new DirectoryStruct();

        queueFiles.add(startFile);
        while (queueFiles.size() > 0) {
            File activeFile = queueFiles.get(queueFiles.size() - 1); //<----- get last File for depth search
            queueFiles.remove(queueFiles.size() - 1);

            visitFiles.add(activeFile);
            if (FileChecker.isMediaFile(activeFile)) {

                int treeSize = 0;
                List<File> fileList = new LinkedList<>();
                File currentFile = activeFile;
                // Counts the steps up to startFile and gathers the path, file first; for
                // /music/a/b/x.mp3 under /music, fileList is [x.mp3, b, a] and treeSize is 3.
                while (!currentFile.equals(startFile)) {

                    fileList.add(currentFile);
                    currentFile = currentFile.getParentFile();
                    treeSize++;
                }

                // Strict comparisons keep the first file found on ties; the sentinel start values
                // make the first media file set both min and max, sharing one list.
                if(dirStruct.getMinTreeSize() > treeSize) {
                    dirStruct.setMinTreeSize(treeSize);
                    dirStruct.setMinFileList(fileList);
                }
                if(dirStruct.getMaxTreeSize() < treeSize) {
                    dirStruct.setMaxTreeSize(treeSize);
                    dirStruct.setMaxFileList(fileList);
                }
            }

            File[] childFiles = activeFile.listFiles();
            if (childFiles != null) {
                for (File childFile : childFiles) {
                    // Only directories and media files are queued, so other files are never
                    // visited.
                    if (childFile.isDirectory() || FileChecker.isMediaFile(childFile)) {
                        queueFiles.add(childFile);
                    }
                }
            }
        }
        return dirStruct;
    }
}
