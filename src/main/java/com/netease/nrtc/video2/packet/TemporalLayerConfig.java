/*
 * Holds SVC temporal-layer encoder settings and serializes them as a JSON object string.
 */
package com.netease.nrtc.video2.packet;

import org.json.JSONObject;

public final class TemporalLayerConfig {
    // 配置SVC时间层参数
    public int temporalLayerNum; // 时间层数目
    public boolean frameSkip; // 是否允许跳帧
    public int intraPeriod; // I帧间隔
    public int numRefFrame; // 参考帧数量

    /**
     * Writes the four fields under capitalized keys such as TemporalLayerNum, and returns null if
     * building the JSON throws.
     */
    public final String toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("TemporalLayerNum", temporalLayerNum);
            jsonObject.put("IntraPeriod", intraPeriod);
            jsonObject.put("NumRefFrame", numRefFrame);
            jsonObject.put("FrameSkip", frameSkip);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
