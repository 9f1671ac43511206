package com.netease.nrtc.video2.config;

import com.netease.nrtc.base.Ratio;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class AspectRatioTable {
    public static volatile HashMap ratioTable;

    /**
     * Returns the key of the table ratio nearest to width/height. For example, 1280x720 is 1.78,
     * which gives key 6 (16:9).
     */
    public static int findClosestRatio(int i, int i2) {
        if (ratioTable == null) {
            initRatioTable();
        }
        // A zero height gives an infinite ratio that no entry beats, so 0 is returned.
        float f = ((float) i) / ((float) i2);
        // The bound starts at the input ratio itself, so a very narrow input such as 0.1 matches
        // nothing and returns 0.
        float f2 = f;
        int i3 = 0;
        Iterator iterator = ratioTable.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            float f3 = (((float) ((Ratio) entry.getValue()).numerator) / ((float) ((Ratio) entry.getValue()).denominator)) - f;
            if (Math.abs(f3) < f2) {
                f2 = Math.abs(f3);
                i3 = ((Integer) entry.getKey()).intValue();
            }
        }
        return i3;
    }

    /**
     * Checked again under the class lock so the table is filled only once.
     */
    public static synchronized void initRatioTable() {
        synchronized (AspectRatioTable.class) {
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
