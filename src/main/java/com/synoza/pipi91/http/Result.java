/*
 * Holds the JSON envelope a server reply is parsed into: a count, a message, a numeric code and a
 * payload res of type T, with Status mapping codes to known outcomes.
 */
package com.synoza.pipi91.http;

public class Result<T> {

    public int count;
    /**
     * 错误信息
     */
    public String msg;

    /**
     * 错误码
     */
    public int code;

    public T res;


    enum Status {
        SUCCESS(0, "成功"),
        ERROR(-1, "失败"),
        FORBIDDEN(504, "设备黑名单 ip黑名单 封禁"),
        NOT_USER(440, "用户不存在，或未绑定"),
        NOT_REGISTER(404, "用户尚未注册"),
        PWD_ERROR(402, "密码错误"),
        FORCE_LOGOUT(403, "被踢下线，重新登陆"),
        LOGIN_SUCCESS(200, "成功登陆"),;
        private int status;
        private String msg;

        Status(int status, String msg) {
            this.status = status;
            this.msg = msg;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Scans the constants in declaration order and returns the first whose status matches;
         * unknown codes fall back to ERROR, so 500 yields ERROR while 440 yields NOT_USER.
         */
        public static Status valueOf(int status) {
            for (Status rodeStatus : values()) {
                if (rodeStatus.status == status) {
                    return rodeStatus;
                }
            }
            return ERROR;
        }
    }

}
