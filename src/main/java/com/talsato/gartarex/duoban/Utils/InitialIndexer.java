/*
 * Maps a name to its upper-cased first letter when that is A–Z, else "#"; name must be non-null
 * and non-empty.
 */
package com.talsato.gartarex.duoban.Utils;

public class InitialIndexer {

    public static String toIndexLetter(String name) {
        String nameLetter = name.substring(0, 1).toUpperCase();
        if (nameLetter.matches("[A-Z]")) {
            return nameLetter;
        } else {
            return "#";
        }
    }
}
