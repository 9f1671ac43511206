// Stand-in for Tinker's constants (com.tencent.tinker.loader.shareutil.ShareConstants), which are
// not served: the flag a TinkerApplication shell passes to enable patching of everything.
package com.tencent.tinker.loader.shareutil;

public class ShareConstants {
    public static final int TINKER_ENABLE_ALL = 0x7;
}
