// Stand-in for the engine's CPU probe (the native cpu-features query): reads /proc/cpuinfo and the
// cpufreq maximum of cpu0. The CPU family follows the NDK cpu-features numbering: 0 unknown, 1 ARM,
// 2 x86, 3 MIPS, 4 ARM64, 5 x86_64, 6 MIPS64; feature bit 0 is ARMv7 on ARM.
package com.netease.nrtc.base.device;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class CPUInfo {
    static File cpuInfoFile = new File("/proc/cpuinfo");
    static File maxFreqFile = new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");

    private CPUInfo() {
    }

    private static List<String> lines(File file) {
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException ignored) {
        }
        return lines;
    }

    private static String value(String key) {
        for (String line : lines(cpuInfoFile)) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(key)) {
                return line.substring(colon + 1).trim();
            }
        }
        return null;
    }

    private static int number(String key) {
        String v = value(key);
        if (v == null) {
            return 0;
        }
        try {
            return v.startsWith("0x") ? Integer.parseInt(v.substring(2), 16) : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int getCoreCount() {
        int count = 0;
        for (String line : lines(cpuInfoFile)) {
            if (line.startsWith("processor")) {
                count++;
            }
        }
        return count > 0 ? count : Runtime.getRuntime().availableProcessors();
    }

    /**
     * In kHz; 0 when unknown.
     */
    public static long getMaxFrequency() {
        List<String> lines = lines(maxFreqFile);
        try {
            return lines.isEmpty() ? 0 : Long.parseLong(lines.get(0).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int getCpuPart() {
        return number("CPU part");
    }

    public static int getCpuImplementer() {
        return number("CPU implementer");
    }

    public static int getCpuType() {
        String arch = value("CPU architecture");
        if (arch != null) {
            return arch.startsWith("8") || arch.toLowerCase(Locale.US).contains("aarch64") ? 4 : 1;
        }
        if (value("vendor_id") != null) {
            String flags = value("flags");
            return flags != null && (" " + flags + " ").contains(" lm ") ? 5 : 2;
        }
        String cpuModel = value("cpu model");
        if (cpuModel != null && cpuModel.toLowerCase(Locale.US).contains("mips")) {
            return value("isa") != null && value("isa").contains("mips64") ? 6 : 3;
        }
        return 0;
    }

    public static int getCpuFeatures() {
        if (getCpuType() != 1) {
            return 0;
        }
        String arch = value("CPU architecture");
        int version = 0;
        for (int i = 0; arch != null && i < arch.length() && Character.isDigit(arch.charAt(i)); i++) {
            version = version * 10 + (arch.charAt(i) - '0');
        }
        return version >= 7 ? 1 : 0;
    }
}
