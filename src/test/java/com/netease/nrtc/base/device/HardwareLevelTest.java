/*
 * Points CPUInfo and MemoryInfo at temporary files with chosen contents and clears HardwareLevel's
 * cached result. It then checks the level computed from them. After each test the real system
 * paths are restored and the cache is cleared again, so later tests recompute from real data.
 */
package com.netease.nrtc.base.device;

import static org.junit.Assert.assertEquals;

import com.netease.nrtc.hardware.HardwareLevel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * The Robolectric runner supplies the Android classes that HardwareLevel may use outside a device.
 */
@RunWith(RobolectricTestRunner.class)
public class HardwareLevelTest {
    /**
     * Creates a fresh folder for each test and deletes it afterwards, so files written by write()
     * never outlive one test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * HardwareLevel keeps its result in static fields. Clearing "initialized" by reflection makes
     * the next getLevel() read the files again instead of returning a cached level.
     */
    private static void resetLevelCache() throws Exception {
        Field initialized = HardwareLevel.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
    }

    private File write(String name, String text) throws IOException {
        File file = tmp.newFile(name);
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
        return file;
    }

    @After
    public void restore() throws Exception {
        // Restores the static file paths so HardwareLevel reads the real system files again in
        // later tests.
        CPUInfo.cpuInfoFile = new File("/proc/cpuinfo");
        CPUInfo.maxFreqFile = new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        MemoryInfo.memInfoFile = new File("/proc/meminfo");
        resetLevelCache();
    }

    /**
     * Four Cortex-A72 cores (part 0xd08) at 2.0 GHz score 45 + 20 + 10 = 75 and beat 2 GB of memory
     * (50), which gives level 8.
     */
    @Test
    public void levelFromCpuAndMemory() throws Exception {
        // Writes four processor blocks, so the parser counts four cores, each with implementer
        // 0x41 and part 0xd08.
        StringBuilder cpu = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            cpu.append("processor\t: ").append(i).append("\nCPU implementer\t: 0x41\n")
                    .append("CPU architecture: 8\nCPU part\t: 0xd08\n\n");
        }
        CPUInfo.cpuInfoFile = write("cpuinfo", cpu.toString());
        // The value is in kHz: 2000000 kHz is 2.0 GHz.
        CPUInfo.maxFreqFile = write("cpuinfo_max_freq", "2000000\n");
        // 2097152 kB is 2048 MB, which is 2 GB. MemFree is included to show it does not count
        // toward the total.
        MemoryInfo.memInfoFile = write("meminfo", "MemTotal:        2097152 kB\nMemFree:  1000 kB\n");
        // Reset after the paths change, so any level cached from earlier cannot hide the new
        // inputs.
        resetLevelCache();

        assertEquals(8, HardwareLevel.getLevel());
    }
}
