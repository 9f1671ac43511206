// Stand-in for Matisse (com.zhihu.matisse.internal.entity.SelectionSpec), which the registry does
// not serve: the choices of the last Matisse.from(..).choose(..) call, read by the picker screen.
package com.zhihu.matisse.internal.entity;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.util.Set;

public final class SelectionSpec {

    private static final SelectionSpec INSTANCE = new SelectionSpec();

    public Set<MimeType> mimeTypeSet;
    public boolean showSingleMediaType;
    public boolean countable;
    public boolean capture;
    public boolean originalable;
    public int maxSelectable = 1;
    public int themeId;
    public ImageEngine imageEngine = new GlideEngine();

    private SelectionSpec() {
    }

    public static SelectionSpec getInstance() {
        return INSTANCE;
    }

    /** Starts a new selection with the defaults. */
    public static SelectionSpec getCleanInstance() {
        INSTANCE.mimeTypeSet = MimeType.ofImage();
        INSTANCE.showSingleMediaType = false;
        INSTANCE.countable = false;
        INSTANCE.capture = false;
        INSTANCE.originalable = false;
        INSTANCE.maxSelectable = 1;
        INSTANCE.themeId = 0;
        INSTANCE.imageEngine = new GlideEngine();
        return INSTANCE;
    }
}
