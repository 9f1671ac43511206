/*
 * Writes 1000 zero bytes through WavWriter in two chunks. It then reads the file back as
 * little-endian to check the 44-byte RIFF/WAVE header against an 8 kHz, 16-bit mono stream.
 */
package com.talsato.gartarex.duoban.wav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The voice intro is recorded as 8 kHz, 16-bit mono PCM into a WAV file in the app's cache. */
@RunWith(RobolectricTestRunner.class)
public class WavWriterTest {

    @Test
    public void recordingIsSavedAsAPlayableWaveFile() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.wav");
        WavWriter writer = new WavWriter();
        assertTrue(writer.open(file.getPath(), 8000, 16, 1));
        byte[] samples = new byte[1000];
        // Writes of 600 and 400 bytes check that the data size adds up across calls.
        assertTrue(writer.write(samples, 0, 600));
        assertTrue(writer.write(samples, 600, 400));
        assertTrue(writer.close());

        ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(44 + 1000, wav.capacity());
        assertEquals("RIFF", new String(wav.array(), 0, 4, "US-ASCII"));
        // The RIFF size is the file length minus 8: 1044 - 8 = 1036.
        assertEquals(1036, wav.getInt(4));
        assertEquals("WAVEfmt ", new String(wav.array(), 8, 8, "US-ASCII"));
        assertEquals(1, wav.getShort(20));       // PCM
        assertEquals(1, wav.getShort(22));       // mono
        assertEquals(8000, wav.getInt(24));
        // 8000 Hz × 1 channel × 2 bytes = 16000 bytes per second, and the block align is 1 × 2 =
        // 2.
        assertEquals(16000, wav.getInt(28));     // byte rate
        assertEquals(2, wav.getShort(32));       // block align
        assertEquals(16, wav.getShort(34));
        assertEquals("data", new String(wav.array(), 36, 4, "US-ASCII"));
        // The data chunk size equals all bytes written: 600 + 400.
        assertEquals(1000, wav.getInt(40));
    }
}
