/*
 * Plain data holder for a header tip: its content, a show flag and a sevicer id and name, filled
 * through setters or by reflection from matching field names.
 */
package com.talsato.gartarex.duoban.javaBean.IssueSkillModel;

public class IssueSkillHeadTips {

    private String content;
    /**
     * Stored as an int rather than a boolean, so the meaning of each value is decided by whoever
     * reads it.
     */
    private int is_show;
    private String sevicer_id;
    private String sevicer_name;

    public String getContent() {
        return content;
    }

    public int getIs_show() {
        return is_show;
    }

    public String getSevicer_id() {
        return sevicer_id;
    }

    public String getSevicer_name() {
        return sevicer_name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public void setSevicer_id(String sevicer_id) {
        this.sevicer_id = sevicer_id;
    }

    public void setSevicer_name(String sevicer_name) {
        this.sevicer_name = sevicer_name;
    }
}
