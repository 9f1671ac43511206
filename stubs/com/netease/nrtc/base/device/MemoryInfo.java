// Stand-in for the engine's memory probe: reads MemTotal from /proc/meminfo.
package com.netease.nrtc.base.device;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public final class MemoryInfo {
    static File memInfoFile = new File("/proc/meminfo");

    private MemoryInfo() {
    }

    /**
     * In bytes; 0 when unknown.
     */
    public static long getTotalMemory() {
        try (BufferedReader reader = new BufferedReader(new FileReader(memInfoFile))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    String kb = line.substring(9).replace("kB", "").trim();
                    return Long.parseLong(kb) * 1024;
                }
            }
        } catch (IOException | NumberFormatException ignored) {
        }
        return 0;
    }
}
