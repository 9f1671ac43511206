// Stand-in for the engine's EGL wrapper: no GL context exists here; it only carries the shared
// context handle between the capture and the channels.
package com.netease.nrtc.video2.gl;

public final class EglBase {
    private final Context context = new Context();

    public static final class Context {
    }

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void release() {
    }
}
