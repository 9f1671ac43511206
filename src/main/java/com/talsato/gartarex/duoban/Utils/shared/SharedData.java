/*
 * Holds a public static message info bean and an int count, both writable from anywhere.
 */
package com.talsato.gartarex.duoban.Utils.shared;

import com.talsato.gartarex.duoban.javaBean.NewMessage;

/**
 * 全局共享的静态数据
 */

public class SharedData {
    public static NewMessage.MsgInfoBean msgInfo;

    public static int count;
}
