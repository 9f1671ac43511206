/*
 * Returns the current wall-clock time as epoch milliseconds.
 */
package com.talsato.gartarex.duoban.Utils;

import java.util.Date;

/**
 * 时间记录
 */

public class TimeUtils {
    public static long currentTimeMillis(){
        Date date = new Date();
        return date.getTime();
    }
}
