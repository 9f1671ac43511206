/*
 * Rates the device's hardware once per process as a point score and turns it into a level from 1
 * to 10. getPoint chooses a CPU formula from the value of CPUInfo.getCpuType(), built from
 * core-count, maximum-frequency and, for some types, part-number scores. It then scores total
 * memory and keeps the larger of the two. The result is cached in the static point field behind
 * the volatile initialized flag, so getLevel reads the cached score on every later call.
 */
package com.netease.nrtc.hardware;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.base.device.CPUInfo;
import com.netease.nrtc.base.device.MemoryInfo;

public class HardwareLevel {

    /**
     * Volatile, and set only after point is stored, so a thread that reads true also sees the
     * finished point value.
     */
    private static volatile boolean initialized;
    private static int point;

    /**
     * Example: four cores and a maximum frequency of 2000000 give 17 + 20 + 10 = 47.
     */
    private static int getBaseCpuPoint() {
        return 17 + getCpuCorePoint() + getCpuFreqPoint();
    }

    /**
     * Steps rather than a scale: fewer than two cores, including a zero or negative count, give 0,
     * two or three give 10, and four or more give 20.
     */
    private static int getCpuCorePoint() {
        int count = CPUInfo.getCoreCount();
        if (count >= 4) {
            return 20;
        } else if (count >= 2) {
            return 10;
        }
        return 0;
    }

    private static int getCpuFreqPoint() {
        long freq = CPUInfo.getMaxFrequency();
        // Only the frequency above 1500000 counts, clamped at zero, and each further 100000 adds 2
        // points. So 2000000 gives (500000 * 2) / 100000 = 10, and integer division makes 1550000
        // give 1.
        long diff = freq - 1500000;
        if (diff < 0) {
            diff = 0;
        }
        return (int) ((diff * 2) / 100000);
    }

    /**
     * The first switch scores the part value. When the implementer value is 0x51, the second
     * switch scores another set of part values that the first switch never matches. Anything still
     * unscored falls back to 37 when getCpuType() is 4 and to 17 otherwise, so part 3336 gives 45
     * and an unlisted part on type 1 gives 17.
     */
    private static int getCpuModelPoint() {
        int modelFamily = CPUInfo.getCpuPart();
        int modelNumber = CPUInfo.getCpuImplementer();
        int cores = CPUInfo.getCpuType();
        int score = 0;
        // score by CPU part number
        switch (modelFamily) {
            case 3077:
                score = 11;
                break;
            case 3331:
                score = 16;
                break;
            case 3079:
            case 3080:
                score = 15;
                break;
            case 3081:
                score = 17;
                break;
            case 3086:
            case 3087:
                score = 25;
                break;
            case 3084:
                score = 19;
                break;
            case 3335:
                score = 37;
                break;
            case 3336:
                score = 45;
                break;
            case 3337:
                score = 54;
                break;
        }

        if (modelNumber == 0x51) {
            switch (modelFamily) {
                case 45:
                    score = 16;
                    break;
                case 15:
                    score = 10;
                    break;
                case 77:
                    score = 19;
                    break;
                case 111:
                    score = 24;
                    break;
                case 517:
                    score = 48;
                    break;
            }
        }

        // Zero means no case matched; the local called cores holds getCpuType(), not a core count.
        if (score == 0) {
            score = 37;
            if (cores != 4) {
                score = 17;
            }
        }
        return score;
    }

    private static int getPoint() {
        // The second check inside the lock stops two threads that both saw false from computing
        // and logging twice.
        if (!initialized) {
            synchronized (HardwareLevel.class) {
                if (!initialized) {
                    int cpuPoint = 0;
                    // Any type other than 0 to 6 leaves cpuPoint at 0, so memory alone decides.
                    switch (CPUInfo.getCpuType()) {
                        case 0:
                        case 2:
                        case 3:
                            cpuPoint = getBaseCpuPoint();
                            break;
                        case 1:
                        case 4:
                            // the model score counts for type 4 or when feature bit 0 is set
                            if (CPUInfo.getCpuType() == 4 || (CPUInfo.getCpuFeatures() & 1) != 0) {
                                cpuPoint = getCpuModelPoint() + getCpuCorePoint() + getCpuFreqPoint();
                            } else {
                                cpuPoint = getCpuCorePoint() + getCpuFreqPoint();
                            }
                            break;
                        case 5:
                        case 6:
                            cpuPoint = 25 + getCpuCorePoint() + getCpuFreqPoint();
                            break;
                    }
                    Trace.info("HardwareLevel_J", "cpu point ->" + cpuPoint);

                    int memPoint = 0;
                    long memSize = MemoryInfo.getTotalMemory();
                    if (memSize > 0) {
                        if (memSize <= 512 * 1024 * 1024) {
                            memPoint = 30;
                        } else if (memSize <= 1024 * 1024 * 1024) {
                            memPoint = 40;
                        } else if (memSize <= 1536 * 1024 * 1024) {
                            memPoint = 45;
                        } else if (memSize <= 2048L * 1024 * 1024) {
                            memPoint = 50;
                        } else {
                            memPoint = 60;
                        }
                    }
                    Trace.info("HardwareLevel_J", "mem point ->" + memPoint);

                    // Example: a CPU score of 47 and a memory size above the last threshold (60)
                    // give 60.
                    point = Math.max(memPoint, cpuPoint);
                    initialized = true;
                    Trace.info("HardwareLevel_J", "point ->" + point);
                }
            }
        }
        return point;
    }

    /**
     * Buckets the point into tens: 0 to 9 is level 1, 10 to 19 is level 2, and 90 or more is level
     * 10. Point 47 gives level 5 and 60 gives level 7.
     */
    public static int getLevel() {
        int point = getPoint();
        if (point < 10) {
            return 1;
        } else if (point < 20) {
            return 2;
        } else if (point < 30) {
            return 3;
        } else if (point < 40) {
            return 4;
        } else if (point < 50) {
            return 5;
        } else if (point < 60) {
            return 6;
        } else if (point < 70) {
            return 7;
        } else if (point < 80) {
            return 8;
        } else if (point < 90) {
            return 9;
        }
        return 10;
    }
}
