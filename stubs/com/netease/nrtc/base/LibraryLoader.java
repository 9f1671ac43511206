// Stand-in for the loader of the engine's native libraries (libnrtc_network.so, libnrtc_engine.so),
// which are not available here: the native parts are the in-JVM stand-ins of this folder, so
// nothing is loaded and the request is only logged.
package com.netease.nrtc.base;

public final class LibraryLoader {

    private LibraryLoader() {
    }

    public static void load(String name) {
        Trace.i("LibraryLoader_J", "native library " + name + " stands in-JVM, not loaded");
    }
}
