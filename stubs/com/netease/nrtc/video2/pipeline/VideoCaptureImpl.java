// Stand-in for the engine's camera capture and encoder: no camera or codec here; it keeps the
// settings it is given and reports start and stop of capture to the frame listener.
package com.netease.nrtc.video2.pipeline;

import android.content.Context;
import android.view.SurfaceView;

import com.netease.nrtc.base.Ratio;
import com.netease.nrtc.engine.EngineContext;
import com.netease.nrtc.engine.rawapi.RtcVideoCanvasConfig;
import com.netease.nrtc.video2.config.VideoFrameListener;
import com.netease.nrtc.video2.gl.EglBase;

public final class VideoCaptureImpl implements VideoCapturer {
    private final VideoFrameListener listener;
    private boolean prepared;
    private boolean capturing;
    private boolean frameFilter;
    private boolean frontCamera = true;
    private int quality;

    public VideoCaptureImpl(Context context, EglBase.Context eglContext, EngineContext engineContext,
                            VideoFrameListener listener) {
        this.listener = listener;
    }

    @Override public void setRecEngineHandle(long handle) { }
    @Override public void setCaptureEnabled(boolean enabled) {
        if (prepared && capturing != enabled) {
            capturing = enabled;
            listener.onEnabledChanged(enabled);
        }
    }
    @Override public void reset() { }
    @Override public void setDisplayOrientation(int orientation) { }
    @Override public void setStreaming(boolean streaming) { }
    @Override public void setStreamProfile(int profile) { }
    @Override public void setProfile(int profile) { }
    @Override public void setOrientation(int orientation) { }
    @Override public void setMirror(boolean mirror) { }
    @Override public void requestKeyFrame() { }
    @Override public void dispose() { stop(); }
    @Override public boolean isCapturing() { return capturing; }
    @Override public void setBitrate(int bitrate) { }
    @Override public void switchCamera() { frontCamera = !frontCamera; }
    @Override public boolean isFrontCamera() { return frontCamera; }
    @Override public void setupCanvas(RtcVideoCanvasConfig.Canvas canvas, boolean mirror, int scalingType) { }
    @Override public boolean takeSnapshot() { return false; }
    @Override public void setUid(long uid) { }
    @Override public boolean isPrepared() { return prepared; }
    @Override public void setResolution(int width, int height) { }
    @Override public void setPreviewDisplay(SurfaceView view) { }
    @Override public void setFrameFilter(boolean enabled) { frameFilter = enabled; }
    @Override public boolean isFrameFilterEnabled() { return frameFilter; }
    @Override public boolean isHardwareEncoding() { return false; }
    @Override public int getQuality() { return quality; }
    @Override public void stop() {
        setCaptureEnabled(false);
        prepared = false;
    }
    @Override public void setCropRatio(Ratio ratio) { }
    @Override public void setLiveMode(boolean live) { }
    @Override public int getCameraId() { return -1; }
    @Override public void setupCapture(boolean mirror, int width, int height, int frameRate) { prepared = true; }
}
