package com.netease.nrtc.net;

/**
 * The server's answer to a join or reconnect; code 200 is success.
 */
public final class auth_result {
    public int code;
    public String videoFileName;
    public String audioFileName;
    public boolean audioQualityLegal;

    @Override
    public String toString() {
        return "auth_result{code:" + code + ", video:" + videoFileName + ", audio:" + audioFileName
                + ", audio_quality_legal:" + audioQualityLegal + "}";
    }
}
