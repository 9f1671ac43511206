/*
 * Chooses one audio codec type, or several types in priority order, from a locally loaded override
 * or else from the hardware level.
 */
package com.netease.nrtc.voice.codecselect;

import android.text.TextUtils;

import com.netease.nrtc.hardware.HardwareLevel;
import com.netease.nrtc.hardware.LocalConfig;

public final class CodecSelector {

    /**
     * 选择音频编码
     *
     * @param swAecConfident 为true时按机型等级直接返回编码类型，否则返回按机型等级给出的编码优先级
     */
    public static int selectCodec(boolean swAecConfident) {
        // here force to select specific audio codec
        LocalConfig localConfig = LocalConfig.getInstance();
        // A loaded, non-empty local codec name takes precedence over everything else; an
        // unrecognized name yields -1.
        if (localConfig.loaded && !TextUtils.isEmpty(localConfig.audioCodecs)) {
            switch (LocalConfig.getInstance().audioCodecs) {
                case "opus":
                    return 4;
                case "ilbc":
                    return 5;
                case "isac":
                    return 6;
                case "g711":
                    return 2;
                default:
                    return -1;
            }
        }

        // When software AEC is confident, a single type is returned: level 1 gives 2, levels 2 and
        // 3 give 5, and any other level gives 4.
        if (swAecConfident) {
            switch (HardwareLevel.getLevel()) {

                case 1:
                    return 2;
                case 2:
                    return 5;
                case 3:
                    return 5;
                default:
                    return 4;
            }
        }
        String defaultValue;
        switch (HardwareLevel.getLevel()) {

            case 1:
                defaultValue = "25";
                break;
            case 2:
                defaultValue = "52";
                break;
            default:
                // Each decimal digit is one codec type in priority order, using the ids above;
                // e.g. 4526 means 4, then 5, then 2, then 6.
                defaultValue = "4526";
                break;
        }
        return Integer.parseInt(defaultValue);
    }

}
