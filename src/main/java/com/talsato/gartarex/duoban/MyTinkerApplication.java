package com.talsato.gartarex.duoban;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * The manifest's Application: Tinker's shell, which creates MyApplication (the real application
 * code, a DefaultApplicationLike) and hands it its calls.
 */
public class MyTinkerApplication extends TinkerApplication {

    public MyTinkerApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.talsato.gartarex.duoban.MyApplication",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
