package com.netease.nrtc.hardware;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public final class DebugSettings {

    private DebugSettings() {
    }

    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Verbose engine logs are switched on per device with "setprop log.tag.RtcEngineImpl_J VERBOSE".
     */
    public static boolean isVerboseLogEnabled(Context context) {
        return Log.isLoggable("RtcEngineImpl_J", Log.VERBOSE);
    }
}
