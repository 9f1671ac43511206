/*
 * Holds the key names and the one code value that FuncIntentHelper looks up in a decoded jump
 * message; matching against them is exact and case-sensitive.
 */
package com.synoza.pipi91.handleUri;

public class FuncCode {

    //对应规约里面的字段jumpCode
    public static final String FUNC_TYPE_CHATROOM_DETAIL = "func_type_chatroom_detail";
    public static final String FUNC_JUMP_CODE = "jumpCode";
    public static final String FUNC_JUMP_PARAMS = "jump_params";//具体参数的字段，也就是报文的第二级字段名称
}
