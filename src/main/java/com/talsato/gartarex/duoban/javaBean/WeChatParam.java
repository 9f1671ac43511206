/*
 * Holds seven string parameters read through getters only. One field uses an annotation because
 * its JSON key is a Java keyword.
 */
package com.talsato.gartarex.duoban.javaBean;

import com.google.gson.annotations.SerializedName;

public class WeChatParam {
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * "package" is a reserved word. The annotation binds that JSON key to packageX, and without it
     * the field stays null.
     */
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
