/*
 * Two shared integer constants: a first page number of 1 and a page size of 20 rows.
 */
package com.synoza.pipi91.Utils;

public class Consts {


    public static final int PAGE_INIT = 1;
    public static final int PAGE_ROW = 20;

}
