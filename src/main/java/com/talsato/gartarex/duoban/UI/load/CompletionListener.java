package com.talsato.gartarex.duoban.UI.load;

/**
 * 通用接口
 */
public interface CompletionListener {
    /**
     * 完成回调接口
     */
    void onComplete();
}
