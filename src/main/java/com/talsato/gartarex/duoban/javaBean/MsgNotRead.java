/*
 * Summarises unread messages across five categories: dispatch, new friend, notice, order and
 * system. Each category has a count kept as a String and a LastBean holding the latest entry's
 * content and creation time. Accessors only store and return values; the class never totals the
 * counts or checks that a count matches its LastBean.
 */
package com.talsato.gartarex.duoban.javaBean;

public class MsgNotRead {

    /**
     * The counts are Strings, so callers must parse them before adding: joining "3" and "2" as
     * text gives "32", not 5.
     */
    private String dispatch_num;
    /**
     * Each LastBean stays null until set, so callers must check for null before reading content or
     * createtime.
     */
    private LastBean last_dispatch;
    private LastBean last_newfriend;
    private LastBean last_notice;
    private LastBean last_order;
    private LastBean last_system;
    private String newfriend_num;
    private String notice_num;
    private String order_num;
    private String system_num;

    public String getDispatch_num() {
        return dispatch_num;
    }

    public LastBean getLast_dispatch() {
        return last_dispatch;
    }

    public LastBean getLast_newfriend() {
        return last_newfriend;
    }

    public LastBean getLast_notice() {
        return last_notice;
    }

    public LastBean getLast_order() {
        return last_order;
    }

    public LastBean getLast_system() {
        return last_system;
    }

    public String getNewfriend_num() {
        return newfriend_num;
    }

    public String getNotice_num() {
        return notice_num;
    }

    public String getOrder_num() {
        return order_num;
    }

    public String getSystem_num() {
        return system_num;
    }

    public void setDispatch_num(String dispatch_num) {
        this.dispatch_num = dispatch_num;
    }

    public void setLast_dispatch(LastBean last_dispatch) {
        this.last_dispatch = last_dispatch;
    }

    public void setLast_newfriend(LastBean last_newfriend) {
        this.last_newfriend = last_newfriend;
    }

    public void setLast_notice(LastBean last_notice) {
        this.last_notice = last_notice;
    }

    public void setLast_order(LastBean last_order) {
        this.last_order = last_order;
    }

    public void setLast_system(LastBean last_system) {
        this.last_system = last_system;
    }

    public void setNewfriend_num(String newfriend_num) {
        this.newfriend_num = newfriend_num;
    }

    public void setNotice_num(String notice_num) {
        this.notice_num = notice_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public void setSystem_num(String system_num) {
        this.system_num = system_num;
    }

    /**
     * LastBean is static, so it can be created without a MsgNotRead instance, and one instance can
     * be stored in several of the fields.
     */
    public static class LastBean {

        private String content;
        private String createtime;

        public String getContent() {
            return content;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }
    }
}
