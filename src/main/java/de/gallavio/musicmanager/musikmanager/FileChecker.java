/*
 * Classifies files as media by name suffix and sorts File arrays in place with a dual-pivot
 * quicksort. The last array passed to sortDirectory is kept in a static field, which
 * getSortedDirectory returns.
 */
package de.gallavio.musicmanager.musikmanager;

import java.io.File;

public class FileChecker {
    private static File[] sortedList;

    public static boolean isMediaFile(File file) {

        // Only all-lowercase or all-uppercase suffixes match, so a name ending in .Mp3 is
        // rejected; only the name is tested, so a directory with such a suffix also matches.
        if (file.getName().endsWith(".MP3") || file.getName().endsWith(".mp3") || file.getName().endsWith(".AAC") || file.getName().endsWith(".aac") || file.getName().endsWith(".FLAC") || file.getName().endsWith(".flac")) {
            return true;
        } else {
            return false;
        }
    }

    public static File[] getSortedDirectory() {
        return sortedList;
    }

    /**
     * Sorts files[left..right], both ends inclusive, by File.compareTo, which orders by pathname;
     * a range with fewer than two entries returns at once.
     */
    public static void sortDirectory(File[] files, int left, int right) {
        File p,q,tmp;

        if (right-left>=1){
            // choose  pivot
            p=files[left];
            q=files[right];
            if(p.compareTo(q)>0){
                tmp=q;
                q=p;
                p=tmp;
                swap(files, left, right);
            }
            // Entries below p move to the front part and entries at or above q to the back part,
            // while the rest stay between j and g.
            int j=left+1, g=right-1;  // partition around pivots p and q (p < q)
            for(int k=j;k<=g;k++){
                if(files[k].compareTo(p)<0){
                    swap(files,k,j);
                    j++;
                }else if(files[k].compareTo(q)>=0){
                    while(files[g].compareTo(q)>0&&k<g){
                        g--;
                    }
                    swap(files,k,g);
                    g--;
                    if(files[k].compareTo(p)<0){
                        swap(files,k,j);
                        j++;
                    }
                }
            }
            j--;
            g++;
            swap(files, j,left);  //fix pivots
            swap(files, g,right);
            sortDirectory(files, left, j-1);  //recursion for lower,middle and upper
            sortDirectory(files, j+1, g-1);
            sortDirectory(files, g+1, right);
        }
        sortedList = files;
    }

    private static void swap(File[] files, int i, int j) {   //swap function
        File tmp;
        tmp = files[i];
        files[i] = files[j];
        files[j] = tmp;
    }
}
