// Stand-in for the native record engine behind JNI: create hands out a handle for an existing
// directory and takes a reference; nothing is written.
package com.netease.nrtc.rec;

import java.io.File;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

final class RecEngineNative {
    final Lock lock = new ReentrantLock();
    int refCount;
    long nativeRecEngine;

    boolean create(String dir) {
        lock.lock();
        try {
            if (dir == null || !new File(dir).isDirectory()) {
                return false;
            }
            if (nativeRecEngine == 0) {
                nativeRecEngine = System.identityHashCode(this) | 1L;
            }
            refCount++;
            return true;
        } finally {
            lock.unlock();
        }
    }

    void dispose() {
    }
}
