// Stand-in for the engine's local video capture pipeline (camera, encoder, preview).
package com.netease.nrtc.video2.pipeline;

import android.view.SurfaceView;

import com.netease.nrtc.base.Ratio;
import com.netease.nrtc.engine.rawapi.RtcVideoCanvasConfig;

public interface VideoCapturer {
    void setRecEngineHandle(long handle);

    void setCaptureEnabled(boolean enabled);

    void reset();

    void setDisplayOrientation(int orientation);

    void setStreaming(boolean streaming);

    void setStreamProfile(int profile);

    void setProfile(int profile);

    void setOrientation(int orientation);

    void setMirror(boolean mirror);

    void requestKeyFrame();

    void dispose();

    boolean isCapturing();

    void setBitrate(int bitrate);

    void switchCamera();

    boolean isFrontCamera();

    void setupCanvas(RtcVideoCanvasConfig.Canvas canvas, boolean mirror, int scalingType);

    boolean takeSnapshot();

    void setUid(long uid);

    boolean isPrepared();

    void setResolution(int width, int height);

    void setPreviewDisplay(SurfaceView view);

    void setFrameFilter(boolean enabled);

    boolean isFrameFilterEnabled();

    boolean isHardwareEncoding();

    int getQuality();

    void stop();

    void setCropRatio(Ratio ratio);

    void setLiveMode(boolean live);

    int getCameraId();

    void setupCapture(boolean mirror, int width, int height, int frameRate);
}
