/*
 * Probes the Android audio stack once, in the constructor, and publishes the results as public
 * fields: sample rate, channel counts, which software effects to enable, low-latency and pro-audio
 * support, and buffer sizes in frames. Class-wide override flags, read through synchronized
 * getters, can change the channel counts and the sample rate. Buffer sizes depend on the sample
 * rate and channels, so the constructor settles those first, then the low-latency flags, then the
 * sizes. The collected values are logged through toString at the end.
 */
package com.netease.nrtc.voice.audiodevice;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Build;
import android.text.TextUtils;

import com.netease.nrtc.base.SdkVersion;
import com.netease.nrtc.base.Trace;

/**
 * 收集Audio设备的属性信息 JAVA实现
 */
public final class AudioDeviceParams {

    private static final String[] EMPTY_ARRAY = new String[0];

    /**
     * 是否初始化
     */
    private boolean initialized = false;

    private final Context context;
    private final AudioManager audioManager;
    private final AudioManagerHolder audioManagerHolder;

    public boolean aecEnabled;
    public boolean nsEnabled;
    public boolean agcEnabled;
    public boolean lowLatencyOutput;
    public boolean lowLatencyInput;
    public boolean proAudio;
    public int sampleRate;
    public int channelsOutput;
    public int channelsInput;
    public int bufferSizeOutput;
    public int bufferSizeInput;

    // 默认采样率
    private static final int SAMPLE_RATE_HZ = 16000;

    /**
     * These overrides are static, so all instances share them, and the synchronized getters below
     * read them under the class lock.
     */
    private static boolean sampleRateOverridden = false;
    /**
     * Also serves as the fallback sample rate when the device reports none, so it is 16000 unless
     * overridden.
     */
    private static int overriddenSampleRate = SAMPLE_RATE_HZ;

    private static boolean aecOverridden = false;
    private static boolean nsOverridden = false;
    private static boolean agcOverridden = false;

    private static boolean lowLatencyOverridden = false;

    private static final String[] AUDIO_MODE_NAMES = new String[]{
            "MODE_NORMAL", "MODE_RINGTONE", "MODE_IN_CALL", "MODE_IN_COMMUNICATION"
    };

    public AudioDeviceParams(Context context) {
        Trace.debug("AudioDeviceParameters", "ctor");

        this.context = context;

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManagerHolder = new AudioManagerHolder(audioManager);

        // Output is stereo only when the AEC override flag is set, and input only when the NS
        // override flag is set; otherwise both are mono.
        channelsOutput = isAecOverridden() ? 2 : 1;
        channelsInput = isNsOverridden() ? 2 : 1;

        // 获取采样率
        if (!TextUtils.isEmpty(Build.MODEL) && Build.MODEL.toLowerCase().contains("sdk") ||
                !TextUtils.isEmpty(Build.MANUFACTURER) && Build.MANUFACTURER.toLowerCase().contains("unknown") ||
                !TextUtils.isEmpty(Build.DEVICE) && Build.DEVICE.toLowerCase().contains("generic")) {
            // Emulator detection from build strings takes priority over any override; e.g. a model
            // name containing "sdk" forces 8000 Hz.
            String msg = "Running emulator, overriding sample rate to 8 kHz.";
            Trace.info("AudioDeviceParameters", msg);
            sampleRate = 8000;
        } else if (isSampleRateOverridden()) {
            Trace.debug("AudioDeviceParameters", "Default sample rate is overriden to " +
                    getOverriddenSampleRate() + " Hz");
            sampleRate = getOverriddenSampleRate();
        } else {
            String property;
            if (SdkVersion.isAtLeast(17)
                    && (property = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE)) != null) {
                // The property is the device's native output rate; a non-numeric value would throw
                // NumberFormatException out of the constructor.
                sampleRate = Integer.parseInt(property);
            } else {
                // Below API 17, or when the property is absent, the overridden rate is used, which
                // defaults to 16000 Hz.
                sampleRate = getOverriddenSampleRate();
            }
            Trace.debug("AudioDeviceParameters", "Sample rate is set to " + sampleRate + " Hz");
        }

        // Software AEC and NS are enabled only when the effect is supported and AudioEffects does
        // not exclude it.
        aecEnabled = AudioEffects.isAecSupported() && !AudioEffects.isAecExcluded();

        nsEnabled = AudioEffects.isNsSupported() && !AudioEffects.isNsExcluded();

        // AGC is enabled unconditionally, with no support or exclusion check.
        agcEnabled = true;

