/*
 * Static helpers that turn a byte count into an MB or KB label, and a millisecond duration into
 * hours'minutes'seconds''.
 */
package com.talsato.gartarex.duoban.VideoSelect;

import java.math.BigDecimal;

/**
 * 转化时长大小的格式
 */

public class VideoFormat {

    public static String formatSize(long size) {
        BigDecimal fileSizeM;
        BigDecimal fileSizeK;
        BigDecimal fileSize = new BigDecimal(size);
        BigDecimal decimal = new BigDecimal("1024");
        BigDecimal decimal_m = new BigDecimal("1048576");
        fileSizeM = fileSize.divide(decimal_m,2,BigDecimal.ROUND_UP);
        // MB is used only when the value is strictly above 1 MB: 2097152 bytes prints 2.0MB, but
        // exactly 1048576 bytes prints 1024.0KB.
        if(fileSizeM.floatValue()>1){
            return fileSizeM.floatValue()+"MB";
        }else{
            fileSizeK = fileSize.divide(decimal,2,BigDecimal.ROUND_UP);
            return fileSizeK.floatValue()+"KB";
        }
    }

    public static String formatDuration(long duration) {
        long minute = 60 * 1000;        //1分钟
        long hour = 60 * 60 * 1000;     //1小时

        long rest = duration % hour;  //剩余毫秒
        long second = rest % minute;  //剩余秒
        // For 3725000 ms this gives 1 hour, leaves 125000 ms, which is 2 minutes and 5 seconds, so
        // it returns 1'2'5''.
        return (duration / hour) + "'" + (rest / minute) + "'" + (second / 1000) + "''";
    }
}
