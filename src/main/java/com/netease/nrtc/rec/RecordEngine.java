/*
 * Wraps a native recording engine and hands its handle to two callbacks when started, then 0 when
 * stopped. start and stop are synchronized and guarded by the started flag, so a second start
 * returns false and a stop without a start only logs. While started, a task on the main looper
 * checks free external storage about once a second. When free space falls below 5 MiB, it tells
 * the listener once and stops polling. stop decrements the native engine's reference count while
 * holding that engine's own lock.
 */
package com.netease.nrtc.rec;

import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;

import com.netease.nrtc.base.SdkVersion;
import com.netease.nrtc.base.Trace;

import java.util.ArrayList;
import java.util.List;

public final class RecordEngine {
    /**
     * Holds the two callbacks from the constructor in order; either may be null, and start and
     * stop then skip it.
     */
    List callbacks;
    Handler handler;
    LowStorageListener listener;
    private RecEngineNative nativeEngine;
    private boolean started = false;
    /**
     * Free bytes are available blocks times block size, using the long getters from API 18 on.
     * With 4096-byte blocks and 1000 free ones that is 4,096,000, under 5,242,880 (5 MiB), so the
     * listener fires and the task is not reposted. Otherwise it reruns itself after 1000 ms.
     */
    private Runnable storageCheckTask = new Runnable() {
        public final void run() {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long blockSize = SdkVersion.isAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2) ? statFs.getBlockSizeLong()
                    : (long) statFs.getBlockSize();
            long freeBytes = (SdkVersion.isAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2) ? statFs.getAvailableBlocksLong()
                    : (long) statFs.getAvailableBlocks()) * blockSize;
            if (freeBytes < 5242880) {
                if (RecordEngine.this.listener != null) {
                    RecordEngine.this.listener.onLowStorage(freeBytes);
                }
                return;
            }
            RecordEngine.this.handler.postDelayed(this, 1000);
        }
    };

    public interface LowStorageListener {
        void onLowStorage(long freeBytes);
    }

    public RecordEngine(LowStorageListener lowStorageListener, RecordEngineCallback recordEngineCallback, RecordEngineCallback recordEngineCallback2) {
        this.handler = new Handler(Looper.getMainLooper());
        this.listener = lowStorageListener;
        this.nativeEngine = new RecEngineNative();
        this.callbacks = new ArrayList();
        this.callbacks.add(recordEngineCallback);
        this.callbacks.add(recordEngineCallback2);
    }

    public final synchronized void stop() {
        Trace.log("RecordEngine_J", "shutdown");
        if (this.started) {
            for (RecordEngineCallback recordEngineCallback : (List<RecordEngineCallback>) this.callbacks) {
                if (recordEngineCallback != null) {
                    // Callbacks are given 0 before the native engine is released below.
                    recordEngineCallback.onEngineHandle(0);
                }
            }
            RecEngineNative recEngineNative = this.nativeEngine;
            try {
                recEngineNative.lock.lock();
                // The native engine is released only when its last reference goes away.
                if (--recEngineNative.refCount == 0) {
                    long currentTimeMillis = System.currentTimeMillis();
                    recEngineNative.dispose();
                    Trace.flush();
                    recEngineNative.nativeRecEngine = 0L;
                    Trace.log("RecEngineNative_J",
                            "dispose rec engine:" + (System.currentTimeMillis() - currentTimeMillis));
                } else if (recEngineNative.refCount < 0) {
                    recEngineNative.refCount = 0;
                }
            } finally {
                recEngineNative.lock.unlock();
            }
            // Drops any pending storage check so none runs after stop.
            this.handler.removeCallbacks(this.storageCheckTask);
            this.started = false;
            Trace.log("RecordEngine_J", "shutdown  done");
        } else {
            Trace.log("RecordEngine_J", "shutdown  no start");
        }
    }

    public final synchronized boolean start(String recordDir) {
        Trace.log("RecordEngine_J", "start");
        if (!this.started) {
            // Returns false without touching callbacks when already started or when native
            // creation fails. On success, callbacks get the new handle and the first storage check
            // is queued at once.
            if (this.nativeEngine.create(recordDir)) {
                for (RecordEngineCallback recordEngineCallback : (List<RecordEngineCallback>) this.callbacks) {
                    if (recordEngineCallback != null) {
                        recordEngineCallback.onEngineHandle(this.nativeEngine.nativeRecEngine);
                    }
                }
                this.handler.post(this.storageCheckTask);
                this.started = true;
                return true;
            }
        }
        return false;
    }

    public final synchronized boolean isStarted() {
        return this.started;
    }
}
