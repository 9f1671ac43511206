/*
 * Picks codec types and resolution preset keys from local config, a device feature flag, the
 * default video ability, the network type and hardware codec support, and switches the hardware
 * encoder and decoder. The profile numbers it returns are the keys ResolutionPresets maps to
 * sizes. forceSoftwareCodec changes how chooseEncodeLevel and chooseEncodeProfile consult hardware
 * support.
 */
package com.netease.nrtc.video2.config;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nrtc.base.Assertions;
import com.netease.nrtc.hardware.DeviceAbility;
import com.netease.nrtc.hardware.LocalConfig;
import com.netease.nrtc.hardware.Monster;
import com.netease.nrtc.hardware.net.NetworkType;
import com.netease.nrtc.video2.codec.HwCodecHelper;
import com.netease.nrtc.video2.packet.CodecTypeMapper;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CodecPolicy {
    public static AtomicBoolean forceSoftwareCodec;
    public static AtomicBoolean hardwareCodecSupported;

    /**
     * Buckets pixel area: 176x144 (25,344) gives 1, 640x480 (307,200) gives 4, and 1280x720
     * (921,600) gives 5.
     */
    public static int getResolutionLevel(int width, int height) {
        int area = width * height;
        Assertions.assertTrue(area > 0);
        return area <= 40000 ? 1 : area <= 120000 ? 2 : area <= 200000 ? 3 : area <= 350000 ? 4 : 5;
    }

    public static int chooseEncodeLevel(Context context, int width, int height) {
        boolean useHardware = false;
        LocalConfig localConfig = LocalConfig.getInstance();
        // A loaded local config that names an encoder overrides every other rule here.
        if (localConfig.loaded && !TextUtils.isEmpty(localConfig.videoEncoder)) {
            return CodecTypeMapper.codecTypeOf(LocalConfig.getInstance().videoEncoder);
        }
        if (Monster.hasFeature(18L)) {
            return 4;
        }
        if (!forceSoftwareCodec.get()) {
            long area = width * height;
            // Hardware is considered only above 200,000 pixels, and then only if the area is at
            // least 350,000, the default ability is under 7, or the network type is 10. 1280x720
            // qualifies outright, while 640x480 needs one of the last two.
            if (area > 200000 && (area <= 200000 || area >= 350000 || DeviceAbility.getDefaultVideoAbility() < 7
                    || NetworkType.get(context.getApplicationContext()) == 10)) {
                useHardware = HwCodecHelper.isHardwareSupported();
            }
        } else {
            // With forceSoftwareCodec set, the decoder is enabled and hardware support alone
            // decides, whatever the frame size.
            HwCodecHelper.enableDecoder();
            useHardware = HwCodecHelper.isHardwareSupported();
        }
        if (useHardware) {
            return 4;
        }
        return 1;
    }

    public static int chooseEncodeProfile(Context context, boolean multiMode) {
        boolean useHardware;
        // Ability 1 stays 1, 2 to 5 become 4, 8 to 10 become 10 or 6 by the hardware choice, and
        // everything else, 6 and 7 included, becomes 6.
        int videoAbility = DeviceAbility.getDefaultVideoAbility();
        if (videoAbility == 1) {
            videoAbility = 1;
        } else if (videoAbility == 2 || videoAbility == 3 || videoAbility == 4 || videoAbility == 5) {
            videoAbility = 4;
        } else if (videoAbility != 8 && videoAbility != 9 && videoAbility != 10) {
            videoAbility = 6;
        } else {
            if (!forceSoftwareCodec.get()) {
                int networkType = NetworkType.get(context.getApplicationContext());
                // Hardware is tried only on network types 20 and 10. Ability 9 on type 20 with
                // hardware support yields 10, which the drop rule below keeps because that network
                // is exempt.
                if (networkType == 20 || networkType == 10) {
                    useHardware = HwCodecHelper.isHardwareSupported();
                } else {
                    useHardware = false;
                }
            } else {
                HwCodecHelper.enableDecoder();
                useHardware = HwCodecHelper.isHardwareSupported();
            }
            if (useHardware) {
                videoAbility = 10;
            } else {
                videoAbility = 6;
            }
        }
        int networkType = NetworkType.get(context.getApplicationContext());
        // Above 6 on any network other than 10 or 20, the result drops to 5 when multiMode is set,
        // else to 6.
        if (videoAbility > 6 && networkType != 10 && networkType != 20) {
            if (multiMode) {
                videoAbility = 5;
            } else {
                videoAbility = 6;
            }
        }
        if (videoAbility <= 10) {
            return videoAbility;
        }
        if (multiMode) {
            videoAbility = 6;
        } else {
            videoAbility = 10;
        }
        return videoAbility;
    }

    /**
     * multiMode selects 11, the 1920x1080 preset. Otherwise ability 1 gives 3, 2 and 3 give 4, 4
     * and 5 give 5, and anything else gives 6.
     */
    public static int getDefaultProfile(boolean multiMode) {
        if (multiMode) {
            return 11;
        }
        int videoAbility = DeviceAbility.getDefaultVideoAbility();
        if (videoAbility == 1) {
            return 3;
        }
        if (videoAbility == 2) {
            return 4;
        }
        if (videoAbility == 3) {
            return 4;
        }
        if (videoAbility == 4) {
            return 5;
        }
        if (videoAbility != 5) {
            return 6;
        } else {
            return 5;
        }
    }

    /**
     * Maps a getResolutionLevel result to a preset key: 1 to 1, 2 to 4, 3 to 5, 4 to 6, 5 to 10.
     * Any other level returns the fallback.
     */
    public static int mapLevelToProfile(int level, int fallback) {
        // 640x480 gives level 4 and so key 6, which ResolutionPresets maps back to 640x480.
        if (level == 1) {
            return 1;
        }
        if (level == 2) {
            return 4;
        }
        if (level == 3) {
            return 5;
        }
        if (level == 4) {
            return 6;
        }
        if (level != 5) {
            return fallback;
        }
        return 10;
    }

    public static void setEncoderMode(boolean useHardware) {
        // true turns the hardware encoder on and false turns it off; setDecoderMode does the same
        // for the decoder.
        if (useHardware) {
            HwCodecHelper.enableEncoder();
        } else {
            HwCodecHelper.disableEncoder();
        }
    }

    public static void setDecoderMode(boolean useHardware) {
        if (useHardware) {
            HwCodecHelper.enableDecoder();
        } else {
            HwCodecHelper.disableDecoder();
        }
    }

    public static boolean isHighPreset(int preset) {
        // Only preset 4 counts as high; 1 to 3 and every other value give false.
        if (preset == 1 || preset == 2 || preset == 3) {
            return false;
        }
        if (preset != 4) {
            return false;
        }
        return true;
    }
}
