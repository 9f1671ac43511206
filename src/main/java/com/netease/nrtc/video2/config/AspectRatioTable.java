/*
 * Finds which of seven fixed aspect ratios lies nearest to a width/height pair, building the
 * key-to-ratio table lazily on first use.
 */
package com.netease.nrtc.video2.config;

import com.netease.nrtc.base.Ratio;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class AspectRatioTable {
    public static volatile HashMap ratioTable;

    public static int findClosestRatio(int width, int height) {
        if (ratioTable == null) {
            initRatioTable();
        }
        float ratio = ((float) width) / height;
        // The best difference starts at the ratio itself, so an entry wins only if it is strictly
        // closer than that. 1280x720 gives 1.778 and key 6 (16:9), while 1x100 gives 0.01, no
        // entry beats it, and 0 is returned. On a tie, the entry met first keeps the win.
        float bestDiff = ratio;
        int closestKey = 0;
        Iterator iterator = ratioTable.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            float diff = (((float) ((Ratio) entry.getValue()).numerator) / ((Ratio) entry.getValue()).denominator) - ratio;
            if (Math.abs(diff) < bestDiff) {
                bestDiff = Math.abs(diff);
                closestKey = ((Integer) entry.getKey()).intValue();
            }
        }
        return closestKey;
    }

    public static synchronized void initRatioTable() {
        synchronized (AspectRatioTable.class) {
            // Checked again under the class lock, so only one table is built and it is published
            // whole through the volatile field.
            if (ratioTable == null) {
                HashMap hashMap = new HashMap();
                hashMap.put(Integer.valueOf(1), new Ratio(1, 1));
                hashMap.put(Integer.valueOf(2), new Ratio(3, 2));
                hashMap.put(Integer.valueOf(3), new Ratio(2, 3));
                hashMap.put(Integer.valueOf(4), new Ratio(4, 3));
                hashMap.put(Integer.valueOf(5), new Ratio(3, 4));
                hashMap.put(Integer.valueOf(6), new Ratio(16, 9));
                hashMap.put(Integer.valueOf(7), new Ratio(9, 16));
                ratioTable = hashMap;
            }
        }
    }
}