        lowLatencyOutput = isLowLatencyOutputSupported();

        lowLatencyInput = isLowLatencyInputSupported();

        proAudio = SdkVersion.isAtLeast(23) &&
                this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_PRO);

        // Low-latency output uses the device's native burst size; otherwise a computed default is
        // used.
        bufferSizeOutput = lowLatencyOutput ? getBufferSizeFrames() :
                getBufferSizeFramesDefaultPath(sampleRate, channelsOutput);

        if (lowLatencyInput) {
            assertTrue(isLowLatencyInputSupported());
            bufferSizeInput = getBufferSizeFrames();
        } else {
            bufferSizeInput = getRecordBufferSizeFramesDefaultPath(sampleRate, channelsInput);
        }

        Trace.info("AudioDeviceParameters", toString());
    }

    /**
     * Throws AssertionError on false in every case, regardless of the JVM's -ea setting.
     */
    private static void assertTrue(boolean condition) {
        if (!condition) {
            throw new AssertionError("Expected condition to be true");
        }
    }

    private boolean isLowLatencyOutputSupported() {
        return SdkVersion.isAtLeast(9) &&
                context.getPackageManager().hasSystemFeature(
                        PackageManager.FEATURE_AUDIO_LOW_LATENCY);
    }

    private boolean isLowLatencyInputSupported() {
        // Low-latency input needs API 21 and also requires low-latency output support.
        return SdkVersion.isAtLeast(21) &&
                isLowLatencyOutputSupported();
    }

    /**
     * Returns the native output size associated with a playback stream.
     */
    @TargetApi(17)
    private int getBufferSizeFrames() {
        // Callers must check low-latency output support first; otherwise this throws.
        assertTrue(isLowLatencyOutputSupported());
        if (!SdkVersion.isAtLeast(17)) {
            // 256 frames is the fallback when the native burst size cannot be queried, which
            // happens below API 17 or when the property is absent.
            return 256;
        }
        String framesPerBuffer = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
        return framesPerBuffer == null ? 256 : Integer.parseInt(framesPerBuffer);
    }

    /**
     * Returns the output buffer size in frames used when low latency output is not available.
     */
    private int getBufferSizeFramesDefaultPath(int sampleRate, int channels) {
        if (SdkVersion.isAtLeast(9)) {
            // 10ms的数据
            int bufferSize = sampleRate * 10 / 1000;
            return bufferSize;
        } else {
            int channelConfig = channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
            // getMinBufferSize returns bytes, so dividing by 2 bytes per 16-bit sample times the
            // channel count gives frames; e.g. 3840 bytes in stereo gives 960.
            return AudioTrack.getMinBufferSize(sampleRate, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT) / (2 * channels);
        }
    }

    /**
     * Returns the minimum input buffer size in frames used when low latency input is not available.
     */
    private int getRecordBufferSizeFramesDefaultPath(int sampleRate, int channels) {
        int channelConfig = channels == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        // Uses the same bytes-to-frames conversion as the output path: each 16-bit sample is 2
        // bytes per channel.
        return AudioRecord.getMinBufferSize(sampleRate, channelConfig,
                AudioFormat.ENCODING_PCM_16BIT) / (2 * channels);
    }

    private static final class AudioManagerHolder {
        private final AudioManager audioManager;

        public AudioManagerHolder(AudioManager audioManager) {
            this.audioManager = audioManager;
        }
    }

    private static synchronized boolean isSampleRateOverridden() {
        return sampleRateOverridden;
    }

    private static synchronized int getOverriddenSampleRate() {
        return overriddenSampleRate;
    }

    private static synchronized boolean isAecOverridden() {
        return aecOverridden;
    }

    private static synchronized boolean isNsOverridden() {
        return nsOverridden;
    }

    @Override
    public final String toString() {
        return new StringBuilder("Params = {")
                .append("sw_aec:").append(aecEnabled)
                .append(", sw_ns:").append(nsEnabled)
                .append(", sw_agc:").append(agcEnabled)
                .append(", lowLatencyO:").append(lowLatencyOutput)
                .append(", lowLatencyI:").append(lowLatencyInput)
                .append(", proAudio:").append(proAudio)
                .append(", sampleRate:").append(sampleRate)
                .append(", channelsO:").append(channelsOutput)
                .append(", channelsI:").append(channelsInput)
                .append(", bufferSizeO:").append(bufferSizeOutput)
                .append(", bufferSizeI:").append(bufferSizeInput)
                .append("}").toString();
    }
}
