/*
 * Menu entries offered by the report dialog, each carrying the label shown on its button.
 */
package com.talsato.gartarex.duoban.ReportAndDragBlack;

/**
 * 举报信息选项
 */
public enum ReportOption {
    Cancel("取消"),DragBlack("拉黑"),Report("举报"),Share("分享"),Delete("删除"),Edit("编辑备注");

    String label;

    ReportOption(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
